/*
 * Implements UserResponse with modal input dialogs. One dialog asks for an attribute name and
 * builds an AttributeInfo from it; the other asks for the name of any new element. Both return
 * null when the user cancels, and the manipulators' preInvoke methods return false in that case.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the user in dialogs.
 */
public class DefaultUserResponse implements UserResponse {
  /**
   * Asks for the name of a new attribute, checked by the validator. Its type is the given one, else Long for an id and
   * String otherwise; it follows the object's access (field or property); an id is generated.
   */
  @Override
  public @Nullable AttributeInfo getAttributeName(@NotNull PersistentObject object, @NotNull PersistentAttributeType type,
                                                  @Nullable PsiType defaultType, @NotNull ModelValidator validator,
                                                  @NotNull String title, @NotNull String defaultName) {
    PsiClass psiClass = object.getClazz().getValue();
    // Without a resolved class there is no project to parent the dialog, so nothing is asked.
    if (psiClass == null) return null;
    Project project = psiClass.getProject();
    // The dialog accepts input only when checkInput passes, that is, when the validator reports no
    // error by returning null.
    String name = Messages.showInputDialog(project, JpaMessages.message("dialog.attribute.name", type.getTypeName()), title, null, defaultName,
                                           new InputValidator() {
                                             @Override
                                             public boolean checkInput(String inputString) {
                                               return validator.validateAttributeName(object, inputString) == null;
                                             }
                                           });
    // A null result means the dialog was cancelled.
    if (name == null) return null;
    // For example, with defaultType null, an id attribute gets long boxed in the class's context,
    // so java.lang.Long; a non-id attribute gets String, resolved in the class's resolve scope.
    PsiType attributeType = defaultType != null ? defaultType
                            : type.isIdAttribute() ? PsiTypes.longType().getBoxedType(psiClass)
                            : PsiType.getTypeByName("java.lang.String", project, psiClass.getResolveScope());
    // Any object that is not a PersistentObjectImpl counts as using field access; an impl reports
    // its own access type.
    boolean fieldAccess = !(object instanceof PersistentObjectImpl impl) || impl.isFieldAccess();
    return new AttributeInfo(name, attributeType, fieldAccess, type.isIdAttribute());
  }

  @Override
  public @Nullable String getNewElementName(@NotNull String title, @NotNull String prompt, @NotNull InputValidator validator) {
    // The dialog has no project parent and starts with empty text; the caller's validator decides
    // which names are accepted.
    return Messages.showInputDialog(null, prompt, title, null, "", validator);
  }
}
