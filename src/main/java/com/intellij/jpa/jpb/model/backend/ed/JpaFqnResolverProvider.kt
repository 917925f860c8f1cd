/*
 * Extends the inherited resolver provider with Jakarta persistence, validation, enum and class
 * resolvers and chooses among them per module. For descriptors whose vendor is
 * JAVAX_JAKARTA_VALIDATION or JAVAX_JAKARTA_PERSISTENCE, each getter searches its list for the
 * first resolver that passes the module filter and accepts the descriptor. If none matches, or the
 * vendor is any other, the superclass getter decides.
 */
package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.ClassFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.EnumFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AnnotationDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.ClassFqnDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.EnumDescriptor
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

open class JpaFqnResolverProvider(project: Project) : FqnResolverProvider(project) {

    /**
     * The Jakarta annotation resolvers are put ahead of the inherited ones, so find checks them
     * first; the enum and class lists append theirs after the inherited entries instead.
     */
    override val annotationResolvers: List<AnnotationFqnResolver> =
        listOf(JakartaPersistenceAnnotationFqnResolver(), JakartaValidationAnnotationFqnResolver()) + super.annotationResolvers

    override val enumResolvers: List<EnumFqnResolver> = super.enumResolvers + JakartaEnumFqnResolver()

    override val classResolvers: List<ClassFqnResolver> = super.classResolvers + JakartaClassFqnResolver()

    // Jakarta projects use only the Jakarta resolvers, other projects use everything except them
    protected fun getFilter(module: Module?): (Any) -> Boolean =
        if (JpaUtils.isJakartaProject(project, module)) {
            { it is JakartaFqnResolver }
        } else {
            { it !is JakartaFqnResolver }
        }

    /**
     * Example: a persistence annotation in a non-Jakarta module skips the Jakarta resolvers and
     * takes the first other resolver in the list that accepts it; if none does, the superclass
     * result is returned.
     */
    override fun getAnnotationFqnResolver(module: Module?, annotation: AnnotationDescriptor): AnnotationFqnResolver =
        when (annotation.vendor) {
            Annotation.Vendor.JAVAX_JAKARTA_VALIDATION, Annotation.Vendor.JAVAX_JAKARTA_PERSISTENCE ->
                getAnnotationResolver(module, annotation) ?: super.getAnnotationFqnResolver(module, annotation)
            else -> super.getAnnotationFqnResolver(module, annotation)
        }

    override fun getEnumFqnResolver(module: Module?, enum: EnumDescriptor): EnumFqnResolver =
        when (enum.vendor) {
            Annotation.Vendor.JAVAX_JAKARTA_VALIDATION, Annotation.Vendor.JAVAX_JAKARTA_PERSISTENCE ->
                getEnumResolver(module, enum) ?: super.getEnumFqnResolver(module, enum)

            else -> super.getEnumFqnResolver(module, enum)
        }

    override fun getClassFqnResolver(module: Module?, descriptor: ClassFqnDescriptor): ClassFqnResolver =
        when (descriptor.vendor) {
            Annotation.Vendor.JAVAX_JAKARTA_VALIDATION, Annotation.Vendor.JAVAX_JAKARTA_PERSISTENCE ->
                getClassResolver(module, descriptor) ?: super.getClassFqnResolver(module, descriptor)
            else -> super.getClassFqnResolver(module, descriptor)
        }

    /**
     * Open so subclasses can change annotation lookup, while enum and class lookup stay private;
     * getFilter runs inside the predicate, so the Jakarta project check repeats for each element
     * examined.
     */
    protected open fun getAnnotationResolver(module: Module?, annotation: AnnotationDescriptor): AnnotationFqnResolver? =
        annotationResolvers.find { getFilter(module)(it) && it.isAcceptable(annotation) }

    /**
     * Same search as for annotations, over the enum list, where the Jakarta resolver sits last.
     */
    private fun getEnumResolver(module: Module?, descriptor: EnumDescriptor): EnumFqnResolver? =
        enumResolvers.find { getFilter(module)(it) && it.isAcceptable(descriptor) }

    /**
     * Same search over the class list; a null result sends getClassFqnResolver to the superclass.
     */
    private fun getClassResolver(module: Module?, descriptor: ClassFqnDescriptor): ClassFqnResolver? =
        classResolvers.find { getFilter(module)(it) && it.isAcceptable(descriptor) }

}
