/*
 * Static Swing helpers for the JPA model UI: they pick icons for database types and entity kinds,
 * wire right-click popups on trees and tables, add Enter-key and show-password listeners, build
 * validation messages, wrap fields with a help label, and render class names in lists. The helpers
 * share no state. Each listener helper adds a new listener on every call, so calling one twice on
 * the same component makes its handler run twice.
 */
package com.intellij.jpa.jpb.model.util;

import com.intellij.icons.AllIcons;
import com.intellij.jpa.jpb.model.JpaIcons;
import com.intellij.jpa.jpb.model.core.model.DbTypeIcon;
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.ui.swing.SFieldWithActions;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.ClassUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.ContextHelpLabel;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TableUtil;
import com.intellij.util.ui.components.BorderLayoutPanel;

import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JpaUiUtil {
    @Contract(value = "null -> null", pure = true)
    public static @Nullable Icon getDbPropertiesIcon(@Nullable DbProperties dbProperties) {
        // Null properties are passed on as a null type, so every lookup goes through getDbTypeIcon
        // and then DbTypeIcon.
        return getDbTypeIcon(dbProperties == null ? null : dbProperties.getType());
    }

    @Contract(value = "null -> null", pure = true)
    public static @Nullable Icon getDbTypeIcon(@Nullable DbType dbType) {
        return DbTypeIcon.getDbTypeIcon(dbType);
    }

    public static void setupPopupOnRightClick(@NotNull JTree tree, @NotNull ActionPopupMenu popupMenu) {
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // The closest path is used instead of the exact hit, so a click below the last
                    // row still selects the nearest node before the popup opens. On a tree with no
                    // rows the path is null, which clears the selection.
                    TreePath treePath = tree.getClosestPathForLocation(e.getX(), e.getY());
                    tree.setSelectionPath(treePath);
                    popupMenu.getComponent().show(tree, e.getX(), e.getY());
                }
            }
        });
    }

    public static void setupPopupOnRightClick(@NotNull JTable table, @NotNull ActionPopupMenu popupMenu) {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    int row = table.rowAtPoint(e.getPoint());
                    // Unlike the tree variant, a click outside any row returns -1 and shows no
                    // popup, so the menu always has a selected row to act on.
                    if (row != -1) {
                        //noinspection deprecation
                        TableUtil.selectRows(table, new int[] {row});
                        popupMenu.getComponent().show(table, e.getX(), e.getY());
                    }
                }
            }
        });
    }

    public static void setEnterKeyListener(@NotNull JComponent component, @NotNull Runnable runnable) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // This reacts only to key presses while the component has keyboard focus.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    runnable.run();
                }
            }
        });
    }

    public static void addShowPasswordActionListener(
            @NotNull JPasswordField jPasswordField, @NotNull JCheckBox jCheckBox, char echoChar) {
        jCheckBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // An echo char of zero makes the password field show its text in plain form.
                jPasswordField.setEchoChar((char) 0);
            } else {
                // Unchecking restores the echo char the caller passed in, so callers should pass
                // the field's original one.
                jPasswordField.setEchoChar(echoChar);
            }
        });
    }

    public static ValidationInfo createValidationInfo(@NlsContexts.DialogMessage @NotNull String msg, @Nullable Object component) {
        JComponent targetComponent = null;
        if (component instanceof JComponent) {
            // For an SFieldWithActions, the error is attached to its inner field instead of the
            // wrapper. Any non-JComponent object, including null, leaves the target null.
            if (component instanceof SFieldWithActions) {
                targetComponent = ((SFieldWithActions) component).getField();
            } else {
                targetComponent = (JComponent) component;
            }
        }
        return new ValidationInfo(msg, targetComponent);
    }

    public static Icon getIconForEntity(Entity entity) {
        // Mapped superclass is checked before embeddable, so an entity with both flags gets the
        // mapped-superclass icon. Any entity with neither flag gets the persistence-entity icon.
        if(entity.isMappedSuperclass()) {
            return JpaIcons.MappedSuperclass;
        }
        if(entity.isEmbeddable()) {
            return JpaIcons.Embeddable;
        }
        return AllIcons.Javaee.PersistenceEntity;
    }

    public static @Nullable Icon getIconForEntity(PsiClass entity) {
        // Classes that EntityUtil does not accept get no icon. Accepted classes follow the same
        // precedence as the Entity overload.
        if (!EntityUtil.isEntity(entity)) {
            return null;
        }

        if(EntityUtil.isMappedSuperclass(entity)) {
            return JpaIcons.MappedSuperclass;
        }
        if(EntityUtil.isEmbeddable(entity)) {
            return JpaIcons.Embeddable;
        }
        return AllIcons.Javaee.PersistenceEntity;
    }

    public static JComponent wrapToHelpPanel(JComponent field, @NlsContexts.Tooltip String description) {
        // The panel uses a horizontal gap of 10 and a vertical gap of 4 between the field and the
        // help label on its right.
        BorderLayoutPanel panel = new BorderLayoutPanel(10, 4);
        panel.addToCenter(field);
        panel.addToRight(ContextHelpLabel.create(description));
        return panel;
    }

    public static class ClassAndPackageRenderer extends ColoredListCellRenderer<String> {
        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends String> list, String value, int index, boolean selected, boolean hasFocus) {
            // A null value renders an empty cell.
            if (value == null) return;
            // A qualified name such as com.example.Foo shows as "Foo" followed by " com.example"
            // in gray.
            append(ClassUtil.extractClassName(value));
            append(" " + ClassUtil.extractPackageName(value), SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
    }

}
