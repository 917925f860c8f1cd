// Stands in for the IDE host: the name token of an XML start tag.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has no syntax node, unlike IntelliJ, where the start tag's name is a token in the tag's tree.
 */
final class XmlTagNameToken extends FakePsiElement {
  private final XmlTagImpl myTag;

  XmlTagNameToken(@NotNull XmlTagImpl tag) {
    myTag = tag;
  }

  @Override
  public @NotNull Project getProject() {
    return myTag.getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return XMLLanguage.INSTANCE;
  }

  @Override
  public PsiElement getParent() {
    return myTag;
  }

  @Override
  public PsiFile getContainingFile() {
    return myTag.getContainingFile();
  }

  @Override
  public @Nullable TextRange getTextRange() {
    TextRange range = myTag.getTextRange();
    return range == null ? null : new TextRange(range.getStartOffset() + 1, range.getStartOffset() + 1 + myTag.getName().length());
  }

  @Override
  public String getText() {
    return myTag.getName();
  }

  @Override
  public boolean isPhysical() {
    return true;
  }

  @Override
  public String toString() {
    return "XmlToken:" + myTag.getName();
  }
}
