package com.intellij.jpa.jpb.model.model

/** An attribute of an embedded or inherited class mapped to another column (@AttributeOverride). */
data class AttributeOverride(val name: String, val columnName: String)
