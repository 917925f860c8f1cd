/*
 * Tree node for a persistence facet, labelled with its module name and the facet's own icon.
 * getChildren returns nothing while the project is in dumb mode or not yet initialized. Otherwise
 * it builds child nodes for deployment descriptors that have a PSI file and for persistence units,
 * keeps only those the tree parameters enable, and holds them in a list sorted by
 * JpaViewUtil.DEFAULT_NODE_COMPARATOR. Disposal checks apply only when the facet is also a
 * platform Facet. The data snapshot exposes the facet, its module and, for Facet instances, a
 * virtual file for the facet.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.facet.Facet;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.jpa.view.JpaViewUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.containers.SortedList;
import com.intellij.util.descriptors.ConfigFile;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PersistenceFacetNodeDescriptor extends JamNodeDescriptor<PersistenceFacet> {

  public PersistenceFacetNodeDescriptor(PersistenceFacet facet, final NodeDescriptor parentDescriptor, final Object parameters) {
    // The project is taken from the facet's module, so the facet and its module must be non-null
    // here.
    super(facet.getModule().getProject(), parentDescriptor, parameters, facet);
  }

  public int getWeight() {
    // The largest possible int, so no sibling node can have a higher weight.
    return Integer.MAX_VALUE;
  }

  protected String getNewNodeText() {
    final Facet<?> facet = asFacet();
    // A disposed facet gives null text instead of reading the module of a disposed object.
    if (facet != null && facet.isDisposed()) {
      return null;
    }

    return getJamElement().getModule().getName();
  }

  @Nullable
  private Facet<?> asFacet() {
    final PersistenceFacet facet = getJamElement();
    // A PersistenceFacet need not be a platform Facet; for any other implementation this returns
    // null, which turns off the disposal checks in isValid and getNewNodeText and the virtual-file
    // entry in uiDataSnapshot.
    if (facet instanceof Facet) {
      return (Facet<?>) facet;
    }

    return null;
  }

  @Override
  public boolean isValid() {
    final Facet<?> facet = asFacet();
    // A facet that is not a platform Facet always counts as valid.
    return facet == null || !facet.isDisposed();
  }

  protected Icon getNewIcon() {
    return getJamElement().getIcon();
  }

  private static List<JamNodeDescriptor<?>> getChildrenDescriptors(final PersistenceFacet facet,
                                                                   final NodeDescriptor parent,
                                                                   final Object parameters,
                                                                   final boolean includeDeploymentItems) {
    JamTreeParameters moduleParameters = (JamTreeParameters)parameters;
    // The cast requires JamTreeParameters; a null facet or hidden members give an empty list
    // before any node is built.
    if (facet == null || !moduleParameters.showMembers()) {
      return Collections.emptyList();
    }

    // SortedList orders nodes by the comparator as they are added, so the final order does not
    // depend on descriptors being added before units.
    final SortedList<JamNodeDescriptor<?>> result = new SortedList<JamNodeDescriptor<?>>(JpaViewUtil.DEFAULT_NODE_COMPARATOR);

    if (includeDeploymentItems) {
      for (final ConfigFile descriptor : facet.getDescriptors()) {
        // Descriptors with no PSI file get no node.
        if (descriptor.getPsiFile() == null) {
          continue;
        }

        JavaeeDeploymentDescriptorNodeDescriptor nodeDescriptor =
                new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, parent, moduleParameters);
        // The node is built first so the parameters can decide whether to show that exact node.
        if (moduleParameters.isNodeEnabled(nodeDescriptor)) {
          result.add(nodeDescriptor);
        }
      }
    }

    for (final PersistencePackage unit : facet.getPersistenceUnits()) {
      // Units are attached to the same parent as descriptor nodes, which getChildren passes as
      // this facet node.
      final PersistenceUnitNodeDescriptor nodeDescriptor = new PersistenceUnitNodeDescriptor(unit, parent, moduleParameters);
      if (moduleParameters.isNodeEnabled(nodeDescriptor)) {
        result.add(nodeDescriptor);
      }
    }

    return result;
  }

  @Override
  public JamNodeDescriptor @NotNull [] getChildren() {
    Project project = getJamElement().getModule().getProject();
    // In dumb mode or before initialization the node shows no children, and the facet's
    // descriptors and units are not read.
    if (DumbService.isDumb(project) || !project.isInitialized()) {
      return EMPTY_ARRAY;
    }
    // Deployment descriptors are always included when called from here.
    return getChildrenDescriptors(getJamElement(), this, getParameters(), true).toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
    super.uiDataSnapshot(sink);
    // The same facet is published under both the context key and the facet key.
    sink.set(PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT, getJamElement());
    sink.set(PersistenceDataKeys.PERSISTENCE_FACET, getJamElement());
    sink.set(LangDataKeys.MODULE_CONTEXT, getJamElement().getModule());
    final Facet<?> facet = asFacet();
    if (facet != null) {
      // A virtual file is offered only when the facet is a platform Facet.
      sink.set(CommonDataKeys.VIRTUAL_FILE, FacetAsVirtualFileImpl.fileByPath(facet));
    }
  }
}
