package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute

/**
 * A DTO class to write: its name and package, whether its values may change, and its attributes.
 */
class DTOModel {
  var className: String = ""
  var packageName: String = ""
  var isMutable: Boolean = false
  val attributes: MutableList<DtoAttributeModel> = mutableListOf()
}

/**
 * An attribute of a DTO, taken from an entity attribute; an associated entity may have a DTO class of its own.
 */
class DtoAttributeModel(val attribute: EntityAttribute) {
  var name: String = attribute.name

  /** The nested DTO class that stands for the associated entity; null for a plain value. */
  var dtoClassName: String? = null

  /** How the associated entity goes into the DTO; null for a plain value or a DTO class of its own. */
  var subDtoType: SubDtoType? = null

  /** The associated entity; null for a plain value. */
  val entityFqn: String?
    get() = (attribute.type as? Entity)?.fqn
}

/** How an associated entity goes into a DTO other than as a DTO class of its own. */
enum class SubDtoType {
  /** Its attributes flattened into the owner's, a collection as the collection of their values. */
  FLAT
}
