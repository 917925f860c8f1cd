package com.intellij.jpa.jpb.model.config

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The Hibernate Envers settings of a project, stored with the project. */
@State(name = "HibernateEnversConfig", storages = [Storage("hibernate-envers.xml")])
class HibernateEnversConfig : PersistentStateComponent<HibernateEnversState> {
    private var state: HibernateEnversState? = HibernateEnversState()

    override fun getState(): HibernateEnversState? = state

    override fun loadState(state: HibernateEnversState) {
        this.state = state
    }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): HibernateEnversConfig = project.service()
    }
}

/**
 * Envers settings as the project gives them (null: the Envers default); with [useSpringProperties], they are read from
 * the Spring property sources instead.
 */
class HibernateEnversState {
    var useSpringProperties: Boolean = false
    var auditTablePrefix: String? = null
    var auditTableSuffix: String? = null
    var revisionFieldName: String? = null
    var revisionTypeFieldName: String? = null
    var defaultSchema: String? = null
    var isAuditVersion: Boolean? = null
    var trackEntitiesChanged: Boolean? = null
    var globalWithModifiedFlag: Boolean? = null
    var modifiedFlagSuffix: String? = null
}
