package com.intellij.jpa.jpb.model.ui.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A field with its action buttons beside it; validation marks the field itself.
 */
public class SFieldWithActions<T extends JComponent> extends JPanel {
    private final T field;

    public SFieldWithActions(@NotNull T field) {
        super(new BorderLayout());
        this.field = field;
        add(field, BorderLayout.CENTER);
    }

    public @NotNull T getField() {
        return field;
    }
}
