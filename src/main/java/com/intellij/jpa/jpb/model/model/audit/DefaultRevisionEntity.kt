package com.intellij.jpa.jpb.model.model.audit

import com.intellij.jpa.jpb.model.model.Datatypes.BasicDatatype
import com.intellij.jpa.jpb.model.model.Datatypes.CollectionDatatype
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.audit.AuditEntity.Companion.column
import com.intellij.jpa.jpb.model.service.EnversService
import com.intellij.openapi.project.Project

/**
 * The revision entity Hibernate Envers maps when the project declares none (table REVINFO): the revision number and
 * its timestamp; when revisions track the entities they change, also the names of those entities (table REVCHANGES).
 */
class DefaultRevisionEntity(project: Project) : EntityModel() {
    init {
        val tracking = EnversService.getInstance(project).getActualEnversProperties().trackEntitiesChanged
        className = if (tracking) "DefaultTrackingModifiedEntitiesRevisionEntity" else "DefaultRevisionEntity"
        fqn = "org.hibernate.envers.$className"
        isPersistentEntity = true
        attributes.add(column("id", BasicDatatype.PrimitiveInt, true, "REV"))
        attributes.add(column("timestamp", BasicDatatype.PrimitiveLong, column = "REVTSTMP"))
        if (tracking) {
            attributes.add(column("modifiedEntityNames", BasicDatatype.String, column = "ENTITYNAME").apply { collectionType = CollectionDatatype.Set })
        }
    }
}
