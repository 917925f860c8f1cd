package com.intellij.jpa.jpb.model.backend.ed.annotation

/** The use-site target of an annotation on a Kotlin property; its text is the keyword, as in `@field:Column`. */
enum class TargetType(private val keyword: String) {
    FIELD("field"), GETTER("get");

    override fun toString(): String = keyword
}
