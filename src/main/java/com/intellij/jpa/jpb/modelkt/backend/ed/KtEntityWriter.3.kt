package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.util.AttributeUtil
import com.intellij.jpa.jpb.modelkt.util.getFqn
import com.intellij.jpa.jpb.modelkt.util.getType
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import java.util.LinkedList
import kotlin.system.measureTimeMillis
import org.jetbrains.kotlin.asJava.elements.KtLightField
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtNamedFunction
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.getOrCreateBody
import org.jetbrains.kotlin.psi.psiUtil.findPropertyByName
import org.jetbrains.kotlin.psi.psiUtil.getPrevSiblingIgnoringWhitespace
import org.jetbrains.kotlin.renderer.DescriptorRenderer
import org.jetbrains.kotlin.types.typeUtil.isInterface

open class KtEntityWriter(private val project: Project) : EntityWriter {

  companion object {
    private val log = Logger.getInstance(KtEntityWriter::class.java)
    private val typeRenderer = DescriptorRenderer.FQ_NAMES_IN_TYPES
  }

  private val elementFactory: KtPsiFactory = KtPsiFactory(project)
  private val newLine: PsiElement = elementFactory.createNewLine()

  override fun commitAttributeToPsi(entity: EntityPsi, attribute: EntityAttribute, member: PsiMember) {
    commitAttributeToPsi(entity, attribute, member, false)
  }

  override fun commitAttributeToPsi(entity: EntityPsi, attribute: EntityAttribute, member: PsiMember, isCommitUnknownType: Boolean) {
    val psiFile = entity.psiClass.containingFile
    // The edit runs as one write command with global undo, so a single undo reverts it.
    WriteCommandAction.writeCommandAction(project, psiFile).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<Throwable> {
      // Only fields are handled; a field here is taken to be a Kotlin light field whose origin is
      // a callable declaration.
      if (member !is PsiField) return@run
      val property = (member as KtLightField).kotlinOrigin!! as KtCallableDeclaration
      modifyAttribute(entity as Entity, attribute, property, isCommitUnknownType)
    }
  }

  /**
   * Unused fields are deleted before the existing ones are collected, so removed properties are
   * neither modified nor sorted.
   */
  private fun fieldsToPsi(entity: Entity, entityClass: KtClassOrObject) {
    deleteUnusedFields(entity, entityClass)
    val existingProps = getExistingFields(entity, entityClass)
    val startTime = System.currentTimeMillis()
    existingProps.forEach { (attribute, value) ->
      modifyAttribute(entity, attribute, value)
    }
    log.debug("[perf] EntitySourceParser.modifyAttribute(all attributes). Size: ${existingProps.size}. Time: ${System.currentTimeMillis() - startTime} ms")

    val toInsert = getPropsToInsert(entity, existingProps)
    for (attrToInsert in toInsert) {
      val property = generateProperty(entityClass, entity, attrToInsert, null)
      if (property != null && attrToInsert.isTodoComment) {
        addCommentAttribute(entityClass, attrToInsert, property)
        property.delete()
      }
    }

    val time = measureTimeMillis { sortAttributes(entity, entityClass) }
    log.debug("[perf] sortAttributes $time ms")
  }

  private fun sortAttributes(entity: Entity, entityClass: KtClassOrObject) {
    val entityAttrs = entity.attributesWithField
    var props = entityClass.declarations.filterIsInstance<KtProperty>()
    for (i in entityAttrs.indices) {
      val entityAttr = entityAttrs[i]
      val sourceAttrIndex = props.indexOfFirst { it.name == entityAttr.name }
      // Properties are re-listed after every move because moving replaces the PSI nodes, so
      // earlier references and indices go stale. Attributes with no matching property, or whose
      // target index lies past the property count, are left where they are.
      if (sourceAttrIndex != i && sourceAttrIndex >= 0 && i < props.size) {
        moveProperty(entityClass, props[sourceAttrIndex], props[i])
        props = entityClass.declarations.filterIsInstance<KtProperty>()
      }
    }
  }

  private fun moveProperty(entityClass: KtClassOrObject, movingProp: KtProperty, propToInsertBefore: KtProperty?) {
    // The copy must be taken before the delete, since the deleted node can no longer be re-added.
    val movingPropCopy = movingProp.copy() as KtProperty
    movingProp.delete()

    val anchor = propToInsertBefore ?: entityClass.declarations.firstOrNull()
    var property: KtProperty? = null
    if (anchor != null) {
      property = entityClass.getOrCreateBody().addBefore(movingPropCopy, anchor) as KtProperty
    }
    else {
      // class has no declarations: append at the end of the body
      val body = entityClass.getOrCreateBody()
      val rBrace = body.rBrace ?: body.lastChild!!
      val anchor = PsiTreeUtil.skipSiblingsBackward(rBrace, PsiWhiteSpace::class.java)

      // When an error element follows the last real child, the property goes before that child so
      // it is not placed after the broken text.
      if (anchor?.nextSibling is PsiErrorElement) {
        property = body.addBefore(movingPropCopy, anchor) as KtProperty
      }
      else {
        property = body.addAfter(movingPropCopy, anchor) as KtProperty
      }
    }

    (property as KtProperty).parent.addAfter(newLine, property)
  }

  private fun methodBasedAttributesToSource(entity: Entity, entityClass: KtClassOrObject) {
    val getterToPsi = entityClass.declarations
        .filterIsInstance<KtNamedFunction>()
        .mapNotNull {
          val name = it.name ?: return@mapNotNull null
          // A getter backed by a property is kept only when that property is persistent; a getter
          // with no property at all is always kept.
          if (isEntityAttributeMethod(it)) {
            val propName = getterToProperty(name)
            val prop = entityClass.findPropertyByName(propName)
            if (prop is KtProperty) {
              if (AttributeUtil.isPersistent(propertyToJavaField(prop))) {
                it
              }
              else {
                null
              }
            }
            else {
              it
            }
          }
          else null
        }

    val methodBasedAttr = entity.attributes.filter { it.isTransient && !it.isCreateField }

    if (getterToPsi.isEmpty() && methodBasedAttr.isEmpty()) {
      return
    }

    val propToPsi = getterToPsi.associateBy { getterToProperty(it.name!!) }
    val propToAttr = methodBasedAttr.associateBy { it.name!! }

    // Getters whose property name has a transient, non-field attribute are kept and updated; all
    // other attribute getters are deleted.
    val (toModify, toRemove) = propToPsi.entries.partition { propToAttr.containsKey(it.key) }

    // getters that still have a matching attribute are updated in place
    toModify.forEach { (name, psiFun) ->
      modifyMethodBasedAttribute(entity, propToAttr[name]!!, psiFun)
    }

    val methodsToRemove = HashSet<String>()
    toRemove.forEach { (name, psiFun) ->
      psiFun.delete()
      methodsToRemove.add(psiFun.name!!)
    }

    // Deleted getters are also dropped from the model's method list so the model matches the
    // source.
    entity.methods.removeIf { methodsToRemove.contains(it.name) }

    val methodsToInsert = LinkedList<String>()
    propToAttr.forEach { (name, attr) ->
      if (propToPsi.containsKey(name)) return@forEach
      val methodImpl = generateGetter(entity, attr, entityClass)
      // The generated method is added to the model only once, even if it is already there.
      if (!entity.methods.contains(methodImpl.method)) {
        entity.methods.add(methodImpl.method)
      }
      methodsToInsert.add(methodImpl.implementation)
    }

    insertMethods(entityClass, methodsToInsert)
  }

  open fun isEntityAttributeMethod(function: KtNamedFunction): Boolean {
    return function.name?.let(::isGetter) == true
  }

  private fun parentToSource(entity: Entity, entityClass: KtClassOrObject) {
    val parent = entity.parent
    val superTypeClass = entityClass.superTypeListEntries.firstOrNull {
      // Only a non-interface supertype counts as the parent class; implemented interfaces are
      // never touched here.
      it.typeReference?.getType()?.isInterface() == false
    }
    if (parent == null) {
      // remove the colon before the only supertype
      if (entityClass.superTypeListEntries.size == 1 && superTypeClass != null) {
        superTypeClass.parent?.getPrevSiblingIgnoringWhitespace(false)?.delete()
      }
      superTypeClass?.delete()
      return
    }

    val newParentClass = getEntityPsiClass(parent)

    if (newParentClass == null) {
      log.warn("PsiClass not found for: ${parent.fqn}")
      return
    }

    val newParentFqn = newParentClass.getFqn()
    val superTypeClassFqn = superTypeClass?.typeReference?.getType()?.constructor?.let(typeRenderer::renderTypeConstructor)
    // When the current superclass already renders to the new parent's fully qualified name,
    // nothing is rewritten.
    if (superTypeClassFqn == newParentFqn) {
      return
    }
    // The entry is written with its fully qualified name and an empty constructor call, then
    // shortened to an import plus a simple name.
    val newSuperTypeClass = (if (superTypeClass != null) superTypeClass.replace(elementFactory.createSuperTypeCallEntry("$newParentFqn()"))
    else entityClass.addSuperTypeListEntry(elementFactory.createSuperTypeCallEntry("$newParentFqn()"))) as KtElement
    newSuperTypeClass.shortenReferences()
  }
}
