// Stands in for the IDE host: a tree node for an element of a JAM model; subclasses give its text, icon and children.
package com.intellij.jam.view.tree;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Arrays;

public abstract class JamNodeDescriptor<P> extends NodeDescriptor<P> implements UiDataProvider {
  public static final JamNodeDescriptor[] EMPTY_ARRAY = new JamNodeDescriptor[0];
  private final Object myParameters;
  private P myElement;
  private PresentationData myPresentation = new PresentationData();

  protected JamNodeDescriptor(@Nullable Project project, @Nullable NodeDescriptor parentDescriptor, Object parameters, P element) {
    super(project, parentDescriptor);
    myParameters = parameters;
    myElement = element;
  }

  public P getJamElement() {
    return myElement;
  }

  @Override
  public P getElement() {
    return myElement;
  }

  public Object getParameters() {
    return myParameters;
  }

  public JamNodeDescriptor @NotNull [] getChildren() {
    return EMPTY_ARRAY;
  }

  protected @Nullable String getNewNodeText() {
    return null;
  }

  protected @Nullable Icon getNewIcon() {
    return null;
  }

  protected @Nullable String getNewTooltip() {
    return null;
  }

  public P updateElement() {
    return myElement;
  }

  public boolean isValid() {
    return true;
  }

  public boolean isAlwaysLeaf() {
    return false;
  }

  protected void doUpdate(@NotNull PresentationData presentation) {
    presentation.setPresentableText(getNewNodeText());
    presentation.setIcon(getNewIcon());
    presentation.setTooltip(getNewTooltip());
  }

  /**
   * Reports a change on every call with a resolvable element, even when the presentation stays the
   * same; the host's contract is to return true only on change.
   */
  @Override
  public boolean update() {
    P element = updateElement();
    if (element == null) return false;
    myElement = element;
    PresentationData presentation = new PresentationData();
    doUpdate(presentation);
    myPresentation = presentation;
    myName = presentation.getFullText();
    myIcon = presentation.getIcon(false);
    return true;
  }

  public @NotNull PresentationData getPresentation() {
    return myPresentation;
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
  }

  public Object @NotNull [] getEqualityObjects() {
    return new Object[]{myElement};
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JamNodeDescriptor<?> other && Arrays.equals(other.getEqualityObjects(), getEqualityObjects());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(getEqualityObjects());
  }
}
