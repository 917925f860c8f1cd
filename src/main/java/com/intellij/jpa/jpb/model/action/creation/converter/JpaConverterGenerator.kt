/*
 * Generates a JPA attribute converter class from a file template. generate fills the template
 * manager's default properties with the class name, package, auto-apply flag, entity and database
 * types (converted by the language's TemplateHelper) and suggested parameter names. It then picks
 * a Kotlin or Java template, creates the file in the target directory and shortens references
 * inside a write command. Any exception is posted as an ExceptionEvent and yields null.
 */
package com.intellij.jpa.jpb.model.action.creation.converter

import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.fileTemplates.FileTemplateUtil
import com.intellij.jpa.jpb.model.backend.ed.getJpaPrefix
import com.intellij.jpa.jpb.model.backend.events.ExceptionEvent
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.codeStyle.VariableKind
import java.util.Properties

/**
 * Project-level service, obtained through getInstance.
 */
@Service(Service.Level.PROJECT)
class JpaConverterGenerator(val project: Project) {
    private val codeStyleManager = JavaCodeStyleManager.getInstance(project)

    fun generate(creationInfo : JpaConverterCreationInfo): PsiClass? {
        val templateManager = FileTemplateManager.getInstance(project)
        // The !! throws when no TemplateHelper exists for the chosen language.
        val templateHelper = TemplateHelper.getInstance(project, creationInfo.language.language)!!
        with(templateHelper) {
            val props = templateManager.defaultProperties
            props.setProperty(FileTemplate.ATTRIBUTE_NAME, creationInfo.className)
            // A directory without a package gives an empty PACKAGE_NAME.
            props.setProperty("PACKAGE_NAME", JavaDirectoryService.getInstance().getPackage(creationInfo.directory)?.qualifiedName ?: "")
            props.setProperty("AUTO_APPLY", creationInfo.autoApply.toString())
            props.setProperty("ENTITY_FQN", convertType(creationInfo.entityTypeFqn, project))
            props.setProperty("DB_FQN", convertType(creationInfo.dbTypeFqn , project))
            props.setProperty("ENTITY_NAME", suggestName(creationInfo.entityTypeFqn))
            props.setProperty("DB_NAME", suggestName(creationInfo.dbTypeFqn))
            props.setProperty("JPA_PACKAGE", getJpaPrefix(project, creationInfo.directory.module))

            val template = templateManager.getJ2eeTemplate(getTemplate(creationInfo.language))
            try {
                val createdClass = FileTemplateUtil.createFromTemplate(template, creationInfo.className, props, creationInfo.directory)
                // A created PsiFile is unwrapped to its class, returning null when getClass finds
                // none; any other result is cast to PsiClass, and a failed cast is caught below.
                val psiClass = if (createdClass is PsiFile) getClass(createdClass) ?: return null else createdClass as PsiClass

                // Shortening references edits the PSI, so it must run inside a write command
                // action.
                WriteCommandAction.runWriteCommandAction(project) { shortenReferences(psiClass) }

                return psiClass
            } catch (e: Exception) {
                ExceptionEvent("Exception while trying to create mapper: '${creationInfo.className}'", e).post(project)
                return null
            }
        }
    }

    /**
     * Strips the package and array brackets, so "java.lang.String[]" becomes "String" before
     * asking for a parameter name, and falls back to "item" when none is suggested.
     */
    private fun suggestName(fqn : String) = codeStyleManager.suggestVariableName(VariableKind.PARAMETER, fqn.substringAfterLast(".").replace("[]", ""), null, null).names.firstOrNull() ?: "item"

    private fun getTemplate(generationLanguage: SourceLanguage) = if(generationLanguage == SourceLanguage.KOTLIN) "com.intellij.jpb.JpaConverter.kt" else "com.intellij.jpb.JpaConverter.java"
    companion object {
        /**
         * These keys match the literal property names set in generate.
         */
        const val AUTO_APPLY = "AUTO_APPLY"
        const val ENTITY_FQN = "ENTITY_FQN"
        const val DB_FQN = "DB_FQN"
        const val ENTITY_NAME = "ENTITY_NAME"
        const val DB_NAME = "DB_NAME"
        const val JPA_PACKAGE = "JPA_PACKAGE"

        fun getInstance(project: Project): JpaConverterGenerator = project.service()
    }
}
