// Stands in for the IDE host: a text field that completes its text from its provider's items on Ctrl+Space.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;
import java.util.Collection;

public class TextFieldWithAutoCompletion<T> extends EditorTextField {
  private final TextFieldWithAutoCompletionListProvider<T> myProvider;

  /**
   * showCompletionHint is ignored here, unlike the real field, which can show a hint that
   * completion is available.
   */
  public TextFieldWithAutoCompletion(@NotNull Project project, @NotNull TextFieldWithAutoCompletionListProvider<T> provider,
                                     boolean showCompletionHint, @Nullable String text) {
    super(project, text);
    myProvider = provider;
    getInputMap().put(KeyStroke.getKeyStroke("ctrl SPACE"), "complete");
    getActionMap().put("complete", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        JPopupMenu popup = new JPopupMenu();
        for (String item : myProvider.complete(getText().substring(0, getCaretPosition()))) {
          JMenuItem menuItem = new JMenuItem(item);
          // Replaces the whole text, where the real field inserts the item over just the prefix
          // being completed.
          menuItem.addActionListener(chosen -> setText(item));
          popup.add(menuItem);
        }
        if (popup.getComponentCount() > 0) popup.show(TextFieldWithAutoCompletion.this, 0, getHeight());
      }
    });
  }

  public void setVariants(@NotNull Collection<T> variants) {
    myProvider.setItems(variants);
  }

  public static class StringsCompletionProvider extends TextFieldWithAutoCompletionListProvider<String> {
    public StringsCompletionProvider(@Nullable Collection<String> variants, @Nullable Icon icon) {
      super(variants);
    }

    @Override
    protected @NotNull String getLookupString(@NotNull String item) {
      return item;
    }
  }
}
