package com.intellij.jpa.jpb.model.generator

/**
 * Where a generated member goes in a class: at the caret, before the first instance field, at the end, or after the
 * last field.
 */
enum class InsertPosition {
  Caret, First, Last, AfterFields
}
