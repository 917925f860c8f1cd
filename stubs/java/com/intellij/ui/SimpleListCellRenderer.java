// Stands in for the IDE host: a list cell renderer that is a label, set up by a customizer for each value.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public abstract class SimpleListCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
  @FunctionalInterface
  public interface Customizer<T> {
    void customize(@NotNull JLabel label, T value, int index);
  }

  public static <T> @NotNull SimpleListCellRenderer<T> create(@NotNull Customizer<? super T> customizer) {
    return new SimpleListCellRenderer<>() {
      @Override
      public void customize(@NotNull JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
        customizer.customize(this, value, index);
      }
    };
  }

  /** Shows each value as the getter's text of it; null as the given text. */
  public static <T> @NotNull SimpleListCellRenderer<T> create(@NotNull String nullValue, @NotNull java.util.function.Function<? super T, String> getter) {
    return create((label, value, index) -> label.setText(value == null ? nullValue : getter.apply(value)));
  }

  public abstract void customize(@NotNull JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    setText(null);
    setIcon(null);
    setOpaque(selected);
    if (selected) setBackground(list.getSelectionBackground());
    customize(list, value, index, selected, hasFocus);
    return this;
  }
}
