/*
 * Declares the data-context keys through which actions read a structure tree node, an action
 * filter and view settings; only the first two are static fields for Java callers.
 */
package com.intellij.jpa.jpb.model.action

import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.actionSystem.DataKey

object StructureKeys {
    @JvmField
    val STRUCTURE_NODE: DataKey<NodeDescriptor<*>> = DataKey.create("haulmont.structure.Node")

    @JvmField
    val ACTION_FILTER: DataKey<ActionFilter> = DataKey.create("haulmont.action.filter")
    val VIEW_SETTINGS: DataKey<ViewSettings> = DataKey.create("haulmont.structure.view.settings")
}
