// Stands in for the IDE host: a step of a wizard, committed when the wizard leaves it.
package com.intellij.ide.wizard;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractWizardStepEx {
  public enum CommitType {Prev, Next, Finish}

  private final @Nullable String myTitle;

  public AbstractWizardStepEx(@Nullable String title) {
    myTitle = title;
  }

  public @Nullable String getTitle() {
    return myTitle;
  }

  /** Takes the step's input as the wizard moves on; an exception keeps the wizard on this step. */
  public abstract void commit(CommitType commitType) throws CommitStepException;
}
