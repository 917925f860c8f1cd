package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.FqnResolverProvider
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** Classes of the persistence API that the entity model names; their package is the one the module uses. */
enum class JpaClass : ClassFqnDescriptor, FqnDescriptor {
    AttributeConverter, Converter;

    override val vendor: Annotation.Vendor = Annotation.Vendor.JAVAX_JAKARTA_PERSISTENCE

    override fun getFqn(project: Project, module: Module?): String =
        FqnResolverProvider.getInstance(project).getClassFqnResolver(module, this).getFqn(this)
}
