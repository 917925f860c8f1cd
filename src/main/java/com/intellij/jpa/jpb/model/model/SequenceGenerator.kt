package com.intellij.jpa.jpb.model.model

/** A sequence generator that a `@SequenceGenerator` annotation declares, with the values it gives. */
data class SequenceGenerator(val name: String, val sequenceName: String, val allocationSize: Int, val initialValue: Int)
