package com.intellij.jpa.jpb.model.ui

import com.intellij.util.ui.JBUI
import java.awt.FlowLayout
import javax.swing.JPanel

/**
 * A panel that lays its components out in one row, from the leading edge.
 */
open class HorizontalLayoutPanel : JPanel(FlowLayout(FlowLayout.LEADING, JBUI.scale(8), 0))
