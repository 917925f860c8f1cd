// Stands in for the IDE host: a table cell renderer that builds each cell from styled text fragments.
package com.intellij.ui;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Fills each cell in the table's font and selection colors before the subclass appends text; a
 * focused cell gets a dashed border starting after the icon, or around it if asked.
 */
public abstract class ColoredTableCellRenderer extends SimpleColoredComponent implements TableCellRenderer {
  private boolean myPaintFocusBorder = true;
  private boolean myFocusBorderAroundIcon;
  private boolean myFocused;

  protected abstract void customizeCellRenderer(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column);

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
    clear();
    setOpaque(true);
    setFont(table.getFont());
    setBackground(selected ? table.getSelectionBackground() : table.getBackground());
    setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    myFocused = hasFocus;
    customizeCellRenderer(table, value, selected, hasFocus, row, column);
    return this;
  }

  public void setPaintFocusBorder(boolean paintFocusBorder) {
    myPaintFocusBorder = paintFocusBorder;
  }

  /** Whether the focus border takes in the icon, or only the text. */
  public void setFocusBorderAroundIcon(boolean focusBorderAroundIcon) {
    myFocusBorderAroundIcon = focusBorderAroundIcon;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (!myFocused || !myPaintFocusBorder) return;
    int x = getInsets().left;
    if (!myFocusBorderAroundIcon && getIcon() != null) x += getIcon().getIconWidth() + getIconTextGap();
    g.setColor(getForeground());
    BasicGraphicsUtils.drawDashedRect(g, x, 0, getWidth() - x, getHeight());
  }
}
