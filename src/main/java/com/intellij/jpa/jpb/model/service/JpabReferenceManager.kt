package com.intellij.jpa.jpb.model.service

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.model.SequenceGenerator
import com.intellij.jpa.model.annotations.mapping.EntityImpl
import com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_ANNO
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiMember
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

    /**
     * The member of the attribute that a table's column maps (its column or one of its join columns), the names taken
     * physical by the project's naming strategy and compared in any case; null where no entity of the table maps it.
     */
    fun findAttributeMember(table: String, column: String): PsiMember? {
        val naming = PhysicalNamingStrategy.getInstance(project)
        return getTableAttributes(table)
            .firstOrNull { attribute ->
                (listOf(attribute.clearDbColumn, attribute.columnPhysical) + attribute.joinColumns.map { it.name })
                    .any { naming.toColumnName(it).equals(column, ignoreCase = true) }
            }
            ?.let { getAttributeMember(it) }
    }

    /**
     * The persistent attributes, inherited ones too, of the project's entities whose table has that name in any case:
     * the name their @Table gives, else their entity name, made physical by the project's naming strategy.
     */
    fun getTableAttributes(table: String): List<EntityAttribute> {
        val naming = PhysicalNamingStrategy.getInstance(project)
        return EntitySearch.getInstance(project).projectEntities
            .map { EntityPsi.getInstance(it) }
            .filter { entity ->
                val name = entity.table ?: EntityImpl.stringValue(entity.psiClass, ENTITY_ANNO.all(), "name") ?: entity.className
                naming.toTableName(name).equals(table, ignoreCase = true)
            }
            .flatMap { it.allAttributes }
            .filter { it.isPersistent }
    }

    /** The field an attribute is read from; null for an attribute of a model that no source backs. */
    fun getAttributeMember(attribute: EntityAttribute): PsiMember? = (attribute as? EntityAttributePsi)?.psiField

    companion object {
        private val SEQUENCE_GENERATORS = listOf("javax.persistence.SequenceGenerator", "jakarta.persistence.SequenceGenerator")

        fun getInstance(project: Project): JpabReferenceManager = project.service<JpabReferenceManager>()
    }
}
