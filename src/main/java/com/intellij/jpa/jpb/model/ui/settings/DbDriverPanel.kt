package com.intellij.jpa.jpb.model.ui.settings

import com.intellij.jpa.jpb.model.config.DbDriver
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.dbdrivers.DatabaseArtifactsManager
import com.intellij.jpa.jpb.model.dbdrivers.DatabaseArtifactsManager.ArtifactVersion
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBUI
import java.io.IOException
import javax.swing.BoxLayout
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.event.HyperlinkEvent

/**
 * The settings of one JDBC driver: the version of its files from the driver list, whether the files of that version
 * (the latest when none is chosen) are downloaded, with a link that downloads them, and library files of the user's,
 * one a line.
 */
class DbDriverPanel : JPanel() {
  private val artifactsManager = DatabaseArtifactsManager.getInstance()
  private val versionBox = JComboBox<String>()
  private val filesPane = JEditorPane()
  private val librariesArea = JTextArea(4, 40)
  private var driver: DbDriver? = null

  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    border = JBUI.Borders.empty(0, 10)
    filesPane.apply {
      editorKit = HTMLEditorKitBuilder.simple()
      isEditable = false
      isOpaque = false
      addHyperlinkListener { if (it.eventType == HyperlinkEvent.EventType.ACTIVATED && it.description == DOWNLOAD_LINK) download() }
    }
    versionBox.addActionListener { updateFiles() }
    add(JLabel(JpaModelBundle.messageWithColon("database.driver.version")).apply { labelFor = versionBox })
    add(versionBox)
    add(filesPane)
    add(JLabel(JpaModelBundle.messageWithColon("database.driver.libraries")).apply { labelFor = librariesArea })
    add(librariesArea)
  }

  /** Shows a driver, after keeping the edits of the one shown before. */
  fun setDbDriver(driver: DbDriver?) {
    save()
    this.driver = null
    val artifact = driver?.id?.let { artifactsManager.findArtifactByDriverClass(it) }
    versionBox.model = DefaultComboBoxModel((artifact?.versions?.map { it.version }.orEmpty() + listOfNotNull(driver?.version)).distinct().toTypedArray())
    versionBox.selectedItem = driver?.version
    librariesArea.text = driver?.libraries?.joinToString("\n").orEmpty()
    this.driver = driver
    updateFiles()
  }

  /** Keeps the edits in the driver shown. */
  fun save() {
    val driver = driver ?: return
    driver.version = versionBox.selectedItem as String?
    driver.libraries = librariesArea.text.lines().map { it.trim() }.filter { it.isNotEmpty() }
  }

  private fun shownVersion(): ArtifactVersion? {
    val artifact = driver?.id?.let { artifactsManager.findArtifactByDriverClass(it) } ?: return null
    return artifact.versions.firstOrNull { it.version == versionBox.selectedItem } ?: artifactsManager.getLatest(artifact)
  }

  private fun updateFiles() {
    if (driver == null) return
    val version = shownVersion()
    filesPane.text = when {
      artifactsManager.getArtifacts().isEmpty() ->
        JpaModelBundle.message("artifact.drivers.files.unload") + " " + JpaModelBundle.message("please.check.internet.connection")
      version == null -> JpaModelBundle.message("database.driver.not.listed")
      artifactsManager.isAllDownloaded(version) ->
        JpaModelBundle.message("database.driver.files.downloaded", version.version, DatabaseArtifactsManager.getArtifactDir(version))
      else -> JpaModelBundle.message("database.driver.files.not.downloaded", version.version, DOWNLOAD_LINK)
    }
  }

  /** Downloads the files of the version shown and chooses that version; a failure is shown in place of the link. */
  private fun download() {
    val version = shownVersion() ?: return
    object : Task.Modal(null, JpaModelBundle.message("dialog.title.downloading.driver.files"), true) {
      override fun run(indicator: ProgressIndicator) {
        try {
          artifactsManager.downloadArtifact(version)
          ApplicationManager.getApplication().invokeLater {
            versionBox.selectedItem = version.version
            updateFiles()
          }
        }
        catch (e: IOException) {
          ApplicationManager.getApplication().invokeLater {
            filesPane.text = StringUtil.escapeXmlEntities(e.message.orEmpty()) + "<br>" + JpaModelBundle.message("please.check.internet.connection")
          }
        }
      }
    }.queue()
  }

  companion object {
    /** The href of the download link in the bundle message. */
    const val DOWNLOAD_LINK = "download"
  }
}
