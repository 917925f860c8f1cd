// Stands in for the IDE host: a method, constructor or annotation member.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.AnnotationMemberDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class PsiMethodImpl extends JavaPsiElement<Node> implements PsiMethod {
  private final PsiParameterList myParameterList = new ParameterList();

  PsiMethodImpl(Project project, Node node) {
    super(project, node);
  }

  @Override
  public @NotNull String getName() {
    return ((NodeWithSimpleName<?>)myNode).getNameAsString();
  }

  @Override
  public PsiElement getNameIdentifier() {
    return files().wrap(((NodeWithSimpleName<?>)myNode).getName());
  }

  @Override
  public @Nullable PsiType getReturnType() {
    if (myNode instanceof MethodDeclaration method) return JavaTypes.toPsiType(myProject, method.getType());
    if (myNode instanceof AnnotationMemberDeclaration member) return JavaTypes.toPsiType(myProject, member.getType());
    return null;
  }

  @Override
  public boolean isConstructor() {
    return myNode instanceof ConstructorDeclaration;
  }

  @Override
  public @NotNull PsiParameterList getParameterList() {
    return myParameterList;
  }

  @Override
  public @Nullable PsiClass getContainingClass() {
    // A method of an anonymous class or an enum constant's body gives null here; IntelliJ returns
    // that anonymous class.
    return myNode.getParentNode().orElse(null) instanceof TypeDeclaration<?> type ? (PsiClass)files().wrap(type) : null;
  }

  @Override
  public @NotNull PsiModifierList getModifierList() {
    return files().modifierList(myNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitMethod(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiMethod:" + getName();
  }

  private final class ParameterList extends JavaPsiElement<Node> implements PsiParameterList {
    ParameterList() {
      super(PsiMethodImpl.this.myProject, PsiMethodImpl.this.myNode);
    }

    @Override
    public PsiParameter @NotNull [] getParameters() {
      List<Parameter> parameters = myNode instanceof CallableDeclaration<?> callable ? callable.getParameters() : List.of();
      return parameters.stream().map(p -> (PsiParameter)files().wrap(p)).toArray(PsiParameter[]::new);
    }

    @Override
    public PsiElement @NotNull [] getChildren() {
      return getParameters();
    }

    @Override
    public PsiElement getParent() {
      return PsiMethodImpl.this;
    }

    @Override
    public String getText() {
      StringBuilder text = new StringBuilder("(");
      // The text is rebuilt from the parameters joined by ", ", so line breaks, comments and
      // spacing are lost; IntelliJ returns the list exactly as written.
      for (PsiParameter parameter : getParameters()) text.append(text.length() > 1 ? ", " : "").append(parameter.getText());
      return text.append(")").toString();
    }
  }

  @Override
  public @Nullable PsiCodeBlock getBody() {
    BlockStmt body = myNode instanceof MethodDeclaration method ? method.getBody().orElse(null)
                     : myNode instanceof ConstructorDeclaration constructor ? constructor.getBody() : null;
    return body == null ? null : (PsiCodeBlock)files().wrap(body);
  }

  @Override
  public @Nullable PsiTypeElement getReturnTypeElement() {
    // An annotation member gets null here, though in IntelliJ it has a return type element like
    // any method.
    return myNode instanceof MethodDeclaration method ? new PsiTypeElementImpl(myProject, method.getType()) : null;
  }

  @Override
  public @Nullable PsiTypeParameterList getTypeParameterList() {
    return myNode instanceof CallableDeclaration<?> ? myTypeParameterList : null;
  }

  @Override
  void rebound(Node node) {
    super.rebound(node);
    ((ParameterList)myParameterList).rebound(node);
    myTypeParameterList.rebound(node);
  }

  private final TypeParameterList myTypeParameterList = new TypeParameterList();

  private final class TypeParameterList extends JavaPsiElement<Node> implements PsiTypeParameterList {
    TypeParameterList() {
      super(PsiMethodImpl.this.myProject, PsiMethodImpl.this.myNode);
    }

    @Override
    public PsiTypeParameter @NotNull [] getTypeParameters() {
      return ((CallableDeclaration<?>)myNode).getTypeParameters().stream().map(p -> (PsiTypeParameter)files().wrap(p)).toArray(PsiTypeParameter[]::new);
    }

    @Override
    public PsiElement @NotNull [] getChildren() {
      return getTypeParameters();
    }

    @Override
    public PsiElement getParent() {
      return PsiMethodImpl.this;
    }
  }
}
