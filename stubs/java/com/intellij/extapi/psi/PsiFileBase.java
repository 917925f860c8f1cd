// Stands in for the IDE host: the PSI of a file in a language with a registered parser definition; parsed when first read.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.TreeElement;
import org.jetbrains.annotations.NotNull;

public abstract class PsiFileBase extends ASTDelegatePsiElement implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private ASTNode myNode;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  @Override
  public synchronized @NotNull ASTNode getNode() {
    if (myNode == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
      if (definition == null) throw new IllegalStateException("No parser definition for " + myLanguage);
      Project project = getProject();
      PsiBuilderImpl builder = new PsiBuilderImpl(project, this, definition, definition.createLexer(project), myViewProvider.getContents());
      ASTNode root = definition.createParser(project).parse(definition.getFileNodeType(), builder);
      ((TreeElement)root).setPsi(this);
      myNode = root;
    }
    return myNode;
  }

  @Override
  public @NotNull Project getProject() {
    return myViewProvider.getManager().getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return myLanguage;
  }

  @Override
  public @NotNull String getName() {
    return myViewProvider.getName();
  }

  /**
   * This stub gives a file no parent, while the IDE's PSI files return their containing directory,
   * so a walk up through getParent stops at the file here.
   */
  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
