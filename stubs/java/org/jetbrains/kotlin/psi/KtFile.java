// Stands in for the IDE host: a Kotlin source file: its package, imports and declarations; its classes as Java sees them.
package org.jetbrains.kotlin.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.asJava.KotlinAsJavaSupport;
import org.jetbrains.kotlin.idea.KotlinFileType;
import org.jetbrains.kotlin.name.FqName;

import java.util.List;

public class KtFile extends KtElementImpl implements PsiClassOwner {
  private final String myName;
  private final VirtualFile myFile;
  /** The element whose names a file made by the factory resolves against. */
  @Nullable PsiElement myAnalysisContext;

  KtFile(@NotNull String name, @Nullable VirtualFile file) {
    myName = name;
    myFile = file;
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

  @Override
  public @Nullable PsiElement getParent() {
    return getContainingDirectory();
  }

  @Override
  public @Nullable PsiDirectory getContainingDirectory() {
    return myFile == null || myFile.getParent() == null ? null : new PsiDirectory(getProject(), myFile.getParent());
  }

  @Override
  public boolean isPhysical() {
    return myFile != null;
  }

  public @NotNull KtPackageDirective getPackageDirective() {
    return kids(KtPackageDirective.class).get(0);
  }

  public @NotNull FqName getPackageFqName() {
    return new FqName(getPackageDirective().getQualifiedName());
  }

  public @NotNull KtImportList getImportList() {
    return kids(KtImportList.class).get(0);
  }

  public @NotNull List<KtDeclaration> getDeclarations() {
    return kids(KtDeclaration.class);
  }

  /** Its classes and objects as Java sees them. */
  @Override
  public PsiClass @NotNull [] getClasses() {
    return kids(KtClassOrObject.class).stream().map(c -> KotlinAsJavaSupport.getInstance(getProject()).getLightClass(c)).toArray(PsiClass[]::new);
  }

  @Override
  KtNode copyNode() {
    throw new com.intellij.util.IncorrectOperationException("Cannot copy a file");
  }

  @Override
  public String toString() {
    return "KtFile: " + myName;
  }
}
