// Stands in for the IDE host: resolves the names of a Java file's types (nested, imported, same package, java.lang) and makes PSI types.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.nodeTypes.NodeWithTypeParameters;
import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.PrimitiveType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.VoidType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.stream.Collectors;

public final class JavaTypes {
  private JavaTypes() {
  }

  public static @NotNull PsiType toPsiType(@NotNull Project project, @NotNull Type type) {
    return toPsiType(project, type, type);
  }

  /** The type, its class names resolved where the context node is. */
  public static @NotNull PsiType toPsiType(@NotNull Project project, @NotNull Type type, @NotNull Node context) {
    if (type instanceof PrimitiveType primitive) return PsiTypes.fromName(primitive.asString());
    if (type instanceof VoidType) return PsiTypes.voidType();
    if (type instanceof ArrayType array) return new PsiArrayType(toPsiType(project, array.getComponentType(), context));
    return new PsiClassType(canonicalText(project, type, context), project, GlobalSearchScope.allScope(project));
  }

  private static String canonicalText(Project project, Type type, Node context) {
    if (type instanceof ArrayType array) return canonicalText(project, array.getComponentType(), context) + "[]";
    // A wildcard such as "? extends Foo" comes back as written, its bound not qualified, whereas
    // the IDE's canonical text for a wildcard qualifies its bound.
    if (!(type instanceof ClassOrInterfaceType classType)) return type.asString();
    String name = resolveClassName(project, classType.getNameWithScope(), context);
    List<Type> arguments = classType.getTypeArguments().orElse(null);
    if (arguments == null || arguments.isEmpty()) return name;
    return name + "<" + arguments.stream().map(t -> canonicalText(project, t, context)).collect(Collectors.joining(",")) + ">";
  }

  /** The qualified name of a class named in a file; the name as written where it cannot be told. */
  public static @NotNull String resolveClassName(@NotNull Project project, @NotNull String name, @NotNull Node context) {
    int dot = name.indexOf('.');
    if (dot > 0) {
      String head = name.substring(0, dot);
      String resolvedHead = resolveSimpleName(project, head, context);
      return resolvedHead.equals(head) ? name : resolvedHead + name.substring(dot);
    }
    return resolveSimpleName(project, name, context);
  }

  private static String resolveSimpleName(Project project, String name, Node context) {
    for (Node n = context; n != null; n = n.getParentNode().orElse(null)) {
      if (n instanceof NodeWithTypeParameters<?> generic && generic.getTypeParameters().stream().anyMatch(p -> p.getNameAsString().equals(name))) {
        return name;
      }
      if (n instanceof TypeDeclaration<?> type) {
        if (type.getNameAsString().equals(name)) return type.getFullyQualifiedName().orElse(name);
        // Only member types declared in the enclosing classes themselves are found; member types
        // inherited from a superclass or interface, which Java also puts in scope, are not.
        for (var member : type.getMembers()) {
          if (member instanceof TypeDeclaration<?> inner && inner.getNameAsString().equals(name)) {
            return inner.getFullyQualifiedName().orElse(name);
          }
        }
      }
    }
    CompilationUnit unit = context.findCompilationUnit().orElse(null);
    if (unit == null) return name;
    for (ImportDeclaration imported : unit.getImports()) {
      if (!imported.isAsterisk() && !imported.isStatic() && imported.getNameAsString().endsWith("." + name)) return imported.getNameAsString();
    }
    String pkg = unit.getPackageDeclaration().map(p -> p.getNameAsString() + ".").orElse("");
    if (isProjectClass(project, pkg + name)) return pkg + name;
    for (ImportDeclaration imported : unit.getImports()) {
      // Static on-demand imports are passed over here, so a member type brought in by "import
      // static p.Outer.*" is not found, though Java's rules let such an import name it.
      if (!imported.isAsterisk() || imported.isStatic()) continue;
      String candidate = imported.getNameAsString() + "." + name;
      if (isProjectClass(project, candidate) || JavaFileManager.classPathClass(candidate) != null) return candidate;
    }
    return isJdkClass("java.lang." + name) ? "java.lang." + name : name;
  }

  private static boolean isProjectClass(Project project, String qualifiedName) {
    return PsiShortNamesCache.getInstance(project).getAllClasses().stream().anyMatch(c -> qualifiedName.equals(c.getQualifiedName()));
  }

  static boolean isJdkClass(String qualifiedName) {
    if (!qualifiedName.startsWith("java.")) return false;
    try {
      Class.forName(qualifiedName, false, ClassLoader.getPlatformClassLoader());
      return true;
    }
    catch (ClassNotFoundException | LinkageError e) {
      return false;
    }
  }
}
