// Stands in for the IDE host: presentation helpers of Java EE models.
package com.intellij.javaee;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaeeUtil {
  private JavaeeUtil() {
  }

  /** The namespace of a file's root tag when the tag has that name ("" for none); null for another root tag. */
  public static @Nullable String getRootTagNS(@Nullable com.intellij.psi.PsiFile file, @NotNull String rootTagName) {
    com.intellij.psi.xml.XmlTag root = file instanceof com.intellij.psi.xml.XmlFile xmlFile ? xmlFile.getRootTag() : null;
    return root != null && rootTagName.equals(root.getLocalName()) ? root.getNamespace() : null;
  }

  /** The class's qualified or short name; for a class that does not resolve, its written name when asked for, else null. */
  public static @Nullable String getClassPresentableText(@NotNull GenericValue<PsiClass> value, boolean qualified, boolean showUnresolved) {
    PsiClass psiClass = value.getValue();
    if (psiClass == null) return showUnresolved ? value.getStringValue() : null;
    return qualified ? psiClass.getQualifiedName() : psiClass.getName();
  }
}
