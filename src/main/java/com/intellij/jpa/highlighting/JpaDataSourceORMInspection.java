/*
 * Inspects persistent classes for data-source-related references in the annotations on the class,
 * its fields and its methods, and supplies fixes to create, edit or refresh data sources.
 * checkClassAllRoles filters out some classes, picks one highlight type per class, and hands every
 * annotated member to JpaInspectionUtil.checkMemberAnnotations. createUnitDataSourceQuickFixes
 * builds the fix list for such problems: one setup fix first, then one refresh fix per unit data
 * source that is local and connectable. The two nested fix classes perform the actions those fixes
 * offer.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DataSourceUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.LoaderContext;
import com.intellij.jpa.JpaEventsCollector;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.SetupDatasourceResult;
import com.intellij.jpa.actions.AssignDataSourcesAction;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.inspections.AbstractUastJpaInspection;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotated;
import org.jetbrains.uast.UClass;

public final class JpaDataSourceORMInspection extends AbstractUastJpaInspection {

  @Override
  protected void checkClassAllRoles(UClass aClass, PersistenceClassRole[] roles, ProblemsHolder holder, final boolean isOnTheFly) {
    // Classes whose roles are all entity listeners, or that have no roles at all, are not checked.
    final PersistenceClassRole someRole = ContainerUtil.find(roles, r -> r.getType() != PersistenceClassRoleEnum.ENTITY_LISTENER);
    if (someRole == null) return;

    final PersistenceClassRole role = ContainerUtil.find(roles, r -> r.getType() == PersistenceClassRoleEnum.ENTITY);
    // Entities that use TABLE_PER_CLASS inheritance are skipped entirely.
    if (role != null && ((PersistentEntity)role.getPersistentObject()).getObjectModelHelper().getInheritanceType(null) == PersistenceInheritanceType.TABLE_PER_CLASS) {
      return;
    }

    // Computed once so the class and all its members are reported at the same severity.
    final ProblemHighlightType highlightType = suggestHighlightingType(aClass, roles);
    // Returning true keeps ContainerUtil.process going, so every field and method is visited.
    final Processor<UAnnotated> processor = new Processor<>() {
      @Override
      public boolean process(UAnnotated member) {
        JpaInspectionUtil.checkMemberAnnotations(member, holder, ORMReferencesUtil.DataSourceRelatedReference.class, highlightType);
        return true;
      }
    };

    // The class's own annotations are checked first, then its fields, then its methods.
    JpaInspectionUtil.checkMemberAnnotations(aClass, holder, ORMReferencesUtil.DataSourceRelatedReference.class, highlightType);
    ContainerUtil.process(Arrays.asList(aClass.getFields()), processor);
    ContainerUtil.process(Arrays.asList(aClass.getMethods()), processor);
  }

  /**
   * With null mappings both lists are empty, so the result holds only the setup fix, and that fix
   * then offers to create a data source.
   */
  public static LocalQuickFix[] createUnitDataSourceQuickFixes(@Nullable PersistenceMappings entityMappings) {
    final SmartList<LocalQuickFix> quickFixes = new SmartList<>();
    final Collection<DbDataSource> unitConnections = entityMappings == null ? Collections.emptyList() : PersistenceUtil.getDataSources(entityMappings);
    // This is every data source in the project, not only the unit's. The setup fix decides whether
    // to edit or create based only on whether this list is empty.
    final List<DbDataSource> allDataSources = entityMappings != null ? DbPsiFacade.getInstance(entityMappings.getPsiManager().getProject()).getDataSources()
                                                                    : Collections.emptyList();
    quickFixes.add(new SetupDataSourcesQuickFix(allDataSources));
    for (final DbDataSource unitConnection : unitConnections) {
      final LocalDataSource connection = DbImplUtilCore.getMaybeLocalDataSource(unitConnection);
      // Unit data sources that are not local, or cannot be connected to, get no refresh fix.
      if (connection != null && DbImplUtilCore.canConnectTo(connection)) {
        quickFixes.add(new RefreshDataSourceQuickFix(connection));
      }
    }
    return quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY);
  }

  private static ProblemHighlightType suggestHighlightingType(UClass uClass, PersistenceClassRole[] roles) {
    // When a data source is set up, the problem uses the inspection's configured severity;
    // otherwise it is always a plain warning.
    return JpaUtil.isDataSourceSetUp(uClass, roles) ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING : ProblemHighlightType.WARNING;
  }

  public static class RefreshDataSourceQuickFix implements LocalQuickFix {
    private final LocalDataSource myDataSource;

    public RefreshDataSourceQuickFix(LocalDataSource dataSource) {
      myDataSource = dataSource;
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
      // The fix syncs a database and does not edit the file, so there is nothing to preview.
      return IntentionPreviewInfo.EMPTY;
    }

    @NotNull
    @Override
    public String getName() {
      return JpaHighlightingMessages.message("fix.refresh.datasource.name", myDataSource.getName());
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return JpaHighlightingMessages.message("fix.refresh.datasource.family.name");
    }

    @Override
    public boolean startInWriteAction() {
      // Runs outside a write action because it only starts a sync task.
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // Starts a manual sync of the general loading task for this data source.
      DataSourceUtil.performManualSyncTask(LoaderContext.selectGeneralTask(project, myDataSource));
    }
  }

  private static class SetupDataSourcesQuickFix implements LocalQuickFix {
    /**
     * A snapshot taken when the fixes were built: true if the project had any data source at that
     * time.
     */
    private final boolean hasDatasource;

    private SetupDataSourcesQuickFix(Collection<DbDataSource> unitDataSources) {
      hasDatasource = !unitDataSources.isEmpty();
    }

    @NotNull
    @Override
    public String getName() {
      return hasDatasource ? JpaHighlightingMessages.message("fix.edit.unit.datasource.name") : JpaHighlightingMessages.message("fix.create.datasource.name");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      // The family name follows the same edit-or-create choice as the name.
      return getName();
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      if (!hasDatasource) {
        // When the project has no data source, creating or importing one is delegated to
        // JpaImportDatasourceService for the problem element.
        project.getService(JpaImportDatasourceService.class).createOrImportDatasource(descriptor.getPsiElement());
      } else {
        // Uses the first persistence facet for the element; if there is none, the fix does
        // nothing.
        PersistenceFacet persistenceFacet = PersistenceHelper.getHelper().getSharedModelBrowser().queryPersistenceFacets(descriptor.getPsiElement()).findFirst();
        if (persistenceFacet == null) return;
        // The mapping dialog works on a modifiable copy of the facet.
        persistenceFacet = JpaConfigurationModel.createModifiablePersistenceFacet(persistenceFacet);
        final boolean success = AssignDataSourcesAction.showUnitDataSourceMappingDialog(persistenceFacet);

        // The result is reported as ASSIGN_DATASOURCE when the dialog succeeds and as CANCEL
        // otherwise. Nothing is reported on the create branch or when no facet is found.
        JpaEventsCollector.setupFixFinished(project, success ? SetupDatasourceResult.ASSIGN_DATASOURCE : SetupDatasourceResult.CANCEL);
      }
    }
  }
}
