/*
 * Builds Kotlin DTO data classes from a DTOModel, turning each attribute into a
 * primary-constructor parameter. initDTOClass runs everything in one write command: external
 * objects first, then the parameters, then the Serializable parent and optional serial version
 * UID. For each attribute, generateFields builds the parameter text through generateField, which
 * gets its type from getAttrTypeFqn and its nullability from postProcessAttrType. It then inserts
 * the parameter, gives it a default value, copies the source file's imports, and queues an import
 * optimization. createInnerClass builds a nested data class in a temporary file and fills it by
 * calling initDTOClass again.
 */
package com.intellij.jpa.jpb.modelkt.model

import com.intellij.codeInsight.actions.OptimizeImportsProcessor
import com.intellij.jpa.jpb.model.action.creation.DTOModel
import com.intellij.jpa.jpb.model.action.creation.DtoAttributeModel
import com.intellij.jpa.jpb.model.action.creation.DtoCreator
import com.intellij.jpa.jpb.model.action.creation.SubDtoType
import com.intellij.jpa.jpb.model.backend.ed.EntityWriter
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.config.ProjectState
import com.intellij.jpa.jpb.model.core.multilanguage.LanguageServiceManager
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.jpa.jpb.model.util.JpaCommentUtils
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.jpa.jpb.modelkt.backend.ed.KtEntityWriter
import com.intellij.jpa.jpb.modelkt.backend.ed.getCollectionConstructor
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMember
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.asJava.elements.KtLightElement
import org.jetbrains.kotlin.idea.KotlinFileType
import org.jetbrains.kotlin.idea.KotlinLanguage
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtFile
import org.jetbrains.kotlin.psi.KtParameter
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.getOrCreateBody
import org.jetbrains.kotlin.psi.setAnalysisContext

class KtDtoCreator(val project: Project) : DtoCreator() {

    /**
     * Shared factory for generated parameters and the temporary inner-class file; default values
     * and the "=" token come from separately created factories.
     */
    private val elementFactory = KtPsiFactory(project, false)

    override fun getTemplateName(): String {
        return "com.intellij.jpb.NewDataClass.kt"
    }

    /**
     * All three steps share one write command, so they undo as a single action; parameters are
     * generated only after the external objects exist.
     */
    override fun initDTOClass(dtoClass: PsiClass, model: DTOModel) {
        WriteCommandAction.runWriteCommandAction(project, Runnable {
            createExternalObjects(dtoClass, model)
            generateFields(dtoClass, model)
            addSerializableImpl(dtoClass)
        })
    }

    /**
     * Returns an empty list when the light class has no Kotlin origin, primary constructor or
     * parameter list. The anchor is not used: every parameter is appended to the end of the list,
     * in attribute order.
     */
    override fun generateFields(dtoClass: PsiClass, model: DTOModel, anchor: PsiElement?): List<PsiElement> {
        assert(dtoClass is KtLightClass)
        val ktDtoClass = (dtoClass as KtLightClass).kotlinOrigin ?: return emptyList()
        val primaryConstructor = ktDtoClass.primaryConstructor ?: return emptyList()
        val valueParameterList = primaryConstructor.valueParameterList ?: return emptyList()
        val result = model.attributes.map { dtoModelAttr ->
            val supplementaryText = getValidationAnnotationsText(dtoClass, dtoModelAttr)
            val attrText = generateField(model, dtoClass, ktDtoClass, dtoModelAttr, supplementaryText)
            val param = elementFactory.createParameter("$attrText")
            val addedParam = valueParameterList.addParameter(param)
            // Shortened references replace fully qualified names in the inserted parameter, and
            // the returned element is what gets the default value.
            val addedValueParam = addedParam.shortenReferences()
            // A FLAT sub-DTO with a collection type gets no default. Every other attribute gets a
            // copy of the source initializer, or null when none is found; the null default fits
            // the nullable type postProcessAttrType picks when there is no initializer.
            if (dtoModelAttr.subDtoType != SubDtoType.FLAT || dtoModelAttr.attribute.collectionType == null) {
                getInitializer(dtoModelAttr.attribute)?.let { setDefaultValue(addedValueParam, it) }
                    ?: setDefaultValue(addedValueParam, KtPsiFactory(project).createExpression("null"))
            }
            transferImports(dtoModelAttr, dtoClass)
            addedValueParam
        }
        // Optimize imports of the DTO file once the added parameters are committed
        invokeLater {
            runWriteAction {
                PsiDocumentManager.getInstance(project).commitAllDocuments()

                val psiFile = PsiManager.getInstance(project).findFile(ktDtoClass.containingKtFile.virtualFile)

                if (psiFile !is KtFile) return@runWriteAction
                OptimizeImportsProcessor(project, psiFile).run()
            }
        }
        return result
    }

    /**
     * For non-Kotlin members, only collection attributes get an initializer, namely the collection
     * constructor for their collection type. For Kotlin members, the parameter default or property
     * initializer is copied, so the source PSI stays in place when it is inserted into the DTO.
     */
    private fun getInitializer(attribute: EntityAttribute): KtExpression? {
        val targetAttribute = attribute as? EntityAttributePsi ?: return null
        val  member = targetAttribute.member ?: return null
        if (member.language != KotlinLanguage.INSTANCE) {
            val collType = targetAttribute.collectionType ?: return null
            return KtPsiFactory(project).createExpression(getCollectionConstructor(collType))
        }

        when (val psi = (member as? KtLightElement<*, *>)?.kotlinOrigin) {
             is KtParameter -> {
                 return psi.defaultValue?.copy() as? KtExpression
             }
             is KtProperty -> {
                 return psi.initializer?.copy() as? KtExpression
             }
        }
        return null
    }

    /**
     * Adds each import of the source entity's file whose imported FQ name the DTO file lacks.
     * Because the DTO list is re-read for every check, a repeated source import is only added
     * once; non-Kotlin sources are skipped.
     */
    private fun transferImports(modelAttr: DtoAttributeModel, dtoJavaClass: PsiClass) {
        val attr = modelAttr.attribute as? EntityAttributePsi
        val member = attr?.member
        val ktElement = (member as? KtLightElement<*, *>)?.kotlinOrigin ?: return
        val importList = ktElement.containingKtFile?.importList ?: return
        val dtoKtElement = (dtoJavaClass as KtLightClass).kotlinOrigin
        val dtoImportList = dtoKtElement?.containingKtFile?.importList ?: return
        importList.imports.forEach { importDirective ->
            if (!dtoImportList.imports.any { importDirective.importedFqName == it.importedFqName }) {
                dtoImportList.add(importDirective)
            }
        }
    }

    /**
     * Replaces an existing default; otherwise it inserts the value after the "=" token, creating
     * that token first when the parameter has none.
     */
    private fun setDefaultValue(param: KtParameter, newDefaultValue: KtExpression): PsiElement {
        val existing = param.defaultValue
        if (existing != null) return existing.replace(newDefaultValue)

        val psiFactory = KtPsiFactory.contextual(param)
        val anchor: PsiElement = param.equalsToken ?: createEqualsToken(param, psiFactory)
        return param.addAfter(newDefaultValue, anchor) as KtExpression
    }

    /**
     * Adds a space and then "=" to the end of the parameter, returning the "=" so the value can
     * follow it.
     */
    private fun createEqualsToken(param: KtParameter, psiFactory: KtPsiFactory): PsiElement {
        param.add(psiFactory.createWhiteSpace())
        return param.add(psiFactory.createEQ())
    }

    private fun generateField(
        model: DTOModel,
        dtoJavaClass: PsiClass,
        dtoClass: KtClassOrObject,
        modelAttr: DtoAttributeModel,
        supplementaryText: List<String>
    ): String {
        val name = modelAttr.name
        val fieldMutability = if (model.isMutable) "var" else "val"
        var attrTypeFqn = getAttrTypeFqn(modelAttr, dtoJavaClass, dtoClass)
        attrTypeFqn = postProcessAttrType(modelAttr, attrTypeFqn)
        // Each annotation's "@" is replaced by "@field:" so it targets the backing field, not the
        // constructor parameter.
        val supplementaryFieldText = supplementaryText.joinToString("") { "@field:${it.removePrefix("@")} " }
        return "$supplementaryFieldText$fieldMutability $name: $attrTypeFqn"
    }

    /**
     * Types are nullable by default. Only when the source has an initializer is nullability taken
     * from TemplateHelper, and a missing helper means non-nullable. Example: "kotlin.Int?" with an
     * initializer on a non-nullable member becomes "kotlin.Int". An initializer on a non-PsiMember
     * yields an empty type string.
     */
    private fun postProcessAttrType(modelAttr: DtoAttributeModel, attrTypeFqn: String): String {
        var needNullable = true
        if (getInitializer(modelAttr.attribute) != null) {
            val sourceMember = modelAttr.attribute.psiElement as? PsiMember ?: return ""
            val templateHelper = TemplateHelper.getInstance(sourceMember)
            needNullable = templateHelper?.isNullable(sourceMember) ?: false
        }

        val nullableInSources = attrTypeFqn.endsWith("?")
        return if (needNullable) {
            if (nullableInSources) attrTypeFqn
            else "$attrTypeFqn?"
        }
        else {
            if (nullableInSources) attrTypeFqn.substring(0, attrTypeFqn.length -1)
            else attrTypeFqn
        }
    }

    /**
     * The collection type wraps the element type, for example "kotlin.collections.List<Foo>". For
     * attributes whose type is not an Entity, a non-null renderType result replaces that text
     * entirely.
     */
    private fun getAttrTypeFqn(modelAttr: DtoAttributeModel,
                               dtoJavaClass: PsiClass,
                               dtoClass: KtClassOrObject): String {
        val modelAttrType = KtEntityWriter.getCollectionType(modelAttr.attribute)
        var attrTypeFqn = getTypeFqn(dtoJavaClass, modelAttr)
        if (modelAttrType != null) {
            attrTypeFqn = "$modelAttrType<$attrTypeFqn>"
        }
        if (modelAttr.attribute.type !is Entity) {
            getEntityWriter()?.renderType(modelAttr.attribute, dtoClass)
                ?.let { attrTypeFqn = it }
        }
        return attrTypeFqn
    }

    /**
     * The project setting decides the result. NoSerializable adds nothing, every other choice adds
     * a Serializable parent, and SerializableWithVersionUID also adds serialVersionUID. Nothing
     * happens without a Kotlin entity writer.
     */
    private fun addSerializableImpl(dtoJavaClass: PsiClass) {
        val dtoSerializableType = JpaPluginProjectConfig.getState(project).dtoSerializableType
        val serialType = ProjectState.SerializableType.findItemByOrder(dtoSerializableType)
        if (serialType === ProjectState.SerializableType.NoSerializable) return
        val entityWriter = getEntityWriter() ?: return

        entityWriter.addSerializableParentIfNeeded(dtoJavaClass)
        if (serialType === ProjectState.SerializableType.SerializableWithVersionUID) {
            entityWriter.addSerialVersionUID(dtoJavaClass)
        }
    }

    /**
     * Null when the service registered for Kotlin is not a KtEntityWriter.
     */
    private fun getEntityWriter(): KtEntityWriter? {
        val manager = LanguageServiceManager.getInstance(project)
        return manager.getService(KotlinLanguage.INSTANCE, EntityWriter::class.java) as? KtEntityWriter
    }

    /**
     * Does nothing when the attribute has no DTO class name. Otherwise the class starts as an
     * empty data class, with a KDoc prefix when the configured comment text is not blank.
     */
    override fun createInnerClass(
        ownerDtoClass: PsiClass,
        model: DTOModel,
        modelAttr: DtoAttributeModel
    ) {
        val className = modelAttr.dtoClassName ?: return
        var classText = "data class $className()"
        val documentationText = JpaCommentUtils.completeClassCommentText(
            project,
            modelAttr.entityFqn,
            JpaPluginProjectConfig.getInstance(project).state.dtoClassComment
        )
        if (documentationText.isNotBlank()) {
            classText = """/**
 * $documentationText
 */
 """.trimIndent() + classText
        }

        val file =
            elementFactory.createPhysicalFile("_Dummy_$className.${KotlinFileType.INSTANCE.defaultExtension}", classText)
        // Sets the owner as analysis context, so names in the temporary file resolve from the
        // owner's scope.
        file.setAnalysisContext(ownerDtoClass)
        val innerDtoClass = file.classes[0]

        assert(ownerDtoClass is KtLightClass)
        val ownerDtoParent = (ownerDtoClass as KtLightClass).kotlinOrigin ?: return
        val body = ownerDtoParent.getOrCreateBody()
        // Inserted just before the owner's closing brace, creating the body if the owner has none;
        // the inserted copy, not the temporary class, is then initialized with a model built from
        // this attribute.
        val added = body.addBefore((innerDtoClass as KtLightClass).kotlinOrigin!!, body.rBrace)!!
        val addedJavaClass = SUastUtils.toLightElement(added) as PsiClass
        initDTOClass(addedJavaClass, createModelByAttribute(model, modelAttr))
    }

}
