/*
 * Declares per-language operations for reading and editing PSI: creating and adding fields,
 * methods, constructors and expressions, changing signatures, supertypes and comments, and finding
 * classes and fields from references. Implementations are reached through the companion provider,
 * which is keyed by this interface. Only createClass has a body here. It fills the file template
 * named by classCreationTemplate with the class and package names and creates the file in a write
 * command. It then returns the new file's first class, or null after posting an ExceptionEvent
 * when creation fails.
 */
package com.intellij.jpa.jpb.model.reference

import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.fileTemplates.FileTemplateUtil
import com.intellij.jpa.jpb.model.backend.events.ExceptionEvent
import com.intellij.jpa.jpb.model.core.multilanguage.HLanguageService
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDocCommentBase
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiVariable

interface TemplateHelper : HLanguageService {
    /**
     * Passing the interface class lets the inherited provider locate the implementation registered
     * for this service.
     */
    companion object : HLanguageService.Provider<TemplateHelper>(TemplateHelper::class.java)

    fun <T : PsiElement> shortenReferences(element: T): T?
    fun isNullable(element: PsiMember): Boolean
    fun getClass(psiFile: PsiFile): PsiClass?
    fun convertType(fqn: String, project: Project): String
    /**
     * This overload also takes a context class, and preferNotNull defaults to true when callers
     * omit it.
     */
    fun convertType(fqn: String, project: Project, context: PsiClass, preferNotNull: Boolean = true): String
    fun addElementToClass(psiClass: PsiClass, psiElement: PsiElement, offset: Int): PsiElement?
    fun addFieldToClass(psiClass: PsiClass, psiField: PsiMember): PsiMember?
    fun createFieldFromText(fieldText: String, context: PsiElement): PsiMember
    fun createField(fieldName: String, typeFqn: String, accessModifier: String, context: PsiElement, isFinal: Boolean): PsiField?
    fun createMethodFromText(methodText: String, psiClass: PsiClass): PsiElement?
    fun addTypeParameter(owner: PsiMethod, text: String): PsiElement?
    fun deleteTypeParameters(owner: PsiMethod)
    fun getRBrace(psiClass: PsiClass): PsiElement?
    fun getLBrace(psiClass: PsiClass): PsiElement?
    fun isMethodPhysical(psiMethod: PsiMethod): Boolean
    fun trimSpaces(psiMethod: PsiMethod)
    fun getFieldFromReference(psiReference: PsiReference): PsiField?
    fun addParameterToMethodSignature(psiMethod: PsiMethod, name: String, typeFqn: String, anchor: PsiParameter? = null): PsiElement?
    fun addClassFieldWithConstructorInitialization(constructor: PsiMethod, name: String, typeFqn: String): PsiElement?
    fun getOrCreateClassField(name: String, beanFqn: String, targetClass: PsiClass, isFinal: Boolean = false): PsiMember?
    fun changeMethodReturnType(psiMethod: PsiMethod, typeFqn: String)
    fun isInheritor(inheritor: PsiClass, baseFqn: String): Boolean
    /**
     * The default whitespace puts a blank line before the comment and indents it by four spaces;
     * pass another string to change the spacing.
     */
    fun addCommentToEndOfClass(psiClass: PsiClass, commentText: String, whiteSpaceText: String = "\n\n    ")
    /**
     * Uses the same default spacing as addCommentToEndOfClass.
     */
    fun addCommentToTop(psiElement: PsiElement, commentText: String, whiteSpaceText: String = "\n\n    ")
    fun getClassFromReferenceCallExpression(psiElement: PsiElement): PsiClass?
    fun getDocComment(psiClass: PsiClass): PsiDocCommentBase?
    fun getClassHeaderComment(psiClass: PsiClass): String?
    fun bindToElement(reference: PsiReference, psiElement: PsiElement): PsiElement?
    fun createEmptyConstructor(psiClass: PsiClass): PsiMethod?
    fun createExpression(text: String, context: PsiElement): PsiElement?
    fun addExpressionToMethodBody(expression: PsiElement, method: PsiMethod): PsiElement?
    fun addGetterToInterface(dtoInterface: PsiClass, name: String, typeFqn: String, anchor: PsiElement? = null): PsiElement
    fun implementMethods(psiClass: PsiClass, editor: Editor?)
    fun findAllAvailableVariables(position: PsiElement): Set<PsiVariable>
    fun addCommentToMethodBody(psiMethod: PsiMethod, commentText: String)
    fun addInterfaceToClass(psiClass: PsiClass, interfaceFqn: String)
    fun removeInterfaceFromClass(psiClass: PsiClass, interfaceFqn: String)
    fun addSuperclass(ownerClass: PsiClass, superclassFqn: String)
    fun removeSuperclass(ownerClass: PsiClass, superclassFqn: String)
    /**
     * Each vararg pair describes one parameter as two strings.
     */
    fun createMethod(psiClass: PsiClass, modifier: String, isStatic: Boolean, methodName: String, returnTypeFqn: String, methodBody: String, vararg params: Pair<String, String>): PsiElement
    fun getOrCreateRBrace(psiClass: PsiClass): PsiElement?
    fun createClass(className: String, packageName: String, selectedDirectory: PsiDirectory, project: Project): PsiClass? {
        val templateManager = FileTemplateManager.getInstance(project)
        val props = templateManager.defaultProperties.apply {
            setProperty("NAME", className)
            setProperty("PACKAGE_NAME", packageName)
        }
        // The template is looked up outside the try block, so an exception raised while fetching
        // it reaches the caller instead of being posted as an event.
        val template = templateManager.getJ2eeTemplate(classCreationTemplate)
        try {
            // Expanding the template creates a file, so it runs inside a write command action; the
            // Computable carries the created class back out as the return value.
            return WriteCommandAction.runWriteCommandAction(project, Computable {
                // The containing file is cast safely: a file that is not a PsiClassOwner yields
                // null, otherwise the first declared class is returned.
                FileTemplateUtil.createFromTemplate(template, className, props, selectedDirectory)
                    .containingFile
                    .let { it as? PsiClassOwner }
                    ?.classes?.get(0)
            })
        } catch (e: Exception) {
            // An exception caught here is reported to the project as an ExceptionEvent and becomes
            // a null result, so callers must handle null.
            ExceptionEvent("Exception while trying to create class: '$className'", e).post(project)
            return null
        }
    }

    /**
     * Implementations supply the template name that createClass looks up.
     */
    val classCreationTemplate: String
    fun importStaticStatement(psiClass: PsiClass, importPsi: PsiClass, memberName: String)

    fun getUsedMethodsAndFields(psiMethod: PsiMethod): List<PsiElement>
}
