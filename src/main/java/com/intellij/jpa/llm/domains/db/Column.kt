/*
 * Holds a column's name and type name as a value with structural equality.
 */
package com.intellij.jpa.llm.domains.db

internal data class Column(val name: String, val type: String)
