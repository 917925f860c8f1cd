/*
 * Builds the project-view tree node for one persistence unit and decides which child nodes appear
 * under it. getChildren looks up the enclosing facet through the parent descriptors and asks it
 * for the unit's merged mappings. With merged mappings, the children are one node per mapping
 * file, plus nodes for persistent objects and entity listeners. Without them, it falls back to the
 * unit's declared mapping files and shows only file nodes. Every candidate child must pass the
 * tree parameters' isNodeEnabled filter before it is added. The node also publishes the unit and
 * its facet to the UI data context, and it takes its text from the unit's name.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.module.view.nodes.FileNodeDescriptor;
import com.intellij.jpa.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.view.JpaViewUtil;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.SortedList;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistenceUnitNodeDescriptor extends PersistenceNodeDescriptor<PersistencePackage> {
  public PersistenceUnitNodeDescriptor(final PersistencePackage unit,
                                       final NodeDescriptor parentDescriptor,
                                       final Object parameters) {
    super(unit, parentDescriptor, parameters);
  }

  public PersistenceUnitNodeDescriptor(final PersistencePackage unit, final Object parameters) {
    // Root-level constructor: there is no parent descriptor, so the project is taken from the
    // unit's PsiManager.
    super(unit, unit.getPsiManager().getProject(), parameters);
  }

  @Override
  public JamNodeDescriptor @NotNull [] getChildren() {
    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    // When members are hidden, the unit gets no children at all, whether or not it is valid.
    if (!parameters.showMembers()) return JamNodeDescriptor.EMPTY_ARRAY;

    // Children go into a list kept ordered by the shared comparator, so the order of the additions
    // below does not set the displayed order.
    final SortedList<JamNodeDescriptor<?>> children = new SortedList<>(JpaViewUtil.DEFAULT_NODE_COMPARATOR);
    final PersistencePackage unit = getJamElement();
    if (!unit.isValid()) return JamNodeDescriptor.EMPTY_ARRAY;
    // The facet is found by walking up the parent descriptors. If there is no facet ancestor, or
    // the facet has no mappings for this unit, entityMappings stays null and the fallback branch
    // runs.
    PersistenceFacet persistenceFacet = getParentElementOfType(PersistenceFacet.class);
    PersistenceMappings entityMappings = (persistenceFacet == null) ? null : persistenceFacet.getEntityMappings(unit);
    if (entityMappings == null) {
      // In the fallback, each declared mapping file is handled on its own. An unresolved value, or
      // mappings with no containing file, is skipped rather than failing.
      for (GenericValue<PersistenceMappings> domMapping : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
        PersistenceMappings mappings = domMapping.getValue();
        final PsiFile file = (mappings == null) ? null : mappings.getContainingFile();
        if (file == null) continue;

        FileNodeDescriptor nodeDescriptor = createFileDescriptor(parameters, file);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    } else {
      // The merged model is split back into its separate implementations, so each contributing
      // file gets its own node.
      for (PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(entityMappings)) {
        final PsiFile file = mappings.getContainingFile();
        if (file == null) continue;

        FileNodeDescriptor nodeDescriptor = createFileDescriptor(parameters, file);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }
    // Persistent objects and listeners need the merged mappings, so the fallback path shows file
    // nodes only.
    if (entityMappings != null) {
      PersistenceCommonUtil.queryPersistentObjects(entityMappings)
        .forEach((PersistentObject persistentObject) -> {
          PersistentObjectNodeDescriptor nodeDescriptor = new PersistentObjectNodeDescriptor<>(persistentObject, this, parameters);
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
          // Returning true tells the query to keep going, so every persistent object is offered as
          // a child.
          return true;
        });

      for (PersistenceListener child : entityMappings.getModelHelper().getPersistentListeners()) {
        // Only EntityListener instances get nodes; other kinds of PersistenceListener are skipped.
        if (!(child instanceof EntityListener)) continue;
        EntityListenerNodeDescriptor nodeDescriptor = new EntityListenerNodeDescriptor((EntityListener) child, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }
    return children.toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  /**
   * File nodes override their weight to 0, while the unit node itself reports 20.
   */
  private FileNodeDescriptor createFileDescriptor(JamTreeParameters parameters, PsiFile file) {
    return new FileNodeDescriptor(file, this, parameters) {
      @Override
      public int getWeight() {
        return 0;
      }
    };
  }

  @Override
  public int getWeight() {
    return 20;
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
    super.uiDataSnapshot(sink);
    // The unit is set as both the unit and the unit context. The facet value is null when no facet
    // ancestor exists.
    sink.set(PersistenceDataKeys.PERSISTENCE_UNIT, getJamElement());
    sink.set(PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT, getJamElement());
    sink.set(PersistenceDataKeys.PERSISTENCE_FACET, getParentElementOfType(PersistenceFacet.class));
  }

  @Override
  public String getNewNodeText() {
    // An invalid unit has no text. Otherwise the text is the unit's name value, which can itself
    // be null.
    if (!getJamElement().isValid()) return null;
    return getJamElement().getName().getValue();
  }

  @Override
  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getJamElement());
  }
}
