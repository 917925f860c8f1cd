// Stands in for the IDE host: registers reference providers; contributors are listed in plugin.xml.
package com.intellij.psi;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class PsiReferenceContributor {
  private static final ExtensionPointName<ReferenceContributorBean> EP = ExtensionPointName.create("com.intellij.psi.referenceContributor");
  private static PsiReferenceRegistrar ourRegistrar;

  public abstract void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar);

  /** The references that the registered contributors give an element. */
  public static synchronized @NotNull List<PsiReference> getReferences(@NotNull PsiElement element) {
    if (ourRegistrar == null) {
      ourRegistrar = new PsiReferenceRegistrar();
      // Each contributor is registered whatever its language attribute says, unlike IntelliJ,
      // which applies a contributor only to elements of its language.
      for (ReferenceContributorBean bean : EP.getExtensionList()) bean.getInstance().registerReferenceProviders(ourRegistrar);
    }
    return ourRegistrar.getReferences(element);
  }

  public static class ReferenceContributorBean extends com.intellij.openapi.extensions.ExtensionBean {
    public String implementation;
    public String language;

    PsiReferenceContributor getInstance() {
      return instantiate(implementation);
    }
  }
}
