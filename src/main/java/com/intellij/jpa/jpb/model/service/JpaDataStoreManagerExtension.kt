/*
 * Manages the project's custom database connections through dialogs for create, edit and delete,
 * and through a URL-based update that shows no dialog. Each change follows the same sequence.
 * First it changes the customDataSources list held by JpbDataSourceConfig. Then it saves or
 * removes credentials through DataSourceLoader. Last it publishes dataSourcesChanged on
 * CustomDataSourceHandler.TOPIC. Create and edit act only when showAndGet returns true, so a
 * cancelled dialog leaves config and credentials untouched.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.config.DataSourceInfo
import com.intellij.jpa.jpb.model.config.JpbDataSourceConfig
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager
import com.intellij.jpa.jpb.model.ds.CustomDataSourceHandler
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.jpa.jpb.model.ui.dialog.DbConnectionEditorDialog
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import javax.swing.Action

class JpaDataStoreManagerExtension : DataStoreManagerExtension {

    /**
     * Opens an empty connection editor and returns the saved store, or null when the user cancels.
     */
    override fun createDataStore(project: Project): DataStore? {
        val dataStoreEditor = DbConnectionEditorDialog(project)
        if (dataStoreEditor.showAndGet()) {
            val dataStore = dataStoreEditor.getDataStore()
            saveDataStore(project, dataStore)
            return dataStore
        }
        return null
    }

    /**
     * Follows the same flow as the other overload, but seeds the dialog with templateDataStore and
     * relabels its OK button through CreateDataStoreDialog. Returns null on cancel.
     */
    override fun createDataStore(project: Project, templateDataStore: CustomDataStore): DataStore? {
        val dataStoreEditor = CreateDataStoreDialog(project, templateDataStore)
        if (!dataStoreEditor.showAndGet()) {
            return null
        }
        val dataStore = dataStoreEditor.getDataStore()
        saveDataStore(project, dataStore)
        return dataStore
    }

    /**
     * The config entry is added before the credentials are saved and before the event is
     * published, so synchronous subscribers to dataSourcesChanged already find the new entry in
     * customDataSources. No duplicate check is made, so saving the same store twice adds two
     * entries.
     */
    private fun saveDataStore(project: Project, dataStore: AbstractRdbmsStore) {
        val jpbDataSourceConfig = JpbDataSourceConfig.getInstance(project)
        jpbDataSourceConfig.customDataSources.add(DataSourceInfo(dataStore))
        DataSourceLoader.getInstance(project).saveCredentials(dataStore)
        project.messageBus.syncPublisher(CustomDataSourceHandler.TOPIC).dataSourcesChanged()
    }

    /**
     * Connection editor whose OK button label is replaced with the "db.connection.save" message.
     * All other behaviour comes from DbConnectionEditorDialog.
     */
    class CreateDataStoreDialog(project: Project, selectedDataStore: CustomDataStore?) : DbConnectionEditorDialog(project, selectedDataStore) {
        init {
            myOKAction.putValue(Action.NAME, JpaModelBundle.message("db.connection.save"))
        }
    }

    /**
     * Updates the existing config entry in place, matched by id, with the values from the dialog.
     * If no entry with that id exists once the dialog closes, it throws IllegalStateException and
     * saves nothing.
     */
    override fun editDataStore(project: Project, dataStore: CustomDataStore) {
        val dataStoreEditor = DbConnectionEditorDialog(project, dataStore)
        if (dataStoreEditor.showAndGet()) {
            val jpbDataSourceConfig = JpbDataSourceConfig.getInstance(project)
            val customDataSources = jpbDataSourceConfig.customDataSources
            val foundDataSourceInfo = customDataSources.find { it.id == dataStore.id }
                ?: throw IllegalStateException("Custom DB connection with id '${dataStore.id}' not found")
            val editedDataStore = dataStoreEditor.getDataStore()
            foundDataSourceInfo.copyFrom(editedDataStore)
            DataSourceLoader.getInstance(project).saveCredentials(dataStore)
            project.messageBus.syncPublisher(CustomDataSourceHandler.TOPIC).dataSourcesChanged()
        }
    }

    /**
     * Asks for confirmation first, and any answer other than YES changes nothing. removeIf drops
     * every entry with the matching id and does nothing if none matches. Credential removal, the
     * change event and the notification still run in that case.
     */
    override fun deleteDataStore(project: Project, dataStore: CustomDataStore) {
        val toDelete = Messages.showYesNoDialog(
            project, JpaModelBundle.message("delete.db.connection", dataStore.name),
            JpaModelBundle.message("db.connection.delete"), Messages.getQuestionIcon()
        )
        if (toDelete == Messages.YES) {
            val jpbDataSourceConfig = JpbDataSourceConfig.getInstance(project)
            val customDataSources = jpbDataSourceConfig.customDataSources
            customDataSources.removeIf { it.id == dataStore.id }
            DataSourceLoader.getInstance(project).removeCredentials(dataStore)
            project.messageBus.syncPublisher(CustomDataSourceHandler.TOPIC).dataSourcesChanged()
            val instance = HNotificationManager.getInstance(project)
            instance.showNotification(JpaModelBundle.message("db.connection.was.deleted", dataStore.name))
        }
    }

    override fun applyInitialCredentials(project: Project, dbProperties: Array<DbProperties>) {

    }

    /**
     * Matches by URL rather than id and uses the first entry whose url equals oldUrl. It returns
     * silently when no entry matches. After newDataStore is copied into the entry, the wrapper
     * gets the new dbProperties before its credentials are saved and subscribers are notified.
     */
    override fun updateDbConnection(project: Project, oldUrl: String, newDataStore: AbstractRdbmsStore) {
        val jpbDataSourceConfig = JpbDataSourceConfig.getInstance(project)
        val customDataSources = jpbDataSourceConfig.customDataSources
        val foundDataSourceInfo = customDataSources.find { it.url == oldUrl } ?: return
        val dbConnection = CustomDataStore(project, foundDataSourceInfo)
        foundDataSourceInfo.copyFrom(newDataStore)
        dbConnection.setDbProperties(newDataStore.dbProperties)
        val dataSourceLoader = DataSourceLoader.getInstance(project)
        dataSourceLoader.saveCredentials(dbConnection)
        project.messageBus.syncPublisher(CustomDataSourceHandler.TOPIC).dataSourcesChanged()

        // The notification's action reopens this connection in the edit dialog. Because it is
        // created with createSimpleExpiring, clicking it also expires the notification.
        val openDbConnectionAction = NotificationAction.createSimpleExpiring(JpaModelBundle.message("open.db.connection")) {
            editDataStore(project, dbConnection)
        }
        val instance = HNotificationManager.getInstance(project)
        instance.showNotification(
            null, null,
            JpaModelBundle.message("db.connection.updated", dbConnection.name),
            NotificationType.INFORMATION, true, openDbConnectionAction
        )
    }

    /**
     * Returns true when any custom entry's url is exactly equal to the given string.
     */
    override fun isExistDbConnection(project: Project, url: String): Boolean {
        val jpbDataSourceConfig = JpbDataSourceConfig.getInstance(project)
        val customDataSources = jpbDataSourceConfig.customDataSources
        return customDataSources.any { it.url == url }
    }

}
