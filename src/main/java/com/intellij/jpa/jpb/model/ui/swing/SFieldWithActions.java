package com.intellij.jpa.jpb.model.ui.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import org.jetbrains.annotations.NotNull;

/**
 * A field with its action buttons beside it; validation marks the field itself.
 */
public class SFieldWithActions<T extends JComponent> extends JPanel {
    private final T field;
    private final JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    public SFieldWithActions(@NotNull T field) {
        super(new BorderLayout());
        this.field = field;
        add(field, BorderLayout.CENTER);
        add(actions, BorderLayout.EAST);
    }

    public @NotNull T getField() {
        return field;
    }

    /** Adds a button with the action's icon, its text as the tooltip and its id as the name. */
    public void addAction(@NotNull FieldAction action) {
        Presentation presentation = action.getTemplatePresentation();
        JButton button = new JButton(presentation.getIcon());
        button.setName(action.id);
        button.setToolTipText(presentation.getText());
        button.addActionListener(e -> action.actionPerformed(new AnActionEvent(DataManager.getDataContext(button), presentation, "field")));
        actions.add(button);
    }

    /** An action of the field. */
    public abstract static class FieldAction extends AnAction {
        private final String id;

        protected FieldAction(@NotNull String id, @NotNull String text, @NotNull Icon icon) {
            super(text, null, icon);
            this.id = id;
        }
    }
}
