package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.model.Datatypes
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.modelkt.util.addOrReplaceArgument
import com.intellij.jpa.jpb.modelkt.util.removeArgument
import com.intellij.jpa.jpb.modelkt.util.returnType
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiField
import com.intellij.psi.util.descendantsOfType
import org.jetbrains.kotlin.asJava.KotlinAsJavaSupport
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.asJava.elements.KtLightElement
import org.jetbrains.kotlin.idea.caches.resolve.analyze
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallElement
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtFunction
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.psiUtil.containingClass
import org.jetbrains.kotlin.renderer.DescriptorRenderer
import org.jetbrains.kotlin.resolve.lazy.BodyResolveMode

// Excerpt: the last part of KtEntityWriter. It shows the code that renders and
// rewrites entity attributes as Kotlin declarations, the annotation helpers,
// and the companion with the writer's templates and shared logger.
// Members used here but declared in other parts:
//   fun checkEntityAnnotation(entity: Entity, entityClass: KtClassOrObject)
//   fun checkTableAnnotation(entity: Entity, entityClass: KtClassOrObject)
//   fun renderType(attribute: EntityAttribute, element: KtElement, z: Boolean = false): String
//   private fun modifyExistingAnnotations(entity: Entity, attribute: EntityAttribute, modifierListOwner: KtDeclaration)
//   private fun addNewAnnotations(entity: Entity, attr: EntityAttribute, declaration: KtModifierListOwner)
open class KtEntityWriter(
    private val project: Project,
    private val elementFactory: KtPsiFactory,
) : EntityWriter {

    private fun modifyMethodBasedAttribute(entity: Entity, attribute: EntityAttribute, ktFunction: KtFunction) {
        val oldType = ktFunction.returnType(ktFunction.analyze(BodyResolveMode.PARTIAL))?.asString()
        // Nothing is rewritten when the attribute type is unknown or the current return type
        // cannot be resolved, which leaves the function untouched.
        if (attribute.isUnknownType || oldType == null) return
        val oldName = ktFunction.name
        // The getter name is built from the sanitized attribute name with JavaBean capitalization,
        // so "name" becomes "getName"; an attribute meant as a boolean "is" getter is still
        // renamed to the "get" form.
        val newName = "get" + StringUtil.capitalizeWithJavaBeanConvention(StringUtil.sanitizeJavaIdentifier(attribute.name))
        if (oldName != newName) {
            ktFunction.setName(newName)
        }
        val newType = renderType(attribute, ktFunction)
        // Type comparison is on rendered text, so a change in rendering alone also triggers a
        // rewrite of the return type.
        if (oldType != newType) {
            ktFunction.setTypeReference(elementFactory.createType(newType))
            // The new type is created from a fully qualified string, so references are shortened
            // afterwards to leave imports instead of long names.
            ktFunction.typeReference?.shortenReferences()
        }
        // Existing annotations are adjusted before missing ones are added, so additions see the
        // already updated set.
        modifyExistingAnnotations(entity, attribute, ktFunction)
        addNewAnnotations(entity, attribute, ktFunction)
    }

    override fun setAnnotationValue(annotation: PsiAnnotation, attrName: String, attrValue: String?, isEnum: Boolean) {
        // Only light elements backed by Kotlin source are handled; any other annotation yields no
        // origin and the call does nothing.
        val ann = (annotation as? KtLightElement<*, *>)?.kotlinOrigin
        if (ann is KtAnnotationEntry) {
            // A null value means the argument is removed, not set to an empty value.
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
        return when {
            // "isActive" gives "Active" with its case kept, while "getActive" is decapitalized to
            // "active".
            str.startsWith("is") -> str.substring(2)
            str.startsWith("get") -> StringUtil.decapitalize(str.substring(3))
            else -> error("Not getter")
        }
    }

    private fun isGetter(str: String): Boolean {
        return str.startsWith("get") || str.startsWith("is")
    }

    private fun KtCallElement.addOrReplaceArgument(name: String, value: String) =
        addOrReplaceArgument(name, value, elementFactory)

    protected fun KtModifierListOwner.addAnnotation(text: String, isAttribute: Boolean = false): KtAnnotationEntry {
        val ktTypeElement = elementFactory.createAnnotationEntry(text)
        return addAnnotation(ktTypeElement, isAttribute = isAttribute)
    }

    protected open fun KtModifierListOwner.addAnnotation(annotationEntry: KtAnnotationEntry, isFirst: Boolean = true, isAttribute: Boolean = false): KtAnnotationEntry {
        val result = modifierList?.let {
            if (isFirst) {
                it.addBefore(annotationEntry, it.firstChild)
            } else {
                // With isFirst false the entry goes after the last child of the modifier list, so
                // it follows any existing annotations and modifiers instead of preceding them.
                it.addAfter(annotationEntry, it.children.lastOrNull())
            }
        } ?: addAnnotationEntry(annotationEntry)
        // Both branches insert an annotation entry, so the returned element is taken to be a
        // KtAnnotationEntry and the cast is expected to hold.
        val ktAnnotationEntry = result as KtAnnotationEntry
        // A newline is inserted after every added entry so each annotation sits on its own line
        // rather than running into the next modifier or the declaration.
        ktAnnotationEntry.parent.addAfter(elementFactory.createNewLine(1), ktAnnotationEntry)
        return ktAnnotationEntry
    }

    private fun propertyToJavaField(property: KtProperty): PsiField? {
        // The property is assumed to belong to a class; a top-level property fails on the non-null
        // assertion.
        val lightClass = KotlinAsJavaSupport.getInstance(property.project).getLightClass(property.containingClass()!!)
        return lightClass?.findFieldByName(property.name, false)
    }

    override fun openEntityClass(entityClass: PsiClass) {
        val entity = (entityClass.navigationElement as? KtClassOrObject) ?: return
        // The class is made open, for instance so that subclasses of the entity can be generated.
        entity.addModifier(KtTokens.OPEN_KEYWORD)
    }

    override fun isCommentedAttr(entityClass: PsiClass, attribute: EntityAttributeModel): Boolean {
        val klass = (entityClass as? KtLightClass)?.kotlinOrigin as? KtClass ?: return false
        // Every comment inside the class is checked, so an attribute mentioned in any comment
        // counts as commented.
        return klass.descendantsOfType<PsiComment>().any {
            isCommentedAttr(it.text, attribute)
        }
    }

    private fun createDiscriminator(target: Entity, writer: KtEntityWriter, entity: Entity) = writer.elementFactory.createAnnotationEntry(
                    "@${getJpaFqn(
                        writer.project,
                        entity.module,
                        JpaEntityAnnotation.DiscriminatorValue
                    )}(${AnnotationHelper.wrap(target.discriminator)})"
                )

    companion object {

        // These are lateinit, so they must be assigned before first use or access throws.
        lateinit var ENUM_SETTER_TEMPLATE: String
        lateinit var SETTER_TEMPLATE: String
        lateinit var SETTER_TEMPLATE_INHERITED: String
        lateinit var EQUALS_TEMPLATE: String
        lateinit var typeRenderer: DescriptorRenderer
        lateinit var log: Logger

        private fun setTableNameLambda(entityPsi: EntityPsi, name: String, writer: KtEntityWriter) {
            val entityModel = entityPsi.model
            entityModel.setTable(name)
            // The model name is updated first so that the annotation check sees the new table
            // name.
            writer.checkTableAnnotation(entityModel as Entity, entityPsi.psiClass.navigationElement as KtClass)
        }

        private fun setEntityNameLambda(entityPsi: EntityPsi, name: String, writer: KtEntityWriter) {
            val entityModel = entityPsi.model
            entityModel.setName(name)
            writer.checkEntityAnnotation(entityModel as Entity, entityPsi.psiClass.navigationElement as KtClass)
        }

        fun getCollectionType(attribute: EntityAttribute) =
            when (attribute.collectionType) {
                Datatypes.CollectionDatatype.Set -> "kotlin.collections.MutableSet"
                Datatypes.CollectionDatatype.List -> "kotlin.collections.MutableList"
                Datatypes.CollectionDatatype.Collection -> "kotlin.collections.MutableCollection"
                // LinkedHashSet is kept as the concrete java.util class because Kotlin has no
                // mutable interface for it; unmatched kinds fall back to the attribute's own fully
                // qualified name.
                Datatypes.CollectionDatatype.LinkedHashSet -> "java.util.LinkedHashSet"
                Datatypes.CollectionDatatype.Map -> "kotlin.collections.MutableMap"
                else -> attribute.collectionTypeFqn
            }
    }
}
