// Stands in for the IDE host: Kotlin's name resolution as far as classes and types go: a name written in a file resolves through enclosing classes, imports, the file's package, star imports and Kotlin's default imports; types render with qualified names, and as Java sees them.
package org.jetbrains.kotlin.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.KtNodeTypes;
import org.jetbrains.kotlin.asJava.classes.KtLightClass;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KtNameResolver {
  private static final Set<String> KOTLIN = Set.of("Any", "Unit", "Nothing", "String", "CharSequence", "Number", "Int", "Long", "Short", "Byte",
    "Double", "Float", "Boolean", "Char", "Array", "ByteArray", "CharArray", "IntArray", "LongArray", "Comparable", "Enum", "Pair", "Throwable",
    "Exception", "Deprecated", "Suppress");
  private static final Set<String> COLLECTIONS = Set.of("Iterable", "Collection", "List", "Set", "Map", "MutableIterable", "MutableCollection",
    "MutableList", "MutableSet", "MutableMap", "ArrayList", "HashSet", "HashMap", "LinkedHashSet", "LinkedHashMap");
  private static final Map<String, String> PRIMITIVES = Map.of("kotlin.Int", "int", "kotlin.Long", "long", "kotlin.Short", "short",
    "kotlin.Byte", "byte", "kotlin.Double", "double", "kotlin.Float", "float", "kotlin.Boolean", "boolean", "kotlin.Char", "char");
  private static final Map<String, String> JAVA = Map.ofEntries(Map.entry("kotlin.Any", "java.lang.Object"),
    Map.entry("kotlin.String", "java.lang.String"), Map.entry("kotlin.Int", "java.lang.Integer"), Map.entry("kotlin.Long", "java.lang.Long"),
    Map.entry("kotlin.Short", "java.lang.Short"), Map.entry("kotlin.Byte", "java.lang.Byte"), Map.entry("kotlin.Double", "java.lang.Double"),
    Map.entry("kotlin.Float", "java.lang.Float"), Map.entry("kotlin.Boolean", "java.lang.Boolean"), Map.entry("kotlin.Char", "java.lang.Character"),
    Map.entry("kotlin.ByteArray", "byte[]"), Map.entry("kotlin.CharArray", "char[]"), Map.entry("kotlin.IntArray", "int[]"),
    Map.entry("kotlin.LongArray", "long[]"));

  private KtNameResolver() {
  }

  /**
   * The qualified name of the class that a name (simple or qualified) written at the element stands for; null when none has
   * it. Libraries are known by their packages alone, so Kotlin's own names come before star imports, and these only give
   * capitalized names.
   */
  public static @Nullable String resolveClass(@NotNull KtElement context, @NotNull String name) {
    int dot = name.indexOf('.');
    if (dot > 0) {
      if (findClass(context.getProject(), name) != null) return name;
      String head = resolveClass(context, name.substring(0, dot));
      return head != null && findClass(context.getProject(), head + name.substring(dot)) != null ? head + name.substring(dot) : null;
    }
    for (PsiElement owner = context; owner != null && !(owner instanceof KtFile); owner = owner.getParent()) {
      if (owner instanceof KtClassOrObject classOrObject && classOrObject.getFqName() != null) {
        if (name.equals(classOrObject.getName())) return classOrObject.getFqName().asString();
        for (KtDeclaration member : classOrObject.getDeclarations()) {
          if (member instanceof KtClassOrObject nested && name.equals(nested.getName())) return nested.getFqName().asString();
        }
      }
    }
    KtFile file = context.getContainingKtFile();
    List<KtFile> files = new ArrayList<>(List.of(file));
    if (file.myAnalysisContext instanceof KtElement analysisContext) files.add(analysisContext.getContainingKtFile());
    for (KtFile f : files) {
      for (KtImportDirective directive : f.getImportList().getImports()) {
        String imported = directive.getImportedFqName() == null ? null : directive.getImportedFqName().asString();
        String alias = directive.getAliasName();
        if (imported != null && name.equals(alias != null ? alias : imported.substring(imported.lastIndexOf('.') + 1))) return imported;
      }
    }
    for (KtFile f : files) {
      String inPackage = f.getPackageFqName().child(org.jetbrains.kotlin.name.Name.identifier(name)).asString();
      if (f.getDeclarations().stream().anyMatch(d -> d instanceof KtClassOrObject c && name.equals(c.getName())) ||
          findClass(context.getProject(), inPackage) != null) {
        return inPackage;
      }
    }
    if (KOTLIN.contains(name)) return "kotlin." + name;
    if (COLLECTIONS.contains(name)) return "kotlin.collections." + name;
    for (KtFile f : files) {
      for (KtImportDirective directive : f.getImportList().getImports()) {
        if (directive.isAllUnder() && Character.isUpperCase(name.charAt(0)) && findClass(context.getProject(), directive.getPackageName() + "." + name) != null) {
          return directive.getPackageName() + "." + name;
        }
      }
    }
    return null;
  }

  /** A class by its qualified name: the project's (a Kotlin one as Java sees it) or a library's. */
  public static @Nullable PsiClass findClass(@NotNull Project project, @NotNull String qualifiedName) {
    return JavaPsiFacade.getInstance(project).findClass(qualifiedName, GlobalSearchScope.allScope(project));
  }

  /** The declaration of a class: the Kotlin class of a Kotlin one, else the Java class. */
  public static @Nullable PsiElement findDeclaration(@NotNull Project project, @NotNull String qualifiedName) {
    PsiClass psiClass = findClass(project, qualifiedName);
    return psiClass instanceof KtLightClass light ? light.getKotlinOrigin() : psiClass;
  }

  /** The type with the qualified names of its classes, as in "kotlin.collections.MutableList<a.b.Pet>?". */
  public static @NotNull String render(@NotNull KtTypeReference type) {
    return render(type.getTypeElement(), false);
  }

  private static String render(@Nullable KtElement element, boolean java) {
    if (element instanceof KtNullableType nullable) return render(nullable.getInnerType(), java) + (java ? "" : "?");
    if (!(element instanceof KtUserType userType)) return element == null ? "" : element.getText();
    String name = userType.getQualifiedText();
    String fqn = resolveClass(userType, name);
    if (fqn == null) fqn = name;
    KtTypeArgumentList arguments = userType.getTypeArgumentList();
    List<String> rendered = arguments == null ? List.of() : arguments.getArguments().stream().map(projection -> {
      KtTypeReference argument = projection.getTypeReference();
      if (argument == null) return java ? "?" : "*";
      String text = render(argument.getTypeElement(), java);
      String variance = projection.getText().trim().startsWith("out ") ? "out " : projection.getText().trim().startsWith("in ") ? "in " : "";
      return java && !variance.isEmpty() ? (variance.equals("out ") ? "? extends " : "? super ") + text : variance + text;
    }).toList();
    if (java) {
      if (fqn.equals("kotlin.Array") && rendered.size() == 1) return rendered.get(0) + "[]";
      if (fqn.startsWith("kotlin.collections.")) {
        String simple = fqn.substring("kotlin.collections.".length()).replace("Mutable", "");
        fqn = "java.util." + simple;
      }
      fqn = JAVA.getOrDefault(fqn, fqn);
    }
    return rendered.isEmpty() ? fqn : fqn + "<" + String.join(", ", rendered) + ">";
  }

  /** The type as Java sees it: a Kotlin class as its Java class, a non-null number or boolean as a primitive. */
  public static @NotNull String javaType(@NotNull KtTypeReference type) {
    KtElement element = type.getTypeElement();
    if (element instanceof KtUserType userType && userType.getTypeArgumentList() == null) {
      String fqn = resolveClass(userType, userType.getQualifiedText());
      if (fqn != null && PRIMITIVES.containsKey(fqn)) return PRIMITIVES.get(fqn);
    }
    return render(element, true);
  }

  /** The value of a literal: a string without templates, a number, a character, true, false; null for others and for null. */
  public static @Nullable Object constantValue(@Nullable KtExpression expression) {
    if (expression instanceof KtStringTemplateExpression string && string.isPlain()) {
      String text = string.getText().trim();
      if (text.startsWith("\"\"\"")) return text.substring(3, text.length() - 3);
      return unescape(text.substring(1, text.length() - 1));
    }
    if (!(expression instanceof KtConstantExpression constant)) return null;
    String text = constant.getText().trim().replace("_", "");
    var type = constant.getElementType();
    if (type == KtNodeTypes.BOOLEAN_CONSTANT) return Boolean.parseBoolean(text);
    if (type == KtNodeTypes.CHARACTER_CONSTANT) {
      return unescape(text.substring(1, text.length() - 1)).charAt(0);
    }
    if (type == KtNodeTypes.FLOAT_CONSTANT) return text.endsWith("f") || text.endsWith("F") ? (Object)Float.parseFloat(text) : Double.parseDouble(text);
    if (type == KtNodeTypes.INTEGER_CONSTANT) {
      boolean isLong = text.endsWith("L");
      String digits = text.replaceAll("[uUL]+$", "");
      long value = digits.startsWith("0x") || digits.startsWith("0X") ? Long.parseLong(digits.substring(2), 16)
                   : digits.startsWith("0b") || digits.startsWith("0B") ? Long.parseLong(digits.substring(2), 2) : Long.parseLong(digits);
      return isLong ? (Object)value : (Object)(int)value;
    }
    return null;
  }

  /** Adds an import of the name to the file. */
  public static void addImport(@NotNull KtFile file, @NotNull String qualifiedName) {
    file.getImportList().add(KtParsing.parseFile(file.getProject(), "import.kt", null, "import " + qualifiedName).getImportList().getImports().get(0));
  }

  /** Removes the imports that nothing in the file uses, and repeated ones; star imports stay. */
  public static void optimizeImports(@NotNull KtFile file) {
    Set<String> used = new java.util.HashSet<>();
    collectNames(file, used);
    Set<String> seen = new java.util.HashSet<>();
    for (KtImportDirective directive : file.getImportList().getImports()) {
      String name = directive.getImportedFqName() == null ? null : directive.getImportedFqName().asString();
      String alias = directive.getAliasName() != null ? directive.getAliasName() : name == null ? null : name.substring(name.lastIndexOf('.') + 1);
      if (name != null && (!used.contains(alias) || !seen.add(directive.getText().trim()))) KtParsing.removeLine(file.getImportList(), directive);
    }
  }

  private static void collectNames(KtNode node, Set<String> names) {
    if (node instanceof KtImportList || node instanceof KtPackageDirective) return;
    if (node.getElementType() == KtTokens.IDENTIFIER) names.add(KtParsing.unquote(node.getText()));
    if (node.getElementType() == KtTokens.DOC_COMMENT) names.addAll(List.of(node.getText().split("[^\\w]+")));
    for (KtNode kid : node.myKids) collectNames(kid, names);
  }

  private static String unescape(String text) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != '\\' || i + 1 == text.length()) {
        result.append(c);
        continue;
      }
      char next = text.charAt(++i);
      switch (next) {
        case 'n' -> result.append('\n');
        case 't' -> result.append('\t');
        case 'r' -> result.append('\r');
        case 'b' -> result.append('\b');
        case 'u' -> {
          result.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
          i += 4;
        }
        default -> result.append(next);
      }
    }
    return result.toString();
  }
}
