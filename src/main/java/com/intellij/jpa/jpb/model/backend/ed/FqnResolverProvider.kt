package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation.Vendor
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.ClassFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.EnumFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AnnotationDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.ClassFqnDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.EnumDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** The resolvers that name the classes of annotation descriptors in a module: here those of the javax namespace. */
open class FqnResolverProvider(val project: Project) {
    open val annotationResolvers: List<AnnotationFqnResolver> =
        listOf(AnnotationFqnResolver(mapOf(Vendor.JAVAX_JAKARTA_PERSISTENCE to "javax.persistence", Vendor.JAVAX_JAKARTA_VALIDATION to "javax.validation.constraints")))

    open val enumResolvers: List<EnumFqnResolver> = listOf(EnumFqnResolver(mapOf(Vendor.JAVAX_JAKARTA_PERSISTENCE to "javax.persistence")))

    open val classResolvers: List<ClassFqnResolver> = listOf(ClassFqnResolver(mapOf(Vendor.JAVAX_JAKARTA_PERSISTENCE to "javax.persistence")))

    open fun getAnnotationFqnResolver(module: Module?, annotation: AnnotationDescriptor): AnnotationFqnResolver =
        annotationResolvers.first { it.isAcceptable(annotation) }

    open fun getEnumFqnResolver(module: Module?, enum: EnumDescriptor): EnumFqnResolver = enumResolvers.first { it.isAcceptable(enum) }

    open fun getClassFqnResolver(module: Module?, descriptor: ClassFqnDescriptor): ClassFqnResolver =
        classResolvers.first { it.isAcceptable(descriptor) }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): FqnResolverProvider = project.getService(FqnResolverProvider::class.java)
    }
}

/** The qualified name of the annotation in the namespace the module uses. */
fun Project.getJpaFqn(module: Module?, descriptor: AnnotationDescriptor): String =
    FqnResolverProvider.getInstance(this).getAnnotationFqnResolver(module, descriptor).getFqn(descriptor)

/** The qualified name of the annotation in the namespace the module uses. */
@JvmName("jpaFqn")
fun getJpaFqn(project: Project, module: Module?, descriptor: AnnotationDescriptor): String = project.getJpaFqn(module, descriptor)

/** The persistence package the module uses: javax.persistence or jakarta.persistence. */
fun getJpaPrefix(project: Project, module: Module?): String = project.getJpaFqn(module, JpaEntityAnnotation.Entity).substringBeforeLast('.')
