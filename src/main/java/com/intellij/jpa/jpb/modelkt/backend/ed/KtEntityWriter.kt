/*
 * Writes an Entity model back into the Kotlin source of its class: class-level JPA and Hibernate
 * annotations, mapped properties with their types, initializers and annotations, getter functions
 * for attributes without a backing property, generated equals/hashCode, the superclass entry and
 * the class modality. Most entry points receive a light class and edit its kotlinOrigin. The
 * commit methods run one undoable write command that syncs class annotations first, then
 * properties, getters and methods, then the supertype and modality. Most check methods look up the
 * existing annotation, add it when needed and missing, delete it when no longer needed, and
 * otherwise update arguments or replace the whole entry only when its text differs ignoring
 * whitespace. All generated text goes through one shared KtPsiFactory and the annotation renderers
 * and is then reference-shortened, and the top-level helpers render types, initializers and nested
 * annotation arguments.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.google.common.base.Strings
import com.intellij.codeInsight.AnnotationUtil
import com.intellij.codeInsight.actions.OptimizeImportsProcessor
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.comparison.ComparisonUtil
import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.EntityWriterUtils
import com.intellij.jpa.jpb.model.backend.ed.MethodImpl
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationAppender
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AbstractConstraintAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AttributeOverridesAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEnum
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.backend.ed.indexing.HibernateCustomTypeModel
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.config.ProjectState
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationRenderer
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ArrayParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ClassParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.KotlinAnnotationRenderer
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.RenderOptions
import com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy
import com.intellij.jpa.jpb.model.model.Datatypes
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.model.Method
import com.intellij.jpa.jpb.model.model.NamedQuery
import com.intellij.jpa.jpb.model.model.SequenceGenerator
import com.intellij.jpa.jpb.model.model.SimpleEnumPsiType
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.jpa.jpb.model.util.AttributeUtil
import com.intellij.jpa.jpb.model.util.EntityUtil
import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.jpa.jpb.model.util.annotation.AnnotationDefaults
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.jpa.jpb.model.util.module
import com.intellij.jpa.jpb.modelkt.util.addOrReplaceArgument
import com.intellij.jpa.jpb.modelkt.util.findAnnotation
import com.intellij.jpa.jpb.modelkt.util.getFqn
import com.intellij.jpa.jpb.modelkt.util.getType
import com.intellij.jpa.jpb.modelkt.util.hasAnnotation
import com.intellij.jpa.jpb.modelkt.util.isLBrace
import com.intellij.jpa.jpb.modelkt.util.isNullable
import com.intellij.jpa.jpb.modelkt.util.isRBrace
import com.intellij.jpa.jpb.modelkt.util.removeArgument
import com.intellij.jpa.jpb.modelkt.util.returnType
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.jpa.jpb.modelkt.util.toAnnotationClass
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.ClassUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.descendantsOfType
import com.intellij.refactoring.RefactoringBundle
import com.siyeh.ig.fixes.SerialVersionUIDBuilder
import java.io.Serializable
import java.util.LinkedList
import java.util.Locale
import kotlin.system.measureTimeMillis
import org.apache.commons.lang3.StringUtils
import org.jetbrains.kotlin.asJava.KotlinAsJavaSupport
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.asJava.elements.KtLightElement
import org.jetbrains.kotlin.asJava.elements.KtLightField
import org.jetbrains.kotlin.asJava.elements.KtLightMember
import org.jetbrains.kotlin.asJava.toLightClass
import org.jetbrains.kotlin.caches.resolve.KotlinCacheService
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.TypeParameterDescriptor
import org.jetbrains.kotlin.idea.base.psi.getLineCount
import org.jetbrains.kotlin.idea.caches.resolve.analyze
import org.jetbrains.kotlin.idea.caches.resolve.unsafeResolveToDescriptor
import org.jetbrains.kotlin.idea.core.ShortenReferences
import org.jetbrains.kotlin.idea.core.getFqNameWithImplicitPrefix
import org.jetbrains.kotlin.idea.core.implicitModality
import org.jetbrains.kotlin.idea.core.quoteSegmentsIfNeeded
import org.jetbrains.kotlin.idea.core.util.runSynchronouslyWithProgress
import org.jetbrains.kotlin.idea.debugger.sequence.psi.callName
import org.jetbrains.kotlin.idea.util.IdeDescriptorRenderers
import org.jetbrains.kotlin.idea.util.addAnnotation
import org.jetbrains.kotlin.idea.util.addAnnotation as addModifierAnnotation
import org.jetbrains.kotlin.idea.util.findAnnotation
import org.jetbrains.kotlin.idea.util.resolveToKotlinType
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtAnnotated
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallElement
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtCollectionLiteralExpression
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtFunction
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtNamedFunction
import org.jetbrains.kotlin.psi.KtObjectDeclaration
import org.jetbrains.kotlin.psi.KtParenthesizedExpression
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.KtSimpleNameExpression
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import org.jetbrains.kotlin.psi.KtSuperTypeCallEntry
import org.jetbrains.kotlin.psi.KtSuperTypeListEntry
import org.jetbrains.kotlin.psi.KtTreeVisitorVoid
import org.jetbrains.kotlin.psi.KtTypeParameter
import org.jetbrains.kotlin.psi.KtUserType
import org.jetbrains.kotlin.psi.createPrimaryConstructorIfAbsent
import org.jetbrains.kotlin.psi.getOrCreateBody
import org.jetbrains.kotlin.psi.psiUtil.containingClass
import org.jetbrains.kotlin.psi.psiUtil.findFunctionByName
import org.jetbrains.kotlin.psi.psiUtil.findPropertyByName
import org.jetbrains.kotlin.psi.psiUtil.getPrevSiblingIgnoringWhitespace
import org.jetbrains.kotlin.psi.psiUtil.isPrivate
import org.jetbrains.kotlin.psi.psiUtil.modalityModifier
import org.jetbrains.kotlin.renderer.DescriptorRenderer
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.resolve.descriptorUtil.getSuperClassNotAny
import org.jetbrains.kotlin.resolve.jvm.annotations.TRANSIENT_ANNOTATION_FQ_NAME
import org.jetbrains.kotlin.resolve.lazy.BodyResolveMode
import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.TypeSubstitutor
import org.jetbrains.kotlin.types.Variance
import org.jetbrains.kotlin.types.typeUtil.isInterface
import org.jetbrains.kotlin.utils.keysToMap

// Keeps the JPA annotations of a Kotlin entity class in sync with its entity model.
/**
 * Generates and updates the Kotlin properties, their types and their annotations for entity attributes.
 */
open class KtEntityWriter(private val project: Project) : EntityWriter {
  /**
   * Builds detached Kotlin PSI (declarations, types, annotation entries, supertype entries,
   * newlines) from text. Every element this writer inserts is created here first and then added
   * into the class body or a modifier list.
   */
  internal val elementFactory = KtPsiFactory(project, false)
  protected val javaPsiFacade = JavaPsiFacade.getInstance(project)
  protected val kotlinCacheService = KotlinCacheService.getInstance(project)

  /**
   * Renders annotation models with the names the renderer is given; this text is inserted and
   * shortened afterwards. The short-name renderer below is used only to build parameter text
   * compared against existing arguments in processingModifyExistingAnnotations.
   */
  protected val annotationRenderer = KotlinAnnotationRenderer()
  protected val shortNamesAnnotationRenderer = KotlinAnnotationRenderer(RenderOptions(true))

  /**
   * Built eagerly once per writer inside a read action, with one whitespace element for each key 1
   * and 2; getLinesAddition picks from this map by key, and newLine is the key-2 element inserted
   * after moved or added declarations.
   */
  protected val lines = ReadAction.compute<Map<Int, PsiElement>, RuntimeException> { (1..2).keysToMap(NewLineFactory(this)) }
  protected val newLine = lines.getValue(2)

  /**
   * Re-fetched from AnnotationHelper on every access, with no caching here; keys are compared with
   * simple class names such as "Column" in processingModifyExistingAnnotations, and values are
   * iterated in map order when new annotations are generated.
   */
  protected val attrAnnotations: Map<String, Annotation>
    get() = AnnotationHelper.getAttrAnnotations(project)

  /**
   * Adds a private const serialVersionUID inside the class's companion object, creating a
   * companion first when there is none. The assertion and the kotlinOrigin!! make a light class
   * without Kotlin source fail here.
   */
  override fun addSerialVersionUID(entityJavaClass: PsiClass) {
    assert(entityJavaClass is KtLightClass)
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!!

    // New declarations go after the last non-whitespace element of the body,
    // or before it when it is followed by an error element.
    val companion = entityClass.companionObjects.firstOrNull()
                    ?: run {
                      val companionDeclaration = elementFactory.createCompanionObject()
                      val body = entityClass.getOrCreateBody()
                      val anchor = PsiTreeUtil.skipSiblingsBackward(body.rBrace ?: body.lastChild!!, PsiWhiteSpace::class.java)
                      (if (anchor?.nextSibling is PsiErrorElement) body.addBefore(companionDeclaration, anchor)
                      else body.addAfter(companionDeclaration, anchor)) as KtObjectDeclaration
                    }

    // The value is computed from the light class, i.e. from the Java view of this Kotlin class,
    // and the trailing L makes the literal a Long so it matches the expected field type.
    val uidDeclaration = elementFactory.createDeclaration<KtDeclaration>(
      "private const val serialVersionUID = ${SerialVersionUIDBuilder.computeDefaultSUID(entityJavaClass)}L")
    val companionBody = companion.getOrCreateBody()
    // Same anchor rule as for the companion: the last non-whitespace child before the closing
    // brace, which in an empty body is the opening brace, so the constant becomes the body's last
    // member.
    val companionAnchor = PsiTreeUtil.skipSiblingsBackward(companionBody.rBrace ?: companionBody.lastChild!!, PsiWhiteSpace::class.java)
    (if (companionAnchor?.nextSibling is PsiErrorElement) companionBody.addBefore(uidDeclaration, companionAnchor)
    else companionBody.addAfter(uidDeclaration, companionAnchor)) as KtDeclaration
  }


  /**
   * Class-level pass only: annotations, supertype and modality are synced, while properties,
   * getters, equals/hashCode and comments are left as they are.
   */
  override fun commitEntityToPsiWithoutAttribute(entity: Entity, entityJavaClass: PsiClass) {
    assert(entityJavaClass is KtLightClass)
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!!

    // All write commands of this class share this group id, so the undo manager can merge
    // consecutive edits; global undo lets the change be undone from any editor, not only the one
    // showing this file.
    WriteCommandAction.writeCommandAction(
      project,
      entityClass.containingFile
    ).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<RuntimeException> {
      entityAnnotationsToPsi(entity, entityClass)
      parentToSource(entity, entityClass)

      typeToSource(entity, entityClass)
    }
  }


  /**
   * The order matters: properties are synced before method-based attributes because the getter
   * pass looks properties up by name, and functions are placed after the last property by
   * addProperty, so methods inserted later land below the fields.
   */
  override fun commitEntityToPsi(entity: Entity, entityJavaClass: PsiClass, toOptimizeImports: Boolean) {
    assert(entityJavaClass is KtLightClass)
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!!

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

      typeToSource(entity, entityClass)

      // Import optimization runs inside the same command, so it is undone together with the edits.
      if (toOptimizeImports) OptimizeImportsProcessor(project, entityClass.containingFile).run()
    }
  }

  /**
   * Adds Serializable as a supertype unless the class already inherits it, directly or indirectly.
   * When the Serializable class cannot be found in the project scope, the check is skipped and the
   * entry is added anyway.
   */
  override fun addSerializableParentIfNeeded(entityJavaClass: PsiClass) {
    val serializableFqn = Serializable::class.java.name
    val serializableClass = JpaUtils.getLibraryClassInAllScope(project, serializableFqn)
    if (serializableClass != null && entityJavaClass.isInheritor(serializableClass, true)) return

    (entityJavaClass as KtLightClass).kotlinOrigin!!
      .addSuperTypeListEntry(elementFactory.createSuperTypeEntry(serializableFqn!!))
      .shortenReferences()
  }


  /**
   * Adds one attribute either as a property or, when generateProperty returns null (the attribute
   * asks for no field, or no code was generated), as a getter function. offsetPosition is a file
   * offset used to place the property; -1 means after the last property.
   */
  override fun doAddAttribute(
    entity: Entity,
    entityJavaClass: PsiClass,
    attribute: EntityAttribute,
    offsetPosition: Int
  ): PsiElement? {
    assert(entityJavaClass is KtLightClass)
    val entityClass = (entityJavaClass as KtLightClass).kotlinOrigin!!

    val property = generateProperty(entityClass, entity, attribute, offsetPosition)
    if (property == null) {
      val getter = generateGetter(entity, attribute, entityClass)
      // insertMethods with MethodImpl values skips a getter whose name already exists and does
      // nothing at all in a class that has no properties.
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
    // Each attribute is appended after the current last property, so the resulting order follows
    // the list order.
    attributes.forEach { doAddAttribute(entity, entityClass, it, -1) }
  }

    /**
     * Moves the class's current superclass entry up into toPsiClass and makes toPsiClass the new
     * superclass, carrying over every type parameter the class's code refers to. Non-Kotlin
     * classes are ignored.
     */
    override fun pullUpExtendsList(fromPsiClass: PsiClass, toPsiClass: PsiClass, targetDirectory: PsiDirectory) {
        val originalClass = (fromPsiClass as? KtLightClass)?.kotlinOrigin ?: return
        val newSuperClass = (toPsiClass as? KtLightClass)?.kotlinOrigin ?: return

        val bindingContext = originalClass.analyze(BodyResolveMode.PARTIAL)

        val originalClassDescriptor = originalClass.unsafeResolveToDescriptor() as ClassDescriptor

        // The superclass other than Any; its entry is found below by resolving each supertype
        // entry's type and comparing declarations, so an interface entry is never picked.
        val currentSuperClassDescriptor = originalClassDescriptor.getSuperClassNotAny()

        val currentSuperClassEntry = originalClass.superTypeListEntries.firstOrNull {
            val typeReference = it.typeReference
            bindingContext[BindingContext.TYPE, typeReference]?.constructor?.declarationDescriptor == currentSuperClassDescriptor
        }

        val typeParameters = LinkedHashSet<KtTypeParameter>()

        // Collection walks the whole class, so it runs under a cancellable modal progress, inside
        // a read action because it reads PSI.
        runSynchronouslyWithProgress(project, RefactoringBundle.message("progress.text"), true) {
            runReadAction(CollectTypeParametersAction(this, typeParameters, originalClass))
        }

        // Segments that are Kotlin keywords are back-quoted so the qualified name parses, e.g. a
        // package segment named in stays valid as `in`.
        val targetPackageFqName = targetDirectory.getFqNameWithImplicitPrefix()?.quoteSegmentsIfNeeded()

        val newSuperTypeText = StringBuilder().apply {
            if (!targetPackageFqName.isNullOrEmpty()) {
                append(targetPackageFqName).append(".")
            }
            append(newSuperClass.name)
            if (typeParameters.isNotEmpty()) {
                // Parameters are emitted in the order they are declared, so the argument order is
                // independent of discovery order.
                append(typeParameters.sortedWith(StartOffsetComparator).map { it.name }.joinToString(prefix = "<", postfix = ">"))
            }
        }.toString()

        // A call entry with () is used when the old entry was a call, when the class has a primary
        // constructor, or when it has no secondary constructors; only a class with secondary
        // constructors only and a plain entry keeps a plain entry, because its constructors
        // delegate themselves.
        val defSuperCall = currentSuperClassEntry is KtSuperTypeCallEntry || originalClass.hasPrimaryConstructor() || !originalClass.secondaryConstructors.isNotEmpty()
        val newSuperTypeListEntry = if (defSuperCall) elementFactory.createSuperTypeCallEntry("$newSuperTypeText()") else elementFactory.createSuperTypeEntry(newSuperTypeText)

        if (currentSuperClassEntry != null) {
            // The old superclass must be copied to the new parent before it is replaced here, or
            // the supertype would be lost.
            extractSuperToNewParent(bindingContext, currentSuperClassEntry, newSuperClass)

            (if (currentSuperClassEntry == newSuperTypeListEntry) newSuperTypeListEntry else currentSuperClassEntry.replace(newSuperTypeListEntry).let {
                (it as? KtSuperTypeListEntry) ?: (it as KtParenthesizedExpression).expression as KtSuperTypeListEntry
            }).let { ShortenReferences.DEFAULT.process(it) }
        } else {
            originalClass.addSuperTypeListEntry(newSuperTypeListEntry).let { ShortenReferences.DEFAULT.process(it) }
        }
    }

    /**
     * Adds the old superclass entry to the new parent class. When its type resolves, a copy with
     * the fully rendered type is added so the entry still resolves in the parent's file, which may
     * lack the needed imports; otherwise the original entry is added as written and later replaced
     * by the caller.
     */
    private fun extractSuperToNewParent(bindingContext: BindingContext, superClassEntry: KtSuperTypeListEntry, parentClass: KtClassOrObject) {

        val qualifiedTypeRefText = bindingContext[BindingContext.TYPE, superClassEntry.typeReference]?.let {
            IdeDescriptorRenderers.SOURCE_CODE.renderType(it)
        }

        val entry = if (qualifiedTypeRefText != null) {
            (superClassEntry.copy() as KtSuperTypeListEntry).apply { typeReference?.replace(elementFactory.createType(qualifiedTypeRefText)) }
        } else {
            superClassEntry
        }

        parentClass.addSuperTypeListEntry(entry)
    }

    /**
     * The LinkedHashSet keeps one entry per type parameter however often it is referenced.
     */
    internal fun collectTypeParameters(typeParameters: LinkedHashSet<KtTypeParameter>, originalClass: KtClassOrObject) {
        // The type parameters that the class's code refers to.
        originalClass.accept(TypeParameterReferenceVisitor(typeParameters))
    }

    /**
     * Turns the attribute into a comment at the end of the class, built from the attribute and the
     * generated property's source text. When no TemplateHelper exists for the class nothing is
     * written, while callers still delete the property.
     */
    private fun addCommentAttribute(entityClass: KtClassOrObject, attribute: EntityAttribute, property: KtProperty) {

        val commentText = calculateCommentText(attribute, property.text)

        TemplateHelper.getInstance(entityClass)?.addCommentToEndOfClass(entityClass.toLightClass()!!, commentText!!, "\n")

    }

    /**
     * Generates equals and hashCode over all named attributes, only when the model asks for them
     * and neither function exists yet; a class with only one of them gets neither.
     */
    private fun methodsToSource(entity: Entity, entityClass: KtClassOrObject) {
        if (!entity.hasEqualsAndHashCode()) {
            return
        }
        val attrNames = entity.attributes
            .asSequence()
            .filter { it.name != null }
            .map(AttributeNameMapper)
            .toSet()
        if (attrNames.isEmpty()) {
            return
        }
        val equalsMethod = entityClass.findFunctionByName("equals")
        val hashCodeMethod = entityClass.findFunctionByName("hashCode")
        if (equalsMethod == null && hashCodeMethod == null) {
            val toInsert = LinkedList<String>()
            val returnImpl = StringBuilder()
            val parameter = "other"
            val iterator = attrNames.iterator()
            // Builds one comparison per attribute joined with && and an indented line break; for
            // attributes id and name this gives "id == other.id &&\n            name ==
            // other.name".
            while (iterator.hasNext()) {
                val attrName = iterator.next()
                returnImpl.append(attrName).append(" == ").append(parameter).append(".").append(attrName)
                if (iterator.hasNext()) {
                    returnImpl.append(" &&\n            ")
                }
            }
            // EQUALS_TEMPLATE takes the class name for the smart cast (%1), the comparison chain
            // (%2) and the early-return condition from completeEqualsCheckParameterExpr (%3).
            toInsert.add(String.format(EQUALS_TEMPLATE, entity.className, returnImpl.toString(),completeEqualsCheckParameterExpr()))

            val s2 = "override fun hashCode(): Int = java.util.Objects.hash(%1\$s)"
            // For attributes id and name this yields "override fun hashCode(): Int =
            // java.util.Objects.hash(id, name)".
            toInsert.add(String.format(s2, attrNames.joinToString(", ")))

            if (!toInsert.isEmpty()) {
                insertMethods(entityClass, toInsert)
            }
        }
    }

    /**
     * Chooses how equals rejects an object of another class. Hibernate is checked first, so a
     * project that is both Hibernate and Spring Boot gets Hibernate.getClass; both library forms
     * compare the classes behind possible proxies, and the fallback javaClass comparison is also
     * true for a null other.
     */
    private fun completeEqualsCheckParameterExpr(): String {
        if (JpaUtils.isHibernateProject(project)) {
            return "other == null || org.hibernate.Hibernate.getClass(this) != org.hibernate.Hibernate.getClass(other)"
        }else if (JpaUtils.isSpringBootProject(project)) {
            return "other == null || org.springframework.data.util.ProxyUtils.getUserClass(this) != org.springframework.data.util.ProxyUtils.getUserClass(other)"
        }
        return "javaClass != other?.javaClass"
    }



    /**
     * Runs every class-level annotation check in a fixed order. Annotations added through the
     * string or KtAnnotationEntry overloads of addAnnotation go before the first modifier-list
     * child, so of those added in one run the later ones appear above the earlier ones.
     */
    protected open fun entityAnnotationsToPsi(entity: Entity, psiClass: KtClassOrObject) {

        checkSequenceGeneratorAnnotation(entity.sequenceGenerator, psiClass, entity.module)

        checkEntityAnnotation(entity, psiClass)
        checkMappedSuperclassAnnotation(entity, psiClass)
        checkImmutableAnnotation(entity, psiClass)
        checkTableAnnotation(entity, psiClass)
        checkDiscriminatorAnnotation(entity, psiClass)
        checkEmbeddableAnnotation(entity, psiClass)
        checkInheritanceAnnotations(entity, psiClass)
        checkAttributeOverrideAnnotation(entity, psiClass)
        checkTypeDefsAnnotation(entity, psiClass)
        checkNamedQueriesAnnotation(entity, psiClass)

        checkHibernateEnversAuditedAnnotation(entity, psiClass)

        addCommentAnnotation(entity, psiClass)
        setIdClass(psiClass, entity.idClassFqn)

    }

    private fun checkEmbeddableAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        // The Embeddable name is resolved per module, so the package used matches the JPA flavour
        // available to that module.
        entityClass.checkPlainAnnotation(getJpaFqn(project, entity.module, JpaEntityAnnotation.Embeddable), entity.isEmbeddable)
    }

    fun KtClassOrObject.checkPlainAnnotation(fqn: String, isNeeded: Boolean) {
        val ann = findAnnotation(fqn)
        if (ann == null) {
            if (isNeeded) {
                addAnnotation("@" + fqn).shortenReferences()
            }
        } else {
            if (!isNeeded) {
                ann.delete()
            }
        }
    }


    /**
     * Overridable group of inheritance-related checks: strategy, discriminator column and
     * primary-key join column, in that order.
     */
    open fun checkInheritanceAnnotations(entity: Entity, entityClass: KtClassOrObject) {
        checkInheritanceAnnotation(entity, entityClass)
        checkDiscriminatorColumnAnnotation(entity, entityClass)
        checkPrimaryKeyAnnotation(entity, entityClass)
    }

  override fun commitAttributeToPsi(entity: EntityPsi, attribute: EntityAttribute, member: PsiMember) {
    // Delegates with isCommitUnknownType false, so attributes of unknown type are left as written.
    commitAttributeToPsi(entity, attribute, member, false)
  }

  /**
   * Updates one attribute's property inside its own undoable command. Members that are not fields
   * make the command finish with no edit; for a field the Kotlin origin is a property or a
   * constructor parameter, both handled as KtCallableDeclaration.
   */
  override fun commitAttributeToPsi(entity: EntityPsi, attribute: EntityAttribute, member: PsiMember, isCommitUnknownType: Boolean) {
    val psiFile = entity.psiClass.containingFile
    WriteCommandAction.writeCommandAction(project, psiFile).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<Throwable> {
      if (member !is PsiField) return@run
      val property = (member as KtLightField).kotlinOrigin!! as KtCallableDeclaration
      modifyAttribute(entity, attribute, property, isCommitUnknownType)
    }
  }

  /**
   * Brings the class's properties in line with the model in four steps: delete properties the
   * model no longer has, update the remaining matched ones, insert the missing attributes, then
   * reorder. Deleting first keeps removed properties out of the update pass.
   */
  private fun fieldsToPsi(entity: Entity, entityClass: KtClassOrObject) {
    deleteUnusedFields(entity, entityClass)
    val existingProps = getExistingFields(entity, entityClass)
    val startTime = System.currentTimeMillis()
    existingProps.forEach { (attribute, value) ->
      modifyAttribute(entity, attribute, value)
    }
    log.debug("[perf] EntitySourceParser.modifyAttribute(all attributes). Size: ${existingProps.size}. Time: ${System.currentTimeMillis() - startTime} ms")

    // Attributes are matched by key in the map, so an attribute is inserted whenever no property
    // was mapped to it; attributes that ask for no field produce no property here, and unlike
    // doAddAttribute no getter is added for them.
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

  /**
   * Reorders properties to follow the model's field order, one move at a time. Model [id, name]
   * over source [name, id]: at i = 0, id is found at 1 and moved before name; at i = 1, name
   * already sits at 1. Properties with no attribute keep their relative place.
   */
  private fun sortAttributes(entity: Entity, entityClass: KtClassOrObject) {
    val entityAttrs = entity.attributesWithField
    var props = entityClass.declarations.filterIsInstance<KtProperty>()
    for (i in entityAttrs.indices) {
      val entityAttr = entityAttrs[i]
      val sourceAttrIndex = props.indexOfFirst { it.name == entityAttr.name }
      // i < props.size guards the props[i] lookup when the model has more attributes than the
      // class has properties.
      if (sourceAttrIndex != i && sourceAttrIndex >= 0 && i < props.size) {
        moveProperty(entityClass, props[sourceAttrIndex], props[i])
        // The list is re-read after each move, because the moved property is a new element and
        // indexes shift.
        props = entityClass.declarations.filterIsInstance<KtProperty>()
      }
    }
  }

  /**
   * Moves a property by inserting a copy before the anchor and deleting the original, then places
   * newLine after the copy. The anchor falls back to the first declaration and then to the end of
   * the body.
   */
  private fun moveProperty(entityClass: KtClassOrObject, movingProp: KtProperty, propToInsertBefore: KtProperty?) {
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

      if (anchor?.nextSibling is PsiErrorElement) {
        property = body.addBefore(movingPropCopy, anchor) as KtProperty
      }
      else {
        property = body.addAfter(movingPropCopy, anchor) as KtProperty
      }
    }

    (property as KtProperty).parent.addAfter(newLine, property)
  }

  /**
   * Syncs getter functions that stand for method-based attributes, meaning model attributes that
   * are transient and ask for no field. A getter-like function is collected when no property of
   * the derived name exists or when that property maps to a persistent Java field.
   */
  private fun methodBasedAttributesToSource(entity: Entity, entityClass: KtClassOrObject) {
    val getterToPsi = entityClass.declarations
        .filterIsInstance<KtNamedFunction>()
        .mapNotNull {
          val name = it.name ?: return@mapNotNull null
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

    // associateBy keeps the last entry per key, so if isActive and getActive both exist, only the
    // later one maps to "active".
    val propToPsi = getterToPsi.associateBy { getterToProperty(it.name!!) }
    val propToAttr = methodBasedAttr.associateBy { it.name!! }

    // Getters whose derived name matches a method-based attribute are updated; every other
    // collected getter is deleted.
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

    // Deleted @Transient getters are also dropped from the model's method list so the model
    // matches the source.
    entity.methods.removeIf(TransientMethodFilter(methodsToRemove))

    // Attributes without a getter get one generated; its Method is added to the model's list only
    // when an equal one is not already there.
    val methodsToInsert = LinkedList<String>()
    propToAttr.forEach { (name, attr) ->
      if (propToPsi.containsKey(name)) return@forEach
      val methodImpl = generateGetter(entity, attr, entityClass)
      if (!entity.methods.contains(methodImpl.method)) {
        entity.methods.add(methodImpl.method)
      }
      methodsToInsert.add(methodImpl.implementation)
    }

    insertMethods(entityClass, methodsToInsert)
  }

  /**
   * Overridable; a function with no name is never treated as an attribute getter.
   */
  open fun isEntityAttributeMethod(function: KtNamedFunction): Boolean {
    return function.name?.let(::isGetter) == true
  }

  /**
   * Makes the class's first non-interface supertype match the model's parent entity. Entries whose
   * type does not resolve are not picked, since null is not equal to false.
   */
  private fun parentToSource(entity: Entity, entityClass: KtClassOrObject) {
    val parent = entity.parent
    val superTypeClass = entityClass.superTypeListEntries.firstOrNull {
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

    // An EntityPsi gives its class directly; otherwise the class is looked up by entity name, and
    // a blank or unknown name stops here with a warning.
    val newParentClass = getEntityPsiClass(parent)

    if (newParentClass == null) {
      log.warn("PsiClass not found for: ${parent.fqn}")
      return
    }

    val newParentFqn = newParentClass.getFqn()
    // The current supertype's rendered type constructor is compared with the new parent's
    // qualified name; when they are equal no edit is made.
    val superTypeClassFqn = superTypeClass?.typeReference?.getType()?.constructor?.let(typeRenderer::renderTypeConstructor)
    if (superTypeClassFqn == newParentFqn) {
      return
    }
    // Written as a call entry Fqn() and then shortened, whether it replaces the old superclass or
    // is added as a new entry.
    val newSuperTypeClass = (if (superTypeClass != null) superTypeClass.replace(elementFactory.createSuperTypeCallEntry("$newParentFqn()"))
    else entityClass.addSuperTypeListEntry(elementFactory.createSuperTypeCallEntry("$newParentFqn()"))) as KtElement
    newSuperTypeClass.shortenReferences()
  }

    // Drops a redundant modality modifier and makes mapped superclasses open
    protected open fun typeToSource(entity: Entity, entityClass: KtClassOrObject) {
        // Removes a modality modifier that only repeats the implicit one, such as a redundant
        // final. open is added for mapped superclasses but never removed here.
        if (entityClass.modalityModifier()?.node?.elementType == entityClass.implicitModality()) {
            entityClass.removeModifier(entityClass.implicitModality())
        }
        if (!entityClass.hasModifier(KtTokens.OPEN_KEYWORD) && entity.isMappedSuperclass) {
            entityClass.addModifier(KtTokens.OPEN_KEYWORD)
        }
    }

    override fun setAttributeLength(member: PsiMember, length: String?) {
        val ktMember = (member as KtLightMember<*>).kotlinOrigin!!
        var columnAnnotation = ktMember.findAnnotation(JpaAttributeAnnotation.Column)
        val lobAnnotation = ktMember.findAnnotation(JpaAttributeAnnotation.Lob)
        if (length.isNullOrBlank()) {
            columnAnnotation?.let { it.addOrReplaceArgument("length", null) }
            if (lobAnnotation == null) {
                ktMember.addAnnotation(FqName(getJpaFqn(project, member.module(), JpaAttributeAnnotation.Lob)))
            }
        } else {
            lobAnnotation?.delete()
            if (columnAnnotation == null) {
                columnAnnotation = ktMember.addAnnotation("@" + getJpaFqn(project, member.module(), JpaAttributeAnnotation.Column), isAttribute = true)
            }
            columnAnnotation.addOrReplaceArgument("length", length)
        }
    }

    open fun checkEntityAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val project = entityClass.project
        val entityFqn = getJpaFqn(project, entity.module, JpaEntityAnnotation.Entity)
        val entityAnn = entityClass.findAnnotation(entityFqn)
        if (entityAnn == null) {
            // Embeddables and mapped superclasses never carry @Entity; without a name it has no
            // name argument.
            if (entity.isEmbeddable || entity.isMappedSuperclass) {
                return
            }
            entityClass.addAnnotation(FqName(entityFqn), if (Strings.isNullOrEmpty(entity.name)) null else """name = "${entity.name}"""")
        } else if (!entity.isEmbeddable && !entity.isMappedSuperclass) {
            if (!entity.name.isNullOrEmpty()) {
                entityAnn.addOrReplaceArgument("name", """"${entity.name}"""")
            }
        } else {
            entityAnn.delete()
        }
    }

    /**
     * Classes that are not Kotlin light classes are silently ignored.
     */
    override fun updateSequenceGeneratorAnnotation(sequenceGenerator: SequenceGenerator?, entityClass: PsiClass?, module: Module?) {
        (entityClass as? KtLightClass)?.kotlinOrigin?.let { checkSequenceGeneratorAnnotation(sequenceGenerator, it, module) }
    }

    open fun checkSequenceGeneratorAnnotation(sequenceGenerator: SequenceGenerator?, entityClass: KtClassOrObject, module: Module?) {
        val sequenceGeneratorFqn = JpaAttributeAnnotation.SequenceGenerator.getFqn(project, module)
        val generatorAnn = entityClass.findAnnotation(sequenceGeneratorFqn)
        if (generatorAnn == null) {
            // A class with no modifier list gets no new generator annotation.
            if (sequenceGenerator == null || entityClass.modifierList == null) {
                return
            }

            var annotationText = """name = "${sequenceGenerator.name}", sequenceName = "${sequenceGenerator.sequenceName}", allocationSize = ${sequenceGenerator.allocationSize}"""
            if (sequenceGenerator.initialValue != 1) {
                annotationText += ", initialValue = ${sequenceGenerator.initialValue}"
            }
            entityClass.addAnnotation(FqName(sequenceGeneratorFqn), annotationText)
        } else if (sequenceGenerator == null) {
            generatorAnn.delete()
        } else {
            generatorAnn.addOrReplaceArgument("name", """"${sequenceGenerator.name}"""")
            generatorAnn.addOrReplaceArgument("sequenceName", """"${sequenceGenerator.sequenceName}"""")
            generatorAnn.addOrReplaceArgument("allocationSize", "${sequenceGenerator.allocationSize}")
            if (sequenceGenerator.initialValue != 1) {
                generatorAnn.addOrReplaceArgument("initialValue", "${sequenceGenerator.initialValue}")
            } else {
                generatorAnn.removeArgument("initialValue")
            }
        }
    }

    private fun checkImmutableAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val immutableAnnotation = entityClass.findAnnotation("org.hibernate.annotations.Immutable")
        if (immutableAnnotation == null) {
            if (entity.isImmutable && HProjectUtils.isClassAvailableInLibraries(project, "org.hibernate.annotations.Immutable")) {
                entityClass.addAnnotation(FqName("org.hibernate.annotations.Immutable"))
                addProtectedEmptyConstructor(entityClass)
            }
        } else if (!entity.isImmutable) {
            immutableAnnotation.delete()
        }
    }

    private fun addProtectedEmptyConstructor(entityClass: KtClassOrObject) {
        // Objects and classes that already declare a primary constructor are skipped.
        if (entityClass !is KtClass || entityClass.primaryConstructor != null) return
        entityClass.createPrimaryConstructorIfAbsent().addModifier(KtTokens.PROTECTED_KEYWORD)
    }

    /**
     * Found by the JPA annotation kind, but added with the fully qualified name resolved for the
     * entity's module.
     */
    open fun checkMappedSuperclassAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val mappedSuperClassAnnotation = entityClass.findAnnotation(JpaEntityAnnotation.MappedSuperclass)
        if (mappedSuperClassAnnotation == null) {
            if (entity.isMappedSuperclass) {
                entityClass.addAnnotation(FqName(getJpaFqn(project, entity.module, JpaEntityAnnotation.MappedSuperclass)))
            }
        } else if (!entity.isMappedSuperclass) {
            mappedSuperClassAnnotation.delete()
        }
    }

    private fun checkNamedQueriesAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val originalClass = entityClass.toLightClass() as PsiClass
        val prevQueries = EntityUtil.getNamedQueries(originalClass)
        val currQueries = entity.namedQueries
        val newQueries = currQueries.filter { currNq -> prevQueries!!.none { prevNq -> prevNq.name == currNq.name } }
        if (newQueries.isEmpty()) {
            return
        }

        val existNamedQueryAnnotations = AnnotationUtil.findAllAnnotations(originalClass, listOf(JpaEntityAnnotation.NamedQuery.getFqn(project, entity.module)), false)
        existNamedQueryAnnotations.forEach { it.delete() }

        var namedQueriesAnn = entityClass.findAnnotation(JpaEntityAnnotation.NamedQueries)
        if (namedQueriesAnn == null) {
            namedQueriesAnn = createNamedQueriesAnn(entityClass, newQueries, existNamedQueryAnnotations)
            entityClass.addAnnotation(namedQueriesAnn, false).shortenReferences()
        } else {
            val namedQueriesLightAnn = SUastUtils.toLightElement(namedQueriesAnn) as PsiAnnotation
            val namedQueryAnnotations = StudioAnnotationUtil.getArrayValueAnnotations(namedQueriesLightAnn, "value")!!
            val generatedAnn = createNamedQueriesAnn(entityClass, newQueries, namedQueryAnnotations + existNamedQueryAnnotations)
            // Replaced only when the text differs ignoring whitespace, so formatting alone never
            // triggers an edit.
            if (!ComparisonUtil.isEquals(namedQueriesAnn.text, generatedAnn.text, ComparisonPolicy.IGNORE_WHITESPACES)) {
                val element = namedQueriesAnn.replace(generatedAnn) as KtElement
                element.shortenReferences()
            }
        }
    }

    /**
     * Existing annotation texts are passed without their leading "@" so the converter can list
     * them next to the new queries inside one value array.
     */
    private fun createNamedQueriesAnn(entityClass: KtClassOrObject, newQueries: List<NamedQuery>, existNamedQueryAnnotations: Collection<PsiAnnotation>): KtAnnotationEntry {
        val module = entityClass.module()
        val queriesString = EntityWriterUtils.convertNamedQueries(
                entityClass.project,
                module,
                newQueries,
                existNamedQueryAnnotations.map { it.text.removePrefix("@") },
                Annotation.GenerationStrategy.KOTLIN
        )
        return elementFactory.createAnnotationEntry(
                """@%s(value = %s)${'\n'}""".format(JpaEntityAnnotation.NamedQueries.getFqn(project, module), queriesString)
        )
    }

    private fun createTableAnnotation(entity: Entity, entityClass: KtClassOrObject): KtAnnotationEntry {
        var indexesString: String? = ""
        var uniqueConstraintsString: String? = ""
        var schemaString: String? = ""
        var catalogString: String? = ""
        var nameString: String? = ""
        var needComma = false
        val table = EntityPsi.getInstance(entityClass.toLightClass()!!).table

        // The name is left out only when the table name read from source equals both the model
        // table and the entity name.
        if (!entity.table.isNullOrEmpty() && (table == null || (table != entity.table) || (table != entity.name))) {
            needComma = true
            nameString = "name = \"" + entity.table!!.escape().replace("$", "\\$") + "\""
        }

        if (!StringUtils.isBlank(entity.schema)) {
            schemaString = (if (needComma) ", " else "") + "schema = \"" + entity.schema!!.escape().replace("$", "\\$") + "\""
            needComma = true
        }
        if (!StringUtils.isBlank(entity.catalog)) {
            catalogString = (if (needComma) ", " else "") + "catalog = \"" + entity.catalog!!.escape().replace("$", "\\$") + "\""
            needComma = true
        }
        val indexes = entity.indexes
        if (indexes.isNotEmpty()) {
            indexesString = (if (needComma) ", " else "") + "indexes = " + EntityWriterUtils.convertIndex(
                entity.indexes,
                Annotation.GenerationStrategy.KOTLIN,
                project,
            )
            needComma = true
        }

        val uniqueConstraints = entity.uniqueConstraints
        if (uniqueConstraints.isNotEmpty()) {
            uniqueConstraintsString =
                (if (needComma) ", " else "") + " uniqueConstraints = " + EntityWriterUtils.convertUniqueConstraint(
                    entity.uniqueConstraints,
                    Annotation.GenerationStrategy.KOTLIN,
                    project,
                )
        }
        return elementFactory.createAnnotationEntry("@" + project.getJpaFqn(entity.module, JpaEntityAnnotation.Table) + "(" +
                    nameString + schemaString + catalogString + indexesString + uniqueConstraintsString + ")\n")
    }

    open fun checkTableAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        var tableAnn = entityClass.findAnnotation(project.getJpaFqn(entityClass.module(), JpaEntityAnnotation.Table))
        val table = EntityPsi.getInstance(entityClass.toLightClass()!!).table
        val model = entity as? EntityModel
        val entityIsNew = model?.isNew ?: false
        val shouldRemove = when {
            (entity.isMappedSuperclass || entity.isEmbeddable) -> true
            else -> {
                val parent = entity.parent
                when {
                    parent != null && parent.isPersistentEntity && (parent.inheritanceType == Entity.InheritanceType.SINGLE_TABLE || parent.inheritanceType == null) -> {
                        true
                    }

                    // For an existing entity with no indexes, constraints, catalog or schema, the
                    // annotation is dropped when the model table is empty, or, with no annotation
                    // present, when the table equals the source table or the entity name; e.g.
                    // entity Order with table Order gets no @Table.
                    !entityIsNew && entity.indexes.isEmpty() && entity.uniqueConstraints.isEmpty()
                            && entity.catalog.isNullOrEmpty() && entity.schema.isNullOrEmpty() -> {
                        (tableAnn == null && (table == entity.table || entity.table == entity.name)) || entity.table.isNullOrEmpty()
                    }

                    else -> false
                }
            }
        }

        when {
            tableAnn == null -> {
                if (shouldRemove) return
                tableAnn = createTableAnnotation(entity, entityClass)
                entityClass.addAnnotation(tableAnn).shortenReferences()
            }

            shouldRemove -> {
                tableAnn.delete()
            }
            else -> {
                val generated = createTableAnnotation(entity, entityClass)
                if (!ComparisonUtil.isEquals(tableAnn.text, generated.text, ComparisonPolicy.IGNORE_WHITESPACES)) {
                    val element = tableAnn.replace(generated) as KtElement
                    element.shortenReferences()
                }
            }
        }
    }

    open fun checkDiscriminatorAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        var discriminatorAnn = entityClass.findAnnotation(JpaEntityAnnotation.DiscriminatorValue)

        when {
            discriminatorAnn == null -> {
                if (entity.discriminator.isNullOrEmpty()) return
                discriminatorAnn = createDiscriminator(entity, this, entity)
                entityClass.addAnnotation(discriminatorAnn).shortenReferences()
            }
            entity.discriminator.isNullOrEmpty() -> {
                discriminatorAnn.delete()
            }
            else -> {
                val generated = createDiscriminator(entity, this, entity)
                if (!ComparisonUtil.isEquals(
                        discriminatorAnn.text, generated.text, ComparisonPolicy.IGNORE_WHITESPACES
                    )
                ) {
                    val element = discriminatorAnn.replace(generated) as KtElement
                    element.shortenReferences()
                }
            }
        }
    }

    open fun checkInheritanceAnnotation(
        entity: Entity,
        entityClass: KtClassOrObject
    ) {
        val ann = entityClass.findAnnotation(JpaEntityAnnotation.Inheritance)
        val inheritanceType = entity.inheritanceType
        when {
            ann != null -> {
                if (inheritanceType != null) {
                    val argument = ann.addOrReplaceArgument(
                        "strategy",
                        JpaEnum.InheritanceType.getEnumEntryFqn(project, entity.module, inheritanceType.name)
                    )
                    argument?.shortenReferences()
                } else {
                    ann.delete()
                }
            }
            inheritanceType != null -> {
                entityClass.addAnnotation(
                    "@${project.getJpaFqn(entity.module, JpaEntityAnnotation.Inheritance)}(strategy = ${JpaEnum.InheritanceType.getEnumEntryFqn(project, entity.module, inheritanceType.name)})",
                ).shortenReferences()
            }
        }
    }

    private fun checkDiscriminatorColumnAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val ann = entityClass.findAnnotation(JpaEntityAnnotation.DiscriminatorColumn)
        val colName = entity.discriminatorColumnName
        val type = entity.discriminatorType
        val discriminatorLength = entity.discriminatorLength

        val defaultColumn = colName.isNullOrBlank() || colName == "DTYPE"
        val defaultType = type == null || type.datatype == AnnotationDefaults.DISCRIMINATOR_COLUMN_TYPE
        // The length is compared as text: none or the exact string "31" counts as the default.
        val defaultLength = discriminatorLength.isNullOrBlank() || discriminatorLength == "31"

        if (ann != null) {
            if (defaultColumn && defaultType && defaultLength) {
                ann.delete()
                return
            }
            if (defaultColumn) {
                ann.removeArgument("name")
            } else {
                // Names are wrapped by AnnotationHelper.wrap and "$" is escaped so the value stays
                // a plain Kotlin string.
                ann.addOrReplaceArgument("name", AnnotationHelper.wrap(colName).replace("$", "\\$"))
            }
            if (defaultType) {
                ann.removeArgument("discriminatorType")
            } else {
                val argument = ann.addOrReplaceArgument(
                    "discriminatorType",
                    JpaEnum.DiscriminatorType.getEnumEntryFqn(project, entity.module, entity.discriminatorType.name)
                )
                argument?.shortenReferences()
            }
            if (defaultLength) {
                ann.removeArgument("length")
            } else {
                ann.addOrReplaceArgument("length", discriminatorLength)
            }
        } else {
            if (defaultColumn && defaultType && defaultLength) return

            val params = mutableListOf<String>()
            if (!defaultColumn) params += "name = ${AnnotationHelper.wrap(colName).replace("$", "\\$")}"
            if (!defaultType) params += "discriminatorType = ${JpaEnum.DiscriminatorType.getEnumEntryFqn(project, entity.module, entity.discriminatorType.name)}"
            if (!defaultLength) params += "length = $discriminatorLength"

            val annotationText = params.joinToString(
                prefix = "@${project.getJpaFqn(entity.module, JpaEntityAnnotation.DiscriminatorColumn)}(",
                separator = ", ",
                postfix = ")"
            )
            entityClass.addAnnotation(annotationText).shortenReferences()
        }
    }

    private fun checkPrimaryKeyAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val ann = entityClass.findAnnotation(JpaEntityAnnotation.PrimaryKeyJoinColumn)
        val nameCol = entity.primaryKeyJoinColumnName
        val refCol = entity.primaryKeyReferencedColumnName

        if (ann != null) {
            if (nameCol.isNullOrBlank() && refCol.isNullOrBlank()) {
                ann.delete()
                return
            }
            if (nameCol.isNullOrBlank()) {
                ann.removeArgument("name")
            } else {
                ann.addOrReplaceArgument("name", AnnotationHelper.wrap(nameCol).replace("$", "\\$"))
            }
            if (refCol.isNullOrBlank()) {
                ann.removeArgument("referencedColumnName")
            } else {
                ann.addOrReplaceArgument("referencedColumnName", AnnotationHelper.wrap(refCol).replace("$", "\\$"))
            }
        } else {
            // With both names blank there is nothing to write.
            if (nameCol.isNullOrBlank() && refCol.isNullOrBlank()) return

            val params = mutableListOf<String>()
            if (!nameCol.isNullOrBlank()) params += "name = ${AnnotationHelper.wrap(nameCol).replace("$", "\\$")}"
            if (!refCol.isNullOrBlank()) params += "referencedColumnName = ${AnnotationHelper.wrap(refCol).replace("$", "\\$")}"

            val annotationText = params.joinToString(
                prefix = "@${project.getJpaFqn(entity.module, JpaEntityAnnotation.PrimaryKeyJoinColumn)}(",
                separator = ", ",
                postfix = ")"
            )
            entityClass.addAnnotation(annotationText).shortenReferences()
        }
    }

    private fun checkHibernateEnversAuditedAnnotation(entity: Entity, psiClass: KtClassOrObject) {
        val auditedFqn = "org.hibernate.envers.Audited"
        val auditedAnn = psiClass.findAnnotation(auditedFqn)

        when {
            auditedAnn == null -> {
                if (!entity.isAudited) return
                psiClass.addModifierAnnotation(FqName(auditedFqn))
            }
            !entity.isAudited -> {
                auditedAnn.delete()
            }
            else -> {}
        }
    }

    private fun addCommentAnnotation(entity: Entity, psiClass: KtClassOrObject) {
        if (psiClass.hasAnnotation("org.hibernate.annotations.Comment")) return
        if (entity.comment == null) return
        val commentSavingStrategy = JpaPluginProjectConfig.getInstance(project)?.state?.commentSavingStrategy
        if (commentSavingStrategy == ProjectState.CommentSavingStrategy.ANNOTATION) {
            if (HProjectUtils.isClassAvailableInLibraries(
                    project,
                    ModuleUtil.findModuleForPsiElement(psiClass),
                    "org.hibernate.annotations.Comment"
                )
            ) {
                // The comment is escaped and inserted between quotes.
                psiClass.addModifierAnnotation(FqName("org.hibernate.annotations.Comment"), "\"" + entity.comment!!.escape().replace("$", "\\$") + "\"")
            }
        }
    }

    /**
     * Works on the navigation element, so any PsiClass whose source is a Kotlin class or object is
     * accepted; others are ignored.
     */
    override fun setIdClass(psiClass: PsiClass, idClassFqn: String?) {
        val ktClass = psiClass.navigationElement as? KtClassOrObject ?: return
        setIdClass(ktClass, idClassFqn)
    }

    private fun setIdClass(psiClass: KtClassOrObject, idClassFqn: String?) {
        if (idClassFqn == null) return
        val annotationFqn = JpaEntityAnnotation.IdClass.getFqn(project, ModuleUtil.findModuleForPsiElement(psiClass))
        if (!psiClass.hasAnnotation(annotationFqn)) {
            psiClass.addModifierAnnotation(FqName(annotationFqn), "$idClassFqn::class")
        }
    }

  //<editor-fold desc="Attribute handling">
  protected open fun generateProperty(
    entityClass: KtClassOrObject,
    entity: Entity,
    attrToInsert: EntityAttribute,
    offsetPosition: Int?
  ) : KtProperty? {
    // Generates, annotates and inserts a property for an attribute that asks for a field.
    // Annotations are appended after the last modifier-list child, so their order follows
    // generateNewAttributeAnnotations; the result is null when the inserted declaration is not a
    // KtProperty.
    if (!attrToInsert.isCreateField) {
      return null
    }
    val s = generateNewAttributeCode(attrToInsert, entity, entityClass) ?: return null
    val generatedField = elementFactory.createProperty(s)
    for (newAnnotationText in generateNewAttributeAnnotations(attrToInsert, entity)) {
      generatedField.addAnnotation(newAnnotationText, false)
    }
    // The -1 offset used by doAddAttributes becomes null, which makes addProperty fall back to the
    // last property.
    val position = offsetPosition.takeIf { it != -1 }
    val addedProperty = addProperty(entityClass, generatedField, position)
    addCommentJavaDoc(addedProperty, attrToInsert.comment)
    if (shouldBeOpen(addedProperty)) {
      addedProperty.addModifier(KtTokens.OPEN_KEYWORD)
    }
    var property : KtProperty? = null
    if (addedProperty is KtProperty) {
      setReadOnly(addedProperty, attrToInsert.isReadOnly)
      property = addedProperty
    }
    return property
  }

  /**
   * True whenever the declaration is not implicitly open, so by default each new property gets an
   * explicit open modifier.
   */
  open fun shouldBeOpen(addedProperty: KtDeclaration): Boolean = addedProperty.implicitModality() != KtTokens.OPEN_KEYWORD

  /**
   * Inserts a declaration into the class body and keeps a blank line around it. With an offset,
   * the element at it (or the non-whitespace sibling before it) is the anchor; otherwise the last
   * property, then the opening brace.
   */
  fun addProperty(entityClass: KtClassOrObject, generatedField: KtDeclaration, offsetPosition: Int?): KtDeclaration {
    val lastProperty = entityClass.declarations.filterIsInstance<KtProperty>().lastOrNull()
    var anchor: PsiElement? = offsetPosition?.let {
      entityClass.containingFile.findElementAt(it)?.getPrevSiblingIgnoringWhitespace(true)
    } ?: lastProperty ?: entityClass.getOrCreateBody().lBrace
    // An anchor that is not a direct body child, e.g. an offset inside another member, falls back
    // to the closing brace, and from there to the element before it.
    if (anchor?.parent != entityClass.getOrCreateBody()) anchor = entityClass.getOrCreateBody().rBrace
    if (anchor.isRBrace()) anchor = anchor?.prevSibling
    var next = anchor?.nextSibling
    var newAnchor : PsiElement? = anchor
    // Whitespace after the anchor becomes the anchor: whitespace whose getLineCount is 1 gets
    // newLine appended, and whitespace whose getLineCount is above 3 is shrunk, e.g. 5 becomes
    // createNewLine(3).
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
        if (anchorIv?.nextSibling is PsiErrorElement)
          addBefore(generatedField, anchorIv)
        else
          addAfter(generatedField, anchorIv)
      } as KtDeclaration
    } else
        entityClass.getOrCreateBody().addAfter(generatedField, newAnchor) as KtDeclaration
    val addedDecl = declaration.shortenReferences()
    next = addedDecl.prevSibling
    // A declaration glued to the previous declaration gets newLine before it; short whitespace
    // before it is topped up through getLinesAddition, and short whitespace after it is replaced
    // by a two-line newline.
    if (next is KtDeclaration) addedDecl.parent.addBefore(newLine, addedDecl)
    else if (next is PsiWhiteSpace && next.getLineCount() < 2) addedDecl.parent.addBefore(getLinesAddition(next), addedDecl)
    next = addedDecl.nextSibling
    if (next is PsiWhiteSpace && next.getLineCount() < 2) replaceWhiteSpace(next, 2)
    return addedDecl
  }

  /**
   * Replaces the whitespace by createNewLine(linesCount) at the same spot and returns the new
   * element; the whitespace must have a previous sibling.
   */
  private fun replaceWhiteSpace(whiteSpace: PsiWhiteSpace, linesCount : Int) : PsiElement{
    val prevSibling = whiteSpace.prevSibling
    whiteSpace.delete()
    prevSibling.parent.addAfter(elementFactory.createNewLine(linesCount), prevSibling)
    return prevSibling.nextSibling
  }

  private fun getLinesAddition(whiteSpace: PsiWhiteSpace) : PsiElement{
    // Chooses the cached element for key 2 minus the whitespace's getLineCount: a count of 1
    // selects key 1, 0 selects key 2, any other count falls back to a fresh whitespace.
    return lines[2 - whiteSpace.getLineCount()] ?: elementFactory.createWhiteSpace()
  }

  private fun addFunction(entityClass: KtClassOrObject, createdMethod: KtNamedFunction) {
    // Functions reuse the property placement with no offset, so they land after the last property.
    addProperty(entityClass, createdMethod, null)
  }

  /**
   * Renders every known annotation whose isInsert holds, in map order, as fully qualified text,
   * followed by the attribute's unknown annotation texts in reversed order.
   */
  open fun generateNewAttributeAnnotations(attr: EntityAttribute, entity: Entity): List<String> {
    val annotations = LinkedList<String>()
    for(attrAnnotation in attrAnnotations) {
      if(attrAnnotation.value.isInsert(attr, entity)) {
        val model = attrAnnotation.value.generateModel(attr, entity, project)
        annotations.add(annotationRenderer.render(model))
      }
    }
    if(attr.unknownAnnotations.isNotEmpty()){
      val unknownAnnotations = ArrayList(attr.unknownAnnotations.values)
      unknownAnnotations.reverse()
      annotations.addAll(unknownAnnotations)
    }
    return annotations
  }

  open fun generateNewAttributeCode(attribute: EntityAttribute, entity: Entity, context: KtElement): String? {
    // With attribute name and a String type this gives text like "var name: kotlin.String? =
    // null"; the initializer comes from renderInitializer.
    return "var ${attribute.name}: ${renderType(attribute, context)} = ${attribute.renderInitializer()}"
  }

  /**
   * Collection attributes render as CollectionFqn<Element> with a non-nullable element type; other
   * types take their nullability from the context element.
   */
  open fun renderType(attribute: EntityAttribute, context: KtElement, typeChanged: Boolean = false): String {
    val collectionTypeFqn = getCollectionType(attribute)
    return if (collectionTypeFqn != null) {
      "$collectionTypeFqn<${getTypeFqn(attribute, false, context)}>"
    } else {
      val nullable = context.isNullable()
      getTypeFqn(attribute, nullable, context)
    }
  }

  protected fun getTypeFqn(attribute: EntityAttribute, nullable: Boolean = true, context: KtElement): String {
    // The model's type name is parsed as a Java type, resolved into a Kotlin type in the context's
    // module, rendered with typeRenderer and suffixed with "?" when nullable.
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
    // Keeps the model's attribute order for the attributes that no property was mapped to.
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
    // Updates one property from its attribute: name, declared type and default value, read-only
    // state and annotations. Properties with no name or no explicit type reference are skipped, as
    // are unknown-type attributes unless isCommitUnknownType is set.
    val oldName = attrProp.name ?: return
    if (!isCommitUnknownType && attribute.isUnknownType) return //esto no debe usarse con tipos desconocidos

    val type: KotlinType? = attrProp.typeReference?.getType()
    val attrType = type ?: return
    val oldType = attrType.asString()
    val newName = attribute.name
    //si es un enum, reseteo los getters y setters, en caso de haber, pues debieron cambiar de tipo
    var methodsSignatureChanged = false
    if (oldName != newName) {
      methodsSignatureChanged = true
      attrProp.name = newName
    }
    // Types are compared as rendered text; when "kotlin.String?" becomes "kotlin.Int?", the type
    // reference is replaced and the default value is updated to fit.
    val newType = renderType(attribute, attrProp, false)
    if (oldType != newType) {
      val newTypeReference = elementFactory.createType(newType)
      attrProp.typeReference!!.replace(newTypeReference)
      modifyValue(attribute, attrProp)
    }
    setReadOnly(attrProp, attribute.isReadOnly)
    attrProp.shortenReferences()
    if (!methodsSignatureChanged && attribute.isEnum) {
      // The getter name is built from the old name, e.g. status gives getStatus; a differing type
      // on the model's getter Method marks enum accessors for regeneration.
      val getterName = "get${oldName.substring(0, 1).uppercase(Locale.ROOT)}${oldName.substring(1)}"
      val getterMethod: Method? = entity.methods.firstOrNull { getterName == it.name }
      if (getterMethod != null && getTypeFqn(attribute, context = attrProp) != getterMethod.type) {
        methodsSignatureChanged = true
      }
    }
    // Existing annotations are updated or removed first, so addNewAnnotations only adds those
    // still missing.
    modifyExistingAnnotations(entity, attribute, attrProp)
    addNewAnnotations(entity, attribute, attrProp)
    if (methodsSignatureChanged && attribute.isEnum) {
      // A custom getter is removed and a non-private setter is removed, while a private setter
      // stays; the generated getter's Method goes into the model when it is an EntityModel.
      if(attrProp is KtProperty){
        (attrProp.getter)?.delete()
        val setter = attrProp.setter
        if (setter == null || !setter.isPrivate()) {
          setter?.delete()
        }
      }
      val newMethods = LinkedList<Any?>()
      val getter = generateGetter(entity, attribute, attrProp)
      newMethods.add(getter.implementation)
      (entity as? EntityModel)?.methods?.add(getter.method)
      if (!attribute.isReadOnly) {
        val setter = generateSetter(entity, attribute, attrProp) ?: return
        newMethods.add(setter.implementation)
        (entity as? EntityModel)?.methods?.add(setter.method)
      }
    }
  }

  private fun modifyValue(attribute: EntityAttribute, attrProp: KtCallableDeclaration) {
    // The updater is looked up per element, so its default-value rules apply to this property's
    // kind.
    KtEntityAttributeUpdater.getInstance(attrProp).modifyDefaultValue(attribute, attrProp)
  }

    fun generateGetter(entity: Entity, attribute: EntityAttribute, context: KtElement): MethodImpl {
        val name = attribute.name
        // JavaBean capitalization leaves names like xCoord as they are and turns name into Name.
        val upped = StringUtil.capitalizeWithJavaBeanConvention(name)
        val className = getTypeFqn(attribute, context = context)
        val type = attribute.collectionType?.let { "${it.fqn}<$className>" } ?: className

        var impl = ""
        if (attribute.isEnum) {
            impl +=
                    "    fun get%1\$s(): %3\$s? = %2\$s?.let { %3\$s.fromId(it) }".format(
                            upped, name, attribute.type!!.fqn
                    )
        } else if (attribute.isTransient && !attribute.isCreateField) {
            val annotation = JpaAttributeAnnotation.Transient.getFqn(project, ModuleUtil.findModuleForPsiElement(context))
            impl += "@$annotation\n"
            impl += "fun get%1\$s(): %3\$s = %2\$s\n".format(upped, null, type)
        } else {
            impl += "fun get%1\$s(): %3\$s = %2\$s\n".format(upped, name, type)
        }

        val method = Method()
        method.type = type
        method.modifiers = "public"
        method.name = "get$upped"
        if (attribute.isTransient && !attribute.isCreateField) {
            method.annotations.add("Transient")
        }

        return MethodImpl(method, impl)
    }

    /**
     * Inserts only implementations whose method name is not already a function in the class; a
     * class without properties gets nothing.
     */
    protected fun insertMethods(entityClass: KtClassOrObject, methods: Collection<MethodImpl>) {
        val fields = entityClass.declarations.filterIsInstance<KtProperty>()
        if (fields.isEmpty()) return

        val toInsert = mutableListOf<String>()
        methods.forEach { method ->
            val functions = entityClass.declarations.filterIsInstance<KtFunction>()
            val absent = functions.none { it.name == method.method.name }
            if (absent) {
                toInsert.add(method.implementation)
            }
        }

        insertMethods(entityClass, toInsert)
    }


    fun generateSetter(entity: Entity, attribute: EntityAttribute, context: KtElement): MethodImpl? {
        return null
    }

    /**
     * Updates each annotation of the declaration that resolves to a class, keyed by its simple
     * class name; unresolved annotations are skipped.
     */
    private fun modifyExistingAnnotations(entity: Entity, attribute: EntityAttribute, modifierListOwner: KtDeclaration) {
        for (annotation in modifierListOwner.annotationEntries) {
            val element = annotation.toAnnotationClass() ?: continue
            val fqn = element.getFqn() ?: continue
            val identifier = ClassUtil.extractClassName(fqn)
            processingModifyExistingAnnotations(entity, attribute, annotation, identifier)

            additionalProcessingModifyExistingAnnotations(entity, attribute, annotation, identifier)
        }
    }

    /**
     * An annotation this writer manages and may modify is regenerated when isChangeParams reports
     * a difference between its named arguments and the generated ones, and deleted when it no
     * longer applies to the attribute.
     */
    private fun processingModifyExistingAnnotations(entity: Entity, attribute: EntityAttribute, annotation: KtAnnotationEntry, identifier: String) {
        val currAnnotation = attrAnnotations[identifier] ?: return
        if (!currAnnotation.isModify) return

        var deleteIfAnnotationExists = false
        if (currAnnotation.isInsert(attribute, entity)) {
            val existingParams = LinkedHashMap(getExistingParams(annotation))

            val generateParams = getAnnotationParams(
                    currAnnotation, attribute, entity, shortNamesAnnotationRenderer
            )

            val changeParams = currAnnotation.isChangeParams(
                    attribute, existingParams, generateParams, entity.module
            )
            if (changeParams) {
                // The model is regenerated with fully rendered parameters for the replacement
                // text; the short-name parameters above serve only the comparison.
                val model = currAnnotation.generateModel(
                        attribute, entity, getAnnotationParams(currAnnotation, attribute, entity, annotationRenderer), project
                )
                val newAnnotation = elementFactory.createAnnotationEntry(annotationRenderer.render(model))
                (annotation.replace(newAnnotation) as KtElement).shortenReferences()
            }
        } else {
            deleteIfAnnotationExists = true
        }
        if (deleteIfAnnotationExists) {
            annotation.delete()
        }
    }

    /**
     * Renders each model parameter to text, without a name when "value" is the only parameter,
     * then adds the attribute's unknown parameters for this annotation, overwriting generated ones
     * with the same key.
     */
    private fun getAnnotationParams(currAnnotation: Annotation, attribute: EntityAttribute, entity: Entity, annotationRenderer: AnnotationRenderer): LinkedHashMap<String, String> {
        val model = currAnnotation.generateModel(attribute, entity, project)
        return model.parameters
                .mapValues { (k, v) ->
                    val builder = StringBuilder()
                    annotationRenderer.renderParameter(builder, v, namelessParameter = model.parameters.size == 1 && k == "value")
                    builder.toString()
                }
                .toMap(LinkedHashMap())
                .apply {
                    putAll(attribute.getAnnotationUnknownParams(currAnnotation.name))
                }
    }

    private fun additionalProcessingModifyExistingAnnotations(entity: Entity, attribute: EntityAttribute, annotation: KtAnnotationEntry, identifier: String) {
        when (identifier) {
            "JoinColumns" -> {
                modifyJoinColumns(attribute, annotation)
            }
            "JoinTable" -> {
                if (attribute.cardinality == EntityAttribute.Cardinality.MANY_TO_MANY
                        || attribute.cardinality == EntityAttribute.Cardinality.ONE_TO_MANY
                ) {
                    if (attribute.joinTable === JoinTable.NULL_ANNOTATION) {
                        annotation.delete()
                    } else if (attribute.cardinality == EntityAttribute.Cardinality.MANY_TO_MANY && attribute.isOwner) {
                        modifyJoinTableAnnotation(entity, attribute, annotation)
                    }
                } else {
                    annotation.delete()
                }
            }
            "ReadOnly" -> {
                if (!attribute.isReadOnly) {
                    annotation.delete()
                }
            }
        }

    }

    private fun modifyJoinTableAnnotation(
            entityModel: Entity,
            attribute: EntityAttribute,
            joinTableAnnotation: KtAnnotationEntry
    ) {
        // Defaults are computed for the class that holds the annotation, falling back to the model
        // when that class cannot be found.
        val instance = SUastUtils.getContainingClass(joinTableAnnotation)
                ?.let { EntityPsi.getInstance(it) }
                ?: entityModel
        val jt = attribute.joinTable
        if (attribute.cardinality == EntityAttribute.Cardinality.MANY_TO_MANY && jt !== JoinTable.NULL_ANNOTATION) {
            val implicitNameStrategy = SpringImplicitNamingStrategy.getInstance(project)
            val defaultJoinTableName = implicitNameStrategy.determineJoinTableName(instance, attribute)
            // The name is written when it differs from the implicit default or when a name
            // argument is already present, so a default name is not added to an annotation that
            // omits it.
            if (jt.name != null && (jt.name != defaultJoinTableName || joinTableAnnotation.getAnnotationArguments("name").isNotEmpty())) {
                joinTableAnnotation.addOrReplaceArgument("name", AnnotationHelper.wrap(jt.name))
            }
            val inverseJoinColumns = joinTableAnnotation.getAnnotationArguments("inverseJoinColumns")
            // More than one nested JoinColumn throws UnsupportedOperationException; one is updated
            // against the default; none gets a new one only for a real non-default name.
            when {
                inverseJoinColumns.size > 1 ->
                    throw UnsupportedOperationException("Using several JoinColumn annotations is not supported yet")
                inverseJoinColumns.size == 1 -> {
                    val joinColumnAnn = inverseJoinColumns[0] as KtCallExpression
                    val defaultJoinColumn = implicitNameStrategy.determineInverseJoinColumn(instance, attribute)[0]
                    val joinColumn = jt.firstInverseJoinColumn
                    modifyJoinColumn(joinColumnAnn, joinColumn, defaultJoinColumn)
                }
                else -> {
                    val defaultJoinColumn = implicitNameStrategy.determineInverseJoinColumn(instance, attribute)[0]
                    val joinColumn = jt.firstInverseJoinColumn
                    if (!joinColumn.name.isNullOrEmpty() &&
                            joinColumn.name != JoinColumn.NULL_ANNOTATION.name &&
                            joinColumn.name != defaultJoinColumn.name
                    ) {
                        addJoinColumnArgument("inverseJoinColumns", joinColumn.name, joinTableAnnotation)
                    }
                }
            }
            val joinColumns = joinTableAnnotation.getAnnotationArguments("joinColumns")
            when {
                joinColumns.size > 1 ->
                    throw UnsupportedOperationException("Using several JoinColumn annotations is not supported yet")
                joinColumns.size == 1 -> {
                    val joinColumnAnn = joinColumns[0] as KtCallExpression
                    val defaultJoinColumn = implicitNameStrategy.determineJoinColumnName(instance, attribute)[0]
                    val joinColumn = jt.firstJoinColumn
                    modifyJoinColumn(joinColumnAnn, joinColumn, defaultJoinColumn)
                }
                else -> {
                    val defaultJoinColumn = implicitNameStrategy.determineJoinColumnName(instance, attribute)[0]
                    val joinColumn = jt.firstJoinColumn
                    if (!joinColumn.name.isNullOrEmpty()
                            && joinColumn.name != JoinColumn.NULL_ANNOTATION.name
                            && joinColumn.name != defaultJoinColumn.name
                    ) {
                        addJoinColumnArgument("joinColumns", joinColumn.name!!, joinTableAnnotation)
                    }
                }
            }
        } else {
            joinTableAnnotation.delete()
        }
    }

    private fun addJoinColumnArgument(argName: String, joinColumnName: String, mainAnnotation: PsiElement) {
        // Builds a @JoinColumn(name = ...) model, renders it as a one-element array and appends it
        // to the given argument through the AnnotationAppender; with no appender nothing is added.
        val annotationModel = AnnotationModel.builder(getJpaFqn(project, mainAnnotation.module(), JpaAttributeAnnotation.JoinColumn))
                .add("name", joinColumnName).build()
        val annotationParameter = ArrayParameter.single(annotationModel)
        val joinColumnArgumentText = KotlinAnnotationRenderer().run {
            val builder = StringBuilder()
            renderAnnotationArray(builder, annotationParameter, namelessParameter = false)
            builder.toString()
        }

        AnnotationAppender.getInstance(mainAnnotation)
                ?.addAnnotationParameterValue(mainAnnotation, argName, joinColumnArgumentText)
    }

  /**
   * referencedColumnName is kept and updated only when the model has one and the annotation
   * already had it, otherwise it is removed. name is written when non-empty and either present
   * already or different from the default, otherwise removed.
   */
  private fun modifyJoinColumn(joinColumnAnn: KtCallExpression, joinColumn: JoinColumn, defaultJoinColumn: JoinColumn) {
    val referencedColumnAttributeName = "referencedColumnName"
    val nameAttributeName = "name"
    if (!joinColumn.referencedColumnName.isNullOrEmpty() && joinColumnAnn.getAnnotationArguments(referencedColumnAttributeName).isNotEmpty()) {
      joinColumnAnn.addOrReplaceArgument(referencedColumnAttributeName, AnnotationHelper.wrap(joinColumn.referencedColumnName))
    } else {
      joinColumnAnn.removeArgument(referencedColumnAttributeName)
    }

    if (
      !joinColumn.name.isNullOrEmpty()
      && (joinColumnAnn.getAnnotationArguments(nameAttributeName).isNotEmpty() || defaultJoinColumn.name != joinColumn.name)
    ) {
      joinColumnAnn.addOrReplaceArgument(nameAttributeName, AnnotationHelper.wrap(joinColumn.name))
    } else {
      joinColumnAnn.removeArgument(nameAttributeName)
    }
  }
  
  private fun modifyJoinColumns(attribute: EntityAttribute, annotation: KtAnnotationEntry) {}
  
  private fun getExistingParams(annotation: KtAnnotationEntry): Map<String, String> = annotation.valueArgumentList?.arguments?.let {
    // only named arguments that have a value are collected
    it.asSequence()
      .map(ExistingParamMapper)
      .filter(ExistingParamFilter)
      .toMap() as Map<String, String>
  } ?: emptyMap()
  
  /**
   * Returns fully rendered text for constraint annotations whose isInsert holds for this
   * attribute, in map order, without touching source.
   */
  override fun getValidationAnnotationsText(entity: Entity, attribute: EntityAttribute): List<String> {
    val annotations = mutableListOf<String>()
    
    attrAnnotations.values.forEach {
      if (it is AbstractConstraintAnnotation && it.isInsert(attribute, entity)) {
        annotations.add(annotationRenderer.render(it.generateModel(attribute, entity, project)))
      }
    }
    return annotations
  }
  override fun addNewLinesIfNeed(createdField: PsiField) {

  }
  
  /**
   * Adds each known annotation that applies to the attribute and is missing from the declaration,
   * looked up by its module-specific name, then shortens the whole declaration once. An annotation
   * with no name for the module throws at the !! assertion.
   */
  private fun addNewAnnotations(entity: Entity, attr: EntityAttribute, declaration: KtModifierListOwner) {
    val module = entity.module

    attrAnnotations.values.forEach { attrAnnotation ->
      val annotationFqn = attrAnnotation.getFqn(project, module)
      
      val ann = (declaration as KtAnnotated).findAnnotation(annotationFqn!!)
      if (ann == null && attrAnnotation.isInsert(attr, entity)) {
        val text = annotationRenderer.render(attrAnnotation.generateModel(attr, entity, declaration.project))
        declaration.addAnnotation(elementFactory.createAnnotationEntry(text), isAttribute = true)
      }
    }
    declaration.shortenReferences()
  }

  /**
   * Deletes annotated var properties whose name the model no longer has; shouldNotBeDeleted
   * protects the rest.
   */
  private fun deleteUnusedFields(entity: Entity, entityClass: KtClassOrObject) {
    entityClass.declarations.forEach {
      if (it is KtProperty && !shouldNotBeDeleted(it)) removeProperty(entity, it,false)
    }
  }
  
  private fun removeProperty(entity: Entity,property: KtProperty,forceDelete:Boolean) {
    // Properties with no name or a blank name are never removed.
    val fieldName = property.name ?: return
    if (fieldName.isBlank()) return
      
    if (forceDelete || !entity.hasAttribute(fieldName))  property.delete()
  }
  
  /**
   * Maps attributes to properties by name, walking from the last property to the first. When two
   * properties resolve to one attribute, the first in source ends up as the value; for source [a,
   * b] the map order is b, a.
   */
  private fun getExistingFields(entity: Entity, entityClass: KtClassOrObject): LinkedHashMap<EntityAttribute, KtProperty> {
    val fields = entityClass.declarations.filterIsInstance<KtProperty>()
    val fieldMap = LinkedHashMap<EntityAttribute, KtProperty>(fields.size)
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
    return isStatic(property) || isFinal(property) || isTransient(property) || (annotations.size == 0 ) || (annotations.size ==1 && property.findAnnotation(JpaAttributeAnnotation.Transient) != null)
  }
  
  private fun isStatic(property: KtProperty): Boolean {
    return false
  }

  private fun isFinal(property: KtProperty): Boolean {
    return !property.isVar
  }
  
  private fun isTransient(property: KtProperty):Boolean{
      // Looks for the Kotlin JVM @Transient annotation, not the JPA one.
      return property.findAnnotation(TRANSIENT_ANNOTATION_FQ_NAME) != null
  }
  
  fun setReadOnly(property: KtCallableDeclaration, readOnly: Boolean) {
    // Delegates to the updater registered for this element kind.
    KtEntityAttributeUpdater.getInstance(property).makeReadonly(property,readOnly)
  }

  open fun checkTypeDefsAnnotation(entity: Entity, psiClass: KtClassOrObject) {
    val typeDefsAnnotation = psiClass.findAnnotation("org.hibernate.annotations.TypeDefs")
    val typeDefAnnotation = psiClass.findAnnotation("org.hibernate.annotations.TypeDef")

    if (entity.hibernateTypes.isEmpty() && typeDefsAnnotation == null && typeDefAnnotation == null) return
    val annotation = typeDefAnnotation ?: typeDefsAnnotation

    if (entity.hibernateTypes.isEmpty()) {
      typeDefAnnotation?.delete()
      typeDefsAnnotation?.delete()
    } else {
      val generatedAnnotation = createTypeDefAnnotation(entity)
      if (generatedAnnotation != null && (annotation == null || !ComparisonUtil.isEquals(annotation.text, generatedAnnotation.text, ComparisonPolicy.IGNORE_WHITESPACES))) {
        typeDefAnnotation?.delete()
        typeDefsAnnotation?.delete()
        psiClass.addAnnotation(generatedAnnotation, false).shortenReferences()
      }
    }
  }

  private fun createTypeDefAnnotation(entity: Entity): KtAnnotationEntry? {
    val hibernateTypes = entity.hibernateTypes
    if (hibernateTypes.size == 0) return null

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
    if (model.defaultForType) annotationModelBuilder.add("defaultForType", ClassParameter(model.javaTypeFqn))
    return annotationModelBuilder.build()
  }

  open fun checkAttributeOverrideAnnotation(entity: Entity, psiClass: KtClassOrObject) {
    val entityAnnotation = entity.attributeOverrides
    if (entityAnnotation.isEmpty()) return

    val annotation = psiClass.findAnnotation(JpaAttributeAnnotation.AttributeOverrides)
    if (annotation != null) return

    val parameters = entityAnnotation.map {
      AttributeOverridesAnnotation.generateAttributeOverrideModel(it, project, entity.module)
    }
    val attributeOverrides = ArrayParameter(parameters).multiline()
    val annotationModel = AnnotationModel.builder(getJpaFqn(project, entity.module, JpaAttributeAnnotation.AttributeOverrides)).add("value", attributeOverrides).build()
    psiClass.addAnnotation(annotationRenderer.render(annotationModel)).shortenReferences()
  }

  /**
   * Matches the first annotation whose short name is "Table"; an empty name removes the argument,
   * and a missing annotation means no edit.
   */
  override fun setTableName(entityPsi: EntityPsi, name: String?) {
    val entityClass = entityPsi.psiClass
    WriteCommandAction.writeCommandAction(project, entityClass.containingFile).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<RuntimeException> {
      val tableAnnotation = (entityPsi.psiClass.navigationElement as? KtClassOrObject)
        ?.annotationEntries?.firstOrNull { it.shortName?.asString() == "Table" } ?: return@run
      if (name.isNullOrEmpty()) tableAnnotation.removeArgument("name")
      else tableAnnotation.addOrReplaceArgument("name", AnnotationHelper.wrap(name))
    }
  }
  
  /**
   * Same as setTableName for the first annotation with short name "Entity".
   */
  override fun setEntityName(entityPsi: EntityPsi, name: String?){
    val entityClass = entityPsi.psiClass
    WriteCommandAction.writeCommandAction(project, entityClass.containingFile).withGroupId("Studio entity properties editor's write action").withGlobalUndo().run<RuntimeException> {
      val entityAnnotation = (entityPsi.psiClass.navigationElement as? KtClassOrObject)
        ?.annotationEntries?.firstOrNull { it.shortName?.asString() == "Entity" } ?: return@run
      if (name.isNullOrEmpty()) entityAnnotation.removeArgument("name")
      else entityAnnotation.addOrReplaceArgument("name", AnnotationHelper.wrap(name))
    }
  }

  /**
   * An EntityPsi already holds its class; otherwise the lookup is by non-blank entity name, and a
   * null or blank name gives null.
   */
  private fun getEntityPsiClass(entity: Entity): PsiClass? {
    if (entity is EntityPsi) return entity.psiClass
    val entityName = entity.name?.takeIf { it.isNotBlank() } ?: return null
    return EntitySearch.getInstance(project).findByName(entityName)
  }
  
  fun insertMethods(entityClass: KtClassOrObject, newMethods: List<String>) {
    // Each text is trimmed of leading and trailing characters up to space, parsed into a function
    // and placed after the last property.
    newMethods.forEach { addFunction(entityClass, elementFactory.createFunction(it.trim { it <= ' ' })) }
  }


    /**
     * Updates a getter that stands for a method-based attribute: renames it to get plus the
     * sanitized, capitalized name (fullName gives getFullName), replaces the return type when its
     * rendered text differs, then syncs annotations. Unknown types and unresolved return types are
     * skipped.
     */
    private fun modifyMethodBasedAttribute(entity: Entity, attribute: EntityAttribute, ktFunction: KtFunction) {
        val oldType = ktFunction.returnType(ktFunction.analyze(BodyResolveMode.PARTIAL))?.asString()
        if (attribute.isUnknownType || oldType == null) return
        val oldName = ktFunction.name
        val newName = "get" + StringUtil.capitalizeWithJavaBeanConvention(StringUtil.sanitizeJavaIdentifier(attribute.name))
        if (oldName != newName) {
            ktFunction.setName(newName)
        }
        val newType = renderType(attribute, ktFunction)
        if (oldType != newType) {
            ktFunction.setTypeReference(elementFactory.createType(newType))
            ktFunction.typeReference?.shortenReferences()
        }
        modifyExistingAnnotations(entity, attribute, ktFunction)
        addNewAnnotations(entity, attribute, ktFunction)
    }

    /**
     * Edits the Kotlin origin of a light annotation, either an entry or a nested annotation call;
     * a null value removes the argument, and other kinds are ignored.
     */
    override fun setAnnotationValue(annotation: PsiAnnotation, attrName: String, attrValue: String?, isEnum: Boolean) {
        val ann = (annotation as? KtLightElement<*, *>)?.kotlinOrigin
        if (ann is KtAnnotationEntry) {
            if (attrValue == null) {
                ann.removeArgument(attrName)
            } else {
                ann.addOrReplaceArgument(attrName, attrValue)?.shortenReferences()
            }
        } else if (ann is KtCallExpression) {
            if (attrValue == null) {
                ann.removeArgument(attrName)
            } else {
                ann.addOrReplaceArgument(attrName, attrValue)?.shortenReferences()
            }
        }
    }

    private fun getterToProperty(str: String): String {
        // Callers test isGetter first; a name with neither prefix throws from error().
        return when {
            // "isActive" and "getActive" are decapitalized to "active".
            str.startsWith("is") -> StringUtil.decapitalize(str.substring(2))
            str.startsWith("get") -> StringUtil.decapitalize(str.substring(3))
            else -> error("Not getter")
        }
    }

    private fun isGetter(str: String): Boolean {
        // The prefix must be followed by a capitalized name, so "issue" or "getaway" are no getters.
        return Regex("(get|is)\\p{Lu}.*").matches(str)
    }

    /**
     * Binds the shared factory so callers inside this class pass only name and value.
     */
    private fun KtCallElement.addOrReplaceArgument(name: String, value: String) =
        addOrReplaceArgument(name, value, elementFactory)

    protected fun KtModifierListOwner.addAnnotation(text: String, isAttribute: Boolean = false): KtAnnotationEntry {
        val ktTypeElement = elementFactory.createAnnotationEntry(text)
        return addAnnotation(ktTypeElement, isAttribute = isAttribute)
    }

    /**
     * isFirst places the entry before the modifier list's first child, otherwise after its last
     * child; with no modifier list one is created. A newline follows each entry, so every
     * annotation sits on its own line.
     */
    protected open fun KtModifierListOwner.addAnnotation(annotationEntry: KtAnnotationEntry, isFirst: Boolean = true, isAttribute: Boolean = false): KtAnnotationEntry {
        val result = modifierList?.let {
            if (isFirst) {
                it.addBefore(annotationEntry, it.firstChild)
            } else {
                it.addAfter(annotationEntry, it.children.lastOrNull())
            }
        } ?: addAnnotationEntry(annotationEntry)
        val ktAnnotationEntry = result as KtAnnotationEntry
        ktAnnotationEntry.parent.addAfter(elementFactory.createNewLine(1), ktAnnotationEntry)
        return ktAnnotationEntry
    }

    private fun propertyToJavaField(property: KtProperty): PsiField? {
        // Finds the Java field generated for the property on its containing class's light class; a
        // property with no containing class throws at the !! assertion, and a missing field gives
        // null.
        val lightClass = KotlinAsJavaSupport.getInstance(property.project).getLightClass(property.containingClass()!!)
        return lightClass?.findFieldByName(property.name, false)
    }

    override fun openEntityClass(entityClass: PsiClass) {
        // Works on the navigation element, so any class whose source is Kotlin is made open;
        // others are ignored.
        val entity = (entityClass.navigationElement as? KtClassOrObject) ?: return
        entity.addModifier(KtTokens.OPEN_KEYWORD)
    }

    override fun isCommentedAttr(entityClass: PsiClass, attribute: EntityAttributeModel): Boolean {
        // Scans every comment inside the class with the inherited text check; a class that is not
        // a Kotlin class gives false.
        val klass = (entityClass as? KtLightClass)?.kotlinOrigin as? KtClass ?: return false
        return klass.descendantsOfType<PsiComment>().any {
            isCommentedAttr(it.text, attribute)
        }
    }

    /**
     * The value comes from target.discriminator and the annotation's package from entity.module.
     */
    private fun createDiscriminator(target: Entity, writer: KtEntityWriter, entity: Entity) = writer.elementFactory.createAnnotationEntry(
                    "@${getJpaFqn(
                        writer.project,
                        entity.module,
                        JpaEntityAnnotation.DiscriminatorValue
                    )}(${AnnotationHelper.wrap(target.discriminator)})"
                )

  /**
   * GETTER_TEMPLATE and ENUM_GETTER_TEMPLATE take the capitalized name (%1), the property name
   * (%2) and the type (%3); EQUALS_TEMPLATE and HASH_CODE_TEMPLATE match the formats used in
   * methodsToSource.
   */
  companion object {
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

    private val SETTER_TEMPLATE_INHERITED = """fun set%1${'$'}s(%4${'$'}s: %3${'$'}s) {
    this.%2${'$'}s = %4${'$'}s
}"""

    private val EQUALS_TEMPLATE = "override fun equals(other: Any?): Boolean {\n    if (this === other) return true\n    if (%3\$s) return false\n    \n    other as %1\$s\n    \n    return %2\$s\n}"
    const val HASH_CODE_TEMPLATE = "override fun hashCode(): Int = java.util.Objects.hash(%1\$s)"

    // Shared renderer for Kotlin types and type constructors in source form.
    private val typeRenderer = IdeDescriptorRenderers.SOURCE_CODE_TYPES

    private val log = Logger.getInstance(KtEntityWriter::class.java)

        // Sets the model's table name and re-syncs the whole @Table annotation from the model.
        private fun setTableNameLambda(entityPsi: EntityPsi, name: String, writer: KtEntityWriter) {
            val entityModel = entityPsi.model
            entityModel.setTable(name)
            writer.checkTableAnnotation(entityModel, entityPsi.psiClass.navigationElement as KtClass)
        }

        // Sets the model's entity name and re-syncs @Entity from the model.
        private fun setEntityNameLambda(entityPsi: EntityPsi, name: String, writer: KtEntityWriter) {
            val entityModel = entityPsi.model
            entityModel.setName(name)
            writer.checkEntityAnnotation(entityModel, entityPsi.psiClass.navigationElement as KtClass)
        }

        // Maps model collection kinds to the declared property type: the mutable Kotlin
        // interfaces, or java.util.LinkedHashSet for that kind; anything else uses the attribute's
        // own collection name, which may be null and then makes renderType treat the attribute as
        // a single value.
        fun getCollectionType(attribute: EntityAttribute) =
            when (attribute.collectionType) {
                Datatypes.CollectionDatatype.Set -> "kotlin.collections.MutableSet"
                Datatypes.CollectionDatatype.List -> "kotlin.collections.MutableList"
                Datatypes.CollectionDatatype.Collection -> "kotlin.collections.MutableCollection"
                Datatypes.CollectionDatatype.LinkedHashSet -> "java.util.LinkedHashSet"
                Datatypes.CollectionDatatype.Map -> "kotlin.collections.MutableMap"
                else -> attribute.collectionTypeFqn
            }
  }
}

/**
 * Adds or removes the modifier only when its presence differs from shouldBe, so repeated calls
 * make no further edits.
 */
internal fun KtModifierListOwner.ensureModifierState(modifier: KtModifierKeywordToken, shouldBe: Boolean) {
  if (shouldBe) {
    if (!hasModifier(modifier)) {
      addModifier(modifier)
    }
  }
  else {
    if (hasModifier(modifier)) {
      removeModifier(modifier)
    }
  }
}

/**
 * Escapes special characters for a string literal; callers also replace "$" themselves, since this
 * does not guard Kotlin templates.
 */
internal fun String.escape() = StringUtil.escapeStringCharacters(this)

/**
 * Renders the type as source text; with the empty substitutor the type is kept, and the default
 * text "" comes back only if substitution gives null.
 */
fun KotlinType.asString() = renderTypeWithSubstitution(TypeSubstitutor.EMPTY, "", true)
fun KotlinType.renderTypeWithSubstitution(substitutor: TypeSubstitutor?, defaultText: String, inArgumentPosition: Boolean): String =
  substitutor?.substitute(this, Variance.INVARIANT)?.let {
    // In argument position the not-null approximating renderer is used, otherwise the plain source
    // renderer.
    val renderer = if (inArgumentPosition) IdeDescriptorRenderers.SOURCE_CODE_NOT_NULL_TYPE_APPROXIMATION
    else IdeDescriptorRenderers.SOURCE_CODE
    renderer.renderType(it)
  } ?: defaultText

/**
 * Initial value for a collection property; Collection is backed by a mutable list.
 */
fun getCollectionConstructor(collectionType: Datatypes.CollectionDatatype): String = when(collectionType) {
  Datatypes.CollectionDatatype.Set -> "mutableSetOf()"
  Datatypes.CollectionDatatype.List -> "mutableListOf()"
  Datatypes.CollectionDatatype.Collection -> "mutableListOf()"
  Datatypes.CollectionDatatype.LinkedHashSet -> "java.util.LinkedHashSet()"
  Datatypes.CollectionDatatype.Map -> "mutableMapOf()"
}

/**
 * Collections start empty through getCollectionConstructor, a mandatory Boolean starts at false,
 * everything else at null; List gives "mutableListOf()".
 */
fun EntityAttribute.renderInitializer(): String = collectionType?.let { getCollectionConstructor(it) }
  ?: when {
    isMandatory && type == Datatypes.BasicDatatype.Boolean -> "false"
    type is SimpleEnumPsiType -> "null"
    else -> "null"
  }

/**
 * Returns the nested annotation calls of an argument. A null name matches an unnamed argument or
 * one named value; [..], arrayOf(..) and a single call are all accepted, so joinColumns =
 * [JoinColumn(name = "a")] yields one call. Other expressions give an empty list.
 */
private fun KtAnnotationEntry.getAnnotationArguments(name: String?): List<KtCallExpression> {
  val possibleNames = if (name == null) listOf(null, "value", "") else listOf(name)
  val arg = valueArguments.firstOrNull { possibleNames.contains(it.getArgumentName()?.asName?.asString()) }
  return (arg?.getArgumentExpression() as? KtCollectionLiteralExpression)?.innerExpressions?.mapNotNull { it as? KtCallExpression }
         ?: (arg?.getArgumentExpression() as? KtCallExpression)?.let {
           if (it.callName() == "arrayOf")
             it.valueArguments.mapNotNull { it.getArgumentExpression() as? KtCallExpression }
           else
             listOf(it)
         }
         ?: emptyList()
}

/**
 * Same lookup on a nested annotation call, except that a string argument is returned as a
 * one-element list, so callers can test whether an argument like name is present.
 */
private fun KtCallExpression.getAnnotationArguments(name: String?): List<KtExpression> {
  val possibleNames = if (name == null) listOf(null, "value", "") else listOf(name)
  val arg = valueArguments.firstOrNull { possibleNames.contains(it.getArgumentName()?.asName?.asString()) }
  return (arg?.getArgumentExpression() as? KtStringTemplateExpression)?.let { listOf(it) }
         ?: (arg?.getArgumentExpression() as? KtCollectionLiteralExpression)?.innerExpressions?.mapNotNull { it as? KtCallExpression }
           ?: (arg?.getArgumentExpression() as? KtCallExpression)?.let {
             if (it.callName() == "arrayOf")
               it.valueArguments.mapNotNull { it.getArgumentExpression() as? KtCallExpression }
             else
               listOf(it)
           }
           ?: emptyList()
}
