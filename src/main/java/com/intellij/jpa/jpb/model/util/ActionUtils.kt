/*
 * Static helpers for IntelliJ actions. They match action places, take the PSI file from an event's
 * editor and bind a keystroke to a component. The tooltip helper appends the keystroke text to a
 * button's tooltip, then passes the button's listeners to addShortcutToNotifyListeners. That
 * method registers a DumbAwareAction on the component to fire those listeners.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilBase
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.KeyStroke

object ActionUtils {
  @JvmStatic
  fun isActionInPlace(e: AnActionEvent, place: String): Boolean {
    // Also matches the popup variant of the same place, so actions opened from a group popup count
    // as being in that place.
    return e.place == place || e.place == ActionPlaces.getActionGroupPopupPlace(place)
  }

  @JvmStatic
  fun getPsiFile(event: AnActionEvent?): PsiFile? {
    if (event == null) {
      return null
    }
    val project = event.project ?: return null
    // Returns null when the event carries no editor, for example an action started from a tool
    // window.
    val editor = CommonDataKeys.EDITOR.getData(event.dataContext) ?: return null
    return PsiUtilBase.getPsiFileInEditor(editor, project)
  }

  @JvmStatic
  fun addShortcutToNotifyListeners(focusComponent: JComponent, listeners: Array<ActionListener>,
                                   keyStroke: KeyStroke) {
    // The shortcut is registered on focusComponent, so it fires only while focus is within that
    // component. DumbAware keeps it usable during indexing.
    object : DumbAwareAction() {
      override fun actionPerformed(e: AnActionEvent) {
        // One event, with focusComponent as its source, is shared by every listener.
        val actionEvent = ActionEvent(focusComponent, ActionEvent.ACTION_PERFORMED, "action")
        for (listener in listeners) {
          listener.actionPerformed(actionEvent)
        }
      }
    }.registerCustomShortcutSet(CustomShortcutSet(keyStroke), focusComponent)
  }

  @JvmStatic
  fun addShortcutWithTooltipToNotifyListeners(
    focusComponent: JComponent,
    actionButton: JButton,
    keyStroke: KeyStroke
  ) {
    val shortCutText = KeymapUtil.getKeystrokeText(keyStroke)
    // A button with tooltip "Save" and keystroke Ctrl+S gets "Save (Ctrl+S)". An empty or null
    // tooltip becomes just "Ctrl+S".
    actionButton.toolTipText = if (actionButton.toolTipText.isNullOrEmpty()) {
      shortCutText
    } else {
      actionButton.toolTipText + " (" + shortCutText + ")"
    }
    // The listener array is captured now, so listeners added to the button later are not notified
    // by the shortcut.
    addShortcutToNotifyListeners(focusComponent, actionButton.actionListeners, keyStroke)
  }
}
