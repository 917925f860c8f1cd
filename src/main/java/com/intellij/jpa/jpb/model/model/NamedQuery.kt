package com.intellij.jpa.jpb.model.model

/** A named query (@NamedQuery) of an entity: its name and its JPQL text. */
data class NamedQuery(val name: String, val query: String)
