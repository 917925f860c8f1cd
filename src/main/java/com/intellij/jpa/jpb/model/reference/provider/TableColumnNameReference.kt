/*
 * A soft reference from a text range of a PSI element to an entity attribute member, found through
 * JpabReferenceManager by table name and column name. resolve looks up the member for the column.
 * getVariants builds completion items from the table's attributes: each column name is passed
 * through the project's PhysicalNamingStrategy and shown with the member's field type. Subclasses
 * can drop names from completion by overriding filterColumnName.
 */
package com.intellij.jpa.jpb.model.reference.provider

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider
import com.intellij.jpa.jpb.model.complition.ClassPropertyCompletionHelper
import com.intellij.jpa.jpb.model.complition.JpbLookupElements
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.jpb.model.service.JpabReferenceManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiReferenceBase

/**
 * Ссылка на атрибут сущности по имени колонки.
 */
open class TableColumnNameReference(
  val tableName: String,
  val columnName: String?,
  attributeValue: PsiElement,
  textRange: TextRange = ElementManipulators.getValueTextRange(attributeValue)
) : PsiReferenceBase<PsiElement>(attributeValue, textRange), EmptyResolveMessageProvider {

  val project: Project = attributeValue.project
  private val referenceManager = JpabReferenceManager.getInstance(project)

  /**
   * A null or blank column name never resolves. A ControlFlowException is rethrown; any other
   * exception during lookup gives null.
   */
  override fun resolve(): PsiElement? {
    return try {
      return if (columnName.isNullOrBlank())
        null
      else referenceManager.findAttributeMember(tableName, columnName)
    } catch (e: Exception) {
      // Control-flow exceptions such as cancellation must propagate in IntelliJ, so only other
      // failures are turned into an unresolved result.
      if (e is ControlFlowException) {
        throw e
      }
      null
    }
  }

  override fun getVariants(): Array<Any> {
    val attributes = try {
      referenceManager.getTableAttributes(tableName)
    } catch (e: Exception) {
      if (e is ControlFlowException) {
        throw e
      }

      // A failed attribute lookup yields no completion variants at all, rather than a partial
      // list.
      return emptyArray()
    }

    val variants = mutableListOf<Any>()
    val namingStrategy = PhysicalNamingStrategy.getInstance(project)
    attributes.forEach {
      val attrColumn = it.getColumn()
      // Attributes without a column name cannot be typed, so they are left out.
      if (attrColumn.isNullOrBlank()) {
        return@forEach
      }

      // The shown name is the naming-strategy form of the column, not the raw attribute value.
      val attrColumnType = namingStrategy.toColumnName(attrColumn)!!
      if (!filterColumnName(attrColumnType)) {
        return@forEach
      }

      // An attribute with no member found still gets a variant, with "<unknown type>" as its type
      // text.
      val member: PsiMember? = referenceManager.getAttributeMember(it)
      val memberType = if (member != null) {
        ClassPropertyCompletionHelper.getFieldType(member)!!
      }
      else {
        "<unknown type>"
      }

      // Case-insensitive, so typing "ID" still matches a column "id".
      val lookupBuilder = JpbLookupElements.element(attrColumnType, memberType).withCaseSensitivity(false)
      variants.add(lookupBuilder)
    }
    return variants.toTypedArray()
  }

  /**
   * By default every column is offered.
   */
  protected open fun filterColumnName(columnName: String) = true

  override fun getUnresolvedMessagePattern(): String {
    return JpaModelBundle.message("inspection.message.unknown.column", columnName)
  }

  /**
   * Soft, so an unknown column is not reported as an error by the standard unresolved-reference
   * highlighting.
   */
  override fun isSoft() = true
}
