/*
 * Provides a settings page that lists one entry per distinct database driver class and edits the
 * selected driver in a side panel. reset fills the list model from the known database types. For
 * each class it clones the stored driver, or creates an empty one carrying only the id. Selecting
 * an entry flips a card layout between a placeholder label and the editor panel bound to that
 * driver. isModified and apply first call save on the editor panel, then compare the model against
 * the persisted driver list or replace that list.
 */
package com.intellij.jpa.jpb.model.ui.settings

import com.intellij.jpa.jpb.model.config.DatabaseDriversConfigState
import com.intellij.jpa.jpb.model.config.DbDriver
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.core.model.dbtype.MssqlJtdsType
import com.intellij.jpa.jpb.model.core.model.dbtype.MssqlType
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.help.JpaHelpConstants
import com.intellij.jpa.jpb.model.util.JpaUiUtil
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.Splitter
import com.intellij.ui.CollectionListModel
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBList
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import java.awt.CardLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

class DatabaseDriversConfigurable : Configurable, SearchableConfigurable {
  val state = DatabaseDriversConfigState.getInstance()
  
  val driversCopy: List<DbDriver> = state.drivers.deepClonePolymorphic()

  private val itemPanel: DbDriverPanel

  private val itemPanelWrapper: JPanel

  private val splitter = Splitter(false, 0.3f)
  
  private val driversModel = CollectionListModel<DbDriver>()

  init {
    val prop = CardLayout()

    itemPanelWrapper = JPanel(prop)
    // The editor panel is constructed inside a read action, so its constructor runs with read
    // access.
    itemPanel = ReadAction.compute<DbDriverPanel, Throwable> { DbDriverPanel() }

    val driversList = JBList(driversModel).apply { 
      border = JBUI.Borders.customLine(JBColor.border(), 1)
      cellRenderer = SimpleListCellRenderer.create<DbDriver> { label, value, _ ->
        if (value == null) return@create
        // A driver is matched to a database type by driver class; an entry whose id matches no
        // type shows the raw id and no icon.
        val dbType = DbType.allTypes(true).firstOrNull { it.driverClass == value.id }
        if (dbType == null) {
          label.text = value.id
          return@create
        }
        
        label.icon = JpaUiUtil.getDbTypeIcon(dbType)
        // SQL Server types get a localized label instead of their caption, with the jTDS subtype
        // getting its own message.
        if (dbType is MssqlType) {
          label.text = if (dbType is MssqlJtdsType) JpaModelBundle.message("microsoft.sql.server.jtds") else JpaModelBundle.message("microsoft.sql.server")
        }
        else {
          label.text = dbType.caption
        }
      }
      // No selection shows the EMPTY placeholder card and unbinds the editor; otherwise the PANEL
      // card is shown and the editor is rebound to the selected driver.
      addListSelectionListener {
        val selectedDriver = selectedValue
        if (selectedDriver == null) {
          prop.show(itemPanelWrapper, EMPTY)
          itemPanel.setDbDriver(null)
        }
        else {
          prop.show(itemPanelWrapper, PANEL)
          itemPanel.setDbDriver(selectedDriver)
        }
      }
    }

    val descLabel = JLabel(JpaModelBundle.message("database.driver.not.selected")).apply { 
      border = JBUI.Borders.empty(0, 25) 
    }
    itemPanelWrapper.add(descLabel, EMPTY)
    itemPanelWrapper.add(itemPanel, PANEL)

    splitter.firstComponent = driversList
    splitter.secondComponent = itemPanelWrapper
  }

  override fun createComponent(): JComponent {
    return BorderLayoutPanel().apply {
      addToCenter(splitter)
    }
  }

  override fun isModified(): Boolean {
    // Edits still held in the editor panel are pushed into the model entry first, so the
    // comparison below sees them.
    itemPanel.save()

    // An entry with no stored counterpart counts as modified only when it is not empty; a stored
    // one counts when version or libraries differ. For example, a fresh entry given a version
    // becomes non-empty and makes this return true.
    return driversModel.items.any { editableDriver ->
      val driver = state.drivers.find { it.id == editableDriver.id }
      if (driver == null) {
        !editableDriver.isEmpty()
      }
      else {
        driver.version != editableDriver.version || driver.libraries != editableDriver.libraries
      }
    }
  }

  override fun apply() {
    itemPanel.save()
    if (isModified) {
      // Empty entries are dropped and the remaining ones are cloned before being stored as the new
      // driver list.
      state.drivers = driversModel.items.filter { !it.isEmpty() }.map { it.clone() }.toMutableList()
    }
  }

  override fun reset() {
    driversModel.removeAll()
    
    // distinct leaves one list entry per driver class, even when several database types share a
    // class.
    val driverClasses = DbType.allTypes(true).map { it.driverClass }
    driversModel.add(driverClasses.distinct().map { driverClass ->
      state.drivers.find { it.id == driverClass }?.clone() ?: DbDriver().apply { id = driverClass }
    })
  }

  override fun getId(): String {
    return ID
  }

  override fun getDisplayName(): @Nls String {
    return DISPLAY_NAME
  }

  override fun getHelpTopic(): String {
    return JpaHelpConstants.PluginDoc.databaseConnections
  }
  
  companion object {
    /**
     * Card names under which the placeholder label and the editor panel are registered in the card
     * layout.
     */
    const val EMPTY = "empty"
    const val PANEL = "panel"

    val ID = "com.intellij.jpa.jpb.model.databaseDrivers"

    @Nls
    val DISPLAY_NAME: String = JpaModelBundle.message("database.drivers")
  }
}
