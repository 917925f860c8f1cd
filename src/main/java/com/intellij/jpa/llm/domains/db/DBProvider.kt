/*
 * Exposes a project's database tables as domain items that an AI context feature can list, display
 * and describe. The first data source's visible objects are filtered to tables, and each table
 * becomes a context entry holding its schema, name, columns and, where the data source can be
 * found, its language.
 */
package com.intellij.jpa.llm.domains.db

import com.intellij.database.DbModelRegistry
import com.intellij.database.model.DasTable
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbUtil
import com.intellij.icons.AllIcons
import com.intellij.ml.llm.domains.DomainSearchScope
import com.intellij.ml.llm.domains.context.DomainItemContext
import com.intellij.ml.llm.domains.ide.presentation.DomainItemPresentation
import com.intellij.ml.llm.domains.ide.presentation.PresentableProvider
import com.intellij.ml.llm.domains.mapper.DomainProviderContextMapper
import com.intellij.openapi.components.service
import javax.swing.Icon

/**
 * DasTableItemPresentation supplies the display for each table, and ID ties this provider to its
 * chat endpoint.
 */
internal class DBProvider : DomainProviderContextMapper<DasTable>, PresentableProvider<DasTable> {
  override fun getItemPresentation(item: DasTable): DomainItemPresentation {
    return DasTableItemPresentation(item)
  }

  override fun getId(): String = ID
  override fun isAvailable(searchScope: DomainSearchScope): Boolean = true

  override fun getIcon(unused: Boolean): Icon {
    return AllIcons.Nodes.DataTables
  }

  /**
   * Flattens every visible table into one set, so a project with no data source yields an empty
   * set.
   */
  override fun getItems(searchScope: DomainSearchScope): Set<DasTable> =
    getDataSources(searchScope).flatMap {
      DbImplUtilCore.traverseVisibleObjects(it)
        .filter(DasTable::class.java)
    }.toSet()

  // Only the first data source of the project is taken into account.
  private fun getDataSources(searchScope: DomainSearchScope) =
    DbUtil.getDataSources(searchScope.project).firstOrNull()?.let { listOf(it) }
      ?: listOf()

  override fun asContext(t: DasTable, scope: DomainSearchScope): DomainItemContext {
    // Because Column is a data class, columns with the same name and type name collapse into one
    // entry here.
    val columns = DasUtil.getColumns(t).map { Column(it.name, it.dasType.toDataType().typeName) }.toSet()
    return DomainItemContext
      .create(TYPE_ID, t.name)
      .with("schema", DasUtil.getSchemaObject(t).toString())
      .with("name", t.name)
      .with("columns", columns)
      .apply {
        // The language step runs only when the registry finds a data source for the table.
        val dsm = scope.project.service<DbModelRegistry>()
        val dataSource = dsm.findDbDataSource(t)
        dataSource?.let {
          with("language", it.language.displayName)
        }
      }
  }

  /**
   * Type tag given to DomainItemContext.create for every table context.
   */
  private val TYPE_ID = "database-table"

  companion object {
    const val ID = "Database"
  }
}
