package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.backend.ed.MethodImpl
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationAppender
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation
import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationRenderer
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ArrayParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.KotlinAnnotationRenderer
import com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.model.Method
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.jpa.jpb.model.util.module
import com.intellij.jpa.jpb.modelkt.util.getFqn
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.jpa.jpb.modelkt.util.toAnnotationClass
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.ClassUtil
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtFunction
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory

open class KtEntityWriter(
        private val project: Project,
        private val elementFactory: KtPsiFactory,
        private val annotationRenderer: KotlinAnnotationRenderer,
        private val shortNamesAnnotationRenderer: KotlinAnnotationRenderer
) : EntityWriter {


    override fun generateGetter(entity: Entity, attribute: EntityAttribute, context: KtElement): MethodImpl {
        val name = attribute.name
        val upped = StringUtil.capitalizeWithJavaBeanConvention(name)
        val className = getTypeFqn(attribute, element = context)
        // For a collection attribute the type is the collection's name with the element type as
        // argument, e.g. List<Pet> for an element type Pet.
        val type = attribute.collectionType?.let { "${it.fqn}<$className>" } ?: className

        var impl = ""
        // Enum attributes get a nullable getter that maps the stored id through the enum's fromId.
        if (attribute.isEnum) {
            impl +=
                    "    fun get%1\$s(): %3\$s? = %2\$s?.let { %3\$s.fromId(it) }".format(
                            upped, name, attribute.type!!.fqn
                    )
        } else if (attribute.isTransient && !attribute.isCreateField) {
            val annotation = JpaAttributeAnnotation.Transient.getFqn(project, ModuleUtil.findModuleForPsiElement(context))
            impl += "@$annotation\n"
            // Formatting null into the template writes the literal text "null" as the body.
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

    protected fun insertMethods(entityClass: KtClassOrObject, methods: Collection<MethodImpl>) {
        val fields = entityClass.declarations.filterIsInstance<KtProperty>()
        // Nothing is inserted into a class with no properties.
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


    /**
     * No setter is generated; callers receive null.
     */
    override fun generateSetter(entity: Entity, attribute: EntityAttribute, context: KtElement): MethodImpl? {
        return null
    }

    /**
     * Each annotation first gets the generic check against the known attribute annotations, then
     * the special handling for join columns, join tables and read-only; annotations that do not
     * resolve to a class are skipped.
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

    private fun processingModifyExistingAnnotations(entity: Entity, attribute: EntityAttribute, annotation: KtAnnotationEntry, identifier: String) {
        val currAnnotation = attrAnnotations[identifier] ?: return
        if (!currAnnotation.isModify) return

        var deleteIfAnnotationExists = false
        if (currAnnotation.isInsert(attribute, entity)) {
            // The existing parameters are copied into an ordered map so the comparison with the
            // generated ones sees them in source order.
            val existingParams = LinkedHashMap(getExistingParams(annotation))

            // Short-name rendering is used for the comparison, matching how parameters usually
            // appear in source; full names are used only for the replacement text, whose
            // references are shortened afterwards.
            val generateParams = getAnnotationParams(
                    currAnnotation, attribute, entity, shortNamesAnnotationRenderer
            )

            val changeParams = currAnnotation.isChangeParams(
                    attribute, existingParams, generateParams, entity.module
            )
            // The annotation is replaced only when its parameters differ from the generated ones,
            // so unchanged annotations keep their formatting.
            if (changeParams) {
                val model = currAnnotation.generateModel(
                        attribute, entity, getAnnotationParams(currAnnotation, attribute, entity, annotationRenderer), project
                )
                val newAnnotation = elementFactory.createAnnotationEntry(annotationRenderer.render(model))
                (annotation.replace(newAnnotation) as KtElement).shortenReferences()
            }
        } else {
            // An annotation the model no longer calls for is removed from the declaration.
            deleteIfAnnotationExists = true
        }
        if (deleteIfAnnotationExists) {
            annotation.delete()
        }
    }

    private fun getAnnotationParams(currAnnotation: Annotation, attribute: EntityAttribute, entity: Entity, annotationRenderer: AnnotationRenderer): LinkedHashMap<String, String> {
        val model = currAnnotation.generateModel(attribute, entity, project)
        return model.parameters
                .mapValues { (k, v) ->
                    val builder = StringBuilder()
                    // A lone "value" parameter is rendered without its name, matching the short
                    // annotation form.
                    annotationRenderer.renderParameter(builder, v, namelessParameter = model.parameters.size == 1 && k == "value")
                    builder.toString()
                }
                .toMap(LinkedHashMap())
                .apply {
                    // Parameters the model does not know are merged in last, so they override
                    // generated ones with the same key.
                    putAll(attribute.getAnnotationUnknownParams(currAnnotation.name))
                }
    }

    private fun additionalProcessingModifyExistingAnnotations(entity: Entity, attribute: EntityAttribute, annotation: KtAnnotationEntry, identifier: String) {
        when (identifier) {
            "JoinColumns" -> {
                modifyJoinColumns(attribute, annotation)
            }
            "JoinTable" -> {
                // A join table is valid only on to-many links; on any other cardinality it is
                // deleted, and it is rewritten only on the owning side of many-to-many.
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
        // Default names are computed against the entity that contains the annotation in the PSI,
        // falling back to the given model when no containing class resolves to an entity.
        val instance = SUastUtils.getContainingClass(joinTableAnnotation)
                ?.let { EntityPsi.getInstance(it) }
                ?: entityModel
        val jt = attribute.joinTable
        if (attribute.cardinality == EntityAttribute.Cardinality.MANY_TO_MANY && jt !== JoinTable.NULL_ANNOTATION) {
            val implicitNameStrategy = SpringImplicitNamingStrategy.getInstance(project)
            val defaultJoinTableName = implicitNameStrategy.determineJoinTableName(instance, attribute)
            // The name is written when it differs from the implicit default, or when the
            // annotation already has a name argument so the existing value is kept in step with
            // the model.
            if (jt.name != null && (jt.name != defaultJoinTableName || getAnnotationArguments(joinTableAnnotation, "name").isNotEmpty())) {
                joinTableAnnotation.addOrReplaceArgument("name", AnnotationHelper.wrap(jt.name))
            }
            val inverseJoinColumns = getAnnotationArguments(joinTableAnnotation, "inverseJoinColumns")
            when {
                // Only one inverse join column per join table is handled; more than one is
                // rejected instead of being partly rewritten.
                inverseJoinColumns.size > 1 ->
                    throw UnsupportedOperationException("Using several JoinColumn annotations is not supported yet")
                inverseJoinColumns.size == 1 -> {
                    val joinColumnAnn = inverseJoinColumns[0] as KtCallExpression
                    val defaultJoinColumn = implicitNameStrategy.determineInverseJoinColumn(instance, attribute)[0]
                    val joinColumn = jt.firstInverseJoinColumn
                    modifyJoinColumn(joinColumnAnn, joinColumn, defaultJoinColumn)
                }
                else -> {
                    // With no inverse join column in the annotation, one is added only when the
                    // model names a column that differs from the implicit default, so default
                    // names never produce a redundant argument.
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
            val joinColumns = getAnnotationArguments(joinTableAnnotation, "joinColumns")
            when {
                // Same rule as for inverse join columns: more than one join column is rejected,
                // exactly one is edited in place, none means one is added only when it differs
                // from the default.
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
        val annotationModel = AnnotationModel.builder(getJpaFqn(project, mainAnnotation.module(), JpaAttributeAnnotation.JoinColumn))
                .add("name", joinColumnName).build()
        val annotationParameter = ArrayParameter.single(annotationModel)
        // A fresh renderer is used here, so the name inside the generated join column is written
        // as given and the entry is rendered as a one-element array.
        val joinColumnArgumentText = KotlinAnnotationRenderer().run {
            val builder = StringBuilder()
            renderAnnotationArray(builder, annotationParameter, namelessParameter = false)
            builder.toString()
        }

        AnnotationAppender.getInstance(mainAnnotation)
                ?.addAnnotationParameterValue(mainAnnotation, argName, joinColumnArgumentText)
    }

}
