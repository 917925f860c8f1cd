/*
 * Runs a validator callback and returns null when it passes, or a ValidationInfo carrying the
 * thrown exception's message and component when it fails.
 */
package com.intellij.jpa.jpb.model.ui.validation;

import com.intellij.openapi.ui.ValidationInfo;

import org.jetbrains.annotations.Nullable;

public class ValidationHelper {

    public interface Validator {
        void validate() throws ValidationException;
    }

    @Nullable
    public static ValidationInfo validate(Validator validator) {
        try {
            validator.validate();
            return null;
        } catch (ValidationException e) {
            return new ValidationInfo(e.getMessage(), e.getComponent());
        }
    }
}
