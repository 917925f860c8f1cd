package com.intellij.jpa.jpb.model.psibuilder.interfaces

/** A lambda expression, which an argument list may render as a method reference instead. */
interface LambdaExpressionBuilder : ExpressionBuilder {
    /** The method reference the lambda only forwards to (`Owner::getName`), else the lambda's own text. */
    fun buildMethodReferenceTextIfPossible(): String
}
