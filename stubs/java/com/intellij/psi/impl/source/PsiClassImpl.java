// Stands in for the IDE host: a Java class, interface, enum, record or annotation type of a source file.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.javadoc.PsiDocComment;
import com.github.javaparser.ast.comments.JavadocComment;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiClassImpl extends JavaPsiElement<TypeDeclaration<?>> implements PsiClass {
  PsiClassImpl(Project project, TypeDeclaration<?> node) {
    super(project, node);
  }

  @Override
  public @Nullable String getQualifiedName() {
    return myNode.getFullyQualifiedName().orElse(null);
  }

  @Override
  public @NotNull String getName() {
    return myNode.getNameAsString();
  }

  @Override
  public PsiElement getNameIdentifier() {
    return files().wrap(myNode.getName());
  }

  @Override
  public int getTextOffset() {
    PsiElement identifier = getNameIdentifier();
    return identifier != null && identifier.getTextRange() != null ? identifier.getTextRange().getStartOffset() : super.getTextOffset();
  }

  @Override
  public boolean isInterface() {
    return myNode instanceof ClassOrInterfaceDeclaration c && c.isInterface() || isAnnotationType();
  }

  @Override
  public boolean isEnum() {
    return myNode.isEnumDeclaration();
  }

  @Override
  public boolean isAnnotationType() {
    return myNode.isAnnotationDeclaration();
  }

  @Override
  public PsiClassType @NotNull [] getSuperTypes() {
    // Only the declared extends and implements types are returned, so a class that extends nothing
    // gives no java.lang.Object entry, unlike IntelliJ, which adds java.lang.Object for such a
    // class.
    List<PsiClassType> result = new ArrayList<>();
    if (myNode instanceof ClassOrInterfaceDeclaration c) {
      for (NodeList<ClassOrInterfaceType> list : List.of(c.getExtendedTypes(), c.getImplementedTypes())) {
        for (ClassOrInterfaceType type : list) result.add((PsiClassType)JavaTypes.toPsiType(myProject, type));
      }
    }
    return result.toArray(new PsiClassType[0]);
  }

  @Override
  public PsiClass @NotNull [] getSupers() {
    List<PsiClass> result = new ArrayList<>();
    for (PsiClassType type : getSuperTypes()) {
      PsiClass resolved = type.resolve();
      if (resolved != null) result.add(resolved);
    }
    return result.toArray(PsiClass.EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiClass getSuperClass() {
    // A class without an extends clause, an interface, an enum and a record all give null here,
    // unlike IntelliJ, whose getSuperClass gives java.lang.Object for a class without an extends
    // clause and for an interface.
    if (!(myNode instanceof ClassOrInterfaceDeclaration c) || c.isInterface() || c.getExtendedTypes().isEmpty()) return null;
    PsiType type = JavaTypes.toPsiType(myProject, c.getExtendedTypes(0));
    return type instanceof PsiClassType classType ? classType.resolve() : null;
  }

  @Override
  public PsiField @NotNull [] getFields() {
    List<PsiField> result = new ArrayList<>();
    // Enum constants are not body members in the JavaParser model, so an enum's constants are left
    // out, unlike IntelliJ, where they are PsiEnumConstant fields returned by getFields.
    for (BodyDeclaration<?> member : myNode.getMembers()) {
      if (member instanceof FieldDeclaration field) {
        for (VariableDeclarator variable : field.getVariables()) result.add((PsiField)files().wrap(variable));
      }
    }
    return result.toArray(PsiField.EMPTY_ARRAY);
  }

  private PsiMethod[] callables(boolean constructors) {
    List<PsiMethod> result = new ArrayList<>();
    for (BodyDeclaration<?> member : myNode.getMembers()) {
      if (member instanceof CallableDeclaration<?> && (member instanceof ConstructorDeclaration) == constructors ||
          !constructors && member.isAnnotationMemberDeclaration()) {
        result.add((PsiMethod)files().wrap(member));
      }
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @Override
  public PsiMethod @NotNull [] getMethods() {
    return callables(false);
  }

  @Override
  public PsiMethod @NotNull [] getConstructors() {
    return callables(true);
  }

  @Override
  public PsiClass @NotNull [] getInnerClasses() {
    List<PsiClass> result = new ArrayList<>();
    for (BodyDeclaration<?> member : myNode.getMembers()) {
      if (member instanceof TypeDeclaration<?> inner) result.add((PsiClass)files().wrap(inner));
    }
    return result.toArray(PsiClass.EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiClass getContainingClass() {
    return myNode.getParentNode().orElse(null) instanceof TypeDeclaration<?> outer ? (PsiClass)files().wrap(outer) : null;
  }

  @Override
  public @NotNull PsiModifierList getModifierList() {
    return files().modifierList(myNode);
  }

  /** Writes the member into the class's text with the indentation of the others: a field after the last field, any other member at the end. */
  @Override
  public @NotNull PsiElement add(@NotNull PsiElement member) {
    if (!(syntaxOf(member) instanceof FieldDeclaration)) return super.add(member);
    PsiField[] fields = getFields();
    return addAfter(member, fields.length == 0 ? null : fields[fields.length - 1]);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitClass(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiClass:" + getName();
  }

  @Override
  public PsiJavaToken getLBrace() {
    return new PsiJavaTokenImpl(myProject, myNode, false);
  }

  @Override
  public PsiJavaToken getRBrace() {
    return new PsiJavaTokenImpl(myProject, myNode, true);
  }

  @Override
  public @Nullable PsiReferenceList getExtendsList() {
    return myNode instanceof ClassOrInterfaceDeclaration c ? new PsiReferenceListImpl(myProject, c, false) : null;
  }

  @Override
  public @Nullable PsiReferenceList getImplementsList() {
    return myNode instanceof ClassOrInterfaceDeclaration c ? new PsiReferenceListImpl(myProject, c, true) : null;
  }

  @Override
  public @Nullable PsiDocComment getDocComment() {
    return myNode.getComment().orElse(null) instanceof JavadocComment comment ? (PsiDocComment)files().wrap(comment) : null;
  }

  @Override
  public com.intellij.psi.PsiTypeParameter @NotNull [] getTypeParameters() {
    // Only a ClassOrInterfaceDeclaration gives its type parameters, so a generic record gives an
    // empty array here, unlike IntelliJ.
    return myNode instanceof ClassOrInterfaceDeclaration c
           ? c.getTypeParameters().stream().map(p -> (com.intellij.psi.PsiTypeParameter)files().wrap(p)).toArray(com.intellij.psi.PsiTypeParameter[]::new)
           : com.intellij.psi.PsiTypeParameter.EMPTY_ARRAY;
  }
}
