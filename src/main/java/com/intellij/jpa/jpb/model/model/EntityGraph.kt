package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.openapi.util.NlsSafe

class EntityGraph(@NlsSafe var value: String, var attributePaths: List<String>, var isLoad: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EntityGraph

        if (value != other.value) return false
        if (attributePaths != other.attributePaths) return false
        if (isLoad != other.isLoad) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + attributePaths.hashCode()
        result = 31 * result + isLoad.hashCode()
        return result
    }

    fun toAnnotation(strategy: Annotation.GenerationStrategy): String {
        // Empty parts are left out, so with no value, no paths and no isLoad this yields "@...EntityGraph()".
        val value = if (value.isNotEmpty()) """value = "$value"""" else ""
        // For paths a and b this gives attributePaths = <start>"a", "b"<end>, with the array
        // tokens taken from the strategy.
        val path = if (attributePaths.isNotEmpty()) "attributePaths = ${strategy.startArrayToken}${attributePaths.joinToString(transform = { "\"$it\"" })}${strategy.endArrayToken}" else ""
        val type = if (isLoad) "type = org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD" else ""
        return "@org.springframework.data.jpa.repository.EntityGraph(${listOf(value, path, type).filter { it.isNotEmpty() }.joinToString()})"
    }
}
