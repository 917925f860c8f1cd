/*
 * Shows a dialog for creating or editing a JPA persistence unit: its name, the packages to scan, a
 * persistence.xml path, a default database connection, and entities added by hand. Every change to
 * the package table rebuilds package2entities and then the entity list, which shows
 * package-matched entities first and manual ones after. Only manuallyAddedEntities are saved as
 * explicit entities; package-covered ones are saved through the packages list. On OK the unit is
 * saved under its previous name, so a rename replaces the stored entry instead of adding a new
 * one.
 */
package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.icons.AllIcons
import com.intellij.ide.ui.newItemPopup.NewItemPopupUtil
import com.intellij.ide.util.PackageChooserDialog
import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.backend.persistenceunit.PersistenceUnitLoader
import com.intellij.jpa.jpb.model.config.JpbDataSourceConfig
import com.intellij.jpa.jpb.model.config.PersistenceUnit
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.service.DataStoreManager
import com.intellij.jpa.jpb.model.ui.swing.JpbAbstractTableModel
import com.intellij.jpa.jpb.model.ui.swing.JpbComboBoxWithComment
import com.intellij.jpa.jpb.model.ui.swing.JpbItemsWithFilterPopupPanel
import com.intellij.jpa.jpb.model.ui.swing.JpbSelectFileField
import com.intellij.jpa.jpb.model.ui.swing.SFieldWithActions
import com.intellij.jpa.jpb.model.ui.swing.SPathTableCellEditor
import com.intellij.jpa.jpb.model.ui.swing.StudioTable
import com.intellij.jpa.jpb.model.ui.swing.StudioTable.ValueWrapper
import com.intellij.openapi.actionSystem.ActionToolbarPosition
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.JBSplitter
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBPanel
import com.intellij.ui.layout.migLayout.patched.MigLayout
import com.intellij.util.asSafely
import com.intellij.util.ui.FormBuilder
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.event.KeyEvent
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTextField
import javax.swing.KeyStroke
import javax.swing.SwingConstants

/**
 * A null persistenceUnit means create mode; module supplies the module name only when there is no
 * existing unit.
 */
class PersistenceUnitEditorDialog(val project: Project, val persistenceUnit: PersistenceUnit? = null, val module: Module? = null)
  : DialogWrapper(project, true) {
  private lateinit var pathTable: StudioTable<JpbAbstractTableModel<ValueWrapper<String>>, ValueWrapper<String>>
  private lateinit var connectionsField: DbConnectionsField

  private val fileField = JpbSelectFileField(project)
  /**
   * Stays null in create mode; it is the key passed to savePersistenceUnit and the one name
   * skipped by the uniqueness check.
   */
  private var oldName = persistenceUnit?.name

  private val nameTextBox = JTextField()
  private val entityList = JBList<Entity>(DefaultListModel())
  /**
   * The only entities saved by name, and the only ones the remove button may drop.
   */
  private val manuallyAddedEntities = mutableListOf<Entity>()

  private val entitySearch = EntitySearch.getInstance(project)

  /**
   * Maps each package row to the entities it covers, in table row order, so a shared entity is
   * labelled with the first matching package.
   */
  private val package2entities = mutableMapOf<String, List<Entity>>()

  private val persistenceUnitLoader = PersistenceUnitLoader.getInstance(project)

  /**
   * Looked up once at construction; null when creating a unit or when no connection is stored for
   * this name.
   */
  private val initDefaultDbConnection = persistenceUnit?.name?.let {
    JpbDataSourceConfig
      .getInstance(project)
      .findDbConnectionIdByPersistenceUnitName(it)
  }

  /**
   * Computed once at construction from the whole project scope, so entities created while the
   * dialog is open are not offered.
   */
  private val entities = entitySearch.getEntities(GlobalSearchScope.allScope(project)).map(EntityPsi::getInstance)

  private val dataStores: List<AbstractRdbmsStore> = DataSourceLoader.getInstance(project).customDataStores.filterIsInstance<AbstractRdbmsStore>()

  init {
    // init() builds the panel through createCenterPanel, which assigns the lateinit pathTable and
    // connectionsField; setExistingValues must run after it.
    init()

    title = JpaModelBundle.message("PersistenceUnitEditor.create.title")

    if (persistenceUnit != null) {
      setExistingValues()
      title = JpaModelBundle.message("PersistenceUnitEditor.edit.title")
    }

    entityList.cellRenderer = object : ColoredListCellRenderer<Entity>() {
      override fun customizeCellRenderer(list: JList<out Entity>, value: Entity?, index: Int, selected: Boolean, hasFocus: Boolean) {
        append(value.toString())
        val commentTextAttributes = SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, UIUtil.getInactiveTextColor())

        // An entity covered by packages p1 and p2 gets the label p1; one covered by no package
        // gets the manually-added label.
        val keys = package2entities.filter { value in it.value }

        keys.keys.firstOrNull()?.let {
          append(" $it", commentTextAttributes, 90, SwingConstants.LEFT)
        } ?: append(" ${JpaModelBundle.message("persistence.unit.manuallyAdded")}", commentTextAttributes, 90, SwingConstants.LEFT)
      }
    }

    isResizable = false
  }

  override fun getPreferredFocusedComponent(): JComponent = nameTextBox

  private fun setExistingValues() {
    // Fails fast if called without a unit; the non-null assertion also lets the following lines
    // use persistenceUnit without null checks.
    persistenceUnit!!

    persistenceUnit.packages.map { ValueWrapper(it) }.forEach { pathTable.model.addRow(it) }


    nameTextBox.text = persistenceUnit.name
    fileField.field.text = persistenceUnit.persistenceXmlPath

    // Stored names that no longer resolve to a class are dropped here and so will not be written
    // back on save.
    val psiClasses = persistenceUnit.entities.mapNotNull { entitySearch.findByQualifiedName(it) }
    manuallyAddedEntities.addAll(psiClasses.map { EntityPsi.getInstance(it) })
    // With no stored id, or an id not among dataStores, this selects null, the empty first entry.
    connectionsField.field.selectedItem = dataStores.firstOrNull { it.id == initDefaultDbConnection }


    updateEntitiesList()
  }

  private fun updatePackagesMap() {
    package2entities.clear()
    val data = pathTable.model.data
    val packages = data.map { it.value }
    // Each package is checked against every entity, so the cost grows with packages times
    // entities.
    package2entities.putAll(packages.keysToMap { pkg -> entities.filter { PersistenceUnitLoader.isSuitableEntityPack(it.fqn, pkg) } })
  }

  private fun <K, V> Iterable<K>.keysToMap(value: (K) -> V): Map<K, V> = associateWith(value)


  private fun updateEntitiesList() {
    updatePackagesMap()
    val listModel = entityList.model as DefaultListModel<Entity>
    listModel.clear()

    // An entity matched by several packages is added only once.
    package2entities.forEach { entry -> entry.value.forEach { if (!listModel.contains(it)) listModel.addElement(it) } }
    // Entities added by hand, stored on the unit or added in this dialog, follow, each once.
    manuallyAddedEntities.forEach { if (!listModel.contains(it)) listModel.addElement(it) }
  }

  fun getPreferredSize(): Dimension = Dimension(600, 600)

  override fun createCenterPanel(): JComponent {
    val splitter = JBSplitter(false, 0.6f)

    val model = StringTableModel()

    // Two columns per row, so each label and its component added below share a row.
    val lc = net.miginfocom.layout.LC().apply { wrapAfter(2) }
    val ac = net.miginfocom.layout.AC().grow().fill().size(":250px:250px")
    val jbPanel = JBPanel<JBPanel<*>>(MigLayout(lc, ac))

    pathTable = StudioTable(model)

    val decorator = ToolbarDecorator
      .createDecorator(pathTable)
      .setToolbarPosition(ActionToolbarPosition.TOP)
      .setAddAction {
        choosePackage(model)
      }
      .setRemoveAction {
        pathTable.removeSelectedRows()
      }.setEditAction {
        // selectedRowValue is untyped, so it is cast back to the wrapper used by StringTableModel.
        val selectedValue = pathTable.selectedRowValue as ValueWrapper<String>?
        val selectedFqn = selectedValue?.value ?: ""

        it.isEnabled = selectedValue != null
        // Passing the selected row makes choosePackage overwrite that row instead of appending.
        choosePackage(model, selectedFqn, pathTable.selectedRow)
      }
    pathTable.columnModel.getColumn(0).cellEditor = SPathTableCellEditor(project)
    pathTable.columnModel.getColumn(0).cellRenderer = PersistenceUnitCellRender(project)
    // Any add, edit or removal in the package table rebuilds the entity list.
    model.addTableModelListener { updateEntitiesList() }
    connectionsField = DbConnectionsField(
      project,
      listOf<AbstractRdbmsStore?>(null).union(dataStores).toList(),
    )


    val packagesPanel = decorator.createPanel()
    // Enter anywhere in the packages panel commits the cell being edited.
    packagesPanel.registerKeyboardAction({ pathTable.editingStopped(null) }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),

                                         JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)

    jbPanel.add(JBLabel(JpaModelBundle.messageWithColon("name")))
    jbPanel.add(nameTextBox, net.miginfocom.layout.CC().growPrioX(120))

    jbPanel.add(JBLabel(JpaModelBundle.messageWithColon("scan.packages")))
    jbPanel.add(packagesPanel, net.miginfocom.layout.CC().height(":250px:250px"))

    jbPanel.add(JBLabel(JpaModelBundle.messageWithColon("persistence.unit.file")))
    jbPanel.add(fileField)

    jbPanel.add(JBLabel(JpaModelBundle.messageWithColon("default.db.connection")))
    jbPanel.add(connectionsField)


    splitter.firstComponent = jbPanel

    val entitiesTable = ToolbarDecorator
      .createDecorator(entityList)
      .setAddAction { addEntity() }
      .setRemoveAction { removeEntity() }
      .setRemoveActionUpdater { package2entities.values.flatten().contains(entityList.selectedValue).not() }
      .setToolbarPosition(ActionToolbarPosition.TOP)
      .disableUpDownActions().createPanel()


    splitter.secondComponent = FormBuilder
      .createFormBuilder().addLabeledComponentFillVertically(JpaModelBundle.messageWithColon("entities"),
                                                             entitiesTable).panel
    splitter.dividerWidth = 20
    return splitter
  }

  override fun doOKAction() {
    // The base action runs first, so saving happens only once the dialog has accepted the input.
    super.doOKAction()
    savePersistenceUnit()
  }

  private fun choosePackage(model: JpbAbstractTableModel<ValueWrapper<String>>, defaultSelectedPackage: String = "",
                            position: Int = pathTable.rowCount) {
    val chooser = PackageChooserDialog(JpaModelBundle.message("PersistenceUnitEditor.package.chooser.title"), project)

    chooser.selectPackage(defaultSelectedPackage)
    if (chooser.showAndGet()) {
      // Commits any in-progress cell edit so it cannot overwrite the chosen value.
      pathTable.editingStopped(null)
      // A dialog closed with no package selected leaves the table unchanged.
      chooser.selectedPackage?.let {
        val addingValue = it.qualifiedName
        if (position < pathTable.rowCount) model.setValueAt(addingValue, position, 0)
        else model.addRow(ValueWrapper(addingValue))

        pathTable.changeSelection(position, 0, false, false)
        pathTable.requestFocus()
      }
    }
  }

  private fun getSelectedEntities(): List<Entity> = manuallyAddedEntities

  private fun savePersistenceUnit() {
    val name = nameTextBox.text

    // An existing unit keeps its own module; a new one takes the dialog's module.
    val moduleName = persistenceUnit?.moduleName ?: module?.name

    val unit = PersistenceUnit().apply {
      this.name = name
      packages = pathTable.model.data.map { it.value }.toMutableList()
      entities = getSelectedEntities().map { it.fqn }.toMutableList()
      persistenceXmlPath = fileField.field.text
      this.moduleName = moduleName
    }

    // The null entry, or any item that is not a CustomDataStore, is stored as an empty id.
    val defaultDbConnection = connectionsField.field.selectedItem
      .asSafely<CustomDataStore>()
      ?.id
    ?: ""
    // Stored under the new name, while the unit itself is saved under oldName when present.
    JpbDataSourceConfig.getInstance(project).saveDefaultDbConnection(name, defaultDbConnection)

    persistenceUnitLoader.savePersistenceUnit(oldName ?: name, unit, moduleName = moduleName)
  }

  private fun removeEntity() {
    // The selected entity is dropped from both the saved list and the visible list model.
    manuallyAddedEntities.remove(entityList.selectedValue)
    (entityList.model as DefaultListModel<Entity>).remove(entityList.selectedIndex)
  }

  private fun addEntity() {
    val allEntitiesInPackages = package2entities.values.flatten()
    // Offers only entities not yet added by hand and not covered by a package, so no entity can
    // appear twice in the list.
    val suitableEntities = ((entities - getSelectedEntities()) - allEntitiesInPackages)

    val popupPanel = JpbItemsWithFilterPopupPanel(suitableEntities)
    val popup = NewItemPopupUtil.createNewItemPopup(
      JpaModelBundle.message("PersistenceUnitEditor.select.entity"), popupPanel,
      popupPanel.filterField
    )

    // Picking an entity adds it to the list and the saved set, then closes the popup.
    popupPanel.applyAction = {
      (entityList.model as DefaultListModel<Entity>).addElement(it)

      manuallyAddedEntities.add(it)

      popup.closeOk(null)
    }

    popup.showInCenterOf(entityList)

  }

  override fun doValidate(): ValidationInfo? {

    // Blocks confirmation during indexing, since entity lookups need the project indexes.
    if (DumbService.isDumb(project)) {
      return ValidationInfo(JpaModelBundle.message("PersistenceUnitEditor.validation.indexing"))
    }

    val text = nameTextBox.text

    if (text.isEmpty()) {
      return ValidationInfo(JpaModelBundle.message("PersistenceUnitEditor.validation.name.empty"), nameTextBox)
    }

    // Skipping oldName lets an edited unit keep its own name; in create mode oldName is null, so
    // any existing name with this text is rejected.
    if (persistenceUnitLoader.getPersistenceUnits().any { it.name != oldName && it.name == nameTextBox.text })
      return ValidationInfo(JpaModelBundle.message("PersistenceUnitEditor.validation.name.unique"), nameTextBox)

    return null
  }


  /**
   * A combo box of RDBMS data stores, rendered with the store name and its location as a comment,
   * plus an action that creates a new store.
   */
  class DbConnectionsField(val project: Project,
                           dataStores: List<AbstractRdbmsStore?>) :
    SFieldWithActions<ComboBox<AbstractRdbmsStore>>(
      JpbComboBoxWithComment(JpbComboBoxWithComment.renderer {
        textProvider = { dataStore: AbstractRdbmsStore? -> dataStore?.name ?: "" }
        commentProvider = { dataStore: AbstractRdbmsStore? -> dataStore?.locationString ?: "" }
        maximumSize = Dimension(230, 50)
      })
    ) {

    init {
      // Items keep the order of the given list, including a null entry if one is passed.
      dataStores.forEach { field.addItem(it) }

      addAction(CreateDataStoreAction())
    }


    inner class CreateDataStoreAction : FieldAction(
      "com.intellij.jpa.jpb.model.createCustomDataSource",
      JpaModelBundle.message("createDbConnection"), AllIcons.General.Add
    ) {
      override fun actionPerformed(e: AnActionEvent) {
        // Returns without changing the combo when no data store is created.
        val createdDataSource = DataStoreManager.getInstance(project).createDataStoreAction() ?: return
        field.addItem(createdDataSource as? CustomDataStore)
        field.selectedItem = createdDataSource
      }
    }

  }

  /**
   * A one-column editable table of strings, each kept in a ValueWrapper whose value is read and
   * written by the column accessors.
   */
  class StringTableModel : JpbAbstractTableModel<ValueWrapper<String>>() {

    init {
      init()
    }

    /**
     * The single column has an empty header and binds getValue and setValue of each row wrapper.
     */
    override fun createColumnMetaInfo(): MutableList<ColumnMetaInfo<ValueWrapper<String>, *>> = mutableListOf(
      EditableColumnMetaInfo("", ValueWrapper<String>::getValue, ValueWrapper<String>::setValue, String::class.java)
    )
  }

}
