/*
 * Describes an enum known only by its fully qualified name, splitting the package and class name
 * out of it lazily on first use; it reports no values, and its label is the class name.
 */
package com.intellij.jpa.jpb.model.model

import com.intellij.psi.util.ClassUtil

class EmptyEnumModel(private val myFqn: String) : EnumType() {
    private val myClassName by lazy {
        ClassUtil.extractClassName(myFqn)
    }

    private val myPackage by lazy {
        ClassUtil.extractPackageName(myFqn)
    }

    override fun getPackageName(): String = myPackage

    override fun getClassName(): String = myClassName

    override fun getFqn(): String = myFqn

    override fun getLabel(): String = myClassName

    override fun getValues(): List<Value> = mutableListOf()
}
