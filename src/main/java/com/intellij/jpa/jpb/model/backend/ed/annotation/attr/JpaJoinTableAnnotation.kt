/*
 * Decides whether a join table annotation belongs on a many-to-many or one-to-one attribute, and
 * builds that annotation from the attribute's join table data. getParameters gathers name,
 * joinColumns and inverseJoinColumns into an ordered map. isInsert requires that map to be
 * non-empty, and generateModel passes the same map to processParams. Join columns become nested
 * join column annotations, which carry a constant request only when the project config enables
 * constants on column names. needsJoinTableUpdate compares the attribute with the entity's stored
 * attribute, so an unchanged mapping is not inserted again.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationWithConstants
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ArrayParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.StringParameter
import com.intellij.jpa.jpb.model.core.model.ConstantAttributeValue
import com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeCacheProvider
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.psi.PsiField

class JpaJoinTableAnnotation(project: Project) : AnnotationWithConstants(project, JpaAttributeAnnotation.JoinTable) {
  val pluginProjectConfig: JpaPluginProjectConfig? = JpaPluginProjectConfig.getInstance(project)

  /**
   * All five checks must pass. If every name matches the implicit naming strategy, getParameters
   * returns an empty map and no annotation is inserted, even when needsJoinTableUpdate would
   * report a change.
   */
  override fun isInsert(attribute: EntityAttribute, entity: Entity): Boolean = AbstractCardinalityAnnotation.insertCondition(attribute) &&
          listOf(EntityAttribute.Cardinality.MANY_TO_MANY, EntityAttribute.Cardinality.ONE_TO_ONE).contains(attribute.cardinality) &&
          attribute.joinTable != JoinTable.NULL_ANNOTATION &&
          getParameters(attribute, entity, entity.module).isNotEmpty() &&
          needsJoinTableUpdate(entity, attribute)

  override fun isModify(): Boolean = false

  override fun generateModel(attr: EntityAttribute, entity: Entity?, project: Project): AnnotationModel {
    val module = entity?.module
    val builder = AnnotationModel.builder(descriptor.getFqn(project, module))
    processParams(getParameters(attr, entity, module), attr, builder, module)

    return builder.build()
  }

  // Names matching the implicit naming strategy of an existing attribute are left out
  private fun getParameters(attr: EntityAttribute, entity: Entity?, module: Module?): MutableMap<String, AnnotationParameter> {
    val joinTable = attr.joinTable
    // A LinkedHashMap keeps the order name, joinColumns, inverseJoinColumns, and the generated
    // annotation lists its parameters in that order.
    val parameters: MutableMap<String, AnnotationParameter> = LinkedHashMap()
    // Becomes true once a parameter has been emitted, so later array parameters go on a new line.
    // With a name, both column arrays are put on new lines; without a name, joinColumns stays
    // inline and inverseJoinColumns goes on a new line.
    var addNewLine = false

    // Matching needs both name and type. isExistingAttribute can be true only when entity is
    // non-null, and the entity!! assertions below depend on that.
    val attribute = entity?.attributes?.firstOrNull {attr.name == it.name && attr.type == it.type }
    val isExistingAttribute = attribute != null
    val implicitNameStrategy = SpringImplicitNamingStrategy.getInstance(project)

    if (joinTable.name?.isNotBlank() == true) {
      if (!(isExistingAttribute && implicitNameStrategy.determineJoinTableName(entity!!, attr) == joinTable.name)) {
        parameters["name"] = StringParameter(joinTable.name!!)
        addNewLine = true
      }
    }
    var joinColumn: JoinColumn = joinTable.firstJoinColumn
    val pluginProjectConfig = pluginProjectConfig
    val state = pluginProjectConfig?.state
    // Both the entity constants flag and the column name constants flag must be set; a missing
    // state disables constants.
    val useConstants = state != null && state.useConstantsForEntities && state.constantsOnColumnName

    if (joinColumn != JoinColumn.NULL_ANNOTATION && joinColumn.name?.isNotBlank() == true) {
      // Only the first implicitly derived join column is compared, which matches the use of only
      // the first declared join column.
      if (!(isExistingAttribute && joinColumn.name == implicitNameStrategy.determineJoinColumnName(entity!!, attr)[0].name)) {
        val toCreate = mutableListOf(
            ConstantAttributeValue(
                project.getJpaFqn(module, JpaAttributeAnnotation.JoinColumn), "name", null, joinColumn.name
            )
        )
        val joinColumnBuilder = AnnotationModel.builder(project.getJpaFqn(module, JpaAttributeAnnotation.JoinColumn))
          .add("name", joinColumn.name)
        if (useConstants) {
          // Attaches the ConstantAttributeValue list that holds the column name; without
          // constants, the nested annotation keeps only the literal name.
          joinColumnBuilder.toCreate(toCreate)
        }
        if (addNewLine) {
          parameters["joinColumns"] = ArrayParameter.single(joinColumnBuilder.build()).onNewLine()
        } else {
          parameters["joinColumns"] = ArrayParameter.single(joinColumnBuilder.build())
          addNewLine = true
        }
      }
    }
    joinColumn = joinTable.firstInverseJoinColumn
    if (joinColumn != JoinColumn.NULL_ANNOTATION && joinColumn.name?.isNotBlank() == true) {
      val toCreate = mutableListOf(
          ConstantAttributeValue(
              project.getJpaFqn(module, JpaAttributeAnnotation.JoinColumn), "name", null, joinColumn.name
          )
      )
      // entity is passed without an assertion, but the call runs only when isExistingAttribute is
      // true, because && short-circuits.
      if (!(isExistingAttribute && joinColumn.name == implicitNameStrategy.determineInverseJoinColumn(entity, attr)[0].name)) {
        val joinColumnBuilder = AnnotationModel.builder(project.getJpaFqn(module, JpaAttributeAnnotation.JoinColumn))
          .add("name", joinColumn.name)
        if (useConstants) {
          joinColumnBuilder.toCreate(toCreate)
        }
        if (addNewLine) {
          parameters["inverseJoinColumns"] = ArrayParameter.single(joinColumnBuilder.build()).onNewLine()
        } else {
          // addNewLine is not updated here, because inverseJoinColumns is the last parameter.
          parameters["inverseJoinColumns"] = ArrayParameter.single(joinColumnBuilder.build())
        }
      }
    }
    return parameters
  }

  /**
   * Maps "name" to two extractors: one reads the join table name from the model attribute, and the
   * other reads it from a PSI field through the cache provider, using "" when absent. Each access
   * builds a new map.
   */
  override val constantAttributes: Map<String, Pair<(EntityAttribute) -> String, (PsiField) -> String>> get() {
    val cacheProvider = EntityAttributeCacheProvider.getInstance(project)
    return LinkedHashMap<String, Pair<(EntityAttribute) -> String, (PsiField) -> String>>().apply {
      put("name", Pair({ it.joinTable.name }, { field -> cacheProvider.getJoinTable(field).name ?: "" }))
    }
  }

  /**
   * Returns true for an EntityModel, for a name with no stored attribute, or when ownership,
   * cardinality, join table or join columns differ. For example, if only isOwner is flipped, the
   * result is true.
   */
  private fun needsJoinTableUpdate(entity: Entity, attributeModel: EntityAttribute): Boolean {
    val entityAttribute = entity.getAttribute(attributeModel.name)
    return entity is EntityModel || entityAttribute == null ||
            entityAttribute.isOwner != attributeModel.isOwner ||
            entityAttribute.cardinality != attributeModel.cardinality ||
            entityAttribute.joinTable != attributeModel.joinTable ||
            entityAttribute.joinColumns != attributeModel.joinColumns
  }
}
