// Stands in for the IDE host: the Java EE flavour of code: javax or jakarta packages.
package com.intellij.javaee.utils;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum JavaeeType {
  JAVAEE, JAKARTA;

  /** The flavour an element's file imports the class in; else the one its module's libraries bring; javax by default. */
  public static @NotNull JavaeeType discover(@Nullable PsiElement element, @NotNull JavaeeClass aClass) {
    if (element == null) return JAVAEE;
    PsiFile file = element.getContainingFile();
    if (file instanceof PsiJavaFile) {
      String text = file.getText();
      String jakartaPackage = packageOf(aClass.fqn(JAKARTA));
      String javaxPackage = packageOf(aClass.fqn(JAVAEE));
      if (text.contains("import " + jakartaPackage + ".")) return JAKARTA;
      if (text.contains("import " + javaxPackage + ".")) return JAVAEE;
    }
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    return discover(module);
  }

  public static @NotNull JavaeeType discover(@Nullable Module module) {
    if (module == null) return JAVAEE;
    boolean jakarta = module.getLibraries().stream().anyMatch(c -> c.startsWith("jakarta.")) ||
                      module.getDependencies().stream().anyMatch(d -> d.getLibraries().stream().anyMatch(c -> c.startsWith("jakarta.")));
    return jakarta ? JAKARTA : JAVAEE;
  }

  private static String packageOf(String fqn) {
    return fqn.substring(0, fqn.lastIndexOf('.'));
  }
}
