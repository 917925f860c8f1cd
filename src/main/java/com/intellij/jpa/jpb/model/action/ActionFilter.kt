package com.intellij.jpa.jpb.model.action

import com.intellij.openapi.actionSystem.AnAction

/** Given by a context (a structure tree) to decide alone which actions it shows and enables. */
fun interface ActionFilter {
    fun isApplicable(action: AnAction): Boolean
}
