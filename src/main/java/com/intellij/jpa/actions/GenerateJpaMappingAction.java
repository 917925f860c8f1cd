/*
 * Wraps one JpaMappingGenerator in an action whose text and description are both the generator's
 * title. update enables and shows it only when the data context holds a persistence facet and the
 * generator reports itself available. A run goes through runGenerateAction, which checks again,
 * calls beforeGenerate and defers generate until indexes are ready.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;

import org.jetbrains.annotations.NotNull;

public class GenerateJpaMappingAction extends AnAction {
  private final JpaMappingGenerator myGenerator;

  public GenerateJpaMappingAction(JpaMappingGenerator generator) {
    super(generator.getTitle(), generator.getTitle(), null);
    myGenerator = generator;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Presentation presentation = e.getPresentation();
    DataContext dataContext = e.getDataContext();
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final boolean enabled = facet != null && myGenerator.isAvailableOnDataContext(dataContext);

    presentation.setEnabledAndVisible(enabled);
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // Each run gets a clone of the generator, so the action's shared myGenerator is not the
    // instance that beforeGenerate and generate work on.
    runGenerateAction(myGenerator.clone(), e.getDataContext());
  }

  /**
   * The facet and availability are read again from the given context. beforeGenerate is called
   * only after those pass, and a false result cancels the run before anything is scheduled.
   */
  public static void runGenerateAction(final JpaMappingGenerator generator,
                                       final DataContext dataContext) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    if (facet != null && generator.isAvailableOnDataContext(dataContext) && generator.beforeGenerate(dataContext)) {
      final Project project = facet.getModule().getProject();
      // The generate call waits for smart mode, so the work runs only once indexing has finished.
      DumbService.getInstance(project).runWhenSmart(() -> generator.generate());
    }
  }
}
