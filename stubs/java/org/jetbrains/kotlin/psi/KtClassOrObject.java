// Stands in for the IDE host: a Kotlin class or object: header (name, type parameters, constructor, supertypes) and body.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public abstract class KtClassOrObject extends KtDeclarationImpl {
  public @Nullable KtClassBody getBody() {
    return child(KtClassBody.class);
  }

  public @NotNull List<KtDeclaration> getDeclarations() {
    KtClassBody body = getBody();
    return body == null ? List.of() : body.getDeclarations();
  }

  public @NotNull List<KtObjectDeclaration> getCompanionObjects() {
    return getDeclarations().stream().filter(d -> d instanceof KtObjectDeclaration o && o.isCompanion()).map(d -> (KtObjectDeclaration)d).toList();
  }

  public @Nullable KtSuperTypeList getSuperTypeList() {
    return child(KtSuperTypeList.class);
  }

  public @NotNull List<KtSuperTypeListEntry> getSuperTypeListEntries() {
    KtSuperTypeList list = getSuperTypeList();
    return list == null ? List.of() : list.getEntries();
  }

  /** Adds a supertype last (with the colon when it is the first); returns it as it stands in the list. */
  public @NotNull KtSuperTypeListEntry addSuperTypeListEntry(@NotNull KtSuperTypeListEntry entry) {
    KtSuperTypeList list = getSuperTypeList();
    if (list != null) return list.addEntry(entry);
    PsiElement anchor = getPrimaryConstructor() != null ? getPrimaryConstructor()
                        : child(KtTypeParameterList.class) != null ? child(KtTypeParameterList.class) : getNameIdentifier();
    PsiElement colon = addAfter(new LeafPsiElement(KtTokens.COLON, ":"), addAfter(new LeafPsiElement.WhiteSpace(" "), anchor));
    KtSuperTypeList newList = new KtSuperTypeList();
    newList.project = project;
    newList.append(((KtTreeNode)entry).copyNode());
    KtSuperTypeList added = (KtSuperTypeList)addAfter(newList, addAfter(new LeafPsiElement.WhiteSpace(" "), colon));
    return added.getEntries().get(0);
  }

  public @Nullable KtPrimaryConstructor getPrimaryConstructor() {
    return child(KtPrimaryConstructor.class);
  }

  public boolean hasPrimaryConstructor() {
    return getPrimaryConstructor() != null;
  }

  public @NotNull List<KtSecondaryConstructor> getSecondaryConstructors() {
    return getDeclarations().stream().filter(KtSecondaryConstructor.class::isInstance).map(KtSecondaryConstructor.class::cast).toList();
  }

  public @NotNull List<KtParameter> getPrimaryConstructorParameters() {
    KtPrimaryConstructor constructor = getPrimaryConstructor();
    return constructor == null ? List.of() : constructor.getValueParameters();
  }

  public boolean isInterface() {
    return token("interface") != null;
  }
}
