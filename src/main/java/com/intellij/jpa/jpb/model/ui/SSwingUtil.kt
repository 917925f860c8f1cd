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
                // The height is set to the window's preferred height, which fits the height to
                // the content and keeps the width.
                window.setSize(window.width, window.preferredSize.height)
            }
        }
    }
}
