/*
 * Kotlin UI DSL helpers: a row cell holding a colored text component, and a binding that edits a
 * string list as separated text.
 */
package com.intellij.jpa.jpb.model.ui.swing

import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.toMutableProperty
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

fun Row.coloredText(init: SimpleColoredComponent.() -> Unit): Cell<SimpleColoredComponent> {
    return cell(SimpleColoredComponent()).applyToComponent(init)
}

fun <C : JTextComponent> Cell<C>.bindStringList(prop: KMutableProperty0<List<String>>, separator: String = ","): Cell<C> {
    // Reading splits on the separator and trims each piece, so "a, b" reads as [a, b]. Writing
    // joins with the separator plus a space, and empty text reads as one empty string.
    return bind({ component ->
        component.text.split(separator).map { it.trim() }
    }, { component, value ->
        component.text = value.joinToString("$separator ")
    }, prop.toMutableProperty())
}
