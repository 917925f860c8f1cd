package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.FqnResolverProvider
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** The persistence API's enums whose constants the entity model writes. */
enum class JpaEnum : EnumDescriptor {
    InheritanceType, DiscriminatorType;

    override val vendor: Annotation.Vendor = Annotation.Vendor.JAVAX_JAKARTA_PERSISTENCE

    /** The qualified name of a constant, in the namespace of the module. */
    fun getEnumEntryFqn(project: Project, module: Module?, entry: String): String =
        FqnResolverProvider.getInstance(project).getEnumFqnResolver(module, this).getFqn(this) + "." + entry
}
