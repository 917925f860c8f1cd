/*
 * Kotlin helpers for MigLayout constraints that set pixel insets and build size strings.
 */
package com.intellij.jpa.jpb.model.ui

import com.intellij.util.ui.JBUI
import net.miginfocom.layout.LC
import net.miginfocom.layout.UnitValue

fun LC.setInsets(value: Int) = setInsets(value, value)

fun LC.setInsets(topBottom: Int, leftRight: Int): LC {
    val h = createUnitValue(leftRight, true)
    val v = createUnitValue(topBottom, false)
    // MigLayout reads the insets in top, left, bottom, right order.
    setInsets(arrayOf(v, h, v, h))
    return this
}

fun createUnitValue(value: Int, isHorizontal: Boolean): UnitValue = UnitValue(value.toFloat(), "px", isHorizontal, UnitValue.STATIC, null)

/**
 * Example: 10.px yields "10px" at default scale, or a larger number when the UI is scaled.
 */
val Int.px get() = "${JBUI.scale(this)}px"

val Int.percent get() = "$this%"
