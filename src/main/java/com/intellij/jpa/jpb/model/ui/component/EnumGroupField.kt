/*
 * Shows one radio button per enum constant and keeps the selection in sync with a FormValueModel
 * in both directions. Choosing a button passes its constant to valueSetter, and a change in the
 * model selects the matching button through setSelectedValue. componentsToEntries maps each
 * constant to its button. setItems rebuilds that map, and initMainPanel then lays the buttons out
 * in a fresh ButtonGroup.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.ui.propertyform.FormValueModel
import com.intellij.ui.components.JBPanel
import com.intellij.ui.components.JBRadioButton
import java.awt.event.ItemEvent
import java.util.EnumSet
import javax.swing.ButtonGroup
import net.miginfocom.layout.CC
import net.miginfocom.layout.LC
import net.miginfocom.swing.MigLayout

open class EnumGroupField<T : Enum<T>>(
    val enumClass: Class<T>
    , val valueModel: FormValueModel
    , layout: MigLayout = MigLayout(LC().insets("0px"))
) : JBPanel<EnumGroupField<T>>(layout) {
    var renderer: (T?) -> String = {
        it?.toString() ?: nullValue
    }
    var nullValue: String = ""
    var valueSetter: (FormValueModel, T) -> Unit = { valueModel: FormValueModel, t: T ->
        valueModel.value = t
    }
    var isSelectedPredicate: (T, FormValueModel) -> Boolean = { t: T, u: FormValueModel ->
        u.value == t
    }

    var mainPanel: JBPanel<EnumGroupField<T>> = JBPanel<EnumGroupField<T>>(MigLayout(LC().insets("0px")))
    /**
     * Built at construction, after the properties above are set. Labels and initial selection use
     * renderer and isSelectedPredicate as they are at that moment, so reassigning them later
     * affects only buttons built by setItems. valueSetter, by contrast, is read on every
     * selection.
     */
    protected var componentsToEntries: Map<T, JBRadioButton> = getItemsMap(EnumSet.allOf(enumClass))

    val selectedValue: T?
        get() = componentsToEntries.entries.firstOrNull { (_, value) -> value.isSelected }?.key

    fun setSelectedValue(value: T?) {
        // Does nothing for null or for a constant without a button. Selecting a button fires its
        // item listener, which calls valueSetter with the same constant.
        componentsToEntries[value]?.isSelected = true
    }

    init {
        initMainPanel()
        add(mainPanel, CC().spanX().growX().pushX())
        valueModel.addModelValueChangeListener {
            // The model value is cast to T without a check.
            setSelectedValue(valueModel.value as T?)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        mainPanel.isEnabled = enabled
        componentsToEntries.values.forEach {
            it.isEnabled = enabled
        }
    }

    fun setVisible(enumValue: T?, aFlag: Boolean) {
        componentsToEntries[enumValue]?.isVisible = aFlag
    }

    open fun getItemsMap(items: Collection<T>): Map<T, JBRadioButton> {
        return items.associateWith { entry: T ->
            val button = JBRadioButton(this.renderer(entry))
            button.addItemListener {
                if (it.stateChange == ItemEvent.SELECTED) {
                    this.valueSetter(this.valueModel, entry)
                }
            }
            button.isSelected = this.isSelectedPredicate(entry, this.valueModel)
            button
        }
    }

    open fun setItems(items: List<T>, selectFirst: Boolean = false) {
        // Each old button is removed from whatever parent holds it.
        componentsToEntries.values.forEach { it.parent.remove(it) }
        componentsToEntries = getItemsMap(items)
        initMainPanel(selectFirst)
    }

    fun initMainPanel(selectFirst: Boolean = false) {
        mainPanel.removeAll()
        val group = ButtonGroup()
        var hasSelected = false
        componentsToEntries.values.forEach { button ->
            addButton(button, group, mainPanel)
            if (button.isSelected) {
                hasSelected = true
            }
        }

        // && binds tighter than ||, so the first button is selected either when selectFirst is
        // set, or when no button started out selected and the model holds null. Selecting that
        // button fires its listener, which writes that constant into the model.
        if (selectFirst || !hasSelected && this.valueModel.value == null) {
            componentsToEntries.values.firstOrNull()?.isSelected = true
        }

        mainPanel.revalidate()
        mainPanel.repaint()
    }

    open fun addButton(button: JBRadioButton, group: ButtonGroup, panel: JBPanel<EnumGroupField<T>>) {
        // Joining the group makes the buttons mutually exclusive.
        group.add(button)
        mainPanel.add(button)
    }
}
