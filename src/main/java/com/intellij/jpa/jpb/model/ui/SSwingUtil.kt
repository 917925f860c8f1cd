package com.intellij.jpa.jpb.model.ui

import javax.swing.JComponent
import javax.swing.SwingUtilities

object SSwingUtil {
    /**
     * Makes height of window to be packed
     */
    fun packWindowHeight(childComponent: JComponent) {
        // Deferred so pending layout finishes before resizing.
        SwingUtilities.invokeLater {
            val window = SwingUtilities.windowForComponent(childComponent)
            if (window != null && window.isShowing) {
                // A height of 0 is raised to the window's minimum size, which fits the height to
                // the content and keeps the width.
                window.setSize(window.width, 0)
            }
        }
    }
}
