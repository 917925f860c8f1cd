/*
 * Shows a warning row with an HTML message whenever the driver configured for a database type has
 * no existing classpath files, and hides itself otherwise. updatePanelState finds the driver entry
 * in DatabaseDriversConfigState by the type's driver class, asks DatabaseArtifactsManager for its
 * existing files and offers either a switch-to link or a download link. MyHyperlinkListener
 * handles clicks on those links: it writes the latest artifact version into the driver settings,
 * first downloading it in a modal task when needed, and then calls updatePanelState again so the
 * panel hides once files exist. updatePanelState must run before any link is clicked, since it
 * sets the lateinit dbType that the listener reads.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.config.DatabaseDriversConfigState
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager
import com.intellij.jpa.jpb.model.dbdrivers.DatabaseArtifactsManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel

import java.io.IOException

import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener

class DbDriverProblemPanel @JvmOverloads constructor(
    val project: Project, withTopSeparator: Boolean = true
) : BorderLayoutPanel() {

    private val artifactsManager: DatabaseArtifactsManager = DatabaseArtifactsManager.getInstance()

    private val editorPanel: JEditorPane

    init {
        if (withTopSeparator) {
            // A one-pixel line on the top edge only, separating the panel from the content above
            // it.
            border = JBUI.Borders.customLine(JBColor.border(), 1, 0, 0, 0)
        }

        val wrapPanel = BorderLayoutPanel(10, 4).apply {
            border = JBUI.Borders.empty(4, 4, 0, 0)
            addToLeft(JBLabel().apply {
                icon = AllIcons.General.Warning

            })
        }
        // Read-only, transparent HTML pane so the bundle message's links render and fire hyperlink
        // events, which MyHyperlinkListener handles.
        editorPanel = JEditorPane().apply {
            editorKit = HTMLEditorKitBuilder.simple()
            isEditable = false
            isOpaque = false
            border = null
            margin = JBUI.emptyInsets()
            addHyperlinkListener(MyHyperlinkListener())
        }
        wrapPanel.addToCenter(editorPanel)
        addToLeft(wrapPanel)
    }

    private lateinit var dbType: DbType

    fun updatePanelState(dbType: DbType) {
        this.dbType = dbType
        val state = DatabaseDriversConfigState.getInstance()
        // A missing driver entry is treated the same as one with no files, so the panel is shown
        // with a message.
        val driverState = state.drivers.find { it.id == dbType.driverClass }

        val classpathElements = if (driverState == null) {
            emptyList()
        } else {
            artifactsManager.getExistsClasspathElements(driverState)
        }

        // The panel is visible only when no files exist; for example, a driver entry with two
        // existing classpath files hides the panel and returns without changing the text.
        isVisible = classpathElements.isEmpty()

        if (classpathElements.isNotEmpty()) {
            return
        }

        val latestArtifactVersion = artifactsManager.getLatestArtifactVersion(dbType)

        // Latest version is already downloaded - offer to switch to it
        if (latestArtifactVersion != null && artifactsManager.isAllDownloaded(latestArtifactVersion)) {
            // The listener checks the event description against DOWNLOAD_LINK and treats any other
            // link as switch-to.
            editorPanel.text = JpaModelBundle.message(
                "no.driver.files.configured", SWITCH_TO_LINK, latestArtifactVersion.version
            )
        } else {
            // Not downloaded
            editorPanel.text = JpaModelBundle.message("download.missing.driver.files", DOWNLOAD_LINK)
        }
    }

    inner class MyHyperlinkListener : HyperlinkListener {
        override fun hyperlinkUpdate(e: HyperlinkEvent) {
            val type = e.eventType
            // Only clicks act; hover enter and exit events are ignored.
            if (type != HyperlinkEvent.EventType.ACTIVATED) {
                return
            }
            // With no known artifacts there is nothing to offer, so the user gets a warning
            // notification instead.
            if (artifactsManager.getArtifacts().isEmpty()) {
                HNotificationManager.getInstance(project).showNotification(
                    JpaModelBundle.message("artifact.drivers.files.unload"), NotificationType.WARNING
                )
                return
            }

            // If this type has no latest version, there is nothing to download or switch to, and
            // the click is ignored.
            val latestArtifactVersion = artifactsManager.getLatestArtifactVersion(dbType) ?: return

            val linkDescription = e.description
            // Shared by both links: sets the driver's configured version to the latest one, then
            // recomputes visibility and text, which hides the panel once that version's files
            // exist.
            val saveStateAndUpdatePanelAction = {
                // Update settings to new driver version
                DatabaseDriversConfigState.getInstance().getOrCreateDriver(dbType.driverClass!!).version =
                    latestArtifactVersion.version

                updatePanelState(dbType)
            }

            if (DOWNLOAD_LINK == linkDescription) {
                // We download and on successful result store settings and update panel

                val title = JpaModelBundle.message("dialog.title.downloading.driver.files")
                // A modal, cancellable task runs the download with progress off the UI thread, and
                // the settings update is posted back with invokeLater because it touches Swing
                // components. On IOException the settings stay unchanged and a warning with the
                // error message is shown.
                object : Task.Modal(project, title, true) {
                    override fun run(indicator: ProgressIndicator) {
                        try {
                            artifactsManager.downloadArtifact(latestArtifactVersion)
                            ApplicationManager.getApplication().invokeLater(saveStateAndUpdatePanelAction)
                        } catch (e: IOException) {
                            HNotificationManager.getInstance(project).showNotification(
                                e.message + "\n " + JpaModelBundle.message("please.check.internet.connection"),
                                NotificationType.WARNING,
                            )
                        }
                    }
                }.queue()
            } else {
                // Switch to existing version (store settings and update panel)
                saveStateAndUpdatePanelAction.invoke()
            }
        }
    }

    companion object {
        const val DOWNLOAD_LINK = "download"
        const val SWITCH_TO_LINK = "switch-to"
    }

}
