/*
 * Abstract base for tree nodes that wrap a CommonModelElement. Validity follows the wrapped
 * element, and updateElement returns null once the element is invalid. The presentation adds an
 * optional gray italic suffix in parentheses taken from getNewNodeTextExt. The data snapshot
 * exposes the element and lazily computes a navigation target, the identifying PSI element and a
 * module, which it finds by walking up the parent descriptors.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.DefaultUserResponse;
import com.intellij.jam.view.JamDeleteProvider;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ReflectionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistenceNodeDescriptor<P extends CommonModelElement> extends JamNodeDescriptor<P> {
  protected PersistenceNodeDescriptor(final P element, NodeDescriptor parentDescriptor, Object parameters) {
    // The project comes from the parent descriptor, so this constructor needs a non-null parent.
    super(parentDescriptor.getProject(), parentDescriptor, parameters, element);
  }

  protected PersistenceNodeDescriptor(final P element, Project project, Object parameters) {
    // Variant for a node with no parent descriptor; the project is given directly.
    super(project, null, parameters, element);
  }

  public DeleteProvider getDeleteProvider() {
    // A new response and delete provider are built on every call, tied to the current element.
    DefaultUserResponse response = new DefaultUserResponse(myProject);
    return new JamDeleteProvider(getJamElement(), response);
  }

  @Override
  public P updateElement() {
    P element = getJamElement();
    // Returns null for an invalid element, otherwise the same element unchanged.
    if (!element.isValid()) {
      return null;
    }

    return getJamElement();
  }

  public String getNewTooltip() {
    return null;
  }

  @Nullable
  @NlsSafe
  public String getNewNodeText() {
    return null;
  }

  @Override
  public boolean isValid() {
    return ((CommonModelElement)getJamElement()).isValid();
  }

  @Override
  protected void doUpdate(@NotNull PresentationData presentation) {
    super.doUpdate(presentation);

    final String textExt = getNewNodeTextExt();
    if (textExt != null) {
      // An extra text of "Foo" appends " (Foo)" in gray italics after the base text.
      presentation.addText(" (" + textExt + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  @Nullable
  @NlsSafe
  protected String getNewNodeTextExt() {
    return null;
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
    super.uiDataSnapshot(sink);
    sink.set(PersistenceDataKeys.MODEL_ELEMENT_CONTEXT, getJamElement());

    // Suppliers run only when a key is requested; the array form wraps the single target, or is
    // null when there is none.
    sink.lazy(CommonDataKeys.NAVIGATABLE, () -> getNavigatable());
    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY, () -> {
      Navigatable navigatable = getNavigatable();
      return navigatable == null ? null : new Navigatable[]{navigatable};
    });

    sink.lazy(CommonDataKeys.PSI_ELEMENT, () -> {
      P element = getJamElement();
      // An invalid element exposes no PSI element.
      return element.isValid() ? element.getIdentifyingPsiElement() : null;
    });

    // The module is found with getParentElementOfType, searching from this node upward.
    sink.lazy(PlatformCoreDataKeys.MODULE, () -> getParentElementOfType(Module.class));

  }

  @Nullable
  public <T> T getParentElementOfType(Class<T> elementClass) {
    // The walk starts at this node itself, so its own element is checked first.
    NodeDescriptor descriptor = this;
    while (descriptor != null) {
      // JAM nodes are matched by their JAM element, all other descriptors by getElement.
      final Object element = descriptor instanceof JamNodeDescriptor jamNodeDescriptor ? jamNodeDescriptor
        .getJamElement() : descriptor.getElement();
      if (element != null) {
        // Subclasses match too, and the nearest match wins: asking for Module.class returns the
        // element of the closest descriptor, starting here, whose element is a Module.
        if (ReflectionUtil.isAssignable(elementClass, element.getClass())) {
          return (T)element;
        }
      }
      descriptor = descriptor.getParentDescriptor();
    }
    return null;
  }

  @Nullable
  protected Navigatable getNavigatable() {
    final PsiElement[] psiElements = JamCommonUtil.getTargetPsiElements(getJamElement());
    // Only the first target PSI element is used.
    if (psiElements.length == 0) return null;
    final PsiElement element = psiElements[0];
    if (element instanceof Navigatable) return (Navigatable)element;
    // A non-Navigatable element is reached by opening its containing file at the element's text
    // offset.
    final VirtualFile vFile = element.getContainingFile().getVirtualFile();
    // A containing file with no virtual file gives no navigation target.
    if (vFile == null) return null;
    return PsiNavigationSupport.getInstance().createNavigatable(element.getProject(), vFile, element.getTextOffset());
  }
}
