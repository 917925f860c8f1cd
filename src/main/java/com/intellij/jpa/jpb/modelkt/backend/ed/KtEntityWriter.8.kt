package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.comparison.ComparisonUtil
import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AbstractConstraintAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AttributeOverridesAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.backend.ed.indexing.HibernateCustomTypeModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ArrayParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ClassParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.KotlinAnnotationRenderer
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.modelkt.util.findAnnotation
import com.intellij.jpa.jpb.modelkt.util.removeArgument
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import org.jetbrains.kotlin.idea.util.findAnnotation
import org.jetbrains.kotlin.psi.KtAnnotated
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.resolve.jvm.annotations.TRANSIENT_ANNOTATION_FQ_NAME

open class KtEntityWriter(
  private val project: Project,
  private val elementFactory: KtPsiFactory,
  private val annotationRenderer: KotlinAnnotationRenderer
) : EntityWriter {
  
  private fun modifyJoinColumn(joinColumnAnn: KtCallExpression, joinColumn: JoinColumn, defaultJoinColumn: JoinColumn) {
    val referencedColumnAttributeName = "referencedColumnName"
    val nameAttributeName = "name"
    // referencedColumnName is only kept when the annotation already carries it; a non-empty value
    // is never added to an annotation that lacks the argument.
    if (!joinColumn.referencedColumnName.isNullOrEmpty() && getAnnotationArguments(joinColumnAnn, referencedColumnAttributeName).isNotEmpty()) {
      joinColumnAnn.addOrReplaceArgument(referencedColumnAttributeName, AnnotationHelper.wrap(joinColumn.referencedColumnName))
    } else {
      removeArgument(joinColumnAnn, referencedColumnAttributeName)
    }

    // The name is written when it is non-empty and either already present or different from the
    // default; a name equal to the default that was never written stays implicit.
    if (
      !joinColumn.name.isNullOrEmpty()
      && (getAnnotationArguments(joinColumnAnn, nameAttributeName).isNotEmpty() || defaultJoinColumn.name != joinColumn.name)
    ) {
      joinColumnAnn.addOrReplaceArgument(nameAttributeName, AnnotationHelper.wrap(joinColumn.name))
    } else {
      removeArgument(joinColumnAnn, nameAttributeName)
    }
  }
  
  private fun modifyJoinColumns(attribute: EntityAttribute, annotation: KtAnnotationEntry) {}
  
  /**
   * Positional arguments and arguments without an expression are skipped; a repeated name keeps
   * the last value.
   */
  private fun getExistingParams(annotation: KtAnnotationEntry): Map<String, String> = annotation.valueArgumentList?.arguments?.let {
    // only named arguments that have a value are collected
    it.asSequence()
      .map { argument -> argument.getArgumentName()?.asName?.asString() to argument.getArgumentExpression()?.text }
      .filter { (name, value) -> name != null && value != null }
      .toMap() as Map<String, String>
  } ?: emptyMap()
  
  override fun getValidationAnnotationsText(entity: Entity, attribute: EntityAttribute): List<String> {
    val annotations = mutableListOf<String>()
    
    // Only constraint annotations that apply to this attribute produce text, in the order of
    // getAttrAnnotations.
    getAttrAnnotations().values.forEach {
      if (it is AbstractConstraintAnnotation && it.isInsert(attribute, entity)) {
        annotations.add(annotationRenderer.render(it.generateModel(attribute, entity, project)))
      }
    }
    return annotations
  }
  override fun addNewLinesIfNeed(createdField: PsiField) {

  }
  
  private fun addNewAnnotations(entity: Entity, attr: EntityAttribute, declaration: KtModifierListOwner) {
    val module = entity.module

    getAttrAnnotations().values.forEach { attrAnnotation ->
      val annotationFqn = attrAnnotation.getFqn(project, module)
      
      // getFqn is asserted non-null here; a null result throws.
      val ann = (declaration as KtAnnotated).findAnnotation(annotationFqn!!)
      // An annotation already present on the declaration is never replaced or updated, only
      // missing ones are added.
      if (ann == null && attrAnnotation.isInsert(attr, entity)) {
        val text = annotationRenderer.render(attrAnnotation.generateModel(attr, entity, declaration.project))
        declaration.addAnnotation(elementFactory.createAnnotationEntry(text), newLine = true)
      }
    }
    // References are shortened once after all insertions instead of per annotation.
    declaration.shortenReferences()
  }

  private fun deleteUnusedFields(entity: Entity, entityClass: KtClassOrObject) {
    entityClass.declarations.forEach {
      // Only properties are considered; forceDelete is false, so a property is removed only when
      // the entity no longer has an attribute of that name.
      if (it is KtProperty && !shouldNotBeDeleted(it)) removeProperty(entity, it,false)
    }
  }
  
  private fun removeProperty(entity: Entity,property: KtProperty,forceDelete:Boolean) {
    // Unnamed or blank-named properties are never deleted.
    val fieldName = property.name ?: return
    if (fieldName.isBlank()) return
      
    if (forceDelete || !entity.hasAttribute(fieldName))  property.delete()
  }
  
  private fun getExistingFields(entity: Entity, entityClass: KtClassOrObject): LinkedHashMap<EntityAttribute, KtProperty> {
    val fields = entityClass.declarations.filterIsInstance<KtProperty>()
    // Iteration order of the map follows insertion, which is reverse declaration order because of
    // the loop below.
    val fieldMap = LinkedHashMap<EntityAttribute, KtProperty>(fields.size)
    // Walks the properties from last to first, so when two properties resolve to the same
    // attribute the earliest one in the file is written last and wins the map entry.
    for (i in fields.size - 1 downTo 0) {
      val field = fields[i]
      val fieldName = field.name
      if (fieldName.isNullOrBlank()) continue
      val attr = entity.getAttribute(fieldName) ?: continue
      fieldMap[attr] = field
    }
    return fieldMap
  }
  
  private fun shouldNotBeDeleted(property: KtProperty):Boolean{
    val annotations = property.annotationEntries
    // A property is kept when it is read-only, marked transient, has no annotations, or whose only
    // annotation is the JPA Transient one.
    return isStatic(property) || isFinal(property) || isTransient(property) || (annotations.size == 0 ) || (annotations.size ==1 && property.findAnnotation(JpaAttributeAnnotation.Transient) != null)
  }
  
  private fun isStatic(property: KtProperty): Boolean {
    return false
  }

  private fun isFinal(property: KtProperty): Boolean {
    return !property.isVar
  }
  
  private fun isTransient(property: KtProperty):Boolean{
      return property.findAnnotation(TRANSIENT_ANNOTATION_FQ_NAME) != null
  }
  
  fun setReadOnly(property: KtCallableDeclaration, readOnly: Boolean) {
    KtEntityAttributeUpdater.getInstance(property).makeReadonly(property,readOnly)
  }

  open fun checkTypeDefsAnnotation(entity: Entity, psiClass: KtClassOrObject) {
    val typeDefsAnnotation = psiClass.findAnnotation("org.hibernate.annotations.TypeDefs")
    val typeDefAnnotation = psiClass.findAnnotation("org.hibernate.annotations.TypeDef")

    // Nothing to do when there are no custom types and no TypeDef or TypeDefs annotation is
    // present.
    if (entity.hibernateTypes.isEmpty() && typeDefsAnnotation == null && typeDefAnnotation == null) return
    // A single TypeDef is compared first when both annotations exist.
    val annotation = typeDefAnnotation ?: typeDefsAnnotation

    if (entity.hibernateTypes.isEmpty()) {
      typeDefAnnotation?.delete()
      typeDefsAnnotation?.delete()
    } else {
      val generatedAnnotation = createTypeDefAnnotation(entity)
      // Replaces the existing annotation only when its text differs from the generated one,
      // ignoring whitespace, so formatting alone does not trigger a rewrite.
      if (generatedAnnotation != null && (annotation == null || !ComparisonUtil.isEquals(annotation.text, generatedAnnotation.text, ComparisonPolicy.IGNORE_WHITESPACES))) {
        // Both forms are removed before adding, so a class never ends up with both TypeDef and
        // TypeDefs.
        typeDefAnnotation?.delete()
        typeDefsAnnotation?.delete()
        psiClass.addAnnotation(generatedAnnotation, false).shortenReferences()
      }
    }
  }

  private fun createTypeDefAnnotation(entity: Entity): KtAnnotationEntry? {
    val hibernateTypes = entity.hibernateTypes
    if (hibernateTypes.size == 0) return null

    // Two or more types are wrapped in TypeDefs; exactly one is written as a bare TypeDef.
    val annotationModel = if (hibernateTypes.size > 1) {
      AnnotationModelBuilder("org.hibernate.annotations.TypeDefs")
        .add("value", ArrayParameter(hibernateTypes.map { getTypeModelAnnotation(it) }))
        .build()
    } else {
      getTypeModelAnnotation(hibernateTypes[0])
    }

    return elementFactory.createAnnotationEntry(annotationRenderer.render(annotationModel))
  }

  private fun getTypeModelAnnotation(model: HibernateCustomTypeModel): AnnotationModel {
    val annotationModelBuilder = AnnotationModelBuilder("org.hibernate.annotations.TypeDef")
    model.name?.let { annotationModelBuilder.add("name", it) }
    val classQualifiedName = model.typeClass?.qualifiedName
    if (classQualifiedName != null) annotationModelBuilder.add("typeClass", ClassParameter(classQualifiedName))
    // defaultForType is rendered as a class reference to the Java type rather than as a boolean.
    if (model.defaultForType) annotationModelBuilder.add("defaultForType", ClassParameter(model.javaTypeFqn))
    return annotationModelBuilder.build()
  }

  open fun checkAttributeOverrideAnnotation(entity: Entity, psiClass: KtClassOrObject) {
    val entityAnnotation = entity.attributeOverrides
    // No overrides on the entity leaves the class unchanged.
    if (entityAnnotation.isEmpty()) return

    val annotation = psiClass.findAnnotation(JpaAttributeAnnotation.AttributeOverrides)
    // An existing AttributeOverrides annotation is left as is, even if its contents differ from
    // the entity.
    if (annotation != null) return

    val parameters = entityAnnotation.map {
      AttributeOverridesAnnotation.generateAttributeOverrideModel(it, project, entity.module)
    }
    val attributeOverrides = ArrayParameter(parameters).multiline()
    val annotationModel = AnnotationModel.builder(getJpaFqn(project, entity.module, JpaAttributeAnnotation.AttributeOverrides)).add("value", attributeOverrides).build()
    psiClass.addAnnotation(annotationRenderer.render(annotationModel)).shortenReferences()
  }

  override fun setTableName(entityPsi: EntityPsi, name: String?) {
    val entityClass = entityPsi.psiClass
    // Runs as one undoable command in the entity file, grouped with other edits from the
    // properties editor.
    WriteCommandAction.writeCommandAction(project, entityClass.containingFile).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<RuntimeException> {
      val tableAnnotation = (entityPsi.psiClass.navigationElement as? KtClassOrObject)
        ?.annotationEntries?.firstOrNull { it.shortName?.asString() == "Table" } ?: return@run
      // An empty or null name removes the argument instead of writing an empty string.
      if (name.isNullOrEmpty()) removeArgument(tableAnnotation, "name")
      else tableAnnotation.addOrReplaceArgument("name", AnnotationHelper.wrap(name))
    }
  }
  
  override fun setEntityName(entityPsi: EntityPsi, name: String?){
    val entityClass = entityPsi.psiClass
    WriteCommandAction.writeCommandAction(project, entityClass.containingFile).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<RuntimeException> {
      val entityAnnotation = (entityPsi.psiClass.navigationElement as? KtClassOrObject)
        ?.annotationEntries?.firstOrNull { it.shortName?.asString() == "Entity" } ?: return@run
      if (name.isNullOrEmpty()) removeArgument(entityAnnotation, "name")
      else entityAnnotation.addOrReplaceArgument("name", AnnotationHelper.wrap(name))
    }
  }

  private fun getEntityPsiClass(entity: Entity): PsiClass? {
    if (entity is EntityPsi) return entity.psiClass
    // A non-PSI entity without a non-blank name cannot be looked up and yields null.
    val entityName = entity.name?.takeIf { it.isNotBlank() } ?: return null
    return EntitySearch.getInstance(project).findByName(entityName)
  }
  
  fun insertMethods(entityClass: KtClassOrObject, newMethods: List<String>) {
    // Each method text is trimmed of leading and trailing whitespace and control characters before
    // parsing.
    newMethods.forEach { addFunction(entityClass, elementFactory.createFunction(it.trim { it <= ' ' })) }
  }

}
