package com.intellij.jpa.jpb.model.ui.dialog;

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBLabel;

import java.awt.Window;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog of the entity model, for a project; it names the settings page that its content
 * depends on.
 */
public abstract class HDialogWrapper extends DialogWrapper {
    protected final Project project;

    protected HDialogWrapper(@NotNull Project project) {
        super(project, true);
        this.project = project;
    }

    /** The display name of the settings page that tells where the dialog's choices come from, if any. */
    protected @Nullable String getConfigurableName() {
        return null;
    }

    @Override
    protected @Nullable JComponent createSouthAdditionalPanel() {
        String configurableName = getConfigurableName();
        return configurableName == null ? null : new JBLabel(JpaModelBundle.message("dialog.configurable.hint", configurableName));
    }

    /** Makes the shown dialog this many pixels lower, as when a part of it was hidden. */
    protected void changeDialogHeight(int heightDelta) {
        Window window = getWindow();
        if (window != null) {
            window.setSize(window.getWidth(), window.getHeight() - heightDelta);
        }
    }

    /** Applies the dialog's choices; runs on OK, before the dialog closes. */
    protected void commit() {
    }

    @Override
    protected void doOKAction() {
        if (getOKAction().isEnabled()) {
            commit();
            close(OK_EXIT_CODE);
        }
    }
}
