/*
 * A combo box whose items render as main text followed by a dimmer comment, both produced per item
 * by a settings object. The companion builds those settings with a lambda, and the constructor
 * installs the renderer from them. The renderer reads the settings again for every cell it paints.
 */
package com.intellij.jpa.jpb.model.ui.swing

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Dimension
import javax.swing.Icon
import javax.swing.JList

class JpbComboBoxWithComment<T>(rendererSettings: RenderSettings<T>) : ComboBox<T>() {
    class ItemWithCommentTextRenderer<T>(private val rendererSettings: RenderSettings<T>) : ColoredListCellRenderer<T>() {
        override fun customizeCellRenderer(list: JList<out T>, value: T, index: Int, selected: Boolean, hasFocus: Boolean) {
            // Unset colors fall back to the list's standard foreground and inactive text color, so
            // settings only need the values they change.
            val foregroundColor = rendererSettings.foregroundColor ?: UIUtil.getListForeground()
            val commentColor = rendererSettings.commentColor ?: UIUtil.getInactiveTextColor()

            icon = rendererSettings.icon
            append(rendererSettings.textProvider(value), SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foregroundColor))
            append(" ")
            append(rendererSettings.commentProvider(value), SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, commentColor))
        }
    }

    class RenderSettings<T> {
        var textProvider: (value: T) -> String = { value -> value.toString() }
        /**
         * Both providers default to toString, so with neither set each item shows its string
         * twice.
         */
        var commentProvider: (value: T) -> String = { value -> value.toString() }

        var icon: Icon? = null
        var foregroundColor: Color? = null
        var commentColor: Color? = null

        var maximumSize: Dimension? = null
        var minimumSize: Dimension? = null
    }

    init {
        renderer = ItemWithCommentTextRenderer(rendererSettings)

        if (maximumSize != null) {
            maximumSize = rendererSettings.maximumSize
        }
        if (minimumSize != null) {
            minimumSize = rendererSettings.minimumSize
        }
    }

    companion object {
        /**
         * Creates fresh settings and applies the initializer to them before they are passed to the
         * constructor.
         */
        inline fun <T> renderer(initializer: RenderSettings<T>.() -> Unit): RenderSettings<T> {
            return RenderSettings<T>().apply(initializer)
        }
    }
}
