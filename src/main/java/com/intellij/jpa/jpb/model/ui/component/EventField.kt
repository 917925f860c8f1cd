/*
 * Provides a text field with auto-completion and a browse button for entering items of type T.
 * Subclasses supply the dialog title and the search text for each item, and may also supply a
 * renderer and a help id. ChooseEventDialog lists all variants, preselects the given items, and on
 * commit writes the chosen items' search strings into the field, separated by commas.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.ui.dialog.HDialogWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.ListSpeedSearch
import com.intellij.ui.TextAccessor
import com.intellij.ui.TextFieldWithAutoCompletion
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBList
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.ListSelectionModel

abstract class EventField<T : Any>(
  project: Project,
  private val variants: Collection<T>,
  val isMultiselect: Boolean,
  provider: EventCompletionProvider,
) : ComponentWithBrowseButton<TextFieldWithAutoCompletion<String>>(
    TextFieldWithAutoCompletion(project, provider, false, null),
    null,
  ),
  TextAccessor {

  /**
   * Null clears the field instead of being passed through.
   */
  override fun setText(text: String?) {
    childComponent.text = text ?: ""
  }

  override fun getText(): String {
    return childComponent.text
  }

  open val renderer: ColoredListCellRenderer<T>? = null

  @get:NlsContexts.DialogTitle
  abstract val titleText: String

  abstract fun searchBy(event: T): String

  open val help: String? = null

  inner class ChooseEventDialog(
    project: Project,
    private val selectedEvents: List<T>,
  ) : HDialogWrapper(project) {

    val list = JBList(variants)

    init {
      title = titleText
      init()
    }

    override fun createCenterPanel(): JComponent {
      // OK stays disabled until the selection listener sees a selected value, and it ignores
      // events that are still adjusting.
      okAction.isEnabled = false

      ListSpeedSearch.installOn(list) {
        searchBy(it)
      }

      list.selectionMode = if (isMultiselect) ListSelectionModel.MULTIPLE_INTERVAL_SELECTION else ListSelectionModel.SINGLE_SELECTION

      renderer?.let { list.cellRenderer = it }

      list.addListSelectionListener {
        if (it.valueIsAdjusting) return@addListSelectionListener
        okAction.isEnabled = list.selectedValue != null
      }

      list.addMouseListener(object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent?) {
          if (e?.clickCount == 2) {
            doOKAction()
          }
        }
      })

      // Maps each list item to its index so that the preselected items, matched by equality,
      // become indices; items not among the variants are dropped, and for equal items associateBy
      // keeps the last index.
      val itemToIndex = (0 until list.model.size).associateBy { list.model.getElementAt(it) }
      list.selectedIndices = selectedEvents.mapNotNull { itemToIndex[it] }.toIntArray()

      return ToolbarDecorator.createDecorator(list)
        .setVisibleRowCount(15)
        .disableUpDownActions().disableAddAction().disableRemoveAction()
        .createPanel()
    }

    override fun commit() {
      val selectedEvents = list.selectedValuesList
      // For selected items a and b this writes "searchBy(a), searchBy(b)"; an empty selection
      // writes an empty string.
      text = selectedEvents.joinToString(", ") { searchBy(it) }
    }

    override fun getPreferredFocusedComponent(): JComponent {
      return list
    }

    override fun getHelpId(): String? {
      return help
    }
  }
}
