/*
 * Tree node for an entity listener, built on the listener-methods node base. Child nodes appear
 * only when the tree parameters ask for members. The listener is published under its own data key.
 * The node text and the extra text both come from the listener class, with different formatting
 * flags, and both are null once the listener is invalid.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.jpa.model.common.persistence.mapping.EntityListener;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;

import org.jetbrains.annotations.NotNull;

public class EntityListenerNodeDescriptor extends EntityListenerMethodsNodeDescriptor<EntityListener> {
  /**
   * Filled in uiDataSnapshot with this node's listener.
   */
  public static final DataKey<EntityListener> ENTITY_LISTENER_SELECTED_OR_PARENT = DataKey.create("EntityListenerImpl");

  public EntityListenerNodeDescriptor(final EntityListener entityListener, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(entityListener, parentDescriptor, parameters);
  }

  public EntityListenerNodeDescriptor(final EntityListener entityListener, final Object parameters) {
    super(entityListener, parameters);
  }

  @Override
  public JamNodeDescriptor @NotNull [] getChildren() {
    // The parameters given to the constructor must be JamTreeParameters; any other type makes this
    // cast throw ClassCastException.
    JamTreeParameters parameters = (JamTreeParameters)getParameters();
    if (!parameters.showMembers()) {
      return EMPTY_ARRAY;
    }
    return super.getChildren();
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
    super.uiDataSnapshot(sink);
    sink.set(ENTITY_LISTENER_SELECTED_OR_PARENT, getJamElement());
  }

  @Override
  public String getNewNodeText() {
    // An invalid listener gives null text, so getClazz is never read from a stale element.
    if (!getJamElement().isValid()) {
      return null;
    }
    return JavaeeUtil.getClassPresentableText(getJamElement().getClazz(), false, true);
  }

  @Override
  protected String getNewNodeTextExt() {
    if (!getJamElement().isValid()) {
      return null;
    }
    // The same class as in getNewNodeText, but with the two boolean flags swapped.
    return JavaeeUtil.getClassPresentableText(getJamElement().getClazz(), true, false);
  }
}
