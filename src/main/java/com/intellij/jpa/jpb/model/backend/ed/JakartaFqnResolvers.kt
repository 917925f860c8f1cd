/*
 * Resolvers for the jakarta namespace. Each one extends a javax-style resolver kind with a
 * one-entry map from vendor to a jakarta package, and carries the JakartaFqnResolver marker.
 */
package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation.Vendor
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.ClassFqnResolver
import com.intellij.jpa.jpb.model.backend.ed.annotation.EnumFqnResolver

/** The resolvers of the jakarta namespace. */
interface JakartaFqnResolver

/**
 * Accepts persistence descriptors only. For example, JpaAttributeAnnotation.Column resolves to
 * "jakarta.persistence" + "." + "Column".
 */
class JakartaPersistenceAnnotationFqnResolver : AnnotationFqnResolver(mapOf(Vendor.JAVAX_JAKARTA_PERSISTENCE to "jakarta.persistence")), JakartaFqnResolver

/**
 * Accepts only validation descriptors, so persistence annotations need the resolver above.
 */
class JakartaValidationAnnotationFqnResolver :
    AnnotationFqnResolver(mapOf(Vendor.JAVAX_JAKARTA_VALIDATION to "jakarta.validation.constraints")), JakartaFqnResolver

class JakartaEnumFqnResolver : EnumFqnResolver(mapOf(Vendor.JAVAX_JAKARTA_PERSISTENCE to "jakarta.persistence")), JakartaFqnResolver

class JakartaClassFqnResolver : ClassFqnResolver(mapOf(Vendor.JAVAX_JAKARTA_PERSISTENCE to "jakarta.persistence")), JakartaFqnResolver
