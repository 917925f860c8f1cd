// Stands in for the IDE host: makes Java types from text or classes.
package com.intellij.psi;

import com.github.javaparser.StaticJavaParser;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiElementFactory {
  private final Project myProject;

  public PsiElementFactory(Project project) {
    myProject = project;
  }

  public @NotNull PsiType createTypeFromText(@NotNull String text, @Nullable PsiElement context) {
    String trimmed = text.trim();
    if (trimmed.endsWith("[]")) return new PsiArrayType(createTypeFromText(trimmed.substring(0, trimmed.length() - 2), context));
    PsiPrimitiveType primitive = PsiTypes.fromName(trimmed);
    if (primitive != null) return primitive;
    if (context instanceof com.intellij.psi.impl.source.JavaPsiElement<?> element && element.getSyntaxNode().findCompilationUnit().isPresent()) {
      return com.intellij.psi.impl.source.JavaTypes.toPsiType(myProject, StaticJavaParser.parseType(trimmed), element.getSyntaxNode());
    }
    GlobalSearchScope scope = context != null ? context.getResolveScope() : GlobalSearchScope.allScope(myProject);
    // Any other text is kept whole as the class name, so a short name such as String finds only a
    // class whose qualified name is just String, unlike IntelliJ, which resolves it against the
    // context and java.lang.
    return new PsiClassType(trimmed, myProject, scope);
  }

  private PsiElement member(String text) {
    return JavaFileManager.getInstance(myProject).wrap(StaticJavaParser.parseBodyDeclaration(text));
  }

  public @NotNull PsiField createFieldFromText(@NotNull String text, @Nullable PsiElement context) {
    // The context is ignored here, while IntelliJ resolves the field's names against it.
    return (PsiField)member(text);
  }

  public @NotNull PsiMethod createMethodFromText(@NotNull String text, @Nullable PsiElement context) {
    return (PsiMethod)member(text);
  }

  public @NotNull PsiField createField(@NotNull String name, @NotNull PsiType type) {
    return createFieldFromText("private " + type.getCanonicalText() + " " + name + ";", null);
  }

  public @NotNull PsiMethod createMethod(@NotNull String name, @NotNull PsiType returnType) {
    return createMethodFromText("public " + returnType.getCanonicalText() + " " + name + "() {\n}", null);
  }

  /** An expression; "{...}" is an array initializer. */
  public @NotNull PsiExpression createExpressionFromText(@NotNull String text, @Nullable PsiElement context) {
    com.github.javaparser.ast.expr.Expression expression = text.trim().startsWith("{")
      ? StaticJavaParser.parseExpression("new Object[] " + text).asArrayCreationExpr().getInitializer().orElseThrow()
      : StaticJavaParser.parseExpression(text);
    expression.remove();
    return (PsiExpression)JavaFileManager.getInstance(myProject).wrap(expression);
  }

  /** A type as written, not in any file yet. */
  public @NotNull PsiTypeElement createTypeElement(@NotNull PsiType type) {
    return new com.intellij.psi.impl.source.PsiTypeElementImpl(myProject, StaticJavaParser.parseType(type.getCanonicalText()));
  }

  public @NotNull PsiClassType createType(@NotNull PsiClass psiClass) {
    return new PsiClassType(String.valueOf(psiClass.getQualifiedName()), myProject, GlobalSearchScope.allScope(myProject));
  }

  public static @NotNull PsiElementFactory getInstance(@NotNull Project project) {
    return JavaPsiFacade.getElementFactory(project);
  }

  /** An annotation as written, not on any declaration yet. */
  public @NotNull PsiAnnotation createAnnotationFromText(@NotNull String text, @Nullable PsiElement context) {
    return (PsiAnnotation)JavaFileManager.getInstance(myProject).wrap(StaticJavaParser.parseAnnotation(text));
  }

  private PsiElement wrap(com.github.javaparser.ast.Node node) {
    return JavaFileManager.getInstance(myProject).wrap(node);
  }

  public @NotNull PsiClass createClass(@NotNull String name) {
    return (PsiClass)member("public class " + name + " {\n}");
  }

  public @NotNull PsiParameter createParameter(@NotNull String name, @NotNull PsiType type) {
    return (PsiParameter)wrap(StaticJavaParser.parseParameter(type.getCanonicalText() + " " + name));
  }

  public @NotNull PsiStatement createStatementFromText(@NotNull String text, @Nullable PsiElement context) {
    return (PsiStatement)wrap(StaticJavaParser.parseStatement(text));
  }

  /** A comment of any kind, as written. */
  public @NotNull PsiComment createCommentFromText(@NotNull String text, @Nullable PsiElement context) {
    com.github.javaparser.ast.comments.Comment comment = StaticJavaParser.parseBodyDeclaration(text + "\nint x;").getComment()
      .orElseThrow(() -> new com.intellij.util.IncorrectOperationException("Not a comment: " + text));
    comment.remove();
    return (PsiComment)wrap(comment);
  }

  public @NotNull PsiTypeParameter createTypeParameterFromText(@NotNull String text, @Nullable PsiElement context) {
    return (PsiTypeParameter)wrap(StaticJavaParser.parseTypeParameter(text));
  }

  public @NotNull PsiJavaCodeReferenceElement createReferenceElementByFQClassName(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    // The scope is ignored here, while IntelliJ resolves the reference within it.
    return (PsiJavaCodeReferenceElement)wrap(StaticJavaParser.parseClassOrInterfaceType(qualifiedName));
  }

  public @NotNull PsiImportStaticStatement createImportStaticStatement(@NotNull PsiClass aClass, @NotNull String memberName) {
    return (PsiImportStaticStatement)wrap(new com.github.javaparser.ast.ImportDeclaration(aClass.getQualifiedName() + "." + memberName, true, false));
  }
}
