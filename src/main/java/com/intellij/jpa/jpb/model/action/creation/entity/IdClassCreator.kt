/*
 * Generates an IdClass by building a mutable DTO model from a fully qualified class name and a
 * list of id attributes, then handing it to the language-specific DtoCreator. One entry point
 * takes the name and attributes from an entity model. The other writes the class next to an
 * existing class, in that class's language.
 */
package com.intellij.jpa.jpb.model.action.creation.entity

import com.intellij.jpa.jpb.model.action.creation.DTOModel
import com.intellij.jpa.jpb.model.action.creation.DtoAttributeModel
import com.intellij.jpa.jpb.model.action.creation.DtoCreator
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory

internal object IdClassCreator {
    /**
     * Returns without creating anything when the entity has no id-class name or the name cannot be
     * parsed.
     */
    fun create(entityModel: EntityModel, targetDirectory: PsiDirectory, generationLanguage: SourceLanguage) {
        val dtoModel = DTOModel()
        dtoModel.isMutable = true

        val fullName = entityModel.getIdClassFqn()
        val idClassFqn = (if (fullName != null) Fqn.ofFullName(fullName) else null) ?: return
        dtoModel.className = idClassFqn.className
        // A class in the default package has no package name, which becomes an empty string.
        dtoModel.packageName = idClassFqn.packageName ?: ""

        // Adds one DTO attribute per entity id attribute, in the order they are iterated.
        for (entityIdAttr in entityModel.idAttributes) {
            dtoModel.attributes += DtoAttributeModel(entityIdAttr)
        }
        DtoCreator.getInstance(targetDirectory.project, generationLanguage.language)!!.create(dtoModel, targetDirectory)
    }

    fun createForExistingClass(psiClass: PsiClass, idClassFqn: String, attributes: List<EntityAttribute>) {
        val dtoModel = DTOModel()
        dtoModel.isMutable = true

        val classFqn = Fqn.ofFullName(idClassFqn)
        dtoModel.className = classFqn.className
        dtoModel.packageName = classFqn.packageName ?: ""

        for (entityIdAttr in attributes) {
            dtoModel.attributes += DtoAttributeModel(entityIdAttr)
        }
        // The target directory and language come from psiClass, so the id class is placed in the
        // same directory as that class's file.
        DtoCreator.getInstance(psiClass.project, psiClass.language)!!.create(dtoModel, psiClass.containingFile.containingDirectory)
    }
}
