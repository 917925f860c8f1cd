// Stands in for the IDE host: how elements of a model class show in the logical structure: name, icon, styled text, and what a click on a text fragment does.
package com.intellij.ide.structureView.logical.model;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.extensions.ExtensionBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;

public abstract class LogicalModelPresentationProvider<T> {
  private static final ExtensionPointName<LogicalModelPresentationProviderBean> EP_NAME =
    ExtensionPointName.create("com.intellij.logicalModelPresentationProvider");

  /** The provider registered for the object's class or the nearest of its superclasses. */
  @SuppressWarnings("unchecked")
  public static <T> @Nullable LogicalModelPresentationProvider<T> getForObject(@NotNull T object) {
    for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
      for (LogicalModelPresentationProviderBean bean : EP_NAME.getExtensionList()) {
        if (c.getName().equals(bean.forClass)) return ExtensionBean.instantiate(bean.implementationClass);
      }
    }
    return null;
  }

  public abstract @NotNull String getName(T t);

  public @Nullable Icon getIcon(T t) {
    return null;
  }

  public @Nullable String getTypeName(T t) {
    return null;
  }

  /** The text in styled fragments; empty to show the name. */
  public @NotNull List<PresentableNodeDescriptor.ColoredFragment> getColoredText(T t) {
    return List.of();
  }

  /** Handles a click on a fragment of the text; false when the fragment does nothing. */
  public boolean handleClick(T t, int fragmentIndex) {
    return false;
  }
}
