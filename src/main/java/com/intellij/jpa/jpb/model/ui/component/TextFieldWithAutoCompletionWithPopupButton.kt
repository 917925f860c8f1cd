/*
 * Pairs an auto-completing text field with a down-arrow button that opens a pick list of the same
 * strings. setAutoCompletionItems feeds both the field's completion and a private list. The
 * button's listener builds a single-selection popup from that list and writes the chosen string
 * into the field. getText and setText delegate to the field. The companion builds the field with
 * case-insensitive camel-hump matching and runs the caller's customizer on each editor it creates.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher
import com.intellij.icons.AllIcons
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.TextAccessor
import com.intellij.ui.TextFieldWithAutoCompletion
import java.awt.Dimension
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.ListSelectionModel

class TextFieldWithAutoCompletionWithPopupButton(project: Project,
                                                 editorCustomizer: (EditorEx) -> Unit = {}) :
  ComponentWithBrowseButton<TextFieldWithAutoCompletion<String>>(createTextFieldWithAutoCompletion(project, editorCustomizer), null),
  TextAccessor {
  val field: TextFieldWithAutoCompletion<String> = childComponent

  // Popup source list, changed only by setAutoCompletionItems; completion keeps its own copy
  // inside the field.
  private val variants: MutableList<String> = ArrayList()

  init {
    addActionListener(SelectListener())
    setButtonIcon(AllIcons.General.ArrowDown)
  }

  fun setAutoCompletionItems(items: Collection<String>) {
    field.setVariants(items)
    // Clearing first makes each call replace the previous items rather than append to them.
    variants.clear()
    variants.addAll(items)
  }

  inner class SelectListener : ActionListener {
    override fun actionPerformed(event: ActionEvent?) {
      JBPopupFactory.getInstance()
        .createPopupChooserBuilder(variants)
        .setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
        .also {
          it.setItemChosenCallback {
            field.setText(it)
          }
            .setMinSize(Dimension(width, -1))
            .createPopup()
            .showUnderneathOf(this@TextFieldWithAutoCompletionWithPopupButton)
        }
    }
  }

  override fun setText(text: String?) {
    field.setText(text)
  }

  override fun getText(): String {
    return field.text
  }

  companion object {
    fun createTextFieldWithAutoCompletion(project: Project,
                                          editorCustomizer: (EditorEx) -> Unit): TextFieldWithAutoCompletion<String> {
      // Completion starts with no variants until setAutoCompletionItems is called.
      val provider: TextFieldWithAutoCompletion.StringsCompletionProvider = object : TextFieldWithAutoCompletion.StringsCompletionProvider(listOf(), null) {
        override fun createPrefixMatcher(prefix: String): PrefixMatcher {
          return CamelHumpMatcher(prefix, false)
        }
      }
      return object : TextFieldWithAutoCompletion<String>(project, provider, false, null) {
        override fun createEditor(): EditorEx {
          // The customizer runs on every editor this field creates, not just the first, so it must
          // be safe to apply repeatedly.
          return super.createEditor().also {
            editorCustomizer(it)
          }
        }
      }
    }
  }
}
