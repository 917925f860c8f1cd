/*
 * Generates Java entity classes from the database elements selected in the current context. update
 * hides the action unless a registry flag is on and the project has JPA jars. actionPerformed
 * picks a persistence facet, and DatabaseSchemaImporter prepares the run from the selection in
 * beforeGenerate. The actual generation is deferred until the project leaves dumb mode.
 */
package com.intellij.jpa.actions;

import com.intellij.database.model.DasObject;
import com.intellij.database.view.DatabaseContextFun;
import com.intellij.icons.AllIcons;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaSourceRootType;

final class GenerateJavaEntitiesFromDatabaseAction extends AnAction {
  GenerateJavaEntitiesFromDatabaseAction() {
    super(() -> JpaMessages.message("group.GeneratePersistenceMapping.text"), AllIcons.Actions.GeneratedFolder);
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    final boolean enabled;
    // When the flag is off, the action is hidden whatever the project state.
    if (!Registry.is("jpa.generate.persistence.mapping.enabled")) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }

    final Project project = e.getProject();
    enabled = project != null && JpaConfigurationModel.hasJpaJars(project);
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PersistenceFacet facet = findFacet(e);
    DatabaseSchemaImporter generator = new DatabaseSchemaImporter();
    // Selected group nodes are expanded into their members, and only DasObject elements are kept.
    JBIterable<DasObject> selection = DatabaseContextFun.getSelectedDbElementsExpandingGroups(e.getDataContext()).filter(DasObject.class);

    // Nothing happens when no facet qualifies or when beforeGenerate returns false; its second
    // argument is passed as null.
    if (facet != null && generator.beforeGenerate(facet, null, selection)) {
      Project project = facet.getModule().getProject();
      // runWhenSmart runs generation at once if indexes are ready, and otherwise after indexing
      // finishes.
      DumbService.getInstance(project).runWhenSmart(generator::generate);
    }
  }

  private static @Nullable PersistenceFacet findFacet(@NotNull AnActionEvent e) {
    Project project = e.getData(CommonDataKeys.PROJECT);
    if (project == null) return null;

    List<PersistenceFacet> allFacets = PersistenceCommonUtil.getAllPersistenceFacets(project);
    // Among the facets, the first in the list returned by getAllPersistenceFacets that is not in a
    // test-only module and has persistence units wins; when none qualifies, the result is null.
    return allFacets.stream()
      .filter(facet -> !isTestOnlyModule(facet.getModule()))
      .filter(it -> !it.getPersistenceUnits().isEmpty())
      .findFirst()
      .orElse(null);
  }

  private static boolean isTestOnlyModule(com.intellij.openapi.module.Module module) {
    var moduleRootManager = ModuleRootManager.getInstance(module);
    var testSourceRoots = moduleRootManager.getSourceRoots(JavaSourceRootType.TEST_SOURCE);
    var sourceRoots = moduleRootManager.getSourceRoots(JavaSourceRootType.SOURCE);

    // A module counts as test-only when it has at least one test source root and no production
    // source root; a module with neither kind does not count.
    return !testSourceRoots.isEmpty() && sourceRoots.isEmpty();
  }
}
