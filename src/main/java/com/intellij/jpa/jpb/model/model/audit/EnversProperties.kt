package com.intellij.jpa.jpb.model.model.audit

/** The Hibernate Envers settings that shape audit tables; the defaults are those of Envers. */
data class EnversProperties(
    val auditTablePrefix: String = "",
    val auditTableSuffix: String = "_AUD",
    val revisionFieldName: String = "REV",
    val revisionTypeFieldName: String = "REVTYPE",
    /** The schema of audit tables; null: that of the audited table. */
    val defaultSchema: String? = null,
    /** Whether the optimistic-locking (@Version) field is audited too. */
    val isAuditVersion: Boolean = false,
    /** Whether revisions record the names of the entities they changed (the REVCHANGES table). */
    val trackEntitiesChanged: Boolean = false,
    /** Whether every audited property gets a column telling whether the revision changed it. */
    val globalWithModifiedFlag: Boolean = false,
    val modifiedFlagSuffix: String = "_MOD"
)
