package com.intellij.jpa.jpb.modelkt.backend.ed

import com.google.common.base.Strings
import com.intellij.codeInsight.AnnotationUtil
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.comparison.ComparisonUtil
import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.EntityWriterUtils
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.NamedQuery
import com.intellij.jpa.jpb.model.model.SequenceGenerator
import com.intellij.jpa.jpb.model.util.EntityUtil
import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.jpa.jpb.model.util.module
import com.intellij.jpa.jpb.modelkt.util.findAnnotation
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMember
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.asJava.elements.KtLightMember
import org.jetbrains.kotlin.asJava.toLightClass
import org.jetbrains.kotlin.idea.core.implicitModality
import org.jetbrains.kotlin.idea.util.addAnnotation
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.createPrimaryConstructorIfAbsent
import org.jetbrains.kotlin.psi.psiUtil.modalityModifier

open class KtEntityWriter(private val project: Project, private val elementFactory: KtPsiFactory) : EntityWriter {

    // Drops a redundant modality modifier and makes mapped superclasses open
    protected open fun typeToSource(entity: Entity, entityClass: KtClassOrObject) {
        // A modality modifier equal to the implicit one adds nothing, so it is removed, e.g. an
        // explicit "final" on a plain class.
        if (entityClass.modalityModifier()?.node?.elementType == entityClass.implicitModality()) {
            entityClass.removeModifier(entityClass.implicitModality())
        }
        // Mapped superclasses are meant to be extended, so they get "open" when it is absent.
        if (!entityClass.hasModifier(KtTokens.OPEN_KEYWORD) && entity.isMappedSuperclass) {
            entityClass.addModifier(KtTokens.OPEN_KEYWORD)
        }
    }

    override fun setAttributeLength(member: PsiMember, length: String?) {
        val ktMember = (member as KtLightMember<*>).kotlinOrigin!!
        var columnAnnotation = ktMember.findAnnotation(JpaAttributeAnnotation.Column)
        val lobAnnotation = ktMember.findAnnotation(JpaAttributeAnnotation.Lob)
        // A blank or null length is written as @Lob. The length argument is dropped from any
        // existing @Column, and @Lob is added only when not already present.
        if (length.isNullOrBlank()) {
            columnAnnotation?.let { addOrReplaceArgument(it, "length", null) }
            if (lobAnnotation == null) {
                ktMember.addAnnotation(FqName(getJpaFqn(project, member.module(), JpaAttributeAnnotation.Lob)))
            }
        } else {
            // A concrete length and @Lob exclude each other here, so @Lob is removed before the
            // length is written into @Column.
            lobAnnotation?.delete()
            if (columnAnnotation == null) {
                columnAnnotation = elementFactory.createAnnotationEntry("@" + getJpaFqn(project, member.module(), JpaAttributeAnnotation.Column))
            }
            addOrReplaceArgument(columnAnnotation, "length", length)
        }
    }

    open fun checkEntityAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val project = entityClass.project
        val entityFqn = getJpaFqn(project, entity.module, JpaEntityAnnotation.Entity)
        val entityAnn = entityClass.findAnnotation(entityFqn)
        if (entityAnn == null) {
            // Embeddables and mapped superclasses never carry @Entity, and without a name there is
            // nothing to put in the name argument.
            if (entity.isEmbeddable || Strings.isNullOrEmpty(entity.name) || entity.isMappedSuperclass) {
                return
            }
            entityClass.addAnnotation(FqName(entityFqn), """name = "${entity.name}"""")
        } else if (!entity.isEmbeddable && !entity.isMappedSuperclass) {
            // An existing annotation keeps its current name argument when the model name is null
            // or empty.
            if (!entity.name.isNullOrEmpty()) {
                addOrReplaceArgument(entityAnn, "name", """"${entity.name}"""")
            }
        } else {
            // The class is now an embeddable or mapped superclass, so the stale @Entity is
            // removed.
            entityAnn.delete()
        }
    }

    override fun updateSequenceGeneratorAnnotation(sequenceGenerator: SequenceGenerator?, entityClass: PsiClass?, module: Module?) {
        (entityClass as? KtLightClass)?.kotlinOrigin?.let { checkSequenceGeneratorAnnotation(sequenceGenerator, it, module) }
    }

    open fun checkSequenceGeneratorAnnotation(sequenceGenerator: SequenceGenerator?, entityClass: KtClassOrObject, module: Module?) {
        val sequenceGeneratorFqn = JpaAttributeAnnotation.SequenceGenerator.getFqn(project, module)
        val generatorAnn = entityClass.findAnnotation(sequenceGeneratorFqn)
        if (generatorAnn == null) {
            // There is nothing to add when no generator is set, or when the class has no modifier
            // list to hold the annotation.
            if (sequenceGenerator == null || entityClass.modifierList == null) {
                return
            }

            var annotationText = """name = "${sequenceGenerator.name}", sequenceName = "${sequenceGenerator.sequenceName}", allocationSize = ${sequenceGenerator.allocationSize}"""
            // JPA defaults initialValue to 1, so the argument is written only for other values,
            // e.g. 50 gives ", initialValue = 50".
            if (sequenceGenerator.initialValue != 1) {
                annotationText += ", initialValue = ${sequenceGenerator.initialValue}"
            }
            entityClass.addAnnotation(FqName(sequenceGeneratorFqn), annotationText)
        } else if (sequenceGenerator == null) {
            // A null generator means the model no longer has one, so the existing annotation is
            // removed.
            generatorAnn.delete()
        } else {
            addOrReplaceArgument(generatorAnn, "name", """"${sequenceGenerator.name}"""")
            addOrReplaceArgument(generatorAnn, "sequenceName", """"${sequenceGenerator.sequenceName}"""")
            addOrReplaceArgument(generatorAnn, "allocationSize", "${sequenceGenerator.allocationSize}")
            if (sequenceGenerator.initialValue != 1) {
                addOrReplaceArgument(generatorAnn, "initialValue", "${sequenceGenerator.initialValue}")
            }
        }
    }

    private fun checkImmutableAnnotation(entity: Entity, entityClass: KtClassOrObject) {
        val immutableAnnotation = entityClass.findAnnotation("org.hibernate.annotations.Immutable")
        if (immutableAnnotation == null) {
            // @Immutable is added only when the Hibernate annotation class resolves in the project
            // libraries, so the code keeps compiling.
            if (entity.isImmutable && HProjectUtils.isClassAvailableInLibraries(project, "org.hibernate.annotations.Immutable")) {
                entityClass.addAnnotation(FqName("org.hibernate.annotations.Immutable"))
                // Along with @Immutable the class gets a protected no-argument primary
                // constructor.
                addProtectedEmptyConstructor(entityClass)
            }
        } else if (!entity.isImmutable) {
            immutableAnnotation.delete()
        }
    }

    private fun addProtectedEmptyConstructor(entityClass: KtClassOrObject) {
        // Only a class without a primary constructor gets one; objects and classes that already
        // declare a constructor are left as they are.
        if (entityClass !is KtClass || entityClass.primaryConstructor != null) return
        entityClass.createPrimaryConstructorIfAbsent().addModifier(KtTokens.PROTECTED_KEYWORD)
    }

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
        // Queries are matched by name only. A query whose name already exists is not counted as
        // new, even if its text changed.
        val newQueries = currQueries.filter { currNq -> prevQueries!!.none { prevNq -> prevNq.name == currNq.name } }
        // With no new query names the source annotations stay untouched.
        if (newQueries.isEmpty()) {
            return
        }

        // Standalone @NamedQuery annotations are deleted, and their queries are folded into the
        // single @NamedQueries container below.
        val existNamedQueryAnnotations = AnnotationUtil.findAllAnnotations(originalClass, listOf(JpaEntityAnnotation.NamedQuery.getFqn(project, entity.module)), false)
        existNamedQueryAnnotations.forEach { it.delete() }

        var namedQueriesAnn = entityClass.findAnnotation(JpaEntityAnnotation.NamedQueries)
        if (namedQueriesAnn == null) {
            namedQueriesAnn = createNamedQueriesAnn(entityClass, newQueries, listOf())
            addAnnotation(entityClass, namedQueriesAnn, false).shortenReferences()
        } else {
            val namedQueriesLightAnn = SUastUtils.toLightElement(namedQueriesAnn) as PsiAnnotation
            // The queries already in the container are passed in so the rebuilt annotation keeps
            // them next to the new ones.
            val namedQueryAnnotations = StudioAnnotationUtil.getArrayValueAnnotations(namedQueriesLightAnn, "value")!!
            val generatedAnn = createNamedQueriesAnn(entityClass, newQueries, namedQueryAnnotations)
            // The container is replaced only when the generated text differs, ignoring whitespace,
            // which avoids reformatting edits to an unchanged annotation.
            if (!ComparisonUtil.isEquals(namedQueriesAnn.text, generatedAnn.text, ComparisonPolicy.IGNORE_WHITESPACES)) {
                val element = namedQueriesAnn.replace(generatedAnn) as KtElement
                element.shortenReferences()
            }
        }
    }

    private fun createNamedQueriesAnn(entityClass: KtClassOrObject, newQueries: List<NamedQuery>, existNamedQueryAnnotations: Collection<PsiAnnotation>): KtAnnotationEntry {
        val module = entityClass.module()
        val queriesString = EntityWriterUtils.convertNamedQueries(
                entityClass.project,
                module,
                newQueries,
                existNamedQueryAnnotations.map(PsiAnnotation::getText),
                Annotation.GenerationStrategy.KOTLIN
        )
        // The trailing newline puts the annotation on its own line once it is inserted.
        return elementFactory.createAnnotationEntry(
                """@%s(value = %s)${'\n'}""".format(JpaEntityAnnotation.NamedQueries.getFqn(project, module), queriesString)
        )
    }

}
