// Stands in for the IDE host: a Kotlin file: package, imports and declarations; its classes as Java sees them are light classes.
package org.jetbrains.kotlin.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.asJava.LightClassUtilsKt;
import org.jetbrains.kotlin.idea.KotlinFileManager;
import org.jetbrains.kotlin.idea.KotlinFileType;
import org.jetbrains.kotlin.name.FqName;

import java.util.List;
import java.util.Objects;

public class KtFile extends KtElementImpl implements PsiClassOwner {
  private String myName = "dummy.kt";
  private VirtualFile myFile;
  /** Where names not declared in the file resolve (a file the element factory makes for a class to be moved there). */
  public @Nullable PsiElement analysisContext;

  public KtFile() {
  }

  public KtFile(String name, @Nullable VirtualFile file) {
    myName = name;
    myFile = file;
  }

  @Override
  protected KtTreeNode shallowCopy() {
    return new KtFile(myName, null);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull FileType getFileType() {
    return KotlinFileType.INSTANCE;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  void markModified() {
    if (myFile != null) KotlinFileManager.getInstance(project).markModified(this);
  }

  public @Nullable KtPackageDirective getPackageDirective() {
    return child(KtPackageDirective.class);
  }

  public @NotNull FqName getPackageFqName() {
    KtPackageDirective directive = getPackageDirective();
    return directive == null ? FqName.ROOT : new FqName(directive.getQualifiedName());
  }

  public @Nullable KtImportList getImportList() {
    return child(KtImportList.class);
  }

  public @NotNull List<KtImportDirective> getImportDirectives() {
    KtImportList list = getImportList();
    return list == null ? List.of() : list.getImports();
  }

  public @NotNull List<KtDeclaration> getDeclarations() {
    return children(KtDeclaration.class);
  }

  @Override
  public PsiClass @NotNull [] getClasses() {
    return children(KtClassOrObject.class).stream().map(LightClassUtilsKt::toLightClass).filter(Objects::nonNull).toArray(PsiClass[]::new);
  }

  /** The innermost element (a token, white space or comment) whose text holds the offset. */
  @Override
  public @Nullable PsiElement findElementAt(int offset) {
    KtTreeNode node = this;
    int start = 0;
    while (!node.kids.isEmpty()) {
      KtTreeNode next = null;
      for (KtTreeNode kid : node.kids) {
        int length = kid.getTextLength();
        if (offset < start + length) {
          next = kid;
          break;
        }
        start += length;
      }
      if (next == null) return null;
      node = next;
    }
    return node == this ? null : node;
  }
}
