/*
 * Resolvers turn a vendor descriptor into a qualified name through a map from vendor to package.
 * The subclasses fix the descriptor kind: annotations, enums or classes. FqnResolverProvider
 * checks isAcceptable first and calls getFqn only on an accepting resolver.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation

import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AnnotationDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.ClassFqnDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.EnumDescriptor
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.VendorDescriptor

/** Names the classes of some vendors in one namespace: the vendor's package there, then the class's simple name. */
abstract class FqnResolver<D : VendorDescriptor>(private val packages: Map<Annotation.Vendor, String>) {
    fun isAcceptable(descriptor: D): Boolean = descriptor.vendor in packages

    /**
     * getValue throws for an unmapped vendor. With PERSISTENCE mapped to "javax.persistence",
     * Column gives "javax.persistence.Column".
     */
    fun getFqn(descriptor: D): String = packages.getValue(descriptor.vendor) + "." + descriptor.name
}

/**
 * Open, so that the jakarta resolvers can subclass it with their own package map.
 */
open class AnnotationFqnResolver(packages: Map<Annotation.Vendor, String>) : FqnResolver<AnnotationDescriptor>(packages)

open class EnumFqnResolver(packages: Map<Annotation.Vendor, String>) : FqnResolver<EnumDescriptor>(packages)

open class ClassFqnResolver(packages: Map<Annotation.Vendor, String>) : FqnResolver<ClassFqnDescriptor>(packages)
