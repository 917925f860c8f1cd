package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.config.ProjectState
import com.intellij.jpa.jpb.model.core.multilanguage.HLanguageService
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.model.SequenceGenerator
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiParserFacade

/**
 * Writes the entity model into the source of an entity class in one language: the class's annotations, its attributes
 * with their annotations, accessors and object methods; registered per language as a language service.
 */
interface EntityWriter : HLanguageService {
    fun commitEntityToPsi(entity: Entity, entityJavaClass: PsiClass, toOptimizeImports: Boolean)

    /** The class-level parts only: annotations, superclass, modifiers. */
    fun commitEntityToPsiWithoutAttribute(entity: Entity, entityJavaClass: PsiClass)

    fun commitAttributeToPsi(entity: EntityPsi, attribute: EntityAttribute, member: PsiMember)

    fun commitAttributeToPsi(entity: EntityPsi, attribute: EntityAttribute, member: PsiMember, isCommitUnknownType: Boolean)

    /** Adds the attribute (a field, or a getter where it has none) at the offset (-1: after the last field); returns it. */
    fun doAddAttribute(entity: Entity, entityJavaClass: PsiClass, attribute: EntityAttribute, offsetPosition: Int): PsiElement?

    fun doAddAttributes(entity: Entity, entityClass: PsiClass, attributes: List<EntityAttribute>)

    fun addSerialVersionUID(entityJavaClass: PsiClass)

    fun addSerializableParentIfNeeded(entityJavaClass: PsiClass)

    /** Makes the new superclass the class's parent in place of its current one (extract superclass). */
    fun pullUpExtendsList(fromPsiClass: PsiClass, toPsiClass: PsiClass, targetDirectory: PsiDirectory)

    /** A length on the attribute's column; none gives a large object (@Lob). */
    fun setAttributeLength(member: PsiMember, length: String?)

    fun updateSequenceGeneratorAnnotation(sequenceGenerator: SequenceGenerator?, entityClass: PsiClass?, module: Module?)

    fun setIdClass(psiClass: PsiClass, idClassFqn: String?)

    fun setTableName(entityPsi: EntityPsi, name: String?)

    fun setEntityName(entityPsi: EntityPsi, name: String?)

    /** Sets (null: removes) an attribute of an annotation to a value written as source text. */
    fun setAnnotationValue(annotation: PsiAnnotation, attrName: String, attrValue: String?, isEnum: Boolean)

    /** The validation (constraint) annotations the attribute calls for, as source text. */
    fun getValidationAnnotationsText(entity: Entity, attribute: EntityAttribute): List<String>

    fun addNewLinesIfNeed(createdField: PsiField)

    fun openEntityClass(entityClass: PsiClass)

    /** Whether the class holds the attribute as a comment that it could not be written as code. */
    fun isCommentedAttr(entityClass: PsiClass, attribute: EntityAttributeModel): Boolean

    /** Writes the comment as the element's doc comment where the project saves comments so (replacing one it has). */
    fun addCommentJavaDoc(element: PsiElement, comment: String?) {
        val project = element.project
        if (comment.isNullOrBlank() || JpaPluginProjectConfig.getInstance(project)?.state?.commentSavingStrategy != ProjectState.CommentSavingStrategy.JAVA_DOC) return
        val doc = PsiParserFacade.getInstance(project).createBlockCommentFromText(element.language, "*\n * ${comment.trim().replace("\n", "\n * ")}\n ")
        val existing = element.firstChild
        if (existing is PsiComment && existing.text.startsWith("/**")) existing.replace(doc) else element.addBefore(doc, existing)
    }

    /** The comment that stands for an attribute that cannot be written as code: a to-do naming it, then its code. */
    fun calculateCommentText(attribute: EntityAttribute, text: String): String? = "/*\n${todo(attribute.name)}\n$text\n*/"

    /** Whether the comment is one that stands for the attribute. */
    fun isCommentedAttr(commentText: String, attribute: EntityAttributeModel): Boolean = todo(attribute.name) in commentText

    private fun todo(name: String) = "TODO: complete the attribute '$name' by hand"
}
