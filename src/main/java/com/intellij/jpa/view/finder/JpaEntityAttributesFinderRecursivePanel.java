/*
 * Shows the persistent attributes of the object selected in the parent entities panel, as one
 * column of a finder panel. getListItems reads the parent's current selection, collects that
 * object's attributes and sorts id attributes ahead of the others, then by name. Each row shows
 * the attribute name in quotes and its canonical type in gray, or a gray italic placeholder when
 * there is no usable name. Attributes are leaves with no right-hand component. The selected
 * attribute's PSI member is offered as the navigation target when it is Navigatable.
 */
package com.intellij.jpa.view.finder;

import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEntityAttributesFinderRecursivePanel extends FinderRecursivePanel<PersistentAttribute> {
    /**
     * Entities panel whose selected value decides this panel's items; getListItems reads it again
     * on each load.
     */
    @NotNull
    private final JpaEntitiesFinderRecursivePanel myParent;

    public JpaEntityAttributesFinderRecursivePanel(@NotNull final JpaEntitiesFinderRecursivePanel parent) {
        super(parent);

        myParent = parent;
        // Set once in the constructor, before any load happens, so every item load of this panel
        // uses non-blocking loading.
        setNonBlockingLoad(true);
    }

    @Override
    @Nullable
    protected JComponent createRightComponent(@NotNull final PersistentAttribute persistentAttr) {
        // No detail component is built for a selected attribute, in line with hasChildren always
        // returning false.
        return null;
    }

    @Override
    public void uiDataSnapshot(@NotNull DataSink sink) {
        super.uiDataSnapshot(sink);
        // The selection is read now, at snapshot time, and only the PSI lookup is deferred, so the
        // supplier resolves the attribute that was selected when the snapshot was taken.
        PersistentAttribute jamElement = getSelectedValue();
        sink.lazy(CommonDataKeys.NAVIGATABLE, () -> {
            PsiElement e = getPsiElement(jamElement);
            // A PSI member that does not implement Navigatable gives null, so no navigation target
            // is offered.
            return e instanceof Navigatable o ? o : null;
        });
    }

    @Nullable
    private static PsiElement getPsiElement(@Nullable PersistentAttribute persistentAttr) {
        // A missing selection yields null rather than failing.
        return persistentAttr == null ? null : persistentAttr.getPsiMember();
    }

    @Nullable
    @NlsSafe
    private static String getPersistentAttributeName(@NotNull final PersistentAttribute persistentAttr) {
        // An invalid attribute gives null, so callers drop the name instead of reading a stale
        // model element.
        if (!persistentAttr.isValid()) {
            return null;
        }
        return ElementPresentationManager.getElementName(persistentAttr);
    }

    @Override
    @NotNull
    @NlsSafe
    protected String getItemText(@NotNull final PersistentAttribute persistentAttr) {
        // Name and type are joined by a space: name "id" with type Long gives "id Long", a
        // nameless attribute gives just "Long", and a name without a type keeps a trailing space,
        // as in "id ".
        final StringBuilder sb = new StringBuilder();
        final String name = getPersistentAttributeName(persistentAttr);
        if (name != null) {
            sb.append(name).append(" ");
        }
        final PsiType type = persistentAttr.getPsiType();
        if (type != null) {
            sb.append(type.getPresentableText());
        }

        return sb.toString();
    }

    @Nullable
    protected JComponent createDefaultRightComponent() {
        return null;
    }

    @Override
    protected void doCustomizeCellRenderer(@NotNull final SimpleColoredComponent comp, @NotNull final JList list,
                                           @NotNull final PersistentAttribute persistentAttr, final int index,
                                           final boolean selected, final boolean hasFocus) {
        // The renderer component is reused between rows, so it is cleared first to keep the
        // previous row's icon and text from piling up.
        comp.clear();
        comp.setIcon(getItemIcon(persistentAttr));
        final String attributeName = getPersistentAttributeName(persistentAttr);
        // An empty or blank name takes the placeholder branch, and then the type is not shown
        // either; name "title" of type java.lang.String renders "title" in quotes, then
        // "(java.lang.String)" in gray.
        if (!StringUtil.isEmptyOrSpaces(attributeName)) {
            comp.append("\"" + attributeName + "\"");
            final PsiType type = persistentAttr.getPsiType();
            if (type != null) {
                comp.append("(" + type.getCanonicalText() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
            }
        }
        else {
            comp.append(JpaHighlightingMessages.message("jpa.finder.recursive.panel.unknown"),
                    SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
        }
    }

    @Override
    @Nullable
    protected Icon getItemIcon(@NotNull final PersistentAttribute persistentAttr) {
        return ElementPresentationManager.getIcon(persistentAttr);
    }

    @NotNull
    protected List<PersistentAttribute> getListItems() {
        final List<PersistentAttribute> attributes = new ArrayList<PersistentAttribute>();

        final PersistentObject value = myParent.getSelectedValue();
        // A missing or invalid parent selection leaves the list empty.
        if (value != null && value.isValid()) {
            attributes.addAll(value.getObjectModelHelper().getAttributes());
        }

        // id attributes first, then by name
        attributes.sort((o1, o2) -> {
            final boolean isId1 = o1.getAttributeModelHelper().isIdAttribute();
            final boolean isId2 = o2.getAttributeModelHelper().isIdAttribute();
            // The id check decides first: an id attribute compared with a non-id attribute gives
            // -1, so every id attribute comes before every other attribute.
            if(isId1 != isId2){
                return isId1 ? -1 : 1;
            }
            
            final String value1 = getPersistentAttributeName(o1);
            final String value2 = getPersistentAttributeName(o2);
            // compareTo is case-sensitive, so "Zip" sorts before "amount"; if either name is null,
            // the pair compares as equal, and the stable List.sort leaves it in its original
            // order.
            return (value1 != null && value2 != null) ? value1.compareTo(value2) : 0;
        });

        return attributes;
    }

    @Override
    protected boolean hasChildren(@NotNull final PersistentAttribute bean) {
        // Attributes are leaves, so selecting one opens no further column.
        return false;
    }
}
