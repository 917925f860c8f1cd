// Stands in for the IDE host: makes annotation requests.
package com.intellij.lang.jvm.actions

fun annotationRequest(fqn: String): AnnotationRequest = object : AnnotationRequest {
  override fun getQualifiedName(): String = fqn

  override fun isValid(): Boolean = true
}
