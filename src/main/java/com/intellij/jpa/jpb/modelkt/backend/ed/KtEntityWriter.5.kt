package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.comparison.ComparisonUtil
import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.EntityWriterUtils
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEnum
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.config.ProjectState
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.jpa.jpb.model.util.annotation.AnnotationDefaults
import com.intellij.jpa.jpb.model.util.module
import com.intellij.jpa.jpb.modelkt.util.findAnnotation
import com.intellij.jpa.jpb.modelkt.util.hasAnnotation
import com.intellij.jpa.jpb.modelkt.util.removeArgument
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import org.apache.commons.lang3.StringUtils
import org.jetbrains.kotlin.asJava.toLightClass
import org.jetbrains.kotlin.idea.util.addAnnotation as addModifierAnnotation
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtPsiFactory

// Keeps the JPA annotations of a Kotlin entity class in sync with its entity model.
open class KtEntityWriter(
    private val project: Project,
    private val elementFactory: KtPsiFactory
) : EntityWriter {

    private fun createTableAnnotation(entity: Entity, entityClass: KtClassOrObject): KtAnnotationEntry {
        // Each part carries its own leading ", " when an earlier part was written, so the parts
        // concatenate into a valid argument list; for example, a schema and a catalog with no name
        // give "schema = \"s\", catalog = \"c\"".
        var indexesString: String? = ""
        var uniqueConstraintsString: String? = ""
        var schemaString: String? = ""
        var catalogString: String? = ""
        var nameString: String? = ""
        var needComma = false
        val table = EntityPsi.getInstance(entityClass.toLightClass()!! as PsiClass).table

        // The name is written whenever the model has a table name and the PSI table is missing or
        // differs from it or from the entity name.
        if (!entity.table.isNullOrEmpty() && (table == null || (table != entity.table) || (table != entity.name))) {
            needComma = true
            nameString = "name = \"" + entity.table + "\""
        }

        if (!StringUtils.isBlank(entity.schema)) {
            schemaString = (if (needComma) ", " else "") + "schema = \"" + entity.schema + "\""
            needComma = true
        }
        if (!StringUtils.isBlank(entity.catalog)) {
            catalogString = (if (needComma) ", " else "") + "catalog = \"" + entity.catalog + "\""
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
            // No later part follows the unique constraints, so needComma is not updated here.
            uniqueConstraintsString =
                (if (needComma) ", " else "") + " uniqueConstraints = " + EntityWriterUtils.convertUniqueConstraint(
                    entity.uniqueConstraints,
                    Annotation.GenerationStrategy.KOTLIN,
                    project,
                )
        }
        // With no parts set this yields an annotation with empty parentheses.
        return elementFactory.createAnnotationEntry("@" + project.getJpaFqn(entity.module, JpaEntityAnnotation.Table) + "(" +
                    nameString + schemaString + catalogString + indexesString + uniqueConstraintsString + ")\n")
    }

    open fun checkTableAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        // Removal is only skipped for an existing entity with no indexes, constraints, catalog or
        // schema, whose table name is empty or, when no annotation exists, still matches the class
        // or entity name; a new entity always gets or keeps the annotation.
        var tableAnn = entityClass.findAnnotation(project.getJpaFqn(entityClass.module(), JpaEntityAnnotation.Table))
        val table = EntityPsi.getInstance(entityClass.toLightClass()!! as PsiClass).table
        val model = entity as? EntityModel
        val entityIsNew = model?.isNew ?: false
        val shouldRemove = when {
            (entity.isMappedSuperclass || entity.isEmbeddable) -> true
            else -> {
                val parent = entity.parent
                when {
                    // A child of a persistent parent using SINGLE_TABLE, or a parent with no
                    // inheritance type, shares the parent's table, so it carries no @Table of its
                    // own.
                    parent != null && parent.isPersistentEntity && (parent.inheritanceType == Entity.InheritanceType.SINGLE_TABLE || parent.inheritanceType == null) -> {
                        true
                    }

                    !entityIsNew && entity.indexes.isEmpty() && entity.uniqueConstraints.isEmpty()
                            && entity.catalog.isNullOrEmpty() && entity.schema.isNullOrEmpty() -> {
                        (tableAnn == null && (table == entity.table || entity.table == entity.name)) || entity.table.isNullOrEmpty()
                    }

                    else -> false
                }
            }
        }

        when {
            // An annotation is only created when it is missing and should not be removed; when it
            // exists, it is deleted or replaced to match the model.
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
                // Text is compared ignoring whitespace, so formatting differences alone never
                // cause the annotation to be replaced.
                if (!ComparisonUtil.isEquals(tableAnn.text, generated.text, ComparisonPolicy.IGNORE_WHITESPACES)) {
                    val element = tableAnn.replace(generated) as KtElement
                    element.shortenReferences()
                }
            }
        }
    }

    open fun checkDiscriminatorAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        // Without a discriminator value in the model any existing @DiscriminatorValue is removed;
        // otherwise it is created or regenerated when its text differs.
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
            // An existing @Inheritance keeps its other arguments; only strategy is set, and the
            // annotation is deleted when the model has no inheritance type.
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
                    "@javax.persistence.Inheritance(strategy = javax.persistence.InheritanceType.$inheritanceType)",
                ).shortenReferences()
            }
        }
    }

    private fun checkDiscriminatorColumnAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val ann = entityClass.findAnnotation(JpaEntityAnnotation.DiscriminatorColumn)
        val colName = entity.discriminatorColumnName
        val type = entity.discriminatorType
        val discriminatorLength = entity.discriminatorLength

        // "DTYPE", the default column type and length 31 are treated as defaults: arguments equal
        // to them are dropped, and an annotation holding only defaults is deleted or never
        // created.
        val defaultColumn = colName.isNullOrBlank() || colName == "DTYPE"
        val defaultType = type == null || type.datatype == AnnotationDefaults.DISCRIMINATOR_COLUMN_TYPE
        // The length is compared as text, so only the exact string "31" counts as the default.
        val defaultLength = discriminatorLength == "31"

        if (ann != null) {
            if (defaultColumn && defaultType && defaultLength) {
                ann.delete()
                return
            }
            if (defaultColumn) {
                ann.removeArgument("name")
            } else {
                ann.addOrReplaceArgument("name", AnnotationHelper.wrap(colName))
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
            // A new annotation lists only the non-default arguments, for example
            // "@javax.persistence.DiscriminatorColumn(name = ..., length = 50)".
            if (defaultColumn && defaultType && defaultLength) return

            val params = mutableListOf<String>()
            if (!defaultColumn) params += "name = ${AnnotationHelper.wrap(colName)}"
            if (!defaultType) params += "discriminatorType = javax.persistence.DiscriminatorType.${entity.discriminatorType}"
            if (!defaultLength) params += "length = $discriminatorLength"

            val annotationText = params.joinToString(
                prefix = "@javax.persistence.DiscriminatorColumn(",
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
            // Blank names remove their argument; the annotation is deleted only when both names
            // are blank.
            if (nameCol.isNullOrBlank() && refCol.isNullOrBlank()) {
                ann.delete()
                return
            }
            if (nameCol.isNullOrBlank()) {
                ann.removeArgument("name")
            } else {
                ann.addOrReplaceArgument("name", AnnotationHelper.wrap(nameCol))
            }
            if (refCol.isNullOrBlank()) {
                ann.removeArgument("referencedColumnName")
            } else {
                ann.addOrReplaceArgument("referencedColumnName", AnnotationHelper.wrap(refCol))
            }
        } else {
            // Unlike the branch above, this checks refCol for null rather than blank, so a blank
            // referenced column with a blank name still reaches the builder and produces an
            // annotation with no arguments.
            if (nameCol.isNullOrBlank() && refCol == null) return

            val params = mutableListOf<String>()
            if (!nameCol.isNullOrBlank()) params += "name = ${AnnotationHelper.wrap(nameCol)}"
            if (!refCol.isNullOrBlank()) params += "referencedColumnName = ${AnnotationHelper.wrap(refCol)}"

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
            // The Envers annotation is present exactly when the entity is audited; an existing one
            // is left untouched when both agree.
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
        // An existing Hibernate comment annotation is never updated here; it is only added when
        // absent.
        if (psiClass.hasAnnotation("org.hibernate.annotations.Comment")) return
        if (entity.comment == null) return
        val commentSavingStrategy = JpaPluginProjectConfig.getInstance(project)?.state?.commentSavingStrategy
        // The comment is only written as an annotation when the project's strategy asks for it and
        // Hibernate's Comment class can be resolved for the module.
        if (commentSavingStrategy == ProjectState.CommentSavingStrategy.ANNOTATION) {
            if (HProjectUtils.isClassAvailableInLibraries(
                    project,
                    ModuleUtil.findModuleForPsiElement(psiClass),
                    "org.hibernate.annotations.Comment"
                )
            ) {
                // The comment is inserted between quotes as it stands.
                psiClass.addModifierAnnotation(FqName("org.hibernate.annotations.Comment"), "\"" + entity.comment + "\"")
            }
        }
    }

    override fun setIdClass(psiClass: PsiClass, idClassFqn: String?) {
        // Only Kotlin classes or objects behind the light class are handled; any other PSI class
        // is ignored.
        val ktClass = psiClass.navigationElement as? KtClassOrObject ?: return
        setIdClass(ktClass, idClassFqn)
    }

    private fun setIdClass(psiClass: KtClassOrObject, idClassFqn: String?) {
        // A null id class leaves the class unchanged; an existing @IdClass is never replaced, even
        // with a different class.
        if (idClassFqn == null) return
        val annotationFqn = JpaEntityAnnotation.IdClass.getFqn(project, ModuleUtil.findModuleForPsiElement(psiClass))
        if (!psiClass.hasAnnotation(annotationFqn)) {
            psiClass.addModifierAnnotation(FqName(annotationFqn), "$idClassFqn::class")
        }
    }

}
