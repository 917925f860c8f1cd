/*
 * Presents one entity in the UI, using its presentable persistence name and the icon the element
 * presentation manager gives it.
 */
package com.intellij.jpa.llm.domains.persistence

import com.intellij.jpa.model.common.persistence.mapping.Entity
import com.intellij.ml.llm.domains.ide.presentation.DomainItemPresentation
import com.intellij.persistence.model.PersistentObjectNameProvider
import com.intellij.util.xml.ElementPresentationManager
import javax.swing.Icon

class EntityItemPresentation(val entity: Entity) : DomainItemPresentation {
  /**
   * Evaluated once, when the presentation is built.
   */
  override val name: String = PersistentObjectNameProvider.getPresentableName(entity)

  override fun getIcon(unused: Boolean): Icon? = ElementPresentationManager.getIcon(entity)
}
