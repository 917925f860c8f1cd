/*
 * Renders attribute nodes of the logical ORM structure view. Name, type name and the icon of
 * non-transient attributes come from the generic ORM attribute provider. getColoredText builds
 * each row from fragments: the bold name, then either the association's type or the mapped column
 * with its type, and last the declaring entity after a bar. handleClick depends on this fragment
 * order and treats index 2 as the column link, which opens the column in the database view.
 */
package com.intellij.jpa.orm.structure

import com.intellij.database.view.DbNavigationUtils
import com.intellij.icons.AllIcons
import com.intellij.ide.structureView.logical.model.LogicalModelPresentationProvider
import com.intellij.ide.util.treeView.PresentableNodeDescriptor
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.structuretw.OrmEntityAttributeLogicalModel
import com.intellij.jpa.jpb.model.orm.structuretw.OrmEntityAttributeLogicalModelPresentationProvider
import com.intellij.jpa.orm.model.JpaOrmEntity
import com.intellij.jpa.orm.model.JpaOrmEntityAttribute
import com.intellij.jpa.util.getDbColumn
import com.intellij.psi.PsiClass
import com.intellij.ui.SimpleTextAttributes
import javax.swing.Icon

class JpaOrmEntityAttributeLogicalModelPresentationProvider : LogicalModelPresentationProvider<OrmEntityAttributeLogicalModel>() {
    /**
     * Generic presentation that this class wraps and partly overrides.
     */
    private val defaultProvider = OrmEntityAttributeLogicalModelPresentationProvider()

    override fun getName(t: OrmEntityAttributeLogicalModel): String {
        return defaultProvider.getName(t)
    }

    override fun getIcon(t: OrmEntityAttributeLogicalModel): Icon {
        val ormAttribute = t.attribute as? JpaOrmEntityAttribute
        // Transient attributes get a plain field icon instead of the default one.
        if (ormAttribute?.isTransient == true) {
            return AllIcons.Nodes.Field
        }
        return defaultProvider.getIcon(t)
    }

    override fun getTypeName(t: OrmEntityAttributeLogicalModel): String {
        return defaultProvider.getTypeName(t)
    }

    override fun getColoredText(t: OrmEntityAttributeLogicalModel): List<PresentableNodeDescriptor.ColoredFragment> {
        // Attributes that are not JPA attributes produce no colored text at all.
        val ormAttribute = t.attribute as? JpaOrmEntityAttribute ?: return emptyList()
        val result = mutableListOf<PresentableNodeDescriptor.ColoredFragment>()

        // The embedded source name "address" with attribute "city" gives "address.city". Without a
        // source name it gives just "city".
        val attributeName: kotlin.String = t.sourceEmbeddedName?.let { "$it." }.orEmpty() + t.attribute.name

        result.add(
            PresentableNodeDescriptor.ColoredFragment(attributeName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
        )
        // Associations show the inner type's class name instead of a column, and the early return
        // skips the column lookup. Their row reads, for example, "customer Customer | Order".
        if (ormAttribute.associationCardinality != null) {
            val type = ormAttribute.typeFqn.inner.className
            result.add(
                PresentableNodeDescriptor.ColoredFragment(" $type", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            )
            t.from?.let {
                result.add(
                    PresentableNodeDescriptor.ColoredFragment(" | ${it.name}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
                )
            }
            return result
        }
        val entity = getJpaEntity(t.entity)
        // Only entities that own a table get a column; mapped superclasses and embeddables skip
        // this block.
        if (!entity.isMappedSuperclass && !entity.isEmbeddable) {
            val column = getDbColumn(entity, ormAttribute)
            if (column != null) {
                val mapsText = JpaModelBundle.message("logical.orm.attribute.maps")
                // The column fragments follow the name at index 0: " maps " at 1, the column name
                // at 2 (the link handleClick expects) and the type specification at 3.
                result.add(
                    PresentableNodeDescriptor.ColoredFragment(" $mapsText ", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES)
                )
                result.add(
                    PresentableNodeDescriptor.ColoredFragment(column.name, SimpleTextAttributes.LINK_ATTRIBUTES)
                )
                val typeName: String = column.dasType.specification
                result.add(
                    PresentableNodeDescriptor.ColoredFragment(" $typeName", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES)
                )
            }
        }

        t.from?.let {
            // Prefers the PSI class's simple name and falls back to the model entity's name when
            // the class cannot be resolved.
            val name = (it.classPsiPointer?.element as PsiClass?)?.name ?: it.name
            result.add(
                PresentableNodeDescriptor.ColoredFragment(" | ${name}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            )
        }

        return result
    }

    /**
     * Returning false leaves the click unhandled, as it does when no column resolves.
     */
    override fun handleClick(t: OrmEntityAttributeLogicalModel, fragmentIndex: Int): Boolean {
        // Only the column name fragment is a link
        if (fragmentIndex != 2) return false
        val entity = getJpaEntity(t.entity)
        val column = getDbColumn(entity, t.attribute as JpaOrmEntityAttribute) ?: return false
        DbNavigationUtils.navigateToDatabaseView(column, true)
        return true
    }

    /**
     * Unwraps nested attribute logical models recursively until it reaches the JPA entity they
     * belong to.
     */
    private fun getJpaEntity(ormEntity: OrmEntity): JpaOrmEntity =
        when (ormEntity) {
            is OrmEntityAttributeLogicalModel -> getJpaEntity(ormEntity.entity)
            else -> ormEntity as JpaOrmEntity
        }

}
