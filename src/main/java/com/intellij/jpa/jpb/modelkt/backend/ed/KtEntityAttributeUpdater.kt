package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.model.EntityAttribute
import org.jetbrains.kotlin.psi.KtCallableDeclaration

/** Changes the Kotlin declaration of an attribute where its model changed: its default value, its setter's visibility. */
abstract class KtEntityAttributeUpdater {
    abstract fun modifyDefaultValue(attribute: EntityAttribute, attrProp: KtCallableDeclaration)

    abstract fun makeReadonly(attrProp: KtCallableDeclaration, readOnly: Boolean)

    companion object {
        fun getInstance(declaration: KtCallableDeclaration): KtEntityAttributeUpdater = KtPropertyAttributeUpdater(declaration.project)
    }
}
