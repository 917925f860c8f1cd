package com.intellij.jpa.jpb.model.model.audit

import com.intellij.jpa.jpb.model.backend.ed.EntityDesignHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.HibernateEnversAnnotation
import com.intellij.jpa.jpb.model.model.Datatype
import com.intellij.jpa.jpb.model.model.Datatypes.BasicDatatype
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.service.EnversService
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.psi.PsiClass

/**
 * The audit table that Hibernate Envers keeps for an audited entity, named as Envers names it: prefix + the entity's table
 * (its @Table, else its entity name) + suffix.
 * Its columns are those of the audited attributes (a to-one association's join column, else the default one the entity
 * designer names; to-many associations and element collections are kept in tables of their own), the revision, which
 * joins the key, the revision type, and with modified flags a flag per audited attribute.
 */
class AuditEntity private constructor(entity: EntityPsi, properties: EnversProperties, revisionEntity: Entity) : EntityModel() {
    init {
        copyFrom(entity)
        table = properties.auditTablePrefix + (entity.table ?: entity.name ?: entity.className) + properties.auditTableSuffix
        className = table
        fqn = table
        val audited = attributes.filter { isAudited(entity.psiClass, it, properties.isAuditVersion) }
        attributes.clear()
        attributes.addAll(audited)
        val helper = entity.psiClass.project.getService(EntityDesignHelper::class.java)
        audited.filter { it.isClass }.forEach { (it as EntityAttributeModel).column = it.columnPhysical
            ?: helper.generateAttributeColumnName(EntityDesignHelper.AttrColumnInfo(it, entity, helper.createDefaultAttrColumnConverter())) }
        val revisionType = revisionEntity.attributes.firstOrNull { it.isId }?.type ?: BasicDatatype.Integer
        attributes.add(column(properties.revisionFieldName, revisionType, true))
        attributes.add(column(properties.revisionTypeFieldName, BasicDatatype.Byte))
        if (properties.globalWithModifiedFlag) {
            audited.filter { !it.isId }.forEach { attributes.add(column(it.name + properties.modifiedFlagSuffix, BasicDatatype.Boolean)) }
        }
    }

    companion object {
        private val VERSION = listOf("javax.persistence.Version", "jakarta.persistence.Version")

        /** The audit table of an entity audited as a whole or in some of its fields; null for any other entity. */
        @JvmStatic
        fun getInstance(entity: EntityPsi): Entity? {
            val psiClass = entity.psiClass
            if (!isAudited(psiClass) && psiClass.fields.none { it.hasAnnotation(HibernateEnversAnnotation.Audited.fqn(psiClass)) }) return null
            val service = EnversService.getInstance(psiClass.project)
            return AuditEntity(entity, service.getActualEnversProperties(), service.getRevisionEntity())
        }

        private fun HibernateEnversAnnotation.fqn(psiClass: PsiClass) = getFqn(psiClass.project, null)

        private fun isAudited(psiClass: PsiClass) = StudioAnnotationUtil.hasJpbAnnotation(psiClass, HibernateEnversAnnotation.Audited)

        /**
         * Whether the audit table keeps a persistent attribute: the id always, others when the class or their field is
         * audited and the field not @NotAudited; a @Version field only when versions are audited.
         */
        private fun isAudited(psiClass: PsiClass, attribute: EntityAttribute, auditVersion: Boolean): Boolean {
            val field = psiClass.findFieldByName(attribute.name, false) ?: return false
            if (!attribute.isPersistent || attribute.cardinality?.isMany == true || attribute.collectionType != null) return false
            return attribute.isId || !field.hasAnnotation(HibernateEnversAnnotation.NotAudited.fqn(psiClass)) &&
                (isAudited(psiClass) || field.hasAnnotation(HibernateEnversAnnotation.Audited.fqn(psiClass))) &&
                (auditVersion || VERSION.none { field.hasAnnotation(it) })
        }

        internal fun column(name: String, type: Datatype, id: Boolean = false, column: String = name) = EntityAttributeModel().apply {
            this.name = name
            this.type = type
            this.column = column
            isId = id
            isPersistent = true
        }
    }
}
