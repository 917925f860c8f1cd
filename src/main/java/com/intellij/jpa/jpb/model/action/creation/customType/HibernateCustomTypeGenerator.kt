/*
 * Generates a Hibernate custom type from file templates as two classes: a descriptor class and the
 * type class that refers to it. Both templates share one Properties object, which is filled in
 * steps. The descriptor must be created first, because the type template needs its qualified name
 * under JAVA_TYPE_DESCRIPTOR and "NAME" is overwritten afterwards. Failures while creating a class
 * are posted as an ExceptionEvent and yield an empty list or null rather than an exception.
 */
package com.intellij.jpa.jpb.model.action.creation.customType

import com.intellij.codeInsight.actions.OptimizeImportsProcessor
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.fileTemplates.FileTemplateUtil
import com.intellij.jpa.jpb.model.backend.events.ExceptionEvent
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import java.util.Properties

/**
 * Project-level service; callers obtain it through getInstance in the companion object.
 */
@Service(Service.Level.PROJECT)
class HibernateCustomTypeGenerator(val project: Project) {
    private val codeStyleManager = JavaCodeStyleManager.getInstance(project)

    /**
     * Returns the new type class followed by its descriptor class, or an empty list if the
     * descriptor fails, the SQL type is unknown, or creating the type class throws.
     */
    fun generateType(creationInfo: CustomTypeCreationInfo): List<PsiClass> {
        val fileTemplateManager = FileTemplateManager.getInstance(project)

        val templateHelper = TemplateHelper.getInstance(project, creationInfo.language.language)

        val props: Properties = fileTemplateManager.defaultProperties
        val creationPackage = JavaDirectoryService.getInstance().getPackage(creationInfo.directory)


        // For example, "MoneyType" gives "Money", so the descriptor becomes "MoneyDescriptor"; a
        // name without the suffix is used unchanged.
        val typeName = getTypeName(creationInfo.className)

        val sqlTypeRegistry = HibernateCustomTypeRegistry.getInstance(project)

        // A directory with no package gets an empty PACKAGE_NAME.
        props.setProperty("PACKAGE_NAME", creationPackage?.qualifiedName ?: "")
        props.setProperty(TYPE_FQN, templateHelper?.convertType(creationInfo.entityTypeFqn, project))
        props.setProperty(TYPE_NAME, typeName)
        props.setProperty(PARAMETRIZED, "${creationInfo.parametrized}")

        // Runs before "NAME" is reset below, since generateDescriptor sets "NAME" to the bare type
        // name.
        val descriptorClass = generateDescriptor(props, fileTemplateManager, typeName, creationInfo.directory, creationInfo.language, templateHelper!!) ?: return emptyList()

        props.setProperty("NAME", creationInfo.className)

        // If this returns null, the descriptor class created above stays in the directory.
        val sqlDescriptor = sqlTypeRegistry.getSqlDescriptorByDbType(creationInfo.sqlType) ?: return emptyList()

        // Descriptors whose name ends in "DEFAULT" are passed to the template as a constant
        // instance ("true"); all others pass "false".
        val isConstant = sqlDescriptor.endsWith("DEFAULT")

        props.setProperty(CONSTANT_INSTANCE, isConstant.toString())
        props.setProperty(SQL_TYPE_DESCRIPTOR, sqlDescriptor)
        props.setProperty(JAVA_TYPE_DESCRIPTOR, descriptorClass.qualifiedName)

        val template = fileTemplateManager.getJ2eeTemplate(getTemplate(creationInfo.language, false))

        return try {
            // The template call may yield a file or a class, and getClass reduces either one to
            // the class.
            val createdClass = getClass(FileTemplateUtil.createFromTemplate(template, creationInfo.className, props, creationInfo.directory), templateHelper)
            // Shortening references and optimizing imports change the PSI, so both run inside a
            // write command.
            WriteCommandAction.runWriteCommandAction(project) {
                templateHelper.shortenReferences(createdClass!!)
                OptimizeImportsProcessor(project, createdClass.containingFile).run()
            }
            listOfNotNull(createdClass, descriptorClass)
        } catch (e: Exception) {
            ExceptionEvent("Exception while trying to create custom type: '${creationInfo.className}'", e).post(project)
            emptyList()
        }
    }

    /**
     * Mutates the caller's props by setting "NAME" to typeName, and names the created file
     * typeName plus "Descriptor".
     */
    fun generateDescriptor(props: Properties, templateManager: FileTemplateManager, typeName: String, directory: PsiDirectory, language: SourceLanguage, templateHelper: TemplateHelper):PsiClass? {
        // Template lookup happens outside the try, so an unsupported language throws to the caller
        // instead of returning null.
        val template = templateManager.getJ2eeTemplate(getTemplate(language, true))
        return try {
            props.setProperty("NAME", typeName)
            val createdClass = getClass(FileTemplateUtil.createFromTemplate(template, "${typeName}Descriptor", props, directory), templateHelper)
            WriteCommandAction.runWriteCommandAction(project) {
                templateHelper.shortenReferences(createdClass!!)
                OptimizeImportsProcessor(project, createdClass.containingFile).run()
            }
            createdClass
        } catch (e: Exception) {
            ExceptionEvent("Exception while trying to create custom type: '${typeName}Descriptor'", e).post(project)
            null
        }
    }

    /**
     * A file is resolved to its class through the template helper, a class is returned as is, and
     * anything else gives null.
     */
    private fun getClass(element: PsiElement, templateHelper: TemplateHelper) = if (element is PsiFile) {
        templateHelper.getClass(element)
    } else if (element is PsiClass) {
        element
    } else null

    private fun getTypeName(className: String) = className.removeSuffix("Type")

    /**
     * Only Kotlin and Java have templates; any other language throws
     * UnsupportedOperationException.
     */
    private fun getTemplate(generationLanguage: SourceLanguage, isDescriptor: Boolean) = when (generationLanguage) {
        SourceLanguage.KOTLIN -> if (isDescriptor) "com.intellij.jpb.BasicTypeDescriptor.kt" else "com.intellij.jpb.BasicType.kt"
        SourceLanguage.JAVA -> if (isDescriptor) "com.intellij.jpb.BasicTypeDescriptor.java" else "com.intellij.jpb.BasicType.java"
        else -> throw UnsupportedOperationException()
    }

    /**
     * Apart from SQL_TYPE_DESCRIPTOR_FQN and TYPE_SUFFIX, these constants are property keys that
     * the templates read as variables.
     */
    companion object {
        const val SQL_TYPE_DESCRIPTOR_FQN = "org.hibernate.type.descriptor.sql.SqlTypeDescriptor"
        const val TYPE_FQN = "TYPE"
        const val TYPE_NAME = "TYPE_NAME"
        const val TYPE_SUFFIX = "Type"
        const val PARAMETRIZED = "PARAMETRIZED"
        const val JAVA_TYPE_DESCRIPTOR = "JAVA_TYPE_DESCRIPTOR"
        const val SQL_TYPE_DESCRIPTOR = "SQL_DESCRIPTOR"
        const val CONSTANT_INSTANCE = "CONSTANT_INSTANCE"

        fun getInstance(project: Project): HibernateCustomTypeGenerator = project.service()
    }
}
