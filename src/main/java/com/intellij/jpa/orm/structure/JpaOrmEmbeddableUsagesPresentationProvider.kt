/*
 * Labels each JpaOrmEmbeddableUsagesProvider node with its containerName and gives every such node
 * the same persistence-entity icon.
 */
package com.intellij.jpa.orm.structure

import com.intellij.icons.AllIcons
import com.intellij.ide.presentation.PresentationProvider
import javax.swing.Icon

/**
 * The "Usages" group under an embeddable.
 */
class JpaOrmEmbeddableUsagesPresentationProvider : PresentationProvider<JpaOrmEmbeddableUsagesProvider>() {
  override fun getName(t: JpaOrmEmbeddableUsagesProvider): String = t.containerName

  override fun getIcon(t: JpaOrmEmbeddableUsagesProvider): Icon = AllIcons.Javaee.PersistenceEntity
}
