package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** The annotations of Hibernate Envers; their package is the same in javax and jakarta modules. */
enum class HibernateEnversAnnotation(private val fqn: String) : FqnDescriptor {
    Audited("org.hibernate.envers.Audited"),
    NotAudited("org.hibernate.envers.NotAudited"),
    RevisionEntity("org.hibernate.envers.RevisionEntity");

    override fun getFqn(project: Project, module: Module?): String = fqn
}
