package com.intellij.jpa.jpb.model.backend.ds

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.jpa.jpb.model.config.JpbDataSourceConfig
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The data stores of a project. The user and password of a custom connection are kept by the
 * password safe under the connection's id, not in the project settings.
 */
@Service(Service.Level.PROJECT)
class DataSourceLoader(private val project: Project) {

    /**
     * The custom connections of the project settings, in the order they were added.
     */
    val customDataStores: List<DataStore>
        get() = JpbDataSourceConfig.getInstance(project).customDataSources.map { CustomDataStore(project, it) }

    fun getCredentials(storeId: String?): Credentials? = PasswordSafe.getInstance().get(attributes(storeId))

    fun saveCredentials(dataStore: DataStore) {
        val store = dataStore as? AbstractRdbmsStore ?: return
        val dbProperties = store.dbProperties
        PasswordSafe.getInstance().set(attributes(store.id), Credentials(dbProperties.user, dbProperties.password))
    }

    fun removeCredentials(dataStore: DataStore) {
        val store = dataStore as? AbstractRdbmsStore ?: return
        PasswordSafe.getInstance().set(attributes(store.id), null)
    }

    private fun attributes(storeId: String?) = CredentialAttributes("JPA data source $storeId")

    companion object {
        @JvmStatic
        fun getInstance(project: Project): DataSourceLoader = project.service()
    }
}
