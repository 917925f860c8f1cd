// Stands in for the IDE host: an element of a YAML file, over a node of SnakeYAML's syntax tree (org.yaml:snakeyaml).
package org.jetbrains.yaml.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.yaml.YAMLLanguage;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;

public abstract class YAMLPsiElement extends FakePsiElement {
  private final PsiElement myParent;
  private final TextRange myRange;

  /** The range runs from the start of one node to the end of another (the mark indexes count characters). */
  YAMLPsiElement(PsiElement parent, Node start, Node end) {
    myParent = parent;
    myRange = new TextRange(start.getStartMark().getIndex(), end.getEndMark().getIndex());
  }

  YAMLPsiElement() {
    myParent = null;
    myRange = null;
  }

  static YAMLValue value(PsiElement parent, Node node) {
    if (node instanceof MappingNode mapping) return new YAMLMapping(parent, mapping);
    if (node instanceof ScalarNode scalar) return new YAMLScalar(parent, scalar);
    return new YAMLValue(parent, node);
  }

  @Override
  public @NotNull Project getProject() {
    return getContainingFile().getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return YAMLLanguage.INSTANCE;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiFile getContainingFile() {
    return myParent.getContainingFile();
  }

  @Override
  public TextRange getTextRange() {
    return myRange;
  }

  @Override
  public String getText() {
    return myRange.substring(getContainingFile().getText());
  }

  @Override
  public boolean isPhysical() {
    return true;
  }
}
