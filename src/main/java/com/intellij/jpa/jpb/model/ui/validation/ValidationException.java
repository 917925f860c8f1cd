/*
 * A checked exception pairing a message with the component that holds the refused input. The
 * component may be null when no single field is meant.
 */
package com.intellij.jpa.jpb.model.ui.validation;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * Input refused, with the component that holds it.
 */
public class ValidationException extends Exception {
    private final JComponent component;

    public ValidationException(String message, @Nullable JComponent component) {
        super(message);
        this.component = component;
    }

    @Nullable
    public JComponent getComponent() {
        return component;
    }
}
