package com.intellij.jpa.jpb.model.orm.structuretw

import com.intellij.ide.structureView.logical.model.LogicalModelPresentationProvider
import icons.JavaUltimateIcons
import javax.swing.Icon

/**
 * An attribute of the ORM structure by its name, with the icon of an id, an association or a plain attribute.
 */
open class OrmEntityAttributeLogicalModelPresentationProvider : LogicalModelPresentationProvider<OrmEntityAttributeLogicalModel>() {
  override fun getName(t: OrmEntityAttributeLogicalModel): String = t.attribute.name

  override fun getIcon(t: OrmEntityAttributeLogicalModel): Icon = when {
    t.attribute.isId -> JavaUltimateIcons.Javaee.PersistenceId
    t.attribute.associationCardinality != null -> JavaUltimateIcons.Javaee.PersistenceRelationship
    else -> JavaUltimateIcons.Javaee.PersistenceAttribute
  }

  override fun getTypeName(t: OrmEntityAttributeLogicalModel): String = "Attribute"
}
