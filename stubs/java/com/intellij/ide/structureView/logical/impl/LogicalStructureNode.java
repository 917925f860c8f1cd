// Stands in for the IDE host: a node of a logical structure tree: a model element shown through the presentation provider of its class, or, without one, through its type's @Presentation provider or its name; clicks on text fragments go to the provider.
package com.intellij.ide.structureView.logical.impl;

import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.ide.structureView.logical.model.LogicalModelPresentationProvider;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment;
import com.intellij.openapi.extensions.ExtensionBean;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.xml.ElementPresentationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;
import java.util.stream.Collectors;

public final class LogicalStructureNode {
  private final Object myModel;

  public LogicalStructureNode(@NotNull Object model) {
    myModel = model;
  }

  public @NotNull Object getModel() {
    return myModel;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public @NotNull List<ColoredFragment> getColoredText() {
    LogicalModelPresentationProvider<Object> provider = LogicalModelPresentationProvider.getForObject(myModel);
    if (provider != null) {
      List<ColoredFragment> fragments = provider.getColoredText(myModel);
      return fragments.isEmpty() ? List.of(new ColoredFragment(provider.getName(myModel), SimpleTextAttributes.REGULAR_ATTRIBUTES)) : fragments;
    }
    PresentationProvider presentationProvider = presentationProvider();
    String name = presentationProvider != null ? presentationProvider.getName(myModel) : ElementPresentationManager.getElementName(myModel);
    return List.of(new ColoredFragment(name != null ? name : String.valueOf(myModel), SimpleTextAttributes.REGULAR_ATTRIBUTES));
  }

  @SuppressWarnings("unchecked")
  public @Nullable Icon getIcon() {
    LogicalModelPresentationProvider<Object> provider = LogicalModelPresentationProvider.getForObject(myModel);
    if (provider != null) return provider.getIcon(myModel);
    PresentationProvider<Object> presentationProvider = presentationProvider();
    return presentationProvider != null ? presentationProvider.getIcon(myModel) : ElementPresentationManager.getIcon(myModel);
  }

  /** Passes a click on a fragment of the text to the provider; false when it does nothing. */
  @SuppressWarnings("unchecked")
  public boolean click(int fragmentIndex) {
    LogicalModelPresentationProvider<Object> provider = LogicalModelPresentationProvider.getForObject(myModel);
    return provider != null && provider.handleClick(myModel, fragmentIndex);
  }

  @SuppressWarnings("unchecked")
  private @Nullable PresentationProvider<Object> presentationProvider() {
    Presentation presentation = myModel.getClass().getAnnotation(Presentation.class);
    return presentation == null || presentation.provider() == PresentationProvider.class ? null : ExtensionBean.instantiate(presentation.provider().getName());
  }

  @Override
  public String toString() {
    return getColoredText().stream().map(ColoredFragment::getText).collect(Collectors.joining());
  }
}
