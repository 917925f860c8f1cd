/*
 * Turns a table name and a comma or space separated list of column names into one
 * TableColumnNameReference per name. Each reference covers its own name within the element text.
 * Its completion leaves out every name already in the list. A missing table name gives no
 * references.
 */
package com.intellij.jpa.jpb.model.reference.provider

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference

/**
 * Провайдер ссылок на сущности по имени таблицы и перечню имен колонок.
 */
abstract class TableColumnNamesReferenceProvider : JPsiReferenceProvider() {

  companion object {
    /**
     * Matches runs of characters that are neither whitespace nor commas, so "id, name" gives "id"
     * at 0 and "name" at 4.
     */
    private val COLUMN_NAME_PATTERN = Regex("([^\\s,]+)")
  }

  fun createReferences(attributeValue: PsiElement): Array<PsiReference> {
    val tableName = getTableName(attributeValue) ?: return PsiReference.EMPTY_ARRAY
    val references = mutableListOf<PsiReference>()
    val columnNames = getColumnNames(attributeValue) ?: ""
    if (columnNames.isBlank()) {
      // An empty range still gives one reference, so completion can offer every column of the
      // table.
      val range = TextRange.EMPTY_RANGE
      return arrayOf(TableColumnNameReference(tableName, columnNames, attributeValue, range))
    }

    val foundColumnNames = COLUMN_NAME_PATTERN.findAll(columnNames)
    // Holds every listed name, including the reference's own, so completion never repeats a name
    // already written.
    val alreadyExistsNames = foundColumnNames.map { it.value }.toList() //  Уже добавлены
    foundColumnNames.forEach {
      val columnName = it.value
      // The match offset is shifted by one into the element text, so "name" at 4 gets the range 5
      // to 9.
      val start = it.range.first + 1
      val range = TextRange(start, start + columnName.length)
      val reference = object : TableColumnNameReference(tableName, columnName, attributeValue, range) {

        // Повторяющиеся значения исключаются из предложенного списка вариантов
        override fun filterColumnName(columnName: String) = !alreadyExistsNames.contains(columnName)
      }

      references.add(reference)
    }
    return references.toTypedArray()
  }

  abstract fun getColumnNames(attributeValue: PsiElement): String?

  abstract fun getTableName(attributeValue: PsiElement): String?
}
