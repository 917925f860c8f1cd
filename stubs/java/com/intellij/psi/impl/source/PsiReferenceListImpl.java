// Stands in for the IDE host: the extends or implements list of a class; made when asked for.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReferenceList;
import org.jetbrains.annotations.NotNull;

public class PsiReferenceListImpl extends JavaPsiElement<ClassOrInterfaceDeclaration> implements PsiReferenceList {
  private final boolean myImplements;

  PsiReferenceListImpl(Project project, ClassOrInterfaceDeclaration owner, boolean implementsList) {
    super(project, owner);
    myImplements = implementsList;
  }

  private NodeList<ClassOrInterfaceType> types() {
    return myImplements ? myNode.getImplementedTypes() : myNode.getExtendedTypes();
  }

  @Override
  public PsiJavaCodeReferenceElement @NotNull [] getReferenceElements() {
    return types().stream().map(t -> (PsiJavaCodeReferenceElement)files().wrap(t)).toArray(PsiJavaCodeReferenceElement[]::new);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return getReferenceElements();
  }

  @Override
  public PsiElement getParent() {
    return files().wrap(myNode);
  }

  @Override
  public @NotNull PsiElement add(@NotNull PsiElement element) {
    ClassOrInterfaceType type = (ClassOrInterfaceType)syntaxOf(element);
    types().add(type);
    markModified();
    return files().wrap(type);
  }

  @Override
  public String getText() {
    // Rebuilds the text from the parsed types joined by ", ", so the spacing and comments as
    // written are lost, unlike IntelliJ, which returns the source text.
    return types().isEmpty() ? "" : (myImplements ? "implements " : "extends ") + String.join(", ", types().stream().map(Object::toString).toList());
  }
}
