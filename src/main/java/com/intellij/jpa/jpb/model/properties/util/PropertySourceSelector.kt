/*
 * Lets the user pick one property source of a file and hands the choice to a callback. The
 * file-based entry splits the file into sources; for drag-and-drop it first uses the source under
 * the caret in the open editor of that file, and otherwise falls through to the list-based entry.
 * That entry does nothing for no sources, calls back directly for one, and otherwise shows a
 * numbered popup of PropertySourceAction items. While the user moves through the popup, the
 * selected source is highlighted in the editor, and one shared highlighter variable is updated by
 * the selection listener, the chosen action and the close listener.
 */
package com.intellij.jpa.jpb.model.properties.util

import com.intellij.jpa.jpb.model.properties.CorePropertiesBundle
import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionHolder
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.awt.RelativePoint
import javax.swing.JList
import javax.swing.event.ListSelectionEvent

object PropertySourceSelector {

    fun selectPropertySource(
            propertySourceFile: PsiFile,
            isDnD: Boolean,
            popUpPoint: RelativePoint? = null,
            onSelected: (propertySourceToUpdate: PropertySource) -> Unit
    ) {
        val propertySources = PropertySource.create(propertySourceFile)
        val project = propertySourceFile.project
        // The editor is kept only if the selected editor shows this very file; otherwise it is
        // null, so no caret lookup or highlighting can happen.
        val editor = (FileEditorManager.getInstance(project).selectedEditor as? TextEditor)
            ?.takeIf { it.file == propertySourceFile.virtualFile }?.editor

        if (isDnD) {
            val editor = editor ?: return // if used on DnD, editor must be available
            val propertySourceAtCaret = editor.getPropertySourceAtCaret(propertySources)
            if (propertySourceAtCaret != null) { // if property source at current position is available, we exit
                onSelected(propertySourceAtCaret)
                return
            }
        }

        // Reached when not dragging, or when the caret lies in no source; the editor, if any, is
        // passed on only for highlighting.
        selectPropertySource(propertySources, project, popUpPoint, editor, onSelected)
    }

    /**
     * @return [PropertySource] at caret position in this editor, if it's in any of the given [propertySources]. Otherwise the method returns `null`.
     */
    fun Editor.getPropertySourceAtCaret(propertySources: List<PropertySource>): PropertySource? {
        val caretOffset = caretModel.offset

        // The first source whose root element's range contains the caret wins, and sources without
        // a root element are skipped. For example, with documents spanning 0..40 and 44..90, a
        // caret at 50 picks the second.
        return propertySources.firstOrNull { it.rootElement?.textRange?.containsOffset(caretOffset) == true }
    }

    /**
     * Selects a property source via either immediate return or pop-up window, depending on quantity of `propertySources`.
     */
    fun selectPropertySource(
            propertySources: List<PropertySource>,
            project: Project,
            popUpPoint: RelativePoint? = null,
            editor: Editor? = null,
            onItemChosen: (propertySource: PropertySource) -> Unit
    ) {
        when(propertySources.size) {
            0 -> { return }
            1 -> { onItemChosen(propertySources.first()) }
            else -> { showPopUp(propertySources, onItemChosen, editor, popUpPoint, project) }
        }
    }

    private fun showPopUp(propertySources: List<PropertySource>, onItemChosen: (PropertySource) -> Unit, editor: Editor?, popUpPoint: RelativePoint?, project: Project) {
        // Holds at most one live highlight; it is replaced on each selection change and disposed
        // when an item is chosen or the popup is cancelled.
        var propertySourceHighlighter: RangeHighlighter? = null
        val actions = propertySources.map { source ->
            object : PropertySourceAction(source) {
                // The finally block removes the highlight even if the callback throws.
                override fun actionPerformed(e: AnActionEvent) = try {
                    onItemChosen(propertySource)
                } finally {
                    // remove the highlighting once an item has been chosen
                    propertySourceHighlighter?.dispose()
                }
            }
        }
        val popup = JBPopupFactory.getInstance().createActionGroupPopup(
            CorePropertiesBundle.message("select.property.source"),
            DefaultActionGroup(actions),
            DataContext.EMPTY_CONTEXT,
            JBPopupFactory.ActionSelectionAid.NUMBERING,
            false
        )

        popup.addListener(object : JBPopupListener {
            override fun onClosed(event: LightweightWindowEvent) {
                // Only a cancelled close disposes the highlight here; on an OK close the chosen
                // action's finally block has already done it.
                if(!event.isOk) {
                    propertySourceHighlighter?.dispose()
                }
            }
        })

        popup.addListSelectionListener { e ->
            val currentHighlighter = propertySourceHighlighter
            // The previous highlight is always dropped first, so moving through the list never
            // leaves more than one behind.
            currentHighlighter?.dispose()
            propertySourceHighlighter = null
            val propertySourceAction: PropertySourceAction? = e.selectedPropertySourceAction()
            val elementToHighlight = propertySourceAction?.propertySource?.rootElement
            // A source without a root element, or a missing editor, leaves nothing highlighted for
            // this item.
            if (elementToHighlight != null) {
                propertySourceHighlighter = editor?.highlightPropertySource(elementToHighlight)
            }
        }
        if (popUpPoint != null) {
            popup.show(popUpPoint)
        } else {
            popup.showCenteredInCurrentWindow(project)
        }
    }

    private fun ListSelectionEvent.selectedPropertySourceAction(): PropertySourceAction? {
        // Popup list items are action holders; an item whose action is not a PropertySourceAction
        // yields null.
        val selectedValue = (source as JList<*>).selectedValue as AnActionHolder
        return selectedValue.action as? PropertySourceAction
    }

    private fun Editor.highlightPropertySource(element: PsiElement) : RangeHighlighter {
        val elementRange = element.textRange
        // LINES_IN_RANGE colors every full line the element touches, using the search-result
        // colors, rather than only the element's own text.
        return this.markupModel.addRangeHighlighter(
            EditorColors.SEARCH_RESULT_ATTRIBUTES, elementRange.startOffset, elementRange.endOffset, 6000, HighlighterTargetArea.LINES_IN_RANGE
        )
    }
}
