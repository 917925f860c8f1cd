// Stands in for the IDE host: deletes the source element of a JAM model element, once the user confirms.
package com.intellij.jam.view;

import com.intellij.ide.DeleteProvider;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JamDeleteProvider implements DeleteProvider {
  private final CommonModelElement myElement;
  private final DefaultUserResponse myResponse;

  public JamDeleteProvider(@NotNull CommonModelElement element, @NotNull DefaultUserResponse response) {
    myElement = element;
    myResponse = response;
  }

  @Override
  public boolean canDeleteElement(@NotNull DataContext dataContext) {
    return myElement.isValid() && myElement.getIdentifyingPsiElement() != null;
  }

  @Override
  public void deleteElement(@NotNull DataContext dataContext) {
    PsiElement element = myElement.getIdentifyingPsiElement();
    if (element != null && myResponse.confirmDelete(element.toString())) element.delete();
  }
}
