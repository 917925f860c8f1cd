/*
 * Fills a combo box with candidate parent entities taken from EntitySearch and filtered by entity
 * type. updateItems wraps the suspending load in a modal progress dialog. updateItemsSuspend loads
 * in the caller's context, then swaps the list on the EDT and restores a still-listed selection.
 */
package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import java.util.function.Predicate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import one.util.streamex.StreamEx

open class ParentComboBox(project: Project) : JpaEntityComboBox(project) {
    init {
        this.setAvailableNull(true)
    }

    fun updateItems(entityType: Entity.EntityType = Entity.EntityType.PERSISTENT) {
        // Blocks the caller behind modal progress until both the load and the EDT update finish.
        runWithModalProgressBlocking(project, JpaModelBundle.message("relation.panel.loadParents")) {
            updateItemsSuspend(entityType)
        }
    }

    suspend fun updateItemsSuspend(entityType: Entity.EntityType = Entity.EntityType.PERSISTENT) {
        val loadedParents = loadParentEntities(entityType)
        // Replacing items and reselecting touch Swing state, so they run on the EDT only after
        // loading ends.
        withContext(Dispatchers.EDT) {
            // Read before setItems so the earlier choice can be checked against the new list; a
            // non-Entity selection casts to null and is dropped.
            val selectedItem = this@ParentComboBox.getSelectedItem() as? Entity
            this@ParentComboBox.setItems(loadedParents)
            // Restores the previous selection only when it is an Entity still present in the new
            // list; otherwise it is left alone.
            if (selectedItem != null && selectedItem in loadedParents) {
                this@ParentComboBox.selectEntity(selectedItem)
            }
        }
    }

    private suspend fun loadParentEntities(entityType: Entity.EntityType): List<Entity> {
        // Builds the string form of each loaded entity once
        return getParentEntities(entityType).onEach { it.toString() }
    }
    protected open suspend fun getParentEntities(entityType: Entity.EntityType): List<Entity> {
        // EMBEDDABLE keeps entities that are both mapped superclasses and embeddable; any other
        // type keeps every non-embeddable entity, so a plain persistent entity qualifies for
        // PERSISTENT.
        return getFilteredEntities(if (entityType == Entity.EntityType.EMBEDDABLE) Predicate {it.isMappedSuperclass && it.isEmbeddable} else Predicate {!it.isEmbeddable})
    }

    protected fun getFilteredEntities(filter: Predicate<Entity>): List<Entity> {
        return StreamEx.of(EntitySearch.getInstance(project).allWrapEntities).filter(filter).toList()
    }
}
