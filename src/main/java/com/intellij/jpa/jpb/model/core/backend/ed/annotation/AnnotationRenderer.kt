/*
 * Turns an AnnotationModel into Java annotation text inside one StringBuilder. render starts it,
 * renderCall writes the name and attribute list, and renderParameter dispatches on the parameter
 * kind. renderValues recurses back into renderParameter, and renderAnnotationArray and
 * NestedParameter recurse into renderAnnotation. Subclasses can override name, renderAnnotation,
 * renderParameter and renderAnnotationArray to change how names or values are written.
 */
package com.intellij.jpa.jpb.model.core.backend.ed.annotation

import com.intellij.openapi.util.text.StringUtil

/**
 * Writes an [AnnotationModel] as Java source: `@a.b.Name`, `@a.b.Name(value)` for a lone "value" attribute, else
 * `@a.b.Name(x = 1, y = "s")`, an attribute marked so on a new line.
 */
open class AnnotationRenderer {
    fun render(model: AnnotationModel): String = StringBuilder().also { renderAnnotation(it, model) }.toString()

    protected open fun renderAnnotation(builder: StringBuilder, model: AnnotationModel) {
        builder.append('@')
        renderCall(builder, model)
    }

    /** The annotation's name as written. */
    protected open fun name(fqn: String): String = fqn

    /** The annotation without its `@`: its name and its parameters. */
    protected fun renderCall(builder: StringBuilder, model: AnnotationModel) {
        builder.append(name(model.fqn))
        val parameters = model.parameters
        // With no parameters, only the name is written, without parentheses.
        if (parameters.isEmpty()) return
        // Only a lone attribute named value drops its name. With a value of 5 this gives @a.B(5),
        // but with two attributes it is written as value = 5.
        val nameless = parameters.size == 1 && parameters.containsKey("value")
        builder.append('(')
        parameters.entries.forEachIndexed { i, (name, parameter) ->
            if (i > 0) builder.append(if ((parameter as? ArrayParameter)?.isOnNewLine == true) ",\n" else ", ")
            if (!nameless) builder.append(name).append(" = ")
            renderParameter(builder, parameter, nameless)
        }
        builder.append(')')
    }

    /** The value alone; [namelessParameter] tells that it stands without its name. */
    open fun renderParameter(builder: StringBuilder, parameter: AnnotationParameter, namelessParameter: Boolean) {
        when (parameter) {
            is StringParameter -> builder.append('"').append(StringUtil.escapeStringCharacters(parameter.value)).append('"')
            is ExpressionParameter -> builder.append(parameter.text)
            is ArrayParameter -> renderAnnotationArray(builder, parameter, namelessParameter)
            is ValuesParameter -> if (parameter.values.size == 1) renderValues(builder, parameter, "", "") else renderValues(builder, parameter, "{", "}")
            is ClassParameter -> builder.append(parameter.fqn).append(".class")
            is NestedParameter -> renderAnnotation(builder, parameter.model)
        }
    }

    protected fun renderValues(builder: StringBuilder, parameter: ValuesParameter, open: String, close: String) {
        builder.append(open)
        parameter.values.forEachIndexed { i, value ->
            if (i > 0) builder.append(", ")
            renderParameter(builder, value, false)
        }
        builder.append(close)
    }

    open fun renderAnnotationArray(builder: StringBuilder, parameter: ArrayParameter, namelessParameter: Boolean) {
        // One nested annotation is written bare without braces, while an empty list still gets
        // braces and is written as {}.
        val single = parameter.values.size == 1
        if (!single) builder.append('{')
        parameter.values.forEachIndexed { i, model ->
            if (i > 0) builder.append(", ")
            renderAnnotation(builder, model)
        }
        if (!single) builder.append('}')
    }
}
