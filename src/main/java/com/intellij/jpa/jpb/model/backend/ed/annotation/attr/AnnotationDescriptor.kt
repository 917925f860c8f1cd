package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** A class of an API whose package depends on the namespace a module uses (javax or jakarta): its vendor and simple name. */
interface VendorDescriptor {
    val vendor: Annotation.Vendor
    val name: String
}

/** An annotation of such an API; its qualified name is the one the module's resolver gives. */
interface AnnotationDescriptor : FqnDescriptor, VendorDescriptor {
    override fun getFqn(project: Project, module: Module?): String = project.getJpaFqn(module, this)
}

interface EnumDescriptor : VendorDescriptor

interface ClassFqnDescriptor : VendorDescriptor
