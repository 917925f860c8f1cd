package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.util.getSourceRoot
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.search.GlobalSearchScope

/**
 * Keeps the values of annotation attributes of entities in String constants, whose fields the annotations then name.
 */
abstract class EntityConstantAppender(val project: Project) {
    val state: JpaPluginProjectConfig? = JpaPluginProjectConfig.getInstance(project)

    /** The constant for a parameter of an annotation of an attribute; null when the entity has no class. */
    abstract fun appendAttribute(annotationName: String, propertyName: String, attribute: EntityAttribute, value: String, entity: Entity): PsiField?

    /** The constant for a parameter of an annotation of the entity itself. */
    abstract fun appendEntity(propertyName: String, annotationName: String, value: String, entity: Entity): PsiField?

    protected fun getEntityPsiClass(entity: Entity): PsiClass? =
        (entity as? EntityPsi)?.psiClass ?: JavaPsiFacade.getInstance(project).findClass(entity.fqn, GlobalSearchScope.projectScope(project))

    /** The class's constant of that name; a new `String` constant with the value when it has none. */
    protected fun appendField(fieldName: String, value: String, psiClass: PsiClass): PsiField {
        psiClass.findFieldByName(fieldName, false)?.let { return it }
        val text = (if (psiClass.isInterface) "" else "public static final ") + "String $fieldName = \"${StringUtil.escapeStringCharacters(value)}\";"
        return psiClass.add(JavaPsiFacade.getElementFactory(project).createFieldFromText(text, psiClass)) as PsiField
    }

    /** A new class (or interface) of that qualified name, in the source root of the context class. */
    protected fun createClass(context: PsiClass, fqn: String, isInterface: Boolean): PsiClass {
        require(fqn.isNotBlank()) { "No class is set for the constants of entities" }
        var directory = context.getSourceRoot() ?: throw IllegalStateException("${context.qualifiedName} is not in a source root")
        for (name in fqn.split('.').dropLast(1)) directory = directory.findSubdirectory(name) ?: directory.createSubdirectory(name)
        val service = JavaDirectoryService.getInstance()
        val name = fqn.substringAfterLast('.')
        return if (isInterface) service.createInterface(directory, name) else service.createClass(directory, name)
    }
}
