/*
 * Builds a submenu of persistence-mapping generators each time the IDE updates it, on a background
 * thread. The group stays hidden while the registry flag is off. Otherwise each update clears the
 * old children and, when a persistence facet is in the data context, creates each importer class
 * reflectively and adds an action for every importer that reports itself available. The group
 * shows only if at least one child was added.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.generation.EjbImporter;
import com.intellij.jpa.generation.HibernateImporter;
import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;

import org.jetbrains.annotations.NotNull;

final class GenerateJpaMappingActionGroup extends DefaultActionGroup implements DumbAware {
  /**
   * Holder class, so the importer class array is built on first access, which is the first update
   * that finds a facet.
   */
  private static final class Lazy {
    static final Class[] ourImporterClasses = new Class[]{HibernateImporter.class, EjbImporter.class, DatabaseSchemaImporter.class};
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(final @NotNull AnActionEvent event) {
    if (!Registry.is("jpa.generate.persistence.mapping.enabled")) {
      event.getPresentation().setEnabledAndVisible(false);
      return;
    }

    // Without clearing, each update would add another copy of every available action.
    removeAll();

    final Presentation presentation = event.getPresentation();
    final DataContext dataContext = event.getDataContext();
    final PersistenceFacet persistenceFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    if (persistenceFacet != null) {
      for (final Class cls : Lazy.ourImporterClasses) {
        final JpaMappingGenerator importer;
        try {
          // Needs a public no-arg constructor; a failure trips the assertion when assertions are
          // on, and otherwise that importer is skipped.
          final Object o = cls.newInstance();
          assert o instanceof JpaMappingGenerator;
          importer = (JpaMappingGenerator)o;
        }
        catch (Exception e) {
          assert false : e;
          continue;
        }
        if (importer.isAvailableOnDataContext(dataContext)) {
          add(new GenerateJpaMappingAction(importer));
        }
      }
    }
    // With no facet, or no available importer, the count is zero and the group is hidden.
    final boolean enabled = getChildrenCount() > 0;
    presentation.setEnabledAndVisible(enabled);
  }
}
