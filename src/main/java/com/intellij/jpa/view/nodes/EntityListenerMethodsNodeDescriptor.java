/*
 * Builds a tree-view node for an entity listener method container, whose children are method nodes
 * for the container's listener methods. Children are gathered only when the tree parameters allow
 * members. Each one is filtered through the parameters' node check and kept in a list sorted by
 * the view's default node comparator. The node text is withheld once the wrapped element is
 * invalid.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeIcons;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.jpa.view.JpaViewUtil;
import com.intellij.util.CommonProcessor;
import com.intellij.util.containers.SortedList;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EntityListenerMethodsNodeDescriptor<T extends EntityListenerMethodContainer> extends PersistenceNodeDescriptor<T> {
  public EntityListenerMethodsNodeDescriptor(final T entityListener, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(entityListener, parentDescriptor, parameters);
  }

  public EntityListenerMethodsNodeDescriptor(final T entityListener, final Object parameters) {
    super(entityListener, entityListener.getPsiManager().getProject(), parameters);
  }

  @Override
  public JamNodeDescriptor @NotNull [] getChildren() {
    // The cast assumes the constructor received JamTreeParameters; any other parameter object
    // throws ClassCastException here.
    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    if (!parameters.showMembers()) return JamNodeDescriptor.EMPTY_ARRAY;

    // SortedList places each added child by the comparator, so the returned order does not depend
    // on the order methods are processed.
    final SortedList<JamNodeDescriptor<?>> children = new SortedList<JamNodeDescriptor<?>>(JpaViewUtil.DEFAULT_NODE_COMPARATOR);
    getJamElement().processEntityListenerMethods(null, new CommonProcessor<EntityListenerMethod>() {
      @Override
      public boolean process(EntityListenerMethod method) {
        // Entries whose getMethod returns null get no child node.
        if (method.getMethod()!=null) {
          final MethodNodeDescriptor nodeDescriptor = new MethodNodeDescriptor(method.getMethod(), EntityListenerMethodsNodeDescriptor.this, getParameters());
          if (parameters.isNodeEnabled(nodeDescriptor))children.add(nodeDescriptor);
        }
        // Returning true keeps the processor going, so every listener method is visited.
        return true;
      }
    });
    return children.toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  @Override
  public int getWeight() {
    return 10;
  }

  @Override
  public String getNewNodeText() {
    // Returning null gives no fresh text for a container that is no longer valid.
    if (!getJamElement().isValid()) return null;
    return JpaMessages.message("entity.listener.method.container.node.title");
  }

  @Override
  public Icon getNewIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }

  @Override
  public Object @NotNull [] getEqualityObjects() {
    // Including the class keeps this node unequal to a different descriptor type wrapping the same
    // element.
    return new Object[] {getJamElement(), getClass()};
  }
}
