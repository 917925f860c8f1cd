package com.intellij.jpa.jpb.model.ui.ptable

import com.intellij.jpa.jpb.model.ui.getScaled
import com.intellij.util.ui.UIUtil

/**
 * Indents rows by depth in slots as wide as the tree node icon plus a gap; an icon narrower than
 * the slot is centred in it, so the text of every row at one depth starts at the same x.
 */
object PTableRenderUtils {
    private val GAP = getScaled(4)
    private val TEXT_PADDING = getScaled(4)
    private const val ELLIPSIS = "\u2026"

    private val slotWidth: Int
        get() = UIUtil.getTreeNodeIcon(false, false, false)?.iconWidth ?: getScaled(16)

    fun getDepth(item: PTableItem<*>): Int {
        var depth = 0
        var parent = item.parent
        while (parent != null) {
            depth++
            parent = parent.parent
        }
        return depth
    }

    fun getBeforeIconSpacing(depth: Int, iconWidth: Int): Int =
        depth * (slotWidth + GAP) + (slotWidth - iconWidth).coerceAtLeast(0) / 2

    fun getAfterIconSpacing(iconWidth: Int): Int {
        val free = (slotWidth - iconWidth).coerceAtLeast(0)
        return free - free / 2 + GAP
    }

    /**
     * Where the text of the item's row starts: past its depth's slots and its own.
     */
    fun getIconWithSpacingWidth(item: PTableItem<*>): Int = (getDepth(item) + 1) * (slotWidth + GAP)

    /**
     * The text cut at the end, with an ellipsis, to fit the column after the item's indent.
     */
    fun getAbbreviatedText(table: PTable, col: Int, text: String, item: PTableItem<*>): String {
        val metrics = table.getFontMetrics(table.font)
        val width = table.columnModel.getColumn(col).width - getIconWithSpacingWidth(item) - TEXT_PADDING
        if (metrics.stringWidth(text) <= width) return text
        var end = text.length
        while (end > 0 && metrics.stringWidth(text.substring(0, end) + ELLIPSIS) > width) end--
        return text.substring(0, end) + ELLIPSIS
    }
}
