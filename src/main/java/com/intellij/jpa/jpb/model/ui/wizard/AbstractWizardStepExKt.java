/*
 * Base wizard step that seals the inherited commit entry point and sends every commit to the
 * subclass's doCommit with the commit type unchanged.
 */
package com.intellij.jpa.jpb.model.ui.wizard;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.util.NlsContexts;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractWizardStepExKt extends AbstractWizardStepEx {

    public AbstractWizardStepExKt() {
        // Passes a null title to the superclass, so the step starts without a dialog title.
        super(null);
    }

    public AbstractWizardStepExKt(@Nullable @NlsContexts.DialogTitle String title) {
        super(title);
    }

    public final void commit(CommitType commitType) throws CommitStepException {
        doCommit(commitType);
    }

    protected abstract void doCommit(CommitType commitType) throws CommitStepException;

}
