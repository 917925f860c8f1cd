package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.codeInsight.actions.OptimizeImportsProcessor
import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.KotlinAnnotationRenderer
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.RenderOptions
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import com.siyeh.ig.fixes.SerialVersionUIDBuilder
import java.io.Serializable
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.caches.resolve.KotlinCacheService
import org.jetbrains.kotlin.idea.util.IdeDescriptorRenderers
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtObjectDeclaration
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.getOrCreateBody
import org.jetbrains.kotlin.utils.keysToMap

open class KtEntityWriter(private val project: Project) : EntityWriter {
  protected val elementFactory = KtPsiFactory(project, false)
  protected val javaPsiFacade = JavaPsiFacade.getInstance(project)
  protected val kotlinCacheService = KotlinCacheService.getInstance(project)

  protected val annotationRenderer = KotlinAnnotationRenderer()
  protected val shortNamesAnnotationRenderer = KotlinAnnotationRenderer(RenderOptions(true))

  /**
   * Built under a read action because the factory creates PSI; entry 2 is kept as the newline
   * element for later insertions.
   */
  protected val lines = ReadAction.compute<Map<Int, PsiElement>, RuntimeException> { (1..2).keysToMap(::linesMapper) }
  protected val newLine = lines.getValue(2)

  protected val attrAnnotations: Map<String, Annotation>
    get() = AnnotationHelper.getAttrAnnotations(project)

  override fun addSerialVersionUID(entityJavaClass: PsiClass) {
    assert(entityJavaClass is KtLightClass)
    // Only Kotlin light classes are handled; kotlinOrigin must be present, otherwise the non-null
    // assertion throws.
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!! as KtClassOrObject

    // New declarations go after the last non-whitespace element of the body,
    // or before it when it is followed by an error element.
    val companion = entityClass.companionObjects.firstOrNull { it.name == null }
                    ?: run {
                      val companionDeclaration = elementFactory.createCompanionObject()
                      val body = entityClass.getOrCreateBody()
                      // The anchor is the last non-whitespace child before the closing brace; if
                      // that brace is missing the body's last child is used, and a null result is
                      // passed through to addAfter.
                      val anchor = PsiTreeUtil.skipSiblingsBackward(body.rBrace ?: body.lastChild!!, PsiWhiteSpace::class.java)
                      (if (anchor?.nextSibling is PsiErrorElement) body.addBefore(companionDeclaration, anchor)
                      else body.addAfter(companionDeclaration, anchor)) as KtObjectDeclaration
                    }

    // The value comes from the default serialVersionUID computation on the light class, so it
    // follows the class's Java-visible shape at the time of the call.
    val uidDeclaration = elementFactory.createDeclaration<KtDeclaration>(
      "private const val serialVersionUID = ${SerialVersionUIDBuilder.computeDefaultSUID(entityJavaClass)}L")
    val companionBody = companion.getOrCreateBody()
    // Same anchoring rule as for the class body, so the constant lands after the companion's last
    // declaration and ahead of any trailing error element.
    val companionAnchor = PsiTreeUtil.skipSiblingsBackward(companionBody.rBrace ?: companionBody.lastChild!!, PsiWhiteSpace::class.java)
    (if (companionAnchor?.nextSibling is PsiErrorElement) companionBody.addBefore(uidDeclaration, companionAnchor)
    else companionBody.addAfter(uidDeclaration, companionAnchor)) as KtDeclaration
  }


  override fun commitEntityToPsiWithoutAttribute(entity: Entity, entityJavaClass: PsiClass) {
    assert(entityJavaClass is KtLightClass)
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!! as KtClassOrObject

    WriteCommandAction.writeCommandAction(
      project,
      entityClass.containingFile
    ).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<RuntimeException> {
      entityAnnotationsToPsi(entity, entityClass)
      parentToSource(entity, entityClass)

      typeToSource(entity, entityClass)
    }
  }


  override fun commitEntityToPsi(entity: Entity, entityJavaClass: PsiClass, toOptimizeImports: Boolean) {
    assert(entityJavaClass is KtLightClass)
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!! as KtClassOrObject

    WriteCommandAction.writeCommandAction(
      project,
      entityClass.containingFile
    ).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<RuntimeException> {
      entityAnnotationsToPsi(entity, entityClass)

      fieldsToPsi(entity, entityClass)
      methodBasedAttributesToSource(entity, entityClass)
      methodsToSource(entity, entityClass)
      parentToSource(entity, entityClass)

      addCommentJavaDoc(entityClass, entity.comment)

      // The type is written after fields, methods and parent so those edits do not act on a class
      // whose declaration has already been rewritten.
      typeToSource(entity, entityClass)

      // Import optimization runs last, inside the same command, once every reference has been
      // added.
      if (toOptimizeImports) OptimizeImportsProcessor(project, entityClass.containingFile).run()
    }
  }

  override fun addSerializableParentIfNeeded(entityJavaClass: PsiClass) {
    val serializableFqn = Serializable::class.java.name
    val serializableClass = JpaUtils.getLibraryClassInAllScope(project, serializableFqn)
    // Returns early when the class already inherits Serializable, so the supertype is never added
    // twice; if the library class cannot be found, the supertype is added anyway.
    if (serializableClass != null && entityJavaClass.isInheritor(serializableClass, true)) return

    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!! as KtClassOrObject
    entityClass
      .addSuperTypeListEntry(elementFactory.createSuperTypeEntry(serializableFqn!!))
      .shortenReferences()
  }


  override fun doAddAttribute(
    entity: Entity,
    entityJavaClass: PsiClass,
    attribute: EntityAttribute,
    offsetPosition: Int
  ): PsiElement? {
    assert(entityJavaClass is KtLightClass)
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!! as KtClassOrObject

    val property = generateProperty(entityClass, entity, attribute, offsetPosition)
    // A null property means the attribute is method-based, so a getter is generated and inserted
    // instead.
    if (property == null) {
      val getter = generateGetter(entity, attribute, entityClass)
      insertMethods(entityClass, listOf(getter.implementation))
    } else {
      if(attribute.isTodoComment) {
        addCommentAttribute(entityClass, attribute, property)
        property.delete()
        return null
      }
    }

    return property
  }

  override fun doAddAttributes(entity: Entity, entityClass: PsiClass, attributes: List<EntityAttribute>) {
    // An offset of -1 is passed for each attribute.
    attributes.forEach { doAddAttribute(entity, entityClass, it, -1) }
  }

  companion object {
    /**
     * Positional arguments: 1 is the capitalized name, 2 the expression, 3 the return type.
     */
    const val GETTER_TEMPLATE = "fun get%1\$s(): %3\$s = %2\$s\n"
    const val ENUM_GETTER_TEMPLATE = "    fun get%1\$s(): %3\$s? = %2\$s?.let { %3\$s.fromId(it) }"
    private val ENUM_SETTER_TEMPLATE = """    fun set%1${'$'}s(%2${'$'}s: %3${
      '$'
    }s) {
    this.%2${'$'}s = %2${'$'}s?.id
}"""
    private val SETTER_TEMPLATE = """fun set%1${'$'}s(%2${'$'}s: %3${'$'}s) {
    this.%2${'$'}s = %2${'$'}s
}"""

    /**
     * Argument 4 is the parameter name, which differs from the assigned field name in argument 2.
     */
    private val SETTER_TEMPLATE_INHERITED = """fun set%1${'$'}s(%4${'$'}s: %3${'$'}s) {
    this.%2${'$'}s = %4${'$'}s
}"""

    /**
     * Argument 1 is the class cast target, 2 the combined comparison, 3 the type-mismatch check
     * that returns false.
     */
    private val EQUALS_TEMPLATE = "override fun equals(other: Any?): Boolean {\n    if (this === other) return true\n    if (%3\$s) return false\n    \n    other as %1\$s\n    \n    return %2\$s\n}"
    const val HASH_CODE_TEMPLATE = "override fun hashCode(): Int = java.util.Objects.hash(%1\$s)"

    private val typeRenderer = IdeDescriptorRenderers.SOURCE_CODE_TYPES

    private val log = Logger.getInstance(KtEntityWriter::class.java)
  }
}
