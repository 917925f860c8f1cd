package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.EntityWriterUtils
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.KotlinAnnotationRenderer
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.Method
import com.intellij.jpa.jpb.modelkt.util.getType
import com.intellij.jpa.jpb.modelkt.util.isLBrace
import com.intellij.jpa.jpb.modelkt.util.isNullable
import com.intellij.jpa.jpb.modelkt.util.isRBrace
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import java.util.LinkedList
import java.util.Locale
import org.jetbrains.kotlin.caches.resolve.KotlinCacheService
import org.jetbrains.kotlin.idea.base.psi.getLineCount
import org.jetbrains.kotlin.idea.core.implicitModality
import org.jetbrains.kotlin.idea.util.resolveToKotlinType
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtNamedFunction
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.getOrCreateBody
import org.jetbrains.kotlin.psi.psiUtil.getPrevSiblingIgnoringWhitespace
import org.jetbrains.kotlin.psi.psiUtil.isPrivate
import org.jetbrains.kotlin.renderer.DescriptorRenderer
import org.jetbrains.kotlin.types.KotlinType

/**
 * Generates and updates the Kotlin properties, their types and their annotations for entity attributes.
 */
open class KtEntityWriter(
  private val project: Project,
  private val elementFactory: KtPsiFactory,
  private val javaPsiFacade: JavaPsiFacade,
  private val kotlinCacheService: KotlinCacheService,
  private val annotationRenderer: KotlinAnnotationRenderer,
  private val lines: Map<Int, PsiElement>,
  private val newLine: PsiElement
) : EntityWriter {
  //<editor-fold desc="Attribute handling">
  protected open fun generateProperty(
    entityClass: KtClassOrObject,
    entity: Entity,
    attrToInsert: EntityAttribute,
    offsetPosition: Int?
  ) : KtProperty? {
    if (!attrToInsert.isCreateField) {
      return null
    }
    val s = generateNewAttributeCode(attrToInsert, entity, entityClass) ?: return null
    val generatedField = elementFactory.createProperty(s)
    for (newAnnotationText in generateNewAttributeAnnotations(attrToInsert, entity)) {
      generatedField.addAnnotation(newAnnotationText, false)
    }
    // An offset of -1 means no position was given, so the property goes after the last property or
    // at the start of the body.
    val position = offsetPosition.takeIf { it != -1 }
    val addedProperty = addProperty(entityClass, generatedField, position)
    addCommentJavaDoc(addedProperty, attrToInsert.comment)
    // The open modifier is added only when the declaration is not already implicitly open.
    if (shouldBeOpen(addedProperty)) {
      addedProperty.addModifier(KtTokens.OPEN_KEYWORD)
    }
    var property : KtProperty? = null
    // Read-only handling applies only to properties; a function declaration comes back as null.
    if (addedProperty is KtProperty) {
      setReadOnly(addedProperty as KtCallableDeclaration, attrToInsert.isReadOnly)
      property = addedProperty
    }
    return property
  }

  open fun shouldBeOpen(addedProperty: KtDeclaration): Boolean = addedProperty.implicitModality() != KtTokens.OPEN_KEYWORD

  fun addProperty(entityClass: KtClassOrObject, generatedField: KtDeclaration, offsetPosition: Int?): KtDeclaration {
    val lastProperty = entityClass.declarations.filterIsInstance<KtProperty>().lastOrNull()
    var anchor: PsiElement? = offsetPosition?.let {
      entityClass.containingFile.findElementAt(it)?.getPrevSiblingIgnoringWhitespace(true)
    } ?: lastProperty ?: entityClass.getOrCreateBody().lBrace
    // An offset that lands in a nested element, or an anchor outside this body, falls back to the
    // closing brace so the new declaration still goes inside the class body.
    if (anchor?.parent != entityClass.getOrCreateBody()) anchor = entityClass.getOrCreateBody().rBrace
    // Inserting after the closing brace would put the declaration outside the body, so the anchor
    // steps back to the element just before it.
    if (anchor.isRBrace()) anchor = anchor?.prevSibling
    var next = anchor?.nextSibling
    var newAnchor : PsiElement? = anchor
    // Whitespace after the anchor is normalised to one blank line: a single line break gets an
    // extra newline, and more than three lines shrink to lineCount - 2 lines, e.g. five lines
    // become three.
    if(!anchor.isLBrace() && next is PsiWhiteSpace){
      newAnchor = next
      val lineCount = next.getLineCount()
      if(lineCount == 1){
        newAnchor = next.parent.addAfter(newLine, next)
      }
      if(lineCount > 3){
        newAnchor = replaceWhiteSpace(next, lineCount - 2 )
      }
    }
    val declaration : KtDeclaration = if (newAnchor == null) {
      entityClass.declarations.lastOrNull()?.let { entityClass.getOrCreateBody().addAfter(generatedField, it) as KtDeclaration }
      ?: entityClass.getOrCreateBody().run {
        val rBrace = rBrace ?: lastChild!!
        val anchorIv =  PsiTreeUtil.skipSiblingsBackward(rBrace, PsiWhiteSpace::class.java)
        // When a parse error sits just before the closing brace, the declaration goes before the
        // last non-whitespace sibling so it is not attached after the broken element.
        if (anchorIv?.nextSibling is PsiErrorElement)
          addBefore(generatedField, anchorIv)
        else
          addAfter(generatedField, anchorIv)
      } as KtDeclaration
    } else
        entityClass.getOrCreateBody().addAfter(generatedField, newAnchor) as KtDeclaration
    val addedDecl = declaration.shortenReferences()  as KtDeclaration
    next = addedDecl.prevSibling
    // Two adjacent declarations with no whitespace between them get a newline; whitespace of fewer
    // than two lines is padded toward two, so a blank line separates the new declaration from the
    // one above.
    if (next is KtDeclaration) addedDecl.parent.addBefore(newLine, addedDecl)
    else if (next is PsiWhiteSpace && next.getLineCount() < 2) addedDecl.parent.addBefore(getLinesAddition(next), addedDecl)
    next = addedDecl.nextSibling
    // The same spacing rule applies below the new declaration: less than two lines of whitespace
    // is replaced by two newlines.
    if (next is PsiWhiteSpace && next.getLineCount() < 2) replaceWhiteSpace(next, 2)
    return addedDecl
  }

  private fun replaceWhiteSpace(whiteSpace: PsiWhiteSpace, linesCount : Int) : PsiElement{
    val prevSibling = whiteSpace.prevSibling
    whiteSpace.delete()
    prevSibling.parent.addAfter(elementFactory.createNewLine(linesCount), prevSibling)
    return prevSibling.nextSibling
  }

  private fun getLinesAddition(whiteSpace: PsiWhiteSpace) : PsiElement{
    // The map is keyed by how many line breaks are still missing to reach two, e.g. one existing
    // line looks up key 1; a missing entry falls back to plain whitespace.
    return lines[2 - whiteSpace.getLineCount()] ?: elementFactory.createWhiteSpace()
  }

  private fun addFunction(entityClass: KtClassOrObject, createdMethod: KtNamedFunction) {
    addProperty(entityClass, createdMethod, null)
  }

  open fun generateNewAttributeAnnotations(attr: EntityAttribute, entity: Entity): List<String> {
    val annotations = LinkedList<String>()
    for(attrAnnotation in getAttrAnnotations()) {
      if(attrAnnotation.value.isInsert(attr, entity)) {
        val model = attrAnnotation.value.generateModel(attr, entity, project)
        annotations.add(annotationRenderer.render(model))
      }
    }
    if(attr.unknownAnnotations.isNotEmpty()){
      // Unknown annotations are added in reverse of their stored order, after all the known ones.
      val unknownAnnotations = ArrayList(attr.unknownAnnotations.values)
      unknownAnnotations.reverse()
      annotations.addAll(unknownAnnotations)
    }
    return annotations
  }

  open fun generateNewAttributeCode(attribute: EntityAttribute, entity: Entity, context: KtElement): String? {
    return "var ${attribute.name}: ${renderType(attribute, context)} = ${renderInitializer(attribute)}"
  }

  open fun renderType(attribute: EntityAttribute, context: KtElement, typeChanged: Boolean = false): String {
    val collectionTypeFqn = getCollectionType(attribute)
    return if (collectionTypeFqn != null) {
      "$collectionTypeFqn<${getTypeFqn(attribute, false, context)}>"
    } else {
      // Non-collection types are nullable according to the context element; collection element
      // types are never nullable.
      val nullable = context.isNullable()
      getTypeFqn(attribute, nullable, context)
    }
  }

  protected fun getTypeFqn(attribute: EntityAttribute, nullable: Boolean = true, context: KtElement): String {
    // The Java type text is resolved to a Kotlin type against the context's module and rendered
    // with fully qualified names, so references need shortening after insertion.
    val type = javaPsiFacade.parserFacade.createTypeFromText(EntityWriterUtils.getTypeFqn(attribute), null)
    val kotlinType =
      type.resolveToKotlinType(kotlinCacheService.getResolutionFacade(listOf(context)))
    val renderType = typeRenderer.renderType(kotlinType)
    return if (nullable) "$renderType?" else renderType
  }
  //</editor-fold>

  private fun getPropsToInsert(
    entity: Entity,
    existingProps: LinkedHashMap<EntityAttribute, KtProperty>
  ): List<EntityAttribute> {
    val props: ArrayList<EntityAttribute> = ArrayList()
    for (attribute in entity.attributes) {
      if (!existingProps.containsKey(attribute)) {
        props.add(attribute)
      }
    }
    return props
  }


  //<editor-fold desc="Attribute modifying">
  private fun modifyAttribute(
    entity: Entity,
    attribute: EntityAttribute,
    attrProp: KtCallableDeclaration,
    isCommitUnknownType: Boolean = false
  ) {
    val oldName = attrProp.name ?: return
    // Attributes of unknown type are left untouched unless committing them is requested
    // explicitly.
    if (!isCommitUnknownType && attribute.isUnknownType) return //esto no debe usarse con tipos desconocidos

    val type: KotlinType? = attrProp.typeReference?.getType()
    // Without a resolvable declared type the property cannot be compared, so nothing is changed,
    // not even the name.
    val attrType = type ?: return
    val oldType = attrType.asString()
    val newName = attribute.name
    //si es un enum, reseteo los getters y setters, en caso de haber, pues debieron cambiar de tipo
    var methodsSignatureChanged = false
    if (oldName != newName) {
      methodsSignatureChanged = true
      attrProp.name = newName
    }
    val newType = renderType(attribute, attrProp, false)
    // The old type is compared as a string with the rendered new one, so any rendering difference
    // counts as a type change and resets the default value.
    if (oldType != newType) {
      val newTypeReference = elementFactory.createType(newType)
      attrProp.typeReference!!.replace(newTypeReference)
      modifyValue(attribute, attrProp)
    }
    setReadOnly(attrProp, attribute.isReadOnly)
    attrProp.shortenReferences()
    // For an enum whose name did not change, an existing getter whose type differs from the new
    // type still forces the accessors to be regenerated.
    if (!methodsSignatureChanged && attribute.isEnum) {
      // The getter name capitalises the first character using the root locale, e.g. status becomes
      // getStatus; an empty name would fail on substring.
      val getterName = "get${oldName.substring(0, 1).uppercase(Locale.ROOT)}${oldName.substring(1)}"
      val getterMethod: Method? = entity.methods.firstOrNull { getterName == it.name }
      if (getterMethod != null && getTypeFqn(attribute, context = attrProp) != getterMethod.type) {
        methodsSignatureChanged = true
      }
    }
    modifyExistingAnnotations(entity, attribute, attrProp)
    addNewAnnotations(entity, attribute, attrProp)
    if (methodsSignatureChanged && attribute.isEnum) {
      if(attrProp is KtProperty){
        (attrProp.getter)?.delete()
        val setter = attrProp.setter
        // A private setter is kept; any other setter is removed before accessors are regenerated.
        if (setter == null || !setter.isPrivate()) {
          setter?.delete()
        }
      }
      val newMethods = LinkedList<Any?>()
      val getter = generateGetter(entity, attribute, attrProp)
      newMethods.add(getter.implementation)
      (entity as? EntityModel)?.methods?.add(getter.method)
      if (!attribute.isReadOnly) {
        // If no setter can be generated, the method returns here and the setter is not recorded.
        val setter = generateSetter(entity, attribute, attrProp) ?: return
        newMethods.add(setter.implementation)
        (entity as? EntityModel)?.methods?.add(setter.method)
      }
    }
  }

  private fun modifyValue(attribute: EntityAttribute, attrProp: KtCallableDeclaration) {
    KtEntityAttributeUpdater.getInstance(attrProp).modifyDefaultValue(attribute, attrProp)
  }

  companion object {
    private val typeRenderer: DescriptorRenderer = DescriptorRenderer.FQ_NAMES_IN_TYPES
  }
}
