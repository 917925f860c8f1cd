/*
 * Top-level names for prompt parameters, exposed to Java under the facade class name set here.
 */
@file:JvmName("CreateTableForEntityActionModelKt")

package com.intellij.jpa.llm.domains.persistence.commands

const val ENTITY_PARAM: String = "entity"

const val PKG: String = "package"

const val ID_TYPE_PARAM: String = "idType"

const val ATTRIBUTES_PARAM: String = "attributes"
