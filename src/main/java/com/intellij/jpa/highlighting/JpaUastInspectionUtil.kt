/*
 * Collects the JPA lifecycle callback methods of an entity class and its superclasses, as pairs of
 * callback kind and method, in a lazily built stream.
 */
package com.intellij.jpa.highlighting

import com.intellij.javaee.utils.JavaeeType
import com.intellij.jpa.model.common.persistence.JpaAnnotationConstants
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethodType
import java.util.stream.Stream
import kotlin.jvm.JvmStatic
import kotlin.sequences.flatMap
import kotlin.sequences.generateSequence
import kotlin.sequences.sequence
import kotlin.streams.asStream
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.toUElement

object JpaUastInspectionUtil {
  @JvmStatic
  fun findEntityListenerMethods(uClass: UClass): Stream<Pair<EntityListenerMethodType, UMethod>> {
    val psiClass = uClass.javaPsi
    // The annotation namespace is found once, from the starting class, and is reused for every
    // superclass.
    val javaeeType = JavaeeType.discover(uClass.javaPsi, JpaAnnotationConstants.ENTITY_ANNO)

    // the class itself and its superclasses, stopping before java.lang.Object
    return generateSequence(psiClass) { c -> c.superClass?.takeIf { it.qualifiedName != "java.lang.Object" } }
      .flatMap { c ->
        sequence {
          // A class that does not convert to a UClass adds nothing.
          c.toUElement(UClass::class.java)?.run {
            for (method in methods) {
              for (listenerMethodType in EntityListenerMethodType.values()) {
                if (method.findAnnotation(listenerMethodType.methodAnnotation.fqn(javaeeType)) != null) {
                  yield(listenerMethodType to method)
                  // Stops at the first matching kind, so a method with several callback
                  // annotations yields one pair, for the kind listed first.
                  break
                }
              }
            }
          }
        }
      }.asStream()
  }
}
