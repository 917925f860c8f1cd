package com.intellij.jpa.jpb.model.core.backend.ed.annotation

/**
 * The value of an annotation attribute in an [AnnotationModel]; a renderer writes it in the syntax of its language.
 */
sealed interface AnnotationParameter

/** A string constant, written as a quoted literal. */
class StringParameter(val value: String) : AnnotationParameter

/** A value already written as source text, such as `false`, `100` or `"NAME"`; written as it is. */
class ExpressionParameter(val text: String) : AnnotationParameter

/** Nested annotations; a single one is written without the array brackets where the language allows it. */
class ArrayParameter(val values: List<AnnotationModel>) : AnnotationParameter {
    /** Whether the attribute starts a new line of the annotation. */
    var isOnNewLine: Boolean = false
        private set

    fun onNewLine(): ArrayParameter = apply { isOnNewLine = true }

    /** Whether each value is written on a line of its own. */
    var isMultiline: Boolean = false
        private set

    fun multiline(): ArrayParameter = apply { isMultiline = true }

    companion object {
        @JvmStatic
        fun single(model: AnnotationModel): ArrayParameter = ArrayParameter(listOf(model))
    }
}

/** An array of other values; a single one is written without the braces in Java. */
class ValuesParameter(val values: List<AnnotationParameter>) : AnnotationParameter

/** A class, by its qualified name, written as a class literal. */
class ClassParameter(val fqn: String) : AnnotationParameter

/** One nested annotation. */
class NestedParameter(val model: AnnotationModel) : AnnotationParameter
