/*
 * Adds a DialogPanel helper that sets uniform 5-unit MigLayout insets.
 */
package com.intellij.jpa.jpb.model.ui

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.layout.migLayout.patched.MigLayout

internal fun DialogPanel.fixInsets(): DialogPanel {
    (layout as? MigLayout)?.layoutConstraints?.setInsets(5)
    return this
}
