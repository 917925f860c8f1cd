/*
 * Forwards bulk file-system changes, and the end of dumb mode, to every StructureViewUpdateTrigger
 * subscriber on the project message bus. Structure views therefore refresh through one topic.
 */
package com.intellij.jpa.jpb.model.ui.structure

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent

class StructureUpdateListener(val project: Project) : BulkFileListener, DumbService.DumbModeListener {
    override fun after(events: MutableList<out VFileEvent>) {
        update(events)
    }

    override fun exitDumbMode() {
        // Leaving dumb mode has no file events, so an empty list is published.
        update()
    }

    private fun update(events: MutableList<out VFileEvent> = mutableListOf()) {
        project.messageBus.syncPublisher(StructureViewUpdateTrigger.TOPIC).update(events)
    }
}
