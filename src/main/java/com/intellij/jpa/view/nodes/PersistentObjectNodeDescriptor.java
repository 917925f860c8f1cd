/*
 * Builds the tree node for one persistent object. Its children are an optional group node for
 * entity listener methods plus one node per non-transient attribute, filtered by isNodeEnabled and
 * kept in comparator order. Attributes are found through a model browser scoped to the facet and
 * unit located among the ancestors. The node publishes the object, unit and facet to the data
 * context. Its label is the object's presentable name, and its extended text is the presentable
 * text of the object's class.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.jpa.model.common.persistence.mapping.EntityBase;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.jpa.view.JpaViewUtil;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentObjectNameProvider;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.CommonProcessors;
import com.intellij.util.containers.SortedList;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistentObjectNodeDescriptor<MyObject extends PersistentObject> extends PersistenceNodeDescriptor<MyObject> {

  public PersistentObjectNodeDescriptor(MyObject obj, NodeDescriptor parentDescriptor, Object parameters) {
    super(obj, parentDescriptor, parameters);
  }

  public PersistentObjectNodeDescriptor(MyObject obj, Object parameters) {
    // Root-level constructor that takes its project from the object's PsiManager and has no parent
    // descriptor.
    super(obj, obj.getPsiManager().getProject(), parameters);
  }

  @Override
  public JamNodeDescriptor @NotNull [] getChildren() {
    final PersistentObject element = getJamElement();
    // Validity is checked before the parameters, so an invalid object returns no children even
    // when members are shown.
    if (!element.isValid()) return EMPTY_ARRAY;

    final JamTreeParameters parameters = (JamTreeParameters) getParameters();
    if (!parameters.showMembers()) return JamNodeDescriptor.EMPTY_ARRAY;

    final SortedList<JamNodeDescriptor<?>> children = new SortedList<>(JpaViewUtil.DEFAULT_NODE_COMPARATOR);
    // The listener group node is added only when at least one listener method exists.
    // hasEntityListenerMethods returns true only for EntityBase elements, so the cast here
    // succeeds.
    if (hasEntityListenerMethods()) {
      EntityListenerMethodsNodeDescriptor<EntityBase> nodeDescriptor = new EntityListenerMethodsNodeDescriptor<>((EntityBase)element, this, parameters);
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }
    // The facet and unit come from the ancestor descriptors. Either one is null when no such
    // ancestor exists, and that null is passed to the browser unchanged.
    final PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(getParentElementOfType(PersistenceFacet.class), getParentElementOfType(PersistencePackage.class), null);
    for (final PersistentAttribute base : modelBrowser.queryAttributes(element).findAll()) {
      // Transient attributes get no node. Every other attribute found by the query is offered to
      // the filter.
      if (base instanceof PersistentTransientAttribute) {
        continue;
      }
      final PersistentAttributeNodeDescriptor nodeDescriptor = new PersistentAttributeNodeDescriptor(base, this, parameters);
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }

    return children.toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  @Override
  public int getWeight() {
    return 10;
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
    super.uiDataSnapshot(sink);
    sink.set(PersistenceDataKeys.PERSISTENT_OBJECT, getJamElement());
    sink.set(PersistenceDataKeys.PERSISTENT_OBJECT_CONTEXT, getJamElement());
    // Unlike the attribute node, these ancestor lookups run eagerly each time the data context is
    // snapshotted.
    sink.set(PersistenceDataKeys.PERSISTENCE_UNIT, getParentElementOfType(PersistencePackage.class));
    sink.set(PersistenceDataKeys.PERSISTENCE_FACET, getParentElementOfType(PersistenceFacet.class));
  }

  @Override
  public String getNewNodeText() {
    if (!getJamElement().isValid()) return null;

    // The presentable name wins when it is non-empty. A null or empty name falls back to the
    // generic element name.
    String name = PersistentObjectNameProvider.getPresentableName(getJamElement());
    return StringUtil.isNotEmpty(name) ? name : ElementPresentationManager.getElementName(getJamElement());
  }

  @Override
  protected String getNewNodeTextExt() {
    if (!getJamElement().isValid()) return null;
    // The extended text is built from the object's class by the shared presentable-text helper,
    // with the flags passed as shown. An invalid object yields null.
    return JavaeeUtil.getClassPresentableText(getJamElement().getClazz(), true, false);
  }

  @Override
  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getJamElement());
  }

  private boolean hasEntityListenerMethods() {
    // Only EntityBase objects can carry listener methods; any other persistent object reports
    // none.
    if (!(getJamElement() instanceof EntityBase)) return false;

    // The find-first processor stops the search at the first listener method, so the check does
    // not walk every method.
    final CommonProcessors.FindFirstProcessor<EntityListenerMethod> findProcessor = new CommonProcessors.FindFirstProcessor<>();
    ((EntityBase)getJamElement()).processEntityListenerMethods(null, findProcessor);
    return findProcessor.isFound();
  }
}
