/*
 * Lists the persistent objects of all units in the project's persistence facets as the first
 * column of a finder, with their presentable names and icons. getListItems collects them into an
 * insertion-ordered set, so objects equal by equals appear once. It then sorts them by name,
 * ignoring case. Selecting an item opens a JpaEntityAttributesFinderRecursivePanel to its right,
 * created with this panel as its parent.
 */
package com.intellij.jpa.view.finder;

import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentObjectNameProvider;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.util.xml.ElementPresentationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The first column of the persistence finder: the persistent objects of the project's units, by name; the selected
 * one's attributes show in the next column.
 */
public class JpaEntitiesFinderRecursivePanel extends FinderRecursivePanel<PersistentObject> {
  public JpaEntitiesFinderRecursivePanel(@NotNull Project project) {
    // The cast selects the String overload of the superclass constructor, passing null.
    super(project, (String)null);
  }

  @Override
  protected @NotNull List<PersistentObject> getListItems() {
    Set<PersistentObject> objects = new LinkedHashSet<>();
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(getProject())) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        PersistenceMappings mappings = facet.getEntityMappings(unit);
        // A unit for which the facet returns no mappings contributes nothing.
        if (mappings != null) objects.addAll(mappings.getPersistentObjects());
      }
    }
    List<PersistentObject> result = new ArrayList<>(objects);
    // Ordering ignores case, so for example "Address", "customer" and "Order" sort in that order.
    result.sort((o1, o2) -> getItemText(o1).compareToIgnoreCase(getItemText(o2)));
    return result;
  }

  @Override
  protected @NotNull String getItemText(@NotNull PersistentObject object) {
    return PersistentObjectNameProvider.getPresentableName(object);
  }

  @Override
  protected @Nullable Icon getItemIcon(@NotNull PersistentObject object) {
    return ElementPresentationManager.getIcon(object);
  }

  @Override
  protected boolean hasChildren(@NotNull PersistentObject object) {
    // Every item is shown as having children, without checking its attributes.
    return true;
  }

  @Override
  protected @Nullable JComponent createRightComponent(@NotNull PersistentObject object) {
    return new JpaEntityAttributesFinderRecursivePanel(this);
  }
}
