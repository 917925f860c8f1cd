/*
 * Sets up a database data source for the persistence unit that maps the class at or around an
 * element. It picks a role of the class that has a unit, takes URL, user and password from the
 * unit's properties, asks for a URL when none is set, registers the source under the unit's name
 * and stores its id in a modifiable copy of the facet configuration. A cancelled prompt and a
 * created source are each reported to the events collector; finding no unit is not.
 */
package com.intellij.jpa.highlighting;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.jpa.JpaEventsCollector;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.SetupDatasourceResult;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.model.xml.persistence.PersistenceUnit;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

import static com.intellij.jpa.PersistenceUnitConstants.*;

/**
 * Creates the data source of a unit: from the JDBC settings in its properties, else from a URL the user gives; then
 * assigns it to the unit.
 */
public final class JpaImportDatasourceService {
  /**
   * Each list is tried in order, javax name, jakarta name, then the Hibernate key; the first
   * non-null value wins.
   */
  private static final List<String> URL_KEYS = List.of(CONNECTION_URL.javax(), CONNECTION_URL.jakarta(), "hibernate.connection.url");
  private static final List<String> USER_KEYS = List.of(USERNAME.javax(), USERNAME.jakarta(), "hibernate.connection.username");
  private static final List<String> PASSWORD_KEYS = List.of(PASSWORD.javax(), PASSWORD.jakarta(), "hibernate.connection.password");

  private final Project myProject;

  public JpaImportDatasourceService(Project project) {
    myProject = project;
  }

  public void createOrImportDatasource(@NotNull PsiElement element) {
    // An element inside a class resolves to its enclosing class; with no class no roles are
    // checked and the method returns without effect.
    PsiClass psiClass = element instanceof PsiClass c ? c : PsiTreeUtil.getParentOfType(element, PsiClass.class);
    PersistenceClassRole role = null;
    for (PersistenceClassRole r : psiClass == null ? new PersistenceClassRole[0] : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      // Later roles overwrite earlier ones, so the last role that has a unit is used.
      if (r.getPersistenceUnit() != null) role = r;
    }
    if (role == null) return;
    PersistencePackage unit = role.getPersistenceUnit();
    // Only XML units supply properties here; any other unit reads as an empty map, so URL, user
    // and password all come out null.
    Map<String, String> properties = unit instanceof PersistenceUnit xmlUnit ? xmlUnit.getProperties() : Map.of();
    String url = first(properties, URL_KEYS);
    if (url == null) {
      // The prompt is prefilled with jdbc:, and a null return means the user cancelled.
      url = Messages.showInputDialog(myProject, JpaMessages.message("dialog.data.source.url"), JpaHighlightingMessages.message("fix.create.datasource.name"),
                                     null, "jdbc:", null);
    }
    if (url == null) {
      JpaEventsCollector.setupFixFinished(myProject, SetupDatasourceResult.CANCEL);
      return;
    }
    DbDataSource dataSource = DbPsiFacade.getInstance(myProject).addDataSource(unit.getName().getValue(), url, first(properties, USER_KEYS),
                                                                                first(properties, PASSWORD_KEYS));
    PersistenceFacet facet = JpaConfigurationModel.createModifiablePersistenceFacet(role.getFacet());
    JpaConfigurationModel.modifyConfiguration(facet, f -> f.setDataSourceId(unit, dataSource.getUniqueId()));
    JpaEventsCollector.setupFixFinished(myProject, SetupDatasourceResult.CREATE_DATASOURCE);
  }

  private static @Nullable String first(Map<String, String> properties, List<String> keys) {
    for (String key : keys) {
      if (properties.get(key) != null) return properties.get(key);
    }
    return null;
  }
}
