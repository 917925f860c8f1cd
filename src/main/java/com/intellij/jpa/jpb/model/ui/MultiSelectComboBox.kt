/*
 * Shows the chosen values as removable labels and offers the rest of the source list in a dropdown
 * popup. A click on the panel fills a hidden combo box model with source values not yet selected,
 * then opens a BasicComboPopup below the panel. Picking an item adds it to the selected set,
 * rebuilds the labels and notifies listeners. The labels are rebuilt by setCurrentValues whenever
 * the selection, the source or the panel width changes. Listeners live in the Swing listenerList
 * and receive the selected set itself.
 */
package com.intellij.jpa.jpb.model.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.ui.laf.darcula.DarculaUIUtil
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.ActionListener
import java.util.EventListener
import java.util.function.Consumer
import java.util.function.Function
import javax.swing.DefaultComboBoxModel
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.plaf.basic.BasicComboPopup
import kotlin.math.min

class MultiSelectComboBox<T>(
    initialSource: List<T>,
    private val renderer: Function<T, String>,
    vararg initialValues: T,
) : BorderLayoutPanel() {

    /**
     * When true, a click on the panel also requests keyboard focus before the popup opens.
     */
    var requestFocusOnClick = false

    /**
     * Never added to the layout; it only supplies the model, cell renderer and action events for
     * the popup.
     */
    private val comboBox = ComboBox<Any>()
    private val popupMenu: BasicComboPopup
    private val centralPanel: JPanel = JPanel(FlowLayout(0, 3, 3))
    /**
     * A set, so duplicate initial values collapse; the initial values are not checked against the
     * source.
     */
    private val selectedValues: MutableSet<T> = initialValues.toMutableSet()
    private var source: List<T> = initialSource

    private val popupSelectionListener: ActionListener

    init {
        comboBox.renderer = PopupItemsRenderer()
        popupMenu = BasicComboPopup(comboBox)

        background = UIUtil.getTextFieldBackground()

        border = JBUI.Borders.compound(
            JBUI.Borders.customLine(UIUtil.getPanelBackground(), 4),
            JBUI.Borders.customLine(JBColor(UIUtil.getBoundsColor(), DarculaUIUtil.getOutlineColor(true, false))),
        )

        centralPanel.isOpaque = false
        centralPanel.addComponentListener(object : ComponentAdapter() {
            override fun componentResized(e: ComponentEvent?) {
                // Wrapping depends on centralPanel.width, so a resize has to recount rows and
                // resize the panel.
                setCurrentValues(true)
            }
        })
        // The first build passes false because the panel is still empty; its width is 0, so all
        // labels count as one row.
        setCurrentValues(false)

        addToCenter(centralPanel)

        addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                if (requestFocusOnClick) {
                    requestFocusInWindow()
                }
                if (isEnabled) {
                    showPopup()
                }
            }
        })

        val moveDownIcon = JLabel(AllIcons.General.ArrowDownSmall)
        moveDownIcon.isOpaque = false
        moveDownIcon.border = JBUI.Borders.emptyRight(6)
        addToRight(moveDownIcon)

        popupSelectionListener = ActionListener {
            popupMenu.hide()

            @Suppress("UNCHECKED_CAST")
            val selectedItem = comboBox.selectedItem as? T ?: return@ActionListener

            selectedValues.add(selectedItem)

            setCurrentValues(true)

            invokeListeners()
        }
    }

    /**
     * Returns the backing mutable set, so callers see later changes.
     */
    val selectedItems: Set<T>
        get() = selectedValues

    /**
     * Does not notify selection listeners and does not filter the items by source.
     */
    fun setSelectedItems(items: Collection<T>) {
        selectedValues.clear()
        for (it in items) {
            selectedValues.add(it)
        }

        setCurrentValues(true)
    }

    fun setSource(source: List<T>) {
        this.source = source
        // Drops selected values missing from the new source, without notifying listeners.
        selectedValues.removeIf { !source.contains(it) }
        setCurrentValues(true)
    }

    fun addSelectionChangedListener(listener: Consumer<Set<T>>) {
        listenerList.add(MultiSelectItemListener::class.java, object : MultiSelectItemListener<T> {
            override fun onSelectionChanged(selectedItems: Set<T>) {
                listener.accept(selectedItems)
            }
        })
    }

    private fun showPopup() {
        // Rebuilding the model can change the combo's selected item, which fires action events;
        // detaching first stops those from adding items.
        comboBox.removeActionListener(popupSelectionListener)

        val model = comboBox.model as DefaultComboBoxModel<Any>
        model.removeAllElements()
        source.forEach {
            if (!selectedValues.contains(it)) {
                model.addElement(it)
            }
        }

        comboBox.addActionListener(popupSelectionListener)

        val popMenu = popupMenu
        // 24 px per item, capped at 200: 5 items give 120, and 12 items give 200. The width
        // matches the panel.
        popMenu.preferredSize = Dimension(width, min(model.size * 24, 200))
        // Anchored at the panel's bottom edge, so the popup opens just below it.
        popMenu.show(this, 0, height)
    }

    @Suppress("DuplicatedCode")
    private fun setCurrentValues(repaint: Boolean) {
        if (repaint) {
            centralPanel.removeAll()
        }

        var currentRowSize = 0
        var rowsCount = 1
        selectedValues.forEach { value ->
            val label = JLabel(" " + renderer.apply(value)).apply {
                horizontalTextPosition = SwingConstants.LEFT
                icon = AllIcons.Actions.Close
                isOpaque = true
                background = UIUtil.getPanelBackground()

                // A click on the close icon removes the value
                addMouseListener(object : MouseAdapter() {
                    override fun mouseClicked(e: MouseEvent) {
                        // The text sits left of the icon, so only clicks within the rightmost
                        // icon-width pixels count as close clicks.
                        if (e.x > size.width - icon.iconWidth) {
                            if (!this@MultiSelectComboBox.isEnabled) {
                                return
                            }
                            selectedValues.remove(value)
                            setCurrentValues(true)
                            invokeListeners()
                        }
                    }
                })
            }

            centralPanel.add(label)

            // The 3 matches the FlowLayout horizontal gap. With a width of 200 and labels 90 wide,
            // the sum goes 93, then 186, then 279, which starts row 2 at 93.
            currentRowSize += label.preferredSize.width + 3
            // Before layout the width is 0, which skips wrapping and keeps rowsCount at 1.
            if (centralPanel.width != 0 && centralPanel.width < currentRowSize) {
                currentRowSize = label.preferredSize.width + 3
                rowsCount++
            }
        }

        // Fixed at 24 px per row, so 2 rows give a height of 48.
        val size = Dimension(centralPanel.preferredSize.width, 24 * rowsCount)
        centralPanel.preferredSize = size
        centralPanel.minimumSize = size
        centralPanel.maximumSize = size

        if (repaint) {
            // Hiding and reshowing around invalidate makes the container lay out and repaint the
            // rebuilt labels.
            centralPanel.isVisible = false
            centralPanel.invalidate()
            centralPanel.isVisible = true
        }
    }

    private fun invokeListeners() {
        listenerList.getListeners(MultiSelectItemListener::class.java).forEach {
            @Suppress("UNCHECKED_CAST")
            it as MultiSelectItemListener<T>
            it.onSelectionChanged(selectedItems)
        }
    }

    /**
     * isEnabled also gates the popup on click and the removal of values by their close icons.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        comboBox.isEnabled = enabled
        centralPanel.isEnabled = enabled
    }

    private inner class PopupItemsRenderer : ColoredListCellRenderer<Any>() {
        override fun customizeCellRenderer(
            list: JList<*>, value: Any?, index: Int, selected: Boolean, hasFocus: Boolean
        ) {
            @Suppress("UNCHECKED_CAST")
            append(value?.let { renderer.apply(value as T) } ?: "")
        }
    }

    /**
     * Private type that serves as the listenerList key, so only listeners added here are found.
     */
    private interface MultiSelectItemListener<T> : EventListener {
        fun onSelectionChanged(selectedItems: Set<T>)
    }
}
