/*
 * Shows a Swing tree of ORM units that rebuild fills: each registered units provider gives its
 * units, each unit gives its entities, and addEntity fills each entity node. An entity's own
 * attributes and those of its ancestors are listed together, with inherited ones tagged by their
 * ancestor, and addAttribute recurses into embedded ones. Each node's userObject is a
 * LogicalStructureNode wrapping the model, which the renderer and selectInStructure read back.
 */
package com.intellij.jpa.jpb.model.orm.toolwindow.structure

import com.intellij.ide.structureView.logical.ExternalElementsProvider
import com.intellij.ide.structureView.logical.impl.LogicalStructureNode
import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.jpa.jpb.model.orm.structuretw.OrmEntityAttributeLogicalModel
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/**
 * The content of the "ORM" tool window: the units of every ORM framework, their entities, and under each entity its
 * attributes (inherited ones marked with the class they come from, embedded ones opened) and the groups that
 * registered external element providers add.
 */
class OrmStructurePanel(private val project: Project) : JPanel(BorderLayout()) {
  private val root = DefaultMutableTreeNode(project)
  private val model = DefaultTreeModel(root)
  private val tree = JTree(model)

  init {
    // The root holds only the project, so hiding it makes the units the top rows.
    tree.isRootVisible = false
    tree.showsRootHandles = true
    tree.cellRenderer = object : DefaultTreeCellRenderer() {
      override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int,
                                                hasFocus: Boolean): Component {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus)
        ((value as? DefaultMutableTreeNode)?.userObject as? LogicalStructureNode)?.let { icon = it.icon }
        return this
      }
    }
    add(JScrollPane(tree), BorderLayout.CENTER)
    rebuild()
  }

  fun rebuild() {
    // Clearing first stops repeated rebuilds from duplicating nodes; reload then tells the tree
    // that its whole structure changed.
    root.removeAllChildren()
    for (provider in OrmUnitsProvider.EP_NAME.extensionList) {
      for (unit in provider.getUnits(project)) {
        val unitNode = add(root, unit)
        for (entity in unit.entities) addEntity(unitNode, entity)
      }
    }
    model.reload()
    // The row count is read once, before any expansion; each expansion inserts rows below the
    // expanded one, so later indices fall into the grown tree.
    for (row in 0 until tree.rowCount) tree.expandRow(row)
  }

  private fun addEntity(parent: DefaultMutableTreeNode, entity: OrmEntity) {
    val entityNode = add(parent, entity)
    var from: OrmEntity? = null
    var owner: OrmEntity? = entity
    val seen = mutableSetOf<OrmEntity>()
    // seen.add fails on an entity already visited, so a parent chain that loops back ends the
    // walk.
    while (owner != null && seen.add(owner)) {
      for (attribute in owner.attributes) addAttribute(entityNode, OrmEntityAttributeLogicalModel(attribute, entity, null, from))
      owner = owner.parent
      // Set after stepping up, so the entity's own attributes get null and each ancestor's
      // attributes carry that ancestor; for A extending B, A's get null and B's get B.
      from = owner
    }
    @Suppress("UNCHECKED_CAST")
    for (provider in ExternalElementsProvider.EP_NAME.extensionList as List<ExternalElementsProvider<Any, Any>>) {
      // Only providers that accept the entity add a group node, which holds every element they
      // return.
      if (!provider.isApplicable(entity)) continue
      val groupNode = add(entityNode, provider)
      for (element in provider.getElements(entity)) add(groupNode, element)
    }
  }

  private fun addAttribute(parent: DefaultMutableTreeNode, attribute: OrmEntityAttributeLogicalModel) {
    val node = add(parent, attribute)
    // This list is empty unless the attribute is embedded and its embeddable is found, which ends
    // the recursion; children record this attribute's name as their source.
    for (embedded in attribute.attributes) {
      addAttribute(node, OrmEntityAttributeLogicalModel(embedded, attribute, attribute.name, null))
    }
  }

  private fun add(parent: DefaultMutableTreeNode, element: Any): DefaultMutableTreeNode =
    DefaultMutableTreeNode(LogicalStructureNode(element)).also { parent.add(it) }

  /** Selects the first unit of the framework. */
  fun selectInStructure(framework: OrmFramework) {
    for (i in 0 until root.childCount) {
      val node = root.getChildAt(i) as DefaultMutableTreeNode
      // Root children are unit nodes, since rebuild adds them that way; the as? cast skips any
      // node whose model is not a unit.
      val unit = (node.userObject as LogicalStructureNode).model as? OrmUnit ?: continue
      if (unit.ormFramework == framework) {
        tree.selectionPath = TreePath(node.path)
        return
      }
    }
  }
}
