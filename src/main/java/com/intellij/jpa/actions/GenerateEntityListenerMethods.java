/*
 * Offers the generate action for entity listener callback methods. The generation itself is
 * delegated to GenerateEntityListenerMethodsHandler, and isValidForFile limits where the action is
 * offered.
 */
package com.intellij.jpa.actions;

import com.intellij.codeInsight.generation.actions.BaseGenerateAction;
import com.intellij.javaee.JavaeeIcons;
import com.intellij.jpa.generation.GenerateEntityListenerMethodsHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class GenerateEntityListenerMethods extends BaseGenerateAction {
  public GenerateEntityListenerMethods() {
    super(new GenerateEntityListenerMethodsHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.JPA_ICON);
  }

  @Override
  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    // The action is offered only for a named, concrete class, not an anonymous class, interface or
    // enum. Its module, or the modules it depends on, must have at least one persistence facet,
    // and the class must carry the ENTITY_LISTENER persistence role.
    if (!super.isValidForFile(project, editor, file)) return false;

    final PsiClass psiClass = getTargetClass(editor, file);
    if (psiClass == null || psiClass instanceof PsiAnonymousClass || psiClass.isInterface() || psiClass.isEnum()) return false;

    final Module module = ModuleUtilCore.findModuleForPsiElement(file);

    if (module == null) return false;

    if (PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module).isEmpty()) return false;
    
    // A class with no persistence roles gives an empty collection, so exists returns false.
    return ContainerUtil.exists(PersistenceCommonUtil.getPersistenceRoles(psiClass),
                                role -> role.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER);
  }
}
