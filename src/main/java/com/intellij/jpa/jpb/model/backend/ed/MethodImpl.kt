package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.model.Method

/** A method of the entity model with the source text that implements it. */
data class MethodImpl(val method: Method, val implementation: String)
