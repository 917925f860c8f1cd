/*
 * Declares the project message-bus topic and contract through which structure views get refresh
 * requests, optionally with the triggering file events or a completion callback.
 */
package com.intellij.jpa.jpb.model.ui.structure

import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.util.messages.Topic

interface StructureViewUpdateTrigger {
    fun update(events: MutableList<out VFileEvent> = mutableListOf())

    fun updateWithCallback(callback: () -> Unit)

    companion object {
        @JvmField
        val TOPIC = Topic.create("StructureViewUpdate", StructureViewUpdateTrigger::class.java)
    }
}
