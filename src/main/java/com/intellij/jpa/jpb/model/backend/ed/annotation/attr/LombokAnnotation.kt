/*
 * Base for Lombok-dependent annotations, inserted only for a PSI-backed entity whose class is Java
 * in a Lombok project; any other entity, or a null psiClass, gives false.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.indexing.LombokService
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.lang.java.JavaLanguage

abstract class LombokAnnotation : Annotation() {
  override fun isInsert(attribute: EntityAttribute, entity: Entity) =
    (entity as? EntityPsi)?.psiClass?.let {
      (it.language is JavaLanguage) && LombokService.getInstance(it.project).isLombokProject()
    } ?: false
}
