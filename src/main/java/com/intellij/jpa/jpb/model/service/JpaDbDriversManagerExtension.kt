/*
 * Supplies database driver files and data store lists for the model backend. getActualDriverURLs
 * looks up a driver's saved state by class name and converts its existing classpath elements into
 * URLs. downloadDriversAndSaveState asks the user for permission, then downloads the latest
 * artifact for each DbType in a cancellable modal task. It records each downloaded version on the
 * driver config and runs the callback on the UI thread only when every download succeeds. The data
 * store getters wrap each saved custom data source in a CustomDataStore.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.backend.ds.DbDriversManagerExtension
import com.intellij.jpa.jpb.model.config.DatabaseDriversConfigState
import com.intellij.jpa.jpb.model.config.DbDriver
import com.intellij.jpa.jpb.model.config.JpbDataSourceConfig
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager
import com.intellij.jpa.jpb.model.dbdrivers.DatabaseArtifactsManager
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import java.io.IOException
import java.net.URL

class JpaDbDriversManagerExtension : DbDriversManagerExtension {

    /**
     * Driver states use the driver class name as their id, so an unknown class gives an empty
     * array. Each element returned by getExistsClasspathElements is converted through its URI to a
     * URL.
     */
    override fun getActualDriverURLs(driverClassName: String): Array<URL> {
        val artifactsManager = DatabaseArtifactsManager.getInstance()
        val state = DatabaseDriversConfigState.getInstance()
        val foundDriverState = state.drivers.find { it.id == driverClassName } ?: return arrayOf()
        return artifactsManager.getExistsClasspathElements(foundDriverState).map { it.toURI().toURL() }.toTypedArray()
    }

    override fun downloadDriversAndSaveState(project: Project, dbTypes: List<DbType>, successCallback: Runnable) {
        // Builds the dialog text. For example, two types give "classes 'a.Driver', 'b.Driver'". A
        // type whose driverClass is null is shown by its Java class name instead.
        val driverClassMsg = if (dbTypes.size == 1) "class " else "classes "
        val driverClassList = driverClassMsg + dbTypes.joinToString(", ") { "'" + (it.driverClass ?: it.javaClass.name) + "'" }
        val res = Messages.showYesNoDialog(
            project, JpaModelBundle.message("driver.0.not.found", driverClassList),
            JpaModelBundle.message("driver.files.not.found"),
            JpaModelBundle.message("download.driver.files"),
            Messages.getCancelButton(), Messages.getWarningIcon()
        )
        if (res != Messages.YES) {
            return
        }
        val artifactsManager = DatabaseArtifactsManager.getInstance()
        // When there are no known artifacts nothing can be downloaded, so a warning is shown and
        // the callback never runs.
        if (artifactsManager.getArtifacts().isEmpty()) {
            HNotificationManager.getInstance(project).showNotification(
                JpaModelBundle.message("artifact.drivers.files.unload"), NotificationType.WARNING
            )
            return
        }
        object : Task.Modal(project, JpaModelBundle.message("downloading.driver.files"), true) {
            override fun run(indicator: ProgressIndicator) {
                try {
                    val application = ApplicationManager.getApplication()
                    for (dbType in dbTypes) {
                        // A null result means this type's download produced no version.
                        val downloadedVersion = artifactsManager.downloadLastArtifact(dbType)
                        if (downloadedVersion == null) {
                            // The dialog is sent through invokeLater because run executes off the
                            // UI thread. Returning here skips the remaining types and the success
                            // callback, but versions already recorded for earlier types stay
                            // saved.
                            application.invokeLater {
                                Messages.showMessageDialog(
                                    project, JpaModelBundle.message("driver.files.were.not.loaded"),
                                    JpaModelBundle.message("download.driver.files"), Messages.getErrorIcon()
                                )
                            }
                            return
                        }
                        val dbDriver: DbDriver =
                            DatabaseDriversConfigState.getInstance().getOrCreateDriver(dbType.driverClass!!)
                        dbDriver.version = downloadedVersion.version
                    }
                    // Reached only after every type has downloaded. The callback is scheduled on
                    // the UI thread rather than run inside the background task.
                    application.invokeLater(successCallback)
                } catch (e: IOException) {
                    HNotificationManager.getInstance(project).showNotification(
                        e.message + "\n " + JpaModelBundle.message("please.check.internet.connection"),
                        NotificationType.WARNING
                    )
                }
            }
        }.queue()
    }

    override fun getCustomDataStores(project: Project): List<DataStore> {
        val jpbDataSourceConfig = JpbDataSourceConfig.getInstance(project)
        return jpbDataSourceConfig.customDataSources.map { CustomDataStore(project, it) }
    }

    /**
     * Reverse engineering offers exactly the same custom stores as getCustomDataStores.
     */
    override fun getReverseEngineeringDataStores(project: Project): List<DataStore> {
        return getCustomDataStores(project)
    }
}
