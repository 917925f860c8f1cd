/*
 * Offers an action, shown only when the event carries a persistence facet, that opens a settings
 * dialog mapping each persistence unit of that facet to a database data source. actionPerformed
 * commits all documents, wraps the facet in a modifiable copy through JpaConfigurationModel and
 * passes it to showUnitDataSourceMappingDialog, which opens MyComponent through ShowSettingsUtil.
 * MyComponent reads each unit's stored data source id in getSettingValue, draws the choices with
 * its own combo renderer and writes a choice back in setSettingValue. On apply it drops cached DOM
 * annotations and restarts the code analyzer so that highlighting is computed again against the
 * new mapping.
 */
package com.intellij.jpa.actions;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.facet.Facet;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.ui.JBColor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AssignDataSourcesAction extends AnAction {
  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // update only reads event data, so it can run on a background thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    PersistenceFacet facet = e.getData(PersistenceDataKeys.PERSISTENCE_FACET);
    // With no facet in the context the action is hidden, not just disabled.
    e.getPresentation().setEnabledAndVisible(facet != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PersistenceFacet facet = e.getData(PersistenceDataKeys.PERSISTENCE_FACET);
    if (facet == null) return;

    // Committing first brings the PSI in line with any unsaved editor text before the facet's
    // units are read for the dialog.
    PsiDocumentManager.getInstance(facet.getModule().getProject()).commitAllDocuments();
    // The dialog edits a modifiable copy of the facet, and the boolean result of the dialog is not
    // used here.
    showUnitDataSourceMappingDialog(JpaConfigurationModel.createModifiablePersistenceFacet(facet));
  }

  public static boolean showUnitDataSourceMappingDialog(final @NotNull PersistenceFacet facet) {
    // Passes back the result of editConfigurable to the caller.
    return ShowSettingsUtil.getInstance().editConfigurable(facet.getModule().getProject(), new MyComponent(facet));
  }

  private static class MyComponent extends UnitSettingMapConfigurable<PersistenceFacet, DasDataSource> implements DataProvider {
    private final DbPsiFacade myManager;
    /**
     * Placeholder shown for a unit whose stored id no longer resolves to a data source; the
     * renderer recognises it by identity and paints it red.
     */
    private final DasDataSource myMissingValue = createFakeDs(JpaMessages.message("jpa.missing.datasource"));

    MyComponent(PersistenceFacet facet) {
      super(facet);
      myManager = DbPsiFacade.getInstance(myFacet.getModule().getProject());
      // Registering this panel as a data provider lets getData answer context requests, such as
      // the selected PSI element, from inside the dialog.
      DataManager.registerDataProvider(getComponent(), this);

      final List<DbDataSource> dataSources = DbPsiFacade.getInstance(myFacet.getModule().getProject()).getDataSources();
      if (dataSources.isEmpty()) {
        JLabel messageLabel = new JLabel(JpaMessages.message("jpa.no.data.sources"));
        messageLabel.setIcon(AllIcons.General.Warning);
        messageLabel.setBorder(JBUI.Borders.emptyBottom(5));
        getComponent().add(messageLabel, BorderLayout.NORTH);
      }
      // The extra height leaves room for the warning label; with a row height of 20 the preferred
      // height is 20 * 4 + 50 = 130, or 155 when no data sources exist.
      int additionalHeight = dataSources.isEmpty() ? 75 : 50;
      getComponent().setPreferredSize(new JBDimension(640, myView.getRowHeight() * 4 + additionalHeight));
    }

    /**
     * Builds a temporary local data source that carries only a name; because it is not a
     * DbDataSource, setSettingValue turns it into a null id.
     */
    private static @NotNull DasDataSource createFakeDs(String text) {
      LocalDataSource ds = LocalDataSource.temporary();
      ds.setName(text);
      return ds;
    }

    @Override
    protected MyRenderer createComboBoxTableRenderer() {
      // Choices are the project's data sources in natural name order, so "db2" comes before
      // "db10", and the empty-named placeholder goes in front to stand for no data source.
      ArrayList<DasDataSource> copy = new ArrayList<>(DbPsiFacade.getInstance(myFacet.getModule().getProject()).getDataSources());
      copy.sort((o1, o2) -> StringUtil.naturalCompare(o1.getName(), o2.getName()));
      DasDataSource nullValue = createFakeDs("");
      copy.add(0, nullValue);
      MyRenderer renderer = new MyRenderer(this, copy.toArray(new DasDataSource[0])) {
        @Override
        public String getTextFor(@NotNull DasDataSource value) {
          // Only the placeholder made here, matched by identity, shows the default text; every
          // other value shows its own name.
          return value == nullValue ? JpaMessages.message("default.or.no.data.source") : value.getName();
        }

        @Override
        protected Icon getIconFor(@NotNull DasDataSource value) {
          // Values that are not DbDataSource get a blank 16-pixel icon, so their text lines up
          // with the entries that do have icons.
          if (value == myMissingValue) {
            return AllIcons.Ide.Statusbar_arrows;
          }
          return value instanceof DbDataSource ? ((DbDataSource)value).getIcon() : EmptyIcon.ICON_16;
        }

        @Override
        protected void customizeComponent(DasDataSource value, JTable table, boolean isSelected) {
          super.customizeComponent(value, table, isSelected);

          // Covers both an empty cell and the empty-named placeholder, turning them into a prompt
          // to pick a data source.
          if (value == null || value.getName().isEmpty() ) {
            setText(JpaMessages.message("jpa.click.to.select.datasource"));
            setIcon(AllIcons.Ide.Statusbar_arrows);
          }
          // The missing marker is always red; other non-DbDataSource values are greyed out unless
          // the row is selected.
          if (value == myMissingValue) {
            setForeground(JBColor.RED);
          } else if (!isSelected && !(value instanceof DbDataSource)) {
            setForeground(UIUtil.getComboBoxDisabledForeground());
          }
        }
      };
      renderer.setFont(StartupUiUtil.getLabelFont());
      return renderer;
    }

    @Override
    public void apply() throws ConfigurationException {
      super.apply();

      Project project = myFacet.getModule().getProject();
      // After the base class applies the edits, the cached DOM annotations are dropped and the
      // analyzer restarted so that inspections see the new data source ids.
      DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
      DaemonCodeAnalyzer.getInstance(project).restart();
    }

    @Override
    protected @NotNull String getValueColumnName() {
      return DatabaseBundle.message("default.datasource.name");
    }

    @Override
    protected @Nullable DasDataSource getSettingValue(PersistencePackage unit) {
      String id = myFacet.getDataSourceId(unit);
      DbDataSource result = myManager.findDataSource(id);
      // A unit with no id yields null, a known id yields its data source, and an id that no longer
      // resolves yields the missing marker.
      return result == null && id != null ? myMissingValue : result;
    }

    @Override
    protected void  setSettingValue(PersistencePackage unit, DasDataSource value) {
      final String dataSourceId = value instanceof DbDataSource ? ((DbDataSource)value).getUniqueId() : null;
      // When the facet is not a Facet instance, clearing a unit's data source is skipped and
      // nothing is written.
      if (! (myFacet instanceof Facet) && dataSourceId == null) return;
      JpaConfigurationModel.modifyConfiguration(myFacet, f -> f.setDataSourceId(unit, dataSourceId));
    }

    @Override
    public @Nullable Object getData(@NotNull @NonNls String dataId) {
      if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
        DasDataSource value = getSelectedValue();
        // Placeholders and the missing marker are not DbDataSource instances, so for them getData
        // returns null.
        return ObjectUtils.tryCast(value, DbDataSource.class);
      }
      return null;
    }

    @Override
    public @Nls String getDisplayName() {
      return JpaHighlightingMessages.message("fix.edit.unit.datasource.name");
    }
  }
}
