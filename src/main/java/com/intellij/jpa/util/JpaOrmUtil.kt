/*
 * Maps JPA ORM entities and their attributes to tables and columns in the data sources attached to
 * the entity's class. Logical names come from the mapping or the ORM name and pass through the
 * project's physical naming strategy. The attribute overload of getDbColumn resolves names and
 * delegates to the name overload, which finds the table through getDbTable and then the column.
 * Any unresolved step yields null rather than throwing.
 */
package com.intellij.jpa.util

import com.intellij.database.psi.DbColumn
import com.intellij.database.psi.DbTable
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.jpa.ORMReferencesUtil
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.model.common.persistence.mapping.AttributeWithColumn
import com.intellij.jpa.model.common.persistence.mapping.Entity
import com.intellij.jpa.orm.model.JpaOrmEntity
import com.intellij.jpa.orm.model.JpaOrmEntityAttribute
import com.intellij.persistence.util.PersistenceUtil
import com.intellij.psi.PsiClass

fun getTableName(ormEntity: JpaOrmEntity): String? {
  // Returns null unless the persistent entity is an Entity, the only type whose table mapping is
  // read here.
  val entity = ormEntity.persistentEntity as? Entity ?: return null

  // An explicit table name wins; otherwise the ORM entity name is used, so an entity named Order
  // with no table name yields the strategy's conversion of Order.
  val logicalTableName = entity.table?.tableName?.value ?: ormEntity.name
  val physicalNamingStrategy = PhysicalNamingStrategy.getInstance(entity.psiManager.project)
  return physicalNamingStrategy.toTableName(logicalTableName)
}

/**
 * An explicit column table name skips the entity's own table lookup; the match against data source
 * tables is a name comparison that ignores case.
 */
fun getDbTable(ormEntity: JpaOrmEntity, columnTableName: String? = null): DbTable? {
  val tableName = columnTableName ?: getTableName(ormEntity) ?: return null
  val psiClass = (ormEntity.classPsiPointer?.element as? PsiClass) ?: return null
  val dataSources = PersistenceUtil.getDataSources(psiClass)
  val schemaName = (ormEntity.persistentEntity as Entity).table.schema?.value
  val tables = ORMReferencesUtil.getTableVariants(dataSources, schemaName)
  return tables.find { it.name.equals(tableName, ignoreCase = true) }
}

fun getDbColumn(ormEntity: JpaOrmEntity, columnName: String, columnTableName: String? = null): DbColumn? {
  val dbTable = getDbTable(ormEntity, columnTableName) ?: return null
  // Resolves the column by name, ignoring case, within the table, then maps it back to a PSI element of that
  // data source.
  val dasColumn = DasUtil.getColumns(dbTable.dasObject).find { it.name.equals(columnName, ignoreCase = true) } ?: return null
  return DbImplUtilCore.findElement(dbTable.dataSource, dasColumn) as? DbColumn
}

fun getDbColumn(ormEntity: JpaOrmEntity, ormAttribute: JpaOrmEntityAttribute): DbColumn? {
  val attribute = ormAttribute.attribute as? AttributeWithColumn ?: return null
  val logicalColumnName = attribute.column?.name?.value ?: ormAttribute.name
  val physicalNamingStrategy = PhysicalNamingStrategy.getInstance(attribute.psiManager.project)
  // A null column name from the strategy stops the lookup. A null table name only means the column
  // names no table, so getDbTable falls back to the entity's own table.
  val columnName = physicalNamingStrategy.toColumnName(logicalColumnName) ?: return null
  val columnTableName = attribute.column.table.value?.let { physicalNamingStrategy.toTableName(it) }
  return getDbColumn(ormEntity, columnName, columnTableName)
}
