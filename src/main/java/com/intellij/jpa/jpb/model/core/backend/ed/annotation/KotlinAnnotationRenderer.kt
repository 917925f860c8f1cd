package com.intellij.jpa.jpb.model.core.backend.ed.annotation

/** How annotations are written: with the short names of classes (for comparing with what the source has) or qualified ones. */
class RenderOptions(val shortNames: Boolean = false)

/**
 * Writes an [AnnotationModel] as Kotlin source: nested annotations without `@`, arrays in brackets (a lone value
 * attribute's single annotation without them), classes as `Name::class`.
 */
open class KotlinAnnotationRenderer(private val options: RenderOptions = RenderOptions()) : AnnotationRenderer() {
    override fun name(fqn: String) = if (options.shortNames) fqn.substringAfterLast('.') else fqn

    override fun renderParameter(builder: StringBuilder, parameter: AnnotationParameter, namelessParameter: Boolean) {
        when (parameter) {
            is ClassParameter -> builder.append(name(parameter.fqn)).append("::class")
            is NestedParameter -> renderCall(builder, parameter.model)
            is ValuesParameter -> renderValues(builder, parameter, "[", "]")
            is ExpressionParameter -> builder.append(if (options.shortNames) parameter.text.replace(QUALIFIER, "") else parameter.text)
            else -> {
                val start = builder.length
                super.renderParameter(builder, parameter, namelessParameter)
                if (builder.length > start && builder[start] == '"') {
                    val literal = builder.substring(start)
                    builder.setLength(start)
                    builder.append(literal.replace("\$", "\\\$"))
                }
            }
        }
    }

    public override fun renderAnnotationArray(builder: StringBuilder, parameter: ArrayParameter, namelessParameter: Boolean) {
        val brackets = !(namelessParameter && parameter.values.size == 1)
        val separator = if (parameter.isMultiline) ",\n" else ", "
        if (brackets) builder.append(if (parameter.isMultiline) "[\n" else "[")
        parameter.values.forEachIndexed { i, model ->
            if (i > 0) builder.append(separator)
            renderCall(builder, model)
        }
        if (brackets) builder.append(if (parameter.isMultiline) "\n]" else "]")
    }

    private companion object {
        val QUALIFIER = Regex("\\b(?:[a-z_][\\w]*\\.)+(?=[A-Z])")
    }
}
