/*
 * Renders a property-table name cell as a panel that wraps this renderer, with a tree
 * expand/collapse icon for rows that have children and a left indent based on the row's depth.
 * getTableCellRendererComponent lets the superclass run customizeCellRenderer, which sets the
 * text, icon and spacing. It then copies the resulting background onto the panel and returns the
 * panel. hitTestTreeNodeIcon recomputes an icon offset to decide whether a click's x-coordinate
 * falls on the expand icon.
 */
package com.intellij.jpa.jpb.model.ui.ptable

import com.intellij.jpa.jpb.model.ui.getScaled
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import javax.swing.Icon
import javax.swing.JTable

open class GroupRenderer : PTableCellRenderer(), PNameRenderer {
  /**
   * The table receives this panel, not the renderer itself, and the tooltip provider is installed
   * on it.
   */
  private val myPanel: GroupPanel = GroupPanel()

  init {
    myPanel.add(this, "Center")
  }

  override fun getTableCellRendererComponent(
    table: JTable, value: Any, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int
  ): Component {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
    myPanel.background = background
    return myPanel
  }

  override fun customizeCellRenderer(
    table: PTable, item: PTableItem<*>, selected: Boolean, hasFocus: Boolean, row: Int, col: Int
  ) {
    // A child row shows the label its parent assigns to it, and a top-level row shows its own
    // name; a null at either step throws.
    val text =
      if (item.parent != null) item.parent!!.getChildLabel(item)!! else item.name!!
    val abbreviatedText = PTableRenderUtils.getAbbreviatedText(table, col, text, item)
    // The tooltip uses the item's own tooltip text when it is non-empty, otherwise the full label
    // but only if it was abbreviated, and otherwise no tooltip.
    myPanel.setTooltipProvider {
      val tooltipText = item.tooltipText
      if (!tooltipText.isNullOrEmpty()) return@setTooltipProvider item.tooltipText
      if (text != abbreviatedText) return@setTooltipProvider text
      return@setTooltipProvider null
    }
    setText(item, abbreviatedText)
    setIcon(item, selected, hasFocus)
    setPaintFocusBorder(false)
    setFocusBorderAroundIcon(true)
  }

  protected open fun getIconForTableItem(item: PTableItem<*>, selected: Boolean, hasFocus: Boolean): Icon? {
    if (item.hasChildren()) {
      return UIUtil.getTreeNodeIcon(item.isExpanded, selected, hasFocus)
    }
    return null
  }

  protected open fun setIcon(item: PTableItem<*>, selected: Boolean, hasFocus: Boolean) {
    val icon = getIconForTableItem(item, selected, hasFocus)
    val beforeIconSpacing: Int
    val afterIconSpacing: Int

    if (icon != null) {
      beforeIconSpacing = PTableRenderUtils.getBeforeIconSpacing(PTableRenderUtils.getDepth(item), icon.iconWidth)
      afterIconSpacing = PTableRenderUtils.getAfterIconSpacing(icon.iconWidth)
    }
    else {
      // Rows without an icon but below top level are still indented by the icon-with-spacing
      // width; top-level rows get no indent.
      beforeIconSpacing = if (PTableRenderUtils.getDepth(item) > 0) PTableRenderUtils.getIconWithSpacingWidth(item) else 0
      afterIconSpacing = 0
    }

    super.setIcon(icon)
    iconTextGap = afterIconSpacing
    ipad = JBUI.insetsLeft(beforeIconSpacing)
  }

  protected open fun setText(item: PTableItem<*>, abbreviatedText: String) {
    append(abbreviatedText, SimpleTextAttributes.REGULAR_ATTRIBUTES)
  }

  override fun hitTestStarIcon(x: Int, y: Int): Boolean {
    return false
  }

  override fun hitTestTreeNodeIcon(item: PTableItem<*>, x: Int, y: Int): Boolean {
    val icon = UIUtil.getTreeNodeIcon(item.isExpanded, true, true)
    // The icon's left edge is the scaled star spacing plus the depth-based before-icon spacing; a
    // click hits when x lies between that edge and edge plus icon width, both ends inclusive.
    val beforeIconSpacing = (BEFORE_STAR_SPACING
                             + PTableRenderUtils.getBeforeIconSpacing(PTableRenderUtils.getDepth(item), icon!!.iconWidth))

    return x >= beforeIconSpacing && x <= beforeIconSpacing + icon.iconWidth
  }

  companion object {
    private val BEFORE_STAR_SPACING = getScaled(2)
  }
}
