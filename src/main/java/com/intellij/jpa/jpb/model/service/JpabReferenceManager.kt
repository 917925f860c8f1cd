package com.intellij.jpa.jpb.model.service

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.model.SequenceGenerator
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.search.GlobalSearchScope

/** What the project's entities declare for other parts of the model to refer to. */
@Service(Service.Level.PROJECT)
class JpabReferenceManager(private val project: Project) {

    /**
     * The sequence generators that the project's entities declare on the class, a field or a method, once per name,
     * with the JPA defaults for the values not given.
     */
    fun getSequenceGenerators(): List<SequenceGenerator> =
        EntitySearch.getInstance(project).getEntities(GlobalSearchScope.projectScope(project))
            .flatMap { listOf<PsiModifierListOwner>(it) + it.fields + it.methods }
            .flatMap { owner -> SEQUENCE_GENERATORS.mapNotNull { owner.getAnnotation(it) } }
            .mapNotNull { toSequenceGenerator(it) }
            .distinctBy { it.name }

    private fun toSequenceGenerator(annotation: PsiAnnotation): SequenceGenerator? {
        val name = AnnotationUtil.getStringAttributeValue(annotation.findDeclaredAttributeValue("name")) ?: return null
        return SequenceGenerator(
            name,
            AnnotationUtil.getStringAttributeValue(annotation.findDeclaredAttributeValue("sequenceName")) ?: "",
            intValue(annotation, "allocationSize") ?: 50,
            intValue(annotation, "initialValue") ?: 1
        )
    }

    private fun intValue(annotation: PsiAnnotation, name: String): Int? =
        ((annotation.findDeclaredAttributeValue(name) as? PsiLiteralExpression)?.value as? Number)?.toInt()

    companion object {
        private val SEQUENCE_GENERATORS = listOf("javax.persistence.SequenceGenerator", "jakarta.persistence.SequenceGenerator")

        fun getInstance(project: Project): JpabReferenceManager = project.service<JpabReferenceManager>()
    }
}
