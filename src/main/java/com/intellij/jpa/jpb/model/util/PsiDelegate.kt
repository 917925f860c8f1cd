/*
 * Property delegate that holds a PSI element through a smart pointer, so reads follow it across
 * reparsing and give null once it is gone. Assigning null clears it.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.psi.PsiElement
import com.intellij.refactoring.suggested.createSmartPointer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PsiDelegate<T : PsiElement>(element: T? = null) : ReadWriteProperty<Any, T?> {
    private var pointer = element?.createSmartPointer()

    override fun getValue(thisRef: Any, property: KProperty<*>): T? = pointer?.element

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        pointer = value?.createSmartPointer()
    }
}
