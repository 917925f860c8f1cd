// Stands in for the IDE host: replaces qualified class names in Java code (types, annotations, qualifiers of calls and
// fields) with imports and short names.
package com.intellij.psi.codeStyle;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.impl.source.JavaPsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaCodeStyleManager {
  public JavaCodeStyleManager(Project project) {
  }

  public static @NotNull JavaCodeStyleManager getInstance(@NotNull Project project) {
    return project.getService(JavaCodeStyleManager.class);
  }

  public @NotNull PsiElement shortenClassReferences(@NotNull PsiElement element) {
    Node node = ((JavaPsiElement<?>)element).getSyntaxNode();
    // a field stands for its variable; its annotations and type belong to the declaration
    if (node instanceof VariableDeclarator && node.getParentNode().orElse(null) instanceof FieldDeclaration field) node = field;
    CompilationUnit unit = node.findCompilationUnit().orElse(null);
    if (unit == null) return element;
    for (AnnotationExpr annotation : node.findAll(AnnotationExpr.class)) {
      String name = annotation.getNameAsString();
      if (name.contains(".") && importName(unit, name)) annotation.setName(StaticJavaParser.parseName(simple(name)));
    }
    // the printer keeps the old text of a field whose type changes, so such a field takes a new text instead
    Map<FieldDeclaration, String> fieldTexts = new LinkedHashMap<>();
    for (ClassOrInterfaceType type : node.findAll(ClassOrInterfaceType.class)) {
      String name = type.getNameWithScope();
      boolean qualifier = type.getParentNode().orElse(null) instanceof ClassOrInterfaceType outer && outer.getScope().orElse(null) == type;
      // A nested type written as java.util.Map.Entry passes these tests whole, its outer parts
      // being skipped as qualifiers, so it gets the import java.util.Map.Entry and becomes Entry;
      // the IDE, under its default style, would import java.util.Map and write Map.Entry.
      if (type.getParentNode().isEmpty() || qualifier || type.getScope().isEmpty() || !Character.isLowerCase(name.charAt(0)) ||
          !importName(unit, name)) {
        continue;
      }
      FieldDeclaration field = type.findAncestor(FieldDeclaration.class).orElse(null);
      if (field != null && LexicalPreservingPrinter.isAvailableOn(field)) {
        fieldTexts.put(field, fieldTexts.getOrDefault(field, LexicalPreservingPrinter.print(field)).replace(name, simple(name)));
      }
      else type.removeScope();
    }
    for (FieldAccessExpr access : node.findAll(FieldAccessExpr.class)) {
      String name = access.toString();
      if (name.matches("([a-z]\\w*\\.)+[A-Z]\\w*") && access.getParentNode().orElse(null) instanceof Expression && importName(unit, name)) {
        access.replace(new NameExpr(simple(name)));
      }
    }
    fieldTexts.forEach((field, text) -> ((JavaPsiElement<?>)JavaFileManager.getInstance(element.getProject()).wrap(field)).rewrite(text));
    JavaFileManager.getInstance(element.getProject()).markModified(unit);
    return element;
  }

  private static String simple(String name) {
    return name.substring(name.lastIndexOf('.') + 1);
  }

  /** Imports a qualified name unless another class of that short name is imported; whether the short name may be used. */
  private static boolean importName(CompilationUnit unit, String qualifiedName) {
    String packageName = qualifiedName.substring(0, qualifiedName.lastIndexOf('.'));
    if (packageName.equals("java.lang") || packageName.equals(unit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse(""))) return true;
    for (ImportDeclaration imported : unit.getImports()) {
      if (imported.isStatic()) continue;
      String name = imported.getNameAsString();
      if (imported.isAsterisk() ? name.equals(packageName) : name.equals(qualifiedName)) return true;
      if (!imported.isAsterisk() && simple(name).equals(simple(qualifiedName))) return false;
    }
    unit.addImport(qualifiedName);
    return true;
  }

  /** A variable named after the property (a type's short name): decapitalized, a keyword given "Value". */
  public @NotNull SuggestedNameInfo suggestVariableName(@NotNull VariableKind kind, @Nullable String propertyName,
                                                       @Nullable com.intellij.psi.PsiExpression expr, @Nullable com.intellij.psi.PsiType type) {
    // Only the property name is used here, with kind, expr and type ignored, so no property name
    // means no suggestion, whereas the IDE would also derive names from the expression or the
    // type.
    if (propertyName == null || propertyName.isEmpty()) return new SuggestedNameInfo(new String[0]);
    String name = java.beans.Introspector.decapitalize(propertyName);
    return new SuggestedNameInfo(new String[]{javax.lang.model.SourceVersion.isKeyword(name) ? name + "Value" : name});
  }
}
