/*
 * Opens the database table that a JPA entity class maps to. update shows the action only for
 * classes with an entity role whose facet has a data source set up. actionPerformed builds
 * candidate table names and the optional schema from the mapping and class name, resolves them
 * against the data source tables, and navigates to the first match.
 */
package com.intellij.jpa.highlighting

import com.intellij.jpa.JpaMessages
import com.intellij.jpa.ORMReferencesUtil
import com.intellij.jpa.model.common.persistence.mapping.Entity
import com.intellij.jpa.util.JpaUtil
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.persistence.roles.PersistenceClassRoleEnum
import com.intellij.persistence.util.PersistenceUtil
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiClass
import com.intellij.psi.ResolveResult
import com.intellij.uast.UastSmartPointer
import com.intellij.util.text.NameUtilCore
import icons.DatabaseIcons
import kotlin.collections.setOfNotNull
import kotlin.sequences.Sequence
import kotlin.sequences.asSequence
import kotlin.sequences.emptySequence
import kotlin.sequences.firstOrNull
import kotlin.sequences.flatMap
import org.jetbrains.uast.UClass

class OpenInDatabaseViewAction(private val classPointer: UastSmartPointer<UClass>) : AnAction(
  { JpaMessages.message("action.Jpa.OpenInDatabaseView") },
  DatabaseIcons.Table
) {
  override fun update(e: AnActionEvent) {
    // If the pointer no longer resolves, the presentation is left unchanged.
    val psiClass = classPointer.element?.javaPsi ?: return

    val facet = JpaUtil.getJpaFacet(ModuleUtilCore.findModuleForFile(psiClass.containingFile))
    val role = psiClass.findPersistenceRole(PersistenceClassRoleEnum.ENTITY)
    val isEnabled = role != null && JpaUtil.isDataSourceSetUp(facet, role)

    e.presentation.setEnabledAndVisible(isEnabled)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val psiClass = classPointer.element?.javaPsi ?: return

    // The sequence is lazy, so later candidate names are resolved only when earlier ones give no
    // result.
    val result = findTableCandidates(psiClass).firstOrNull()

    (result?.element?.navigationElement as? Navigatable)?.navigate(true)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  // Each name is resolved against the same table variants, which are fetched once for the class's
  // data sources and the mapped schema.
  private fun findTableCandidates(psiClass: PsiClass): Sequence<ResolveResult> {
    val entity = psiClass.findPersistenceRole(PersistenceClassRoleEnum.ENTITY)?.persistentObject as? Entity
    val (names, schema) = suggestTableAndSchema(psiClass, entity)
    if (names.isEmpty()) return emptySequence()

    val tables = ORMReferencesUtil.getTableVariants(PersistenceUtil.getDataSources(psiClass), schema)

    return names.asSequence().flatMap { ORMReferencesUtil.getDbElementResolveResults(tables, it).asSequence() }
  }

  @Suppress("HardCodedStringLiteral")
  private fun suggestTableAndSchema(
    psiClass: PsiClass,
    entity: Entity?
  ): TableCandidateInfo {
    // The explicit table name is added first, so it is tried before the class name and its
    // snake-case form; duplicates collapse in the set.
    val defaultTableName = entity?.table?.tableName?.stringValue
    val origClassName = psiClass.name
    // For example, OrderItem splits into Order and Item and becomes Order_Item, with case kept;
    // words not starting with a letter or digit are dropped.
    val classNameSnakeCase = NameUtilCore.nameToWords(psiClass.name.orEmpty())
      .filter { it.isNotEmpty() && it[0].isLetterOrDigit() }
      .joinToString(separator = "_")

    val schemaName = entity?.table?.schema?.value

    return TableCandidateInfo(
      setOfNotNull(defaultTableName, origClassName, classNameSnakeCase),
      schemaName
    )
  }

  // Candidate table names in lookup order, plus the schema from the mapping, if any.
  private data class TableCandidateInfo(val tableNameCandidates: Set<String>,
                                        val schemaCandidate: String?)
}
