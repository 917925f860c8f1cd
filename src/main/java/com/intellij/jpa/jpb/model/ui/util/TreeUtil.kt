/*
 * Extension helpers for IntelliJ Swing trees. The Tree helper gathers node descriptors from the
 * current selection paths. The CheckedTreeNode helpers read or set the check state of a node's
 * direct children. A child counts as selected when it is checked itself or has a checked
 * descendant, which hasCheckedChildNode finds by recursing.
 */
package com.intellij.jpa.jpb.model.ui.util

import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.treeStructure.Tree
import java.util.Collections
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeNode

fun Tree.getSelectedNodes(): List<NodeDescriptor<*>> {
    val selectionPaths = selectionPaths ?: return emptyList()
    val result = arrayListOf<NodeDescriptor<*>>()
    for (selectionPath in selectionPaths) {
        // Assumes every selected path ends in a DefaultMutableTreeNode; any other node type makes
        // the cast throw ClassCastException.
        val lastPathComponent = selectionPath.lastPathComponent as DefaultMutableTreeNode
        val descr = lastPathComponent.userObject as? NodeDescriptor<*> ?: continue
        val element = descr.element
        // Only the descriptor's element is collected, and only when that element is itself a
        // NodeDescriptor; all other selections are skipped.
        if (element is NodeDescriptor<*>) {
            result.add(element)
        }
    }
    return result
}

fun CheckedTreeNode.getSelectedNodes(): List<CheckedTreeNode> {
    return children().asSequence()
        .filter { it is CheckedTreeNode && (it.isChecked || it.hasCheckedChildNode()) }
        .map { it as CheckedTreeNode }
        .toList()
}

fun CheckedTreeNode.unselectAllChildNodes() {
    // Only direct children change; grandchildren keep their check state.
    children().asSequence().forEach {
        if (it is CheckedTreeNode) {
            it.isChecked = false
        }
    }
}

fun CheckedTreeNode.selectAllChildNodes() {
    children().asSequence().forEach {
        if (it is CheckedTreeNode) {
            it.isChecked = true
        }
    }
}

fun CheckedTreeNode.hasCheckedChildNode(): Boolean {
    for (i in 0 until childCount) {
        val child = getChildAt(i) as? CheckedTreeNode ?: return false
        if (child.isChecked || child.hasCheckedChildNode()) {
            return true
        }
    }
    return false
}

fun CheckedTreeNode.checkedChildNodeCount(): Int {
    // Uses the same test as getSelectedNodes, so the result equals the size of that list.
    return Collections.list(children()).count { it is CheckedTreeNode && (it.isChecked || it.hasCheckedChildNode()) }
}
