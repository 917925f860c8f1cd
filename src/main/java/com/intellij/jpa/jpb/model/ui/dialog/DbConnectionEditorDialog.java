/*
 * Dialog that edits a CustomDataStore: a connection name field on top of a DbPropertiesEditor.
 * Without a store it starts a new PostgreSQL store with a random id. init() fills the fields from
 * the store. OK writes the name and properties back into that same instance, which getDataStore()
 * returns. Validation requires a non-empty name that no other loaded custom store uses, then
 * defers to the editor. A storeNameChanged flag lets an edited connection name fill in an empty
 * database name.
 */
package com.intellij.jpa.jpb.model.ui.dialog;

import com.google.common.base.Strings;
import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader;
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.help.JpaHelpConstants;
import com.intellij.jpa.jpb.model.model.CustomDataStore;
import com.intellij.jpa.jpb.model.ui.StudioMigPanel;
import com.intellij.jpa.jpb.model.ui.component.DbDriverProblemPanel;
import com.intellij.jpa.jpb.model.ui.component.DbPropertiesEditor;
import com.intellij.jpa.jpb.model.ui.settings.DatabaseDriversConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This dialog allows to edit database properties.
 */
public class DbConnectionEditorDialog extends HDialogWrapper {
    private final CustomDataStore dataStore;
    private final DbPropertiesEditor dbComponents;

    private JTextField storeNameField;
    /**
     * Set by every document change, including the setText in setValues(). Cleared each time
     * updateDbName() runs.
     */
    private boolean storeNameChanged;

    public DbConnectionEditorDialog(@NotNull Project project) {
        this(project, null);
    }

    /**
     * Both fields must be assigned before init(). super.init() builds the center panel from
     * dbComponents, and setValues() then reads dataStore.
     */
    public DbConnectionEditorDialog(@NotNull Project project, @Nullable CustomDataStore dataStore) {
        super(project);
        if (dataStore == null) {
            this.dataStore = new CustomDataStore(project, DbType.POSTGRES, UUID.randomUUID().toString());
        } else {
            this.dataStore = dataStore;
        }

        dbComponents = new DbPropertiesEditor(project);
        dbComponents.addDbTypeListener(dbType -> {
            DbDriverProblemPanel dbDriverProblemPanel = dbComponents.dbDriverProblemPanel;
            // The height is read before updatePanelState() so the value passed on is the panel's
            // size before the database type change.
            int extraHeight = dbDriverProblemPanel.getHeight();
            dbDriverProblemPanel.updatePanelState(dbType);
            if (!dbDriverProblemPanel.isVisible()) {
                changeDialogHeight(extraHeight);
            }
        });
        init();
    }

    @Nullable
    @Override
    protected String getConfigurableName() {
        return DatabaseDriversConfigurable.Companion.getDISPLAY_NAME();
    }

    private JPanel getRdbmsLayout() {
        final JPanel rdbmsLayout = new StudioMigPanel(new LC().insets("0px").hideMode(3));
        JPanel dbComponentsPanel = dbComponents.getMainPanel();
        dbComponentsPanel.setBorder(IdeBorderFactory.createTitledBorder(JpaModelBundle.message("DataSourceEditor.database.properties"), false, JBUI.insetsTop(JBUI.scale(4))));
        rdbmsLayout.add(dbComponentsPanel, new CC().spanX().growX().width("100%"));
        return rdbmsLayout;
    }

    @Override
    protected void init() {
        super.init();
        setValues();
        setTitle(JpaModelBundle.message("DataSourceEditor.caption"));
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JPanel centerPanel = new StudioMigPanel();
        // Fixes the preferred width at 600 pixels; the height is left to the layout.
        centerPanel.setPreferredSize(new Dimension(600, -1));
        JLabel storeNameLab = new JBLabel(JpaModelBundle.message("DataStoreEditor.name"));
        centerPanel.add(storeNameLab, new CC().gapLeft("3px"));
        storeNameField = new JBTextField();
        storeNameField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                storeNameChanged = true;
            }
        });
        storeNameField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Leaving the name field and pressing Enter in it both sync the database name.
                updateDbName();
            }
        });
        storeNameField.addActionListener(e -> updateDbName());
        centerPanel.add(storeNameField, new CC().growX().width("100%").wrap());

        final JPanel rdbmsLayout = getRdbmsLayout();
        centerPanel.add(rdbmsLayout, new CC().spanX().growX().width("100%"));
        return centerPanel;
    }

    private void updateDbName() {
        final String name = storeNameField.getText();
        // Copies the name only when it changed since the last sync and the database name is empty.
        // Typing "orders" with a blank database name sets it to "orders", but an existing "sales"
        // is kept.
        if (storeNameChanged && dbComponents != null && Strings.isNullOrEmpty(dbComponents.getDbName())) {
            dbComponents.setDbName(name);
        }
        storeNameChanged = false;
    }

    private void setValues() {
        storeNameField.setText(dataStore.getName());
        dbComponents.setValues(dataStore.getDbProperties());
    }

    @Override
    protected void doOKAction() {
        // Guards against an OK triggered while validation has the action disabled, so nothing is
        // written to the store.
        if (!getOKAction().isEnabled()) {
            return;
        }

        dataStore.setName(storeNameField.getText());
        // Runs before createDbProperties() so a database name filled from the connection name is
        // included in the saved properties.
        updateDbName();

        dataStore.setDbProperties(dbComponents.createDbProperties());

        close(DialogWrapper.OK_EXIT_CODE);
    }

    @NotNull
    public CustomDataStore getDataStore() {
        return dataStore;
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        final String dataStoreName = storeNameField.getText();
        if (Strings.isNullOrEmpty(dataStoreName)) {
            return new ValidationInfo(JpaModelBundle.message("DataStoreEditor.nameEmpty"), storeNameField);
        }

        // A name clashes with any loaded store that has it, unless that store is a CustomDataStore
        // with this store's id. This lets an existing store be saved again under its own name.
        boolean duplicateDbConnectionName = ContainerUtil.or(DataSourceLoader.getInstance(project).getCustomDataStores(),
                ds -> Objects.equals(ds.getName(), dataStoreName) &&
                      (!(ds instanceof CustomDataStore) || !Objects.equals(((CustomDataStore) ds).getId(), dataStore.getId())));

        if (duplicateDbConnectionName) {
            return new ValidationInfo(JpaModelBundle.message("duplicate.db.connection.name", dataStoreName), storeNameField);
        }

        // Returns null when the database properties are valid too, which enables OK.
        return dbComponents.validate();
    }

    @NonNls
    @Nullable
    @Override
    protected String getHelpId() {
        return JpaHelpConstants.PluginDoc.DatabaseConnection;
    }
}
