package com.intellij.jpa.jpb.model.ui

import com.intellij.util.ui.JBUI

/**
 * A size in pixels at the current UI scale.
 */
fun getScaled(value: Int): Int = JBUI.scale(value)
