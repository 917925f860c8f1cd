/*
 * Resolves Hibernate Envers settings and entities for the project's entity model.
 * getActualEnversProperties takes either the stored Envers config state or, when that state asks
 * for it, values read from Spring property sources, and fills unset fields from EnversProperties
 * defaults. getAuditEntities maps PSI entities to their audit entities and appends the revision
 * entity that getRevisionEntity finds. Both the properties and the revision entity are cached per
 * project and recomputed after any PSI modification.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.HibernateEnversAnnotation
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.backend.props.SpringPropertiesConfiguration
import com.intellij.jpa.jpb.model.config.HibernateEnversConfig
import com.intellij.jpa.jpb.model.config.HibernateEnversState
import com.intellij.jpa.jpb.model.core.CacheKeyStore
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.model.audit.AuditEntity
import com.intellij.jpa.jpb.model.model.audit.DefaultRevisionEntity
import com.intellij.jpa.jpb.model.model.audit.EnversProperties
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker

@Service(Service.Level.PROJECT)
class EnversService(
    private val project: Project
) {

    companion object {
        /**
         * Prepended to each Envers key read from Spring property sources, e.g. giving
         * "spring.jpa.properties.org.hibernate.envers.audit_table_suffix".
         */
        private const val SPRING_PROPERTY_PREFIX = "spring.jpa.properties.org.hibernate.envers."

        fun getInstance(project: Project): EnversService {
            return project.service<EnversService>()
        }
    }

    fun getActualEnversProperties(): EnversProperties {
        // The key is fetched by name from CacheKeyStore, so repeated calls share one cached value.
        val key: Key<CachedValue<EnversProperties>> =
            CacheKeyStore.getInstance(project).getKey("getActualEnversProperties")
        return CachedValuesManager.getManager(project).getCachedValue(project, key, CachedValueProvider {
            val defaultProperties = EnversProperties()
            val settings = HibernateEnversConfig.getInstance(project).state
            // A null state leaves projectProperties null, so every field takes its default. When
            // useSpringProperties is true, the stored state's own field values are not used at
            // all.
            val projectProperties = if (settings?.useSpringProperties == true) getSpringEnversProperties() else settings

            // Each field that is null in the chosen source takes the default. For example, Spring
            // sources that set only audit_table_suffix yield that suffix plus default values for
            // every other field.
            val result = EnversProperties(
                auditTablePrefix = projectProperties?.auditTablePrefix ?: defaultProperties.auditTablePrefix,
                auditTableSuffix = projectProperties?.auditTableSuffix ?: defaultProperties.auditTableSuffix,
                revisionFieldName = projectProperties?.revisionFieldName ?: defaultProperties.revisionFieldName,
                revisionTypeFieldName = projectProperties?.revisionTypeFieldName ?: defaultProperties.revisionTypeFieldName,
                defaultSchema = projectProperties?.defaultSchema ?: defaultProperties.defaultSchema,
                isAuditVersion = projectProperties?.isAuditVersion ?: defaultProperties.isAuditVersion,
                trackEntitiesChanged = projectProperties?.trackEntitiesChanged ?: defaultProperties.trackEntitiesChanged,
                globalWithModifiedFlag = projectProperties?.globalWithModifiedFlag ?: defaultProperties.globalWithModifiedFlag,
                modifiedFlagSuffix = projectProperties?.modifiedFlagSuffix ?: defaultProperties.modifiedFlagSuffix
            )
            // Tying the value to MODIFICATION_COUNT makes it recomputed after any PSI change in
            // the project.
            CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT)
        }, false)
    }

    /**
     * Entities that are not EntityPsi, or for which AuditEntity.getInstance returns null, are
     * skipped. An empty input gives an empty list with no revision entity.
     */
    fun getAuditEntities(entities: List<Entity>): List<Entity> {
        val result = mutableListOf<Entity>()

        // collect audit entities
        entities.forEach {
            if (it is EntityPsi) {
                val auditEntity = AuditEntity.getInstance(it) ?: return@forEach
                result.add(auditEntity)
            }
        }
        // add revision entity if at least one audit entity was found
        if (result.isNotEmpty()) {
            // Exactly one revision entity is appended, after all audit entities.
            result.add(getRevisionEntity())
        }

        return result
    }

    fun getRevisionEntity(): Entity {
        val key: Key<CachedValue<Entity>> = CacheKeyStore.getInstance(project).getKey("revisionEntity")
        return CachedValuesManager.getManager(project).getCachedValue(project, key, CachedValueProvider {
            val projectEntities = EntitySearch.getInstance(project).projectEntities
            // The first project entity carrying the RevisionEntity annotation wins, and any others
            // are ignored.
            val pc = projectEntities.firstOrNull {
                StudioAnnotationUtil.hasJpbAnnotation(it, HibernateEnversAnnotation.RevisionEntity)
            }
            val psi = pc?.let { EntityPsi.getInstance(it) }

            // If no annotated entity is found, or EntityPsi.getInstance returns null, a
            // DefaultRevisionEntity is returned instead.
            val result: Entity = psi ?: DefaultRevisionEntity(project)
            CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT)
        }, false)
    }

    fun getSpringEnversProperties(): HibernateEnversState {
        // Fields not found in any source keep whatever the HibernateEnversState constructor sets.
        val springPr = HibernateEnversState()
        val springPropertiesConfiguration = SpringPropertiesConfiguration.getInstance(project)

        // Sources are read in order, and each found value overwrites the previous one, so a later
        // source wins for the same key.
        for (ps in springPropertiesConfiguration.loadAllPropertySources()) {
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}audit_table_prefix")?.also { springPr.auditTablePrefix = it }
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}audit_table_suffix")?.also { springPr.auditTableSuffix = it }
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}revision_field_name")?.also { springPr.revisionFieldName = it }
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}revision_type_field_name")?.also { springPr.revisionTypeFieldName = it }
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}default_schema")?.also { springPr.defaultSchema = it }
            // The value is inverted: isAuditVersion becomes true only for the exact string
            // "false", so "true" gives false. The comparison is case-sensitive.
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}do_not_audit_optimistic_locking_field")?.also { springPr.isAuditVersion = "false" == it }
            // This and the next boolean flag become true only for the exact string "true", so
            // "TRUE" or "yes" give false.
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}track_entities_changed_in_revision")?.also { springPr.trackEntitiesChanged = "true" == it }
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}global_with_modified_flag")?.also { springPr.globalWithModifiedFlag = "true" == it }
            ps.getPropertyValue("${SPRING_PROPERTY_PREFIX}modified_flag_suffix")?.also { springPr.modifiedFlagSuffix = it }
        }

        return springPr
    }
}
