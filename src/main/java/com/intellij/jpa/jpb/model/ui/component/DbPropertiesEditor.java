/*
 * Builds a MigLayout form with label and field rows for type, URL, user, password and schema,
 * above a driver problem panel, and converts between those fields and a DbProperties. Two
 * listeners keep type and URL in step. Typing a URL whose type is recognized selects that type,
 * and every type selection runs dbTypeChanged, which resets a URL lacking the type's prefix and
 * then notifies the registered type listeners. The selected type is shared state: its prefix and
 * start separator decide where getDbName and setDbName find the name, and validate checks the URL
 * against that prefix.
 */
package com.intellij.jpa.jpb.model.ui.component;

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.jpa.jpb.model.core.model.dbtype.UnknownType;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.ui.StudioMigPanel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import net.miginfocom.layout.CC;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The connection properties of a database: its type, URL, credentials and current schema. The
 * type follows the URL typed in; choosing another type starts the URL anew with its prefix. The
 * database name is the part of the URL after the host or the last ':' or '/', up to the
 * parameters.
 */
public class DbPropertiesEditor {
    public final DbDriverProblemPanel dbDriverProblemPanel;

    private final JPanel mainPanel = new StudioMigPanel();
    /**
     * A JComboBox built from a non-empty array starts with its first element selected, so
     * getDbType has a value before setValues is called.
     */
    private final JComboBox<DbType> typeBox = new JComboBox<>(DbType.allTypes(false).toArray(new DbType[0]));
    private final JTextField urlField = new JBTextField();
    private final JTextField userField = new JBTextField();
    private final JPasswordField passwordField = new JPasswordField();
    private final JTextField schemaField = new JBTextField();
    /**
     * Each listener is called after every type change, whether the user picked the type, the URL
     * listener chose it or setValues set it.
     */
    private final List<Consumer<DbType>> dbTypeListeners = new ArrayList<>();

    public DbPropertiesEditor(@NotNull Project project) {
        dbDriverProblemPanel = new DbDriverProblemPanel(project);
        // Runs on every selection made through setSelectedItem as well as on user choices.
        typeBox.addActionListener(e -> dbTypeChanged());
        urlField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                DbType urlType = DbType.of(urlField.getText(), null);
                // An unrecognized URL, such as a partly typed one, leaves the chosen type as it
                // is; only a recognized type that differs from the current one changes the box.
                if (!(urlType instanceof UnknownType) && !urlType.equals(getDbType())) {
                    typeBox.setSelectedItem(urlType);
                }
            }
        });
        addRow("DataSourceEditor.type", typeBox);
        addRow("DataSourceEditor.url", urlField);
        addRow("DataSourceEditor.user", userField);
        addRow("DataSourceEditor.password", passwordField);
        addRow("DataSourceEditor.schema", schemaField);
        mainPanel.add(dbDriverProblemPanel, new CC().spanX().growX());
    }

    private void addRow(String labelKey, JComponent field) {
        mainPanel.add(new JBLabel(JpaModelBundle.message(labelKey)));
        // The label takes the first column; growX and pushX give the field the remaining width,
        // and wrap ends the row.
        mainPanel.add(field, new CC().growX().pushX().wrap());
    }

    private @NotNull DbType getDbType() {
        return (DbType) typeBox.getSelectedItem();
    }

    private void dbTypeChanged() {
        DbType dbType = getDbType();
        // A URL already under the new prefix is kept. Otherwise the whole URL, host and database
        // included, is replaced by the bare prefix.
        if (!urlField.getText().startsWith(dbType.getUrlPrefix())) {
            urlField.setText(dbType.getUrlPrefix());
        }
        dbTypeListeners.forEach(listener -> listener.accept(dbType));
    }

    public void addDbTypeListener(@NotNull Consumer<DbType> listener) {
        dbTypeListeners.add(listener);
    }

    public @NotNull JPanel getMainPanel() {
        return mainPanel;
    }

    public @NotNull String getDbName() {
        String url = urlField.getText();
        int start = dbNameStart(url);
        // A start of -1 means the URL has no database path yet, which reads as an empty name.
        return start < 0 ? "" : url.substring(start, dbNameEnd(url));
    }

    public void setDbName(@NotNull String dbName) {
        String url = urlField.getText();
        int start = dbNameStart(url);
        int end = dbNameEnd(url);
        // With no database path, a slash and the name are inserted before the parameters. For
        // example, P//h with no separator becomes P//h/shop, where P is the type's prefix.
        urlField.setText(start < 0 ? url.substring(0, end) + "/" + dbName + url.substring(end)
                                   : url.substring(0, start) + dbName + url.substring(end));
    }

    /** Where the database name starts; -1 for a "//host" URL with no path after the host. */
    private int dbNameStart(String url) {
        String prefix = getDbType().getUrlPrefix();
        int from = url.startsWith(prefix) ? prefix.length() : 0;
        int end = dbNameEnd(url);
        if (url.startsWith("//", from)) {
            // For example, P//h:5432/shop?x with separator ? ends at the ?, and the slash after
            // the host comes before it, so the name is shop.
            int slash = url.indexOf('/', from + 2);
            return slash < 0 || slash > end ? -1 : slash + 1;
        }
        // Without //, the name starts after the last / or : before the end, but never inside the
        // prefix. If neither character is found, the max gives from, so the name is everything
        // after the prefix.
        return Math.max(from, Math.max(url.lastIndexOf('/', end - 1), url.lastIndexOf(':', end - 1)) + 1);
    }

    private int dbNameEnd(String url) {
        String prefix = getDbType().getUrlPrefix();
        String separator = getDbType().getStartSeparator();
        // The search starts after the prefix, so a separator character inside the prefix is not
        // matched. A null separator lets the name run to the end of the URL.
        int end = separator == null ? -1 : url.indexOf(separator, url.startsWith(prefix) ? prefix.length() : 0);
        return end < 0 ? url.length() : end;
    }

    public void setValues(@NotNull DbProperties dbProperties) {
        // The type is set first because its listener may reset the URL to the prefix; the stored
        // URL then overwrites that.
        typeBox.setSelectedItem(dbProperties.getType());
        urlField.setText(dbProperties.getUrl());
        userField.setText(dbProperties.getUser());
        passwordField.setText(dbProperties.getPassword());
        schemaField.setText(dbProperties.getCurrentSchema());
    }

    public @NotNull DbProperties createDbProperties() {
        DbType dbType = getDbType();
        DbProperties dbProperties = dbType.createDbProperties();
        dbProperties.setUrl(urlField.getText());
        dbProperties.setDriver(dbType.getDriverClass());
        dbProperties.setUser(userField.getText());
        dbProperties.setPassword(new String(passwordField.getPassword()));
        // A blank schema is stored as null, and any other value is stored trimmed.
        dbProperties.setCurrentSchema(StringUtils.trimToNull(schemaField.getText()));
        return dbProperties;
    }

    public @Nullable ValidationInfo validate() {
        String prefix = getDbType().getUrlPrefix();
        // Only the prefix is checked. Passing urlField ties the message to that field, and
        // returning null means the values pass.
        if (!urlField.getText().startsWith(prefix)) {
            return new ValidationInfo(JpaModelBundle.message("DataSourceEditor.url.prefix", prefix), urlField);
        }
        return null;
    }
}
