package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.modelkt.util.findAnnotation
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.refactoring.RefactoringBundle
import java.util.LinkedList
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.asJava.toLightClass
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.TypeParameterDescriptor
import org.jetbrains.kotlin.idea.caches.resolve.analyze
import org.jetbrains.kotlin.idea.caches.resolve.unsafeResolveToDescriptor
import org.jetbrains.kotlin.idea.core.ShortenReferences
import org.jetbrains.kotlin.idea.core.getFqNameWithImplicitPrefix
import org.jetbrains.kotlin.idea.core.quoteSegmentsIfNeeded
import org.jetbrains.kotlin.idea.core.util.runSynchronouslyWithProgress
import org.jetbrains.kotlin.idea.util.IdeDescriptorRenderers
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtOperationReferenceExpression
import org.jetbrains.kotlin.psi.KtParenthesizedExpression
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.KtSimpleNameExpression
import org.jetbrains.kotlin.psi.KtSuperTypeCallEntry
import org.jetbrains.kotlin.psi.KtSuperTypeListEntry
import org.jetbrains.kotlin.psi.KtTreeVisitorVoid
import org.jetbrains.kotlin.psi.KtTypeParameter
import org.jetbrains.kotlin.psi.KtUserType
import org.jetbrains.kotlin.psi.psiUtil.findFunctionByName
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.resolve.descriptorUtil.getSuperClassNotAny
import org.jetbrains.kotlin.resolve.lazy.BodyResolveMode

open class KtEntityWriter(private val project: Project,
                          private val elementFactory: KtPsiFactory) : EntityWriter {

    override fun pullUpExtendsList(fromPsiClass: PsiClass, toPsiClass: PsiClass, targerDirectory: PsiDirectory) {
        val originalClass = (fromPsiClass as? KtLightClass)?.kotlinOrigin as? KtClassOrObject ?: return
        val newSuperClass = (toPsiClass as? KtLightClass)?.kotlinOrigin as? KtClassOrObject ?: return

        val bindingContext = originalClass.analyze(BodyResolveMode.PARTIAL)

        val originalClassDescriptor = originalClass.unsafeResolveToDescriptor() as ClassDescriptor

        val currentSuperClassDescriptor = originalClassDescriptor.getSuperClassNotAny()

        // Picks the entry whose resolved type is the current non-Any superclass; null when the
        // class only extends Any or implements interfaces, and then the new entry is appended
        // instead of replacing one.
        val currentSuperClassEntry = originalClass.superTypeListEntries.firstOrNull {
            val typeReference = it.typeReference
            bindingContext[BindingContext.TYPE, typeReference]?.constructor?.declarationDescriptor == currentSuperClassDescriptor
        }

        val typeParameters = LinkedHashSet<KtTypeParameter>()

        // Collection runs under a cancellable modal progress, and each PSI and resolve access
        // inside it needs a read action.
        runSynchronouslyWithProgress(project, RefactoringBundle.message("progress.text"), true) {
            runReadAction { collectTypeParameters(typeParameters, originalClass) }
        }

        // Segments that are Kotlin keywords are quoted so the qualified name parses; an empty or
        // null package means the new super class name is written unqualified.
        val targetPackageFqName = targerDirectory.getFqNameWithImplicitPrefix()?.quoteSegmentsIfNeeded()

        val newSuperTypeText = StringBuilder().apply {
            if (!targetPackageFqName.isNullOrEmpty()) {
                append(targetPackageFqName).append(".")
            }
            append(newSuperClass.name)
            if (typeParameters.isNotEmpty()) {
                // Parameters are emitted sorted by name, e.g. {T, K} gives "<K, T>", so the
                // argument order is independent of discovery order.
                append(typeParameters.sortedBy { it.name }.map { it.name }.joinToString(prefix = "<", postfix = ">"))
            }
        }.toString()

        // A call entry "Base()" is used unless the class has no primary constructor and has
        // secondary constructors; in that case each secondary constructor must delegate itself, so
        // a plain type entry is used.
        val defSuperCall = currentSuperClassEntry is KtSuperTypeCallEntry || originalClass.hasPrimaryConstructor() || !originalClass.secondaryConstructors.isNotEmpty()
        val newSuperTypeListEntry = if (defSuperCall) elementFactory.createSuperTypeCallEntry("$newSuperTypeText()") else elementFactory.createSuperTypeEntry(newSuperTypeText)

        if (currentSuperClassEntry != null) {
            // The old superclass entry is copied onto the new parent before being replaced here,
            // so the new parent inherits what the class used to extend.
            extractSuperToNewParent(bindingContext, currentSuperClassEntry, newSuperClass)

            (if (currentSuperClassEntry == newSuperTypeListEntry) newSuperTypeListEntry else currentSuperClassEntry.replace(newSuperTypeListEntry).let {
                (it as? KtSuperTypeListEntry) ?: (it as KtParenthesizedExpression).expression as KtSuperTypeListEntry
            }).let { ShortenReferences.DEFAULT.process(it) }
        } else {
            originalClass.addSuperTypeListEntry(newSuperTypeListEntry).let { ShortenReferences.DEFAULT.process(it) }
        }
    }

    private fun extractSuperToNewParent(bindingContext: BindingContext, superClassEntry: KtSuperTypeListEntry, parentClass: KtClassOrObject) {

        // The type is rendered fully qualified so it still resolves from the new parent's file,
        // which may have different imports; when the type is unresolved the entry is moved as
        // written.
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

    private fun collectTypeParameters(typeParameters: LinkedHashSet<KtTypeParameter>, originalClass: KtClassOrObject) {
        // The visitor fills typeParameters while it is being constructed
        val visitor = object : KtTreeVisitorVoid() {
            // Any parameters already in the set get their bounds scanned, so type parameters those
            // bounds refer to are collected as well.
            init {
                typeParameters.forEach { it.typeReference?.accept(this) }
            }

            private fun addParameter(parameter: KtTypeParameter) {
                // The set check stops recursion through mutually referring bounds such as T :
                // Comparable<T>; only parameters passing isFromClosure for the original class are
                // kept.
                if (!typeParameters.contains(parameter) && parameter.isFromClosure(originalClass)) {
                    typeParameters += parameter
                    // The children of a newly added parameter include its bound, so parameters
                    // used only in bounds are pulled in too.
                    parameter.acceptChildren(this)
                }
            }

            override fun visitUserType(userType: KtUserType) {
                super.visitUserType(userType)

                (userType.referenceExpression as? KtSimpleNameExpression)?.let {
                    (it.findClassifiersDescriptors(it.elementType).firstOrNull() as? TypeParameterDescriptor)?.let { descriptor ->
                        (it.findPsiDeclaration(descriptor) as? KtTypeParameter)?.let(::addParameter)
                    }
                }
            }

            // Type parameters can also be referenced through operation references, which
            // visitUserType does not see.
            override fun visitOperationReferenceExpression(expression: KtOperationReferenceExpression) {
                super.visitOperationReferenceExpression(expression)

                val descriptor = expression.findClassifiersDescriptors().firstOrNull() as? TypeParameterDescriptor ?: return
                val declaration = expression.findPsiDeclaration(descriptor)

                if (declaration is KtTypeParameter) addParameter(declaration)
            }
        }
    }

    private fun addCommentAttribute(entityClass: KtClassOrObject, attribute: EntityAttribute, property: KtProperty) {

        val commentText = calculateCommentText(attribute, property.text)

        TemplateHelper.getInstance(entityClass)?.addCommentToEndOfClass(entityClass.toLightClass()!!, commentText!!, "\n")

    }

    private fun methodsToSource(entity: Entity, entityClass: KtClassOrObject) {
        // Generation happens only when the entity asks for equals and hashCode, and both are added
        // only when neither exists yet, so a hand-written one is never paired with a generated
        // one.
        if (!entity.hasEqualsAndHashCode()) {
            return
        }
        val attrNames = entity.attributes
            .asSequence()
            .filter { it.name != null }
            .map { it.name }
            .toSet()
        // With no named attributes there is nothing to compare or hash, so nothing is generated.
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
            while (iterator.hasNext()) {
                val attrName = iterator.next()
                // Builds a chain like "id == other.id &&\n            name == other.name" with no
                // trailing operator after the last attribute.
                returnImpl.append(attrName).append(" == ").append(parameter).append(".").append(attrName)
                if (iterator.hasNext()) {
                    returnImpl.append(" &&\n            ")
                }
            }
            val s1 = String.format(EQUALS_TEMPLATE, entity.className, returnImpl.toString(),completeEqualsCheckParameterExpr())
            toInsert.add(s1)

            // The attribute names become the vararg list, e.g. "java.util.Objects.hash(id, name)".
            val s2 = "override fun hashCode(): Int = java.util.Objects.hash(%1\$s)"
            val s3 = String.format(s2, attrNames.joinToString(", "))
            toInsert.add(s3)

            if (!toInsert.isEmpty()) {
                insertMethods(entityClass, toInsert)
            }
        }
    }

    private fun completeEqualsCheckParameterExpr(): String {
        // Hibernate and Spring proxies are subclasses of the entity, so the class comparison
        // unwraps them; plain projects compare javaClass directly, which also covers a null other.
        if (JpaUtils.isHibernateProject(project)) {
            return "other == null || org.hibernate.Hibernate.getClass(this) != org.hibernate.Hibernate.getClass(other)"
        }else if (JpaUtils.isSpringBootProject(project)) {
            return "other == null || org.springframework.data.util.ProxyUtils.getUserClass(this) != org.springframework.data.util.ProxyUtils.getUserClass(other)"
        }
        return "javaClass != other?.javaClass"
    }

    companion object {
        /**
         * This must be assigned before methodsToSource formats with it, otherwise reading it
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var EQUALS_TEMPLATE: String
    }



    protected open fun entityAnnotationsToPsi(entity: Entity, psiClass: KtClassOrObject) {

        // The sequence generator is checked first, before the entity-level annotations.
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
        entityClass.checkPlainAnnotation(getJpaFqn(project, entity.module, JpaEntityAnnotation.Embeddable), entity.isEmbeddable)
    }

    /**
     * Keeps the annotation present exactly when isNeeded is true: adds it with a shortened
     * reference if missing, deletes it if present but unwanted, and otherwise leaves the class
     * unchanged.
     */
    fun KtClassOrObject.checkPlainAnnotation(fqn: String, isNeeded: Boolean) {
        val ann = findAnnotation(fqn)
        if (ann == null) {
            if (isNeeded) {
                addAnnotation(this, "@" + fqn).shortenReferences()
            }
        } else {
            if (!isNeeded) {
                ann.delete()
            }
        }
    }


    open fun checkInheritanceAnnotations(entity: Entity, entityClass: KtClassOrObject) {
        checkInheritanceAnnotation(entity, entityClass)
        // The inheritance strategy annotation is handled before the discriminator column and
        // primary key annotations.
        checkDiscriminatorColumnAnnotation(entity, entityClass)
        checkPrimaryKeyAnnotation(entity, entityClass)
    }


}
