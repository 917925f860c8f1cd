package com.intellij.jpa.jpb.model.psibuilder.interfaces

/** A call of [methodName] on [methodOwner] (the receiver's text, `this` by default) with [arguments]; a language renders it. */
abstract class MethodCallExpressionBuilder : ExpressionBuilder {
    var methodOwner: String = "this"
    lateinit var methodName: String
    val arguments: MutableList<ExpressionBuilder> = mutableListOf()
}
