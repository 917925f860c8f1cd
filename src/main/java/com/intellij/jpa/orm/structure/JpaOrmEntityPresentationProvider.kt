/*
 * Renders JPA entity nodes in the logical structure view. Mapped superclasses get their own icon
 * and a grey @MappedSuperclass tag, and embeddables get a grey @Embeddable tag. Other entities get
 * a " maps " label followed by their table name as a link when a table is found. handleClick
 * resolves the table again and opens it in the database view when fragment 2 is clicked.
 */
package com.intellij.jpa.orm.structure

import com.intellij.database.view.DbNavigationUtils
import com.intellij.icons.AllIcons
import com.intellij.ide.structureView.logical.model.LogicalModelPresentationProvider
import com.intellij.ide.util.treeView.PresentableNodeDescriptor
import com.intellij.jpa.jpb.model.JpaIcons
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.orm.model.JpaOrmEntity
import com.intellij.jpa.util.getDbTable
import com.intellij.ui.SimpleTextAttributes
import javax.swing.Icon

class JpaOrmEntityPresentationProvider : LogicalModelPresentationProvider<JpaOrmEntity>() {
    override fun getName(t: JpaOrmEntity): String = t.name

    override fun getIcon(t: JpaOrmEntity): Icon {
        if (t.isMappedSuperclass) {
            return JpaIcons.MappedSuperclass
        }
        return AllIcons.Javaee.PersistenceEntity
    }

    override fun getColoredText(t: JpaOrmEntity): List<PresentableNodeDescriptor.ColoredFragment> {
        val result = mutableListOf<PresentableNodeDescriptor.ColoredFragment>()
        result.add(
            PresentableNodeDescriptor.ColoredFragment(t.name, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
        )
        // Mapped superclass is checked first, so an entity flagged both ways shows only
        // @MappedSuperclass.
        if (t.isMappedSuperclass) {
            result.add(
                PresentableNodeDescriptor.ColoredFragment(" @MappedSuperclass", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            )
        } else if (t.isEmbeddable) {
            result.add(
                PresentableNodeDescriptor.ColoredFragment(" @Embeddable", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            )
        } else {
            // With no table, the row is just the bold name, so no fragment exists at index 2.
            val table = getDbTable(t) ?: return result
            val mapsText = JpaModelBundle.message("logical.orm.attribute.maps")
            result.add(
                PresentableNodeDescriptor.ColoredFragment(" $mapsText ", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES)
            )
            // Fragment index 2 (name 0, " maps " 1), which is the one handleClick treats as the
            // link.
            result.add(
                PresentableNodeDescriptor.ColoredFragment(table.name, SimpleTextAttributes.LINK_ATTRIBUTES)
            )
        }
        return result
    }

    override fun handleClick(t: JpaOrmEntity, fragmentIndex: Int): Boolean {
        // Only the table name fragment is a link
        if (fragmentIndex != 2) return false
        // If no table resolves, the click is reported as unhandled.
        val table = getDbTable(t) ?: return false
        DbNavigationUtils.navigateToDatabaseView(table, true)
        return true
    }
}
