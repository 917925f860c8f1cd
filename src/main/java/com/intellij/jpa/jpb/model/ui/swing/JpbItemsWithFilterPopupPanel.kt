/*
 * Builds a panel with a filter text field above a single-selection list, where typing narrows the
 * list and pressing Enter or double-clicking hands the selected item to applyAction. Each edit of
 * the field calls filterItems, which reassigns the model's filter property. That property's setter
 * rebuilds filteredItems from the full item list, using the panel's filter and the field text,
 * then fires Swing change events. The model reads filterField.text, so the field has to be created
 * before the model or list is used. After each refilter the previously selected item stays
 * selected if it is still shown; otherwise the selection moves to the first row.
 */
package com.intellij.jpa.jpb.model.ui.swing

import com.intellij.ui.ScrollingUtil
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.AbstractListModel
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JTextField
import javax.swing.ListCellRenderer
import javax.swing.ListModel
import javax.swing.ListSelectionModel
import javax.swing.ScrollPaneConstants
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class JpbItemsWithFilterPopupPanel<T>(
    items: List<T>,
    renderer: ListCellRenderer<T> = SimpleListCellRenderer.create("") { it.toString() },
) : JBPanel<JpbItemsWithFilterPopupPanel<T>>(BorderLayout()) {

    // The default is a case-insensitive substring test on toString(), so an item whose text is
    // "Order" matches field text "ord". A replacement function only takes effect on the next edit
    // of the field.
    var filter: (T, String)->Boolean = {item, fieldValue-> item.toString().contains(fieldValue,true) }

    // Receives the selected item on Enter in the field or on a double click in the list; while it
    // is null, both gestures do nothing.
    var applyAction: ((T)->Unit)? = null

    val itemsList: JBList<T>
    private val itemsListModel: FilterListModel
    private val templatesListHolder: Box
    lateinit var filterField: JTextField

    init {
        background = JBUI.CurrentTheme.NewClassDialog.panelBackground()
        // Must run before the model and list are built, because filterField is lateinit and both
        // the model and the ScrollingUtil calls below read it.
        initTextField()

        itemsListModel = FilterListModel(items)
        itemsList = createItemsList(itemsListModel, renderer)
        // Up and Down pressed in the filter field move the list selection, since the list itself
        // never takes focus.
        ScrollingUtil.installMoveUpAction(this.itemsList, this.filterField)
        ScrollingUtil.installMoveDownAction(this.itemsList, this.filterField)
        val scrollPane = JBScrollPane(itemsList)
        scrollPane.border = JBUI.Borders.empty()
        scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

        templatesListHolder = Box(BoxLayout.Y_AXIS)
        templatesListHolder.border = JBUI.Borders.merge(
            JBUI.Borders.emptyTop(JBUI.CurrentTheme.NewClassDialog.fieldsSeparatorWidth()),
            JBUI.Borders.customLine(JBUI.CurrentTheme.NewClassDialog.bordersColor(), 1, 0, 0, 0),
            true
        )
        templatesListHolder.add(scrollPane)

        this.add(filterField, "North")
        this.add(templatesListHolder, "Center")

        // All three document callbacks refilter, so every edit, including clearing the field,
        // rebuilds the visible rows.
        filterField.document.addDocumentListener(object : DocumentListener {
            override fun changedUpdate(e: DocumentEvent) {
                filterItems()
            }

            override fun insertUpdate(e: DocumentEvent) {
                filterItems()
            }

            override fun removeUpdate(e: DocumentEvent) {
                filterItems()
            }
        })
    }

    val selectedItem: T? get() = itemsList.selectedValue

    private fun initTextField(){
        val res = ExtendableTextField()
        val minSize = res.minimumSize
        val prefSize = res.preferredSize
        minSize.height = JBUIScale.scale(28)
        prefSize.height = JBUIScale.scale(28)
        res.minimumSize = minSize
        res.preferredSize = prefSize
        res.columns = 30
        res.border = JBUI.Borders.customLine(JBUI.CurrentTheme.NewClassDialog.bordersColor(), 1, 0, 0, 0)
        res.background = JBUI.CurrentTheme.NewClassDialog.searchFieldBackground()
        res.putClientProperty("StatusVisibleFunction", { textField: JBTextField -> textField.text.length == 0 })
        res.emptyText.setText("Entity name")
        res.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                // Applies only when a row is selected; when the filter leaves the list empty,
                // selectedValue is null and Enter does nothing.
                if (e.keyCode == KeyEvent.VK_ENTER) {
                    if(!(itemsList.selectedValue==null)){
                        applyAction?.invoke(itemsList.selectedValue)
                    }
                }
            }
        })
        filterField = res

    }

    private fun filterItems() {
        // Captured first because setItems empties the model, and that drops the list's selection.
        val selected = itemsList.selectedValue
        // The assignment itself triggers the recompute through the model's setter, even when the
        // same function is assigned again.
        itemsListModel.filter = filter //force update items
        val index = (itemsList.model as FilterListModel).filteredItems.indexOf(selected)
        // If the old item was filtered out, row 0 is selected instead. On an empty list JList
        // ignores index 0, so nothing is selected.
        itemsList.selectedIndex = if (index >= 0) index else 0
    }

    private fun createItemsList(model: ListModel<T>, renderer: ListCellRenderer<T>): JBList<T> {
        val list = JBList(model)
        list.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                // A click count above one catches double and faster clicks; the item used is the
                // row the first click selected.
                if (e.clickCount > 1 && itemsList.selectedValue != null) {
                    applyAction?.invoke(itemsList.selectedValue)
                }
            }
        })
        list.cellRenderer = renderer
        // Keeps keyboard focus in the filter field; list navigation goes through the move actions
        // installed in init.
        list.isFocusable = false
        list.selectionMode = ListSelectionModel.SINGLE_SELECTION
        list.border = JBUI.Borders.merge(
           JBUI.Borders.emptyLeft(JBUIScale.scale(5)),
            JBUI.Borders.customLine(JBUI.CurrentTheme.NewClassDialog.bordersColor(), 1, 0, 0, 0),
            true
        )
        list.selectedIndex = 0
        return list
    }

    // myItems holds every item and filteredItems holds the rows currently shown; Swing views see
    // only filteredItems, through getSize and getElementAt.
    inner class FilterListModel(items: List<T>) : AbstractListModel<T>() {
        val myItems = ArrayList<T>()
        val filteredItems = ArrayList<T>()

        /**
         * Assigning any value, even null, triggers a recompute; the recompute calls the outer
         * panel's filter function.
         */
        var filter: ((T, String) -> Boolean)? = null
            set(value) {
                field = value
                updateFilteredItems()
            }

        init {
            myItems.addAll(items)
            filteredItems.addAll(items)
        }

        fun update(newItems: List<T>) {
            myItems.clear()
            myItems.addAll(newItems)
            updateFilteredItems()
        }

        private fun updateFilteredItems() {
            // Empty field text shows all items unchanged: for items [A, B] and text "", both rows
            // appear.
            if (filterField.text.isNotEmpty()) {
                val newItems = myItems.filter { item -> this@JpbItemsWithFilterPopupPanel.filter(item, filterField.text) }
                setItems(newItems)
            } else {
                setItems(myItems)
            }
        }

        private fun setItems(items: List<T>) {
            // Replaces the whole range: with 3 old rows and 1 new row, rows 0..2 are reported
            // removed, then row 0..0 added. Each event is fired only for a non-empty range, which
            // avoids an invalid 0..-1 interval.
            if (filteredItems.isNotEmpty()) {
                val size = filteredItems.size
                filteredItems.clear()
                fireIntervalRemoved(this, 0, size - 1)
            }

            if (items.isNotEmpty()) {
                filteredItems.addAll(items)
                fireIntervalAdded(this, 0, filteredItems.size - 1)
            }
        }

        override fun getSize(): Int {
            return filteredItems.size
        }

        override fun getElementAt(index: Int): T {
            return filteredItems[index]
        }
    }
}
