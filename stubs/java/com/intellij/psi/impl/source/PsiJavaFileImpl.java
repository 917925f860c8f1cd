// Stands in for the IDE host: the PSI of a Java file read from disk.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PsiJavaFileImpl extends JavaPsiElement<CompilationUnit> implements PsiJavaFile {
  private final VirtualFile myFile;
  private int[] myLineStarts;
  private boolean myReadWithImports;

  PsiJavaFileImpl(Project project, CompilationUnit unit, VirtualFile file, String text) {
    super(project, unit);
    myFile = file;
    setText(text);
  }

  /** Takes the syntax tree of a new text of the file. */
  void replaceUnit(CompilationUnit unit, String text) {
    myNode = unit;
    setText(text);
  }

  private void setText(String text) {
    myReadWithImports = !myNode.getImports().isEmpty();
    List<Integer> starts = new ArrayList<>();
    starts.add(0);
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') starts.add(i + 1);
    }
    myLineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
  }

  /** The offset of a line and column (both 1-based) in the text as it was read. */
  int offsetOf(int line, int column) {
    return myLineStarts[Math.min(line, myLineStarts.length) - 1] + column - 1;
  }

  /** The line (1-based) of an offset in the text as it was read. */
  public int lineOf(int offset) {
    int line = 0;
    while (line + 1 < myLineStarts.length && myLineStarts[line + 1] <= offset) line++;
    return line + 1;
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public @NotNull FileType getFileType() {
    return JavaFileType.INSTANCE;
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @NotNull String getPackageName() {
    return myNode.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
  }

  @Override
  public PsiClass @NotNull [] getClasses() {
    List<PsiClass> result = new ArrayList<>();
    for (TypeDeclaration<?> type : myNode.getTypes()) result.add((PsiClass)files().wrap(type));
    return result.toArray(PsiClass.EMPTY_ARRAY);
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    return new TextRange(0, getText().length());
  }

  /** The file's text; imports added to a file that had none stand between blank lines, as a developer writes them. */
  @Override
  public String getText() {
    String text = LexicalPreservingPrinter.print(myNode);
    if (myReadWithImports || myNode.getImports().isEmpty()) return text;
    return text.replaceFirst("(?m)^(package [^;]+;)\n(?=import )", "$1\n\n").replaceFirst("(?m)^(import [^;]+;)\n\n\n+", "$1\n\n");
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitJavaFile(this);
    else visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return "PsiJavaFile:" + getName();
  }

  @Override
  public @NotNull com.intellij.psi.PsiImportList getImportList() {
    return new PsiImportListImpl(myProject, myNode);
  }
}
