/*
 * Offers a single create action on a persistence facet, which adds a named persistence-unit tag to
 * the first descriptor that has a root tag. The action works in steps: update enables it only when
 * such a descriptor exists, and preInvoke asks for a name and stores it. Then putTargetElement
 * reports the descriptor, and invokeAction writes the tag using the name that preInvoke stored.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.descriptors.ConfigFile;
import icons.JavaUltimateIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates persistence units in the facet's first persistence.xml.
 */
public final class JpaFacetManipulator implements PersistenceManipulator<PersistenceFacet> {
  private final PersistenceFacet myFacet;

  public JpaFacetManipulator(@NotNull PersistenceFacet facet) {
    myFacet = facet;
  }

  @Override
  public @NotNull PersistenceFacet getManipulatedElement() {
    return myFacet;
  }

  @Override
  public @NotNull List<PersistenceAction> getCreateActions() {
    List<PersistenceAction> actions = new ArrayList<>();
    actions.add(new CreateUnitAction());
    return actions;
  }

  /**
   * Skips descriptors whose XML file is not loaded or has no root tag, and returns null when none
   * qualify. Each step calls this again rather than caching the result.
   */
  private @Nullable XmlFile getDescriptor() {
    for (ConfigFile descriptor : myFacet.getDescriptors()) {
      if (descriptor.getXmlFile() != null && descriptor.getXmlFile().getRootTag() != null) return descriptor.getXmlFile();
    }
    return null;
  }

  private final class CreateUnitAction extends PersistenceAction {
    /**
     * Set by preInvoke and read by invokeAction; it stays null until a name is accepted.
     */
    private String myName;

    CreateUnitAction() {
      super(JpaFacetManipulator.this, 0, JpaMessages.message("action.new.persistence.unit"), JavaUltimateIcons.Javaee.PersistenceUnit);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // The action is disabled while no descriptor with a root tag exists.
      getPresentation().setEnabled(getDescriptor() != null);
    }

    @Override
    public boolean preInvoke(@NotNull UserResponse response) {
      String text = getPresentation().getText();
      myName = response.getNewElementName(text, JpaMessages.message("dialog.new.element.name", text), new InputValidator() {
        @Override
        public boolean checkInput(String name) {
          // Rejects blank names and exact matches of an existing unit's name; the comparison is
          // case-sensitive, so with a unit named main, "main" fails and "Main" passes.
          return !name.isBlank() && myFacet.getPersistenceUnits().stream().noneMatch(unit -> name.equals(unit.getName().getValue()));
        }
      });
      // Returns false when the dialog was cancelled.
      return myName != null;
    }

    @Override
    public void putTargetElement(@NotNull Map<PersistenceAction, PsiElement> map) {
      XmlFile descriptor = getDescriptor();
      // With no usable descriptor, the action reports no target.
      if (descriptor != null) map.put(this, descriptor);
    }

    @Override
    public void invokeAction(@NotNull Set<PsiElement> result) {
      XmlFile descriptor = getDescriptor();
      // Does nothing if no usable descriptor remains after preInvoke.
      if (descriptor == null) return;
      XmlTag root = descriptor.getRootTag();
      // The new tag is created in the root's namespace so that it matches the descriptor, and its
      // name is set before it is inserted.
      XmlTag unit = root.createChildTag("persistence-unit", root.getNamespace(), null, false);
      unit.setAttribute("name", myName);
      // addSubTag appends at the end and returns the inserted tag, which is the one recorded in
      // result.
      result.add(root.addSubTag(unit, false));
    }
  }
}
