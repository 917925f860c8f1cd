/*
 * Leaf tree node for a single persistent attribute. Its weight depends on whether the attribute is
 * an id and whether it is a relationship. It resolves the surrounding unit, object and facet from
 * its ancestors only when the data context asks for them.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.jpa.model.common.persistence.mapping.AttributeBase;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistentAttributeNodeDescriptor extends PersistenceNodeDescriptor<PersistentAttribute> {

  public PersistentAttributeNodeDescriptor(PersistentAttribute obj,
                                           PersistentObjectNodeDescriptor parentDescriptor,
                                           Object parameters) {
    super(obj, parentDescriptor, parameters);
  }

  public PersistentAttributeNodeDescriptor(AttributeBase obj, Object parameters) {
    // Root-level constructor that takes its project from the attribute's PsiManager and has no
    // parent descriptor.
    super(obj, obj.getPsiManager().getProject(), parameters);
  }

  @Override
  public int getWeight() {
    final PersistentAttribute base = getJamElement();
    // Weights are 11 for a plain id, 13 for a plain non-id, 12 for a relationship id and 14 for a
    // relationship non-id. For example, a non-id relationship attribute gets 14.
    final boolean isId = base.getAttributeModelHelper().isIdAttribute();
    if (base instanceof PersistentRelationshipAttribute) {
      return isId ? 12 : 14;
    } else {
      return isId ? 11 : 13;
    }
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
    super.uiDataSnapshot(sink);
    // The lookups are registered lazily, so the parent descriptors are walked only if a key is
    // actually requested.
    sink.lazy(PersistenceDataKeys.PERSISTENCE_UNIT, () -> getParentElementOfType(PersistencePackage.class));
    sink.lazy(PersistenceDataKeys.PERSISTENT_OBJECT, () -> getParentElementOfType(PersistentObject.class));
    sink.lazy(PersistenceDataKeys.PERSISTENCE_FACET, () -> getParentElementOfType(PersistenceFacet.class));
  }

  @Override
  public String getNewNodeText() {
    // An invalid attribute yields null text instead of reading its name.
    if (!getJamElement().isValid()) return null;
    return getJamElement().getName().getValue();
  }

  @Override
  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getJamElement());
  }

  @Override
  public boolean isAlwaysLeaf() {
    return true;
  }

}
