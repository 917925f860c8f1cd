/*
 * Offers one create action on a persistent object. preInvoke asks for a basic attribute through
 * UserResponse, checked by the validator of the first persistence facet reachable from the class's
 * module. invokeAction then generates the property in the class. The AttributeInfo from preInvoke
 * is kept in the action and read by invokeAction, so the two must run in that order.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.util.JpaCodeGenerationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import icons.JavaUltimateIcons;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Creates the attributes of a persistent object: a field with its getter and setter.
 */
public final class JpaObjectManipulator implements PersistenceManipulator<PersistentObject> {
  private final PersistentObject myObject;

  public JpaObjectManipulator(@NotNull PersistentObject object) {
    myObject = object;
  }

  @Override
  public @NotNull PersistentObject getManipulatedElement() {
    return myObject;
  }

  @Override
  public @NotNull List<PersistenceAction> getCreateActions() {
    List<PersistenceAction> actions = new ArrayList<>();
    actions.add(new CreateAttributeAction());
    return actions;
  }

  private final class CreateAttributeAction extends PersistenceAction {
    /**
     * Filled by preInvoke and read by invokeAction; it stays null until a name is accepted.
     */
    private UserResponse.AttributeInfo myInfo;

    CreateAttributeAction() {
      super(JpaObjectManipulator.this, 1, JpaMessages.message("action.new.attribute"), JavaUltimateIcons.Javaee.PersistenceAttribute);
    }

    @Override
    public boolean preInvoke(@NotNull UserResponse response) {
      PsiClass psiClass = myObject.getClazz().getValue();
      // An unresolved class, or one outside any module, yields no facets, and the action is
      // refused.
      Module module = psiClass == null ? null : ModuleUtilCore.findModuleForPsiElement(psiClass);
      List<PersistenceFacet> facets = module == null ? List.of() : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
      if (facets.isEmpty()) return false;
      // Uses the first facet's validator, called with null. BASIC with no default type means
      // DefaultUserResponse would choose String.
      myInfo = response.getAttributeName(myObject, JpaAttributeType.BASIC, null, facets.get(0).getModelValidator(null),
                                         getPresentation().getText(), "");
      return myInfo != null;
    }

    @Override
    public void invokeAction(@NotNull Set<PsiElement> result) {
      PsiClass psiClass = myObject.getClazz().getValue();
      // Generates nothing when the class no longer resolves.
      if (psiClass == null) return;
      JpaCodeGenerationUtil.createProperty(myInfo.name, myInfo.type, psiClass, psiClass.getProject());
      // Looks the field up in this class only, not in its superclasses, to hand back the new
      // element.
      result.add(psiClass.findFieldByName(myInfo.name, false));
    }
  }
}
