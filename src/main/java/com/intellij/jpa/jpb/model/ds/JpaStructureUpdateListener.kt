/*
 * Turns a persistence-unit change or a data source change into a structure-view refresh, published
 * synchronously on the project message bus.
 */
package com.intellij.jpa.jpb.model.ds

import com.intellij.jpa.jpb.model.backend.persistenceunit.PersistenceUnitModifiedHandler
import com.intellij.jpa.jpb.model.config.PersistenceUnit
import com.intellij.jpa.jpb.model.ui.structure.StructureViewUpdateTrigger
import com.intellij.openapi.project.Project

class JpaStructureUpdateListener(val project: Project): PersistenceUnitModifiedHandler, CustomDataSourceHandler {

  override fun modified(persistenceUnits: List<PersistenceUnit>) {
    modified()
  }

  override fun dataSourcesChanged() {
    modified()
  }

  /**
   * Both callbacks land here; the list of changed units is ignored, so any change refreshes the
   * whole view.
   */
  private fun modified() {
    project.messageBus.syncPublisher(StructureViewUpdateTrigger.TOPIC).update()
  }
}
