// Stands in for the IDE host: the project's Java files, parsed with JavaParser; one PSI wrapper per syntax node; edited files are written back.
package com.intellij.psi.impl.source;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.comments.JavadocComment;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.TypeParameter;
import com.github.javaparser.ast.body.AnnotationMemberDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.ClassExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiShortNamesCache;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JavaFileManager {
  private final Project myProject;
  private final Map<VirtualFile, PsiJavaFileImpl> myFiles = new LinkedHashMap<>();
  private final Map<CompilationUnit, PsiJavaFileImpl> myUnits = new IdentityHashMap<>();
  private final Map<Node, PsiElement> myWrappers = new IdentityHashMap<>();
  private final Map<Node, PsiModifierListImpl> myModifierLists = new IdentityHashMap<>();
  private final Set<PsiJavaFileImpl> myModified = new LinkedHashSet<>();

  public JavaFileManager(Project project) {
    myProject = project;
  }

  public static @NotNull JavaFileManager getInstance(@NotNull Project project) {
    return project.getService(JavaFileManager.class);
  }

  public static CompilationUnit parse(String text) {
    ParseResult<CompilationUnit> result =
      new JavaParser(new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17)).parse(text);
    // Where JavaParser yields no tree, this throws; the IDE's parser always builds a tree, marking
    // the bad parts with error elements.
    if (result.getResult().isEmpty()) throw new IllegalArgumentException("Cannot parse Java: " + result.getProblems());
    return result.getResult().get();
  }

  public synchronized @NotNull PsiJavaFileImpl getFile(@NotNull VirtualFile file) {
    PsiJavaFileImpl psiFile = myFiles.get(file);
    if (psiFile == null) {
      try {
        // Each file is read from disk once and then served from the map, so later changes on disk
        // are not seen here, unlike the IDE, which reloads a file's PSI once such changes are
        // picked up.
        String text = Files.readString(file.toNioPath());
        CompilationUnit unit = LexicalPreservingPrinter.setup(parse(text));
        psiFile = new PsiJavaFileImpl(myProject, unit, file, text);
        myFiles.put(file, psiFile);
        myUnits.put(unit, psiFile);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return psiFile;
  }

  /** Reads the Java files of the given roots and lists their classes in the short-names cache. */
  public void index(@NotNull List<VirtualFile> roots) {
    List<PsiClass> classes = new ArrayList<>();
    for (VirtualFile root : roots) collect(root, classes);
    PsiShortNamesCache.getInstance(myProject).setClasses(classes);
  }

  private void collect(VirtualFile dir, List<PsiClass> classes) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collect(child, classes);
      else if ("java".equals(child.getExtension())) {
        for (PsiClass psiClass : getFile(child).getClasses()) addWithInner(psiClass, classes);
      }
      else if ("kt".equals(child.getExtension()) && com.intellij.psi.PsiManager.getInstance(myProject).findFile(child) instanceof com.intellij.psi.PsiClassOwner owner) {
        for (PsiClass psiClass : owner.getClasses()) addWithInner(psiClass, classes);
      }
    }
  }

  private static void addWithInner(PsiClass psiClass, List<PsiClass> classes) {
    classes.add(psiClass);
    for (PsiClass inner : psiClass.getInnerClasses()) addWithInner(inner, classes);
  }

  /** Parses a new text of a file into the same file PSI, as committing its document does; its classes are indexed anew. */
  public synchronized void reparse(@NotNull PsiJavaFileImpl file, @NotNull String text) {
    List<PsiClass> oldClasses = new ArrayList<>();
    for (PsiClass psiClass : file.getClasses()) addWithInner(psiClass, oldClasses);
    CompilationUnit unit = LexicalPreservingPrinter.setup(parse(text));
    myUnits.remove(file.getSyntaxNode());
    file.replaceUnit(unit, text);
    myUnits.put(unit, file);
    myModified.add(file);
    List<PsiClass> classes = new ArrayList<>(PsiShortNamesCache.getInstance(myProject).getAllClasses());
    classes.removeAll(oldClasses);
    for (PsiClass psiClass : file.getClasses()) addWithInner(psiClass, classes);
    PsiShortNamesCache.getInstance(myProject).setClasses(classes);
  }

  public @Nullable PsiJavaFileImpl findFile(@NotNull Node node) {
    return node.findCompilationUnit().map(myUnits::get).orElse(null);
  }

  public void markModified(@NotNull Node node) {
    PsiJavaFileImpl file = findFile(node);
    if (file != null) myModified.add(file);
  }

  /** Writes the edited files back to disk; returns them. */
  public @NotNull List<PsiJavaFileImpl> saveAll() {
    List<PsiJavaFileImpl> saved = new ArrayList<>(myModified);
    for (PsiJavaFileImpl file : saved) {
      try {
        Files.writeString(file.getVirtualFile().toNioPath(), file.getText());
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    myModified.clear();
    return saved;
  }

  PsiModifierListImpl modifierList(Node owner) {
    return myModifierLists.computeIfAbsent(owner, o -> new PsiModifierListImpl(myProject, o));
  }

  /** The PSI of a syntax node; a field declaration stands for its first variable. */
  public synchronized @Nullable PsiElement wrap(@Nullable Node node) {
    if (node == null) return null;
    if (node instanceof CompilationUnit unit) return myUnits.get(unit);
    if (node instanceof FieldDeclaration field) return wrap(field.getVariable(0));
    PsiElement wrapper = myWrappers.get(node);
    if (wrapper == null) {
      wrapper = create(node);
      myWrappers.put(node, wrapper);
    }
    return wrapper;
  }

  private PsiElement create(Node node) {
    if (node instanceof TypeDeclaration<?> type) return new PsiClassImpl(myProject, type);
    if (node instanceof VariableDeclarator variable && variable.getParentNode().orElse(null) instanceof FieldDeclaration) {
      return new PsiFieldImpl(myProject, variable);
    }
    if (node instanceof CallableDeclaration<?> callable) return new PsiMethodImpl(myProject, callable);
    if (node instanceof AnnotationMemberDeclaration member) return new PsiMethodImpl(myProject, member);
    if (node instanceof Parameter parameter) return new PsiParameterImpl(myProject, parameter);
    if (node instanceof AnnotationExpr annotation) return new PsiAnnotationImpl(myProject, annotation);
    if (node instanceof ClassExpr classExpr) return new com.intellij.psi.impl.source.tree.java.PsiClassObjectAccessExpressionImpl(myProject, classExpr);
    if (node instanceof com.github.javaparser.ast.expr.MemberValuePair pair) return new PsiNameValuePairImpl(myProject, pair);
    if (node instanceof ArrayInitializerExpr array) return new PsiArrayInitializerMemberValueImpl(myProject, array);
    if (node instanceof Expression expression && (expression.isNameExpr() || expression.isFieldAccessExpr())) return new PsiReferenceExpressionImpl(myProject, expression);
    if (node instanceof Expression expression && expression.isLiteralExpr()) return new PsiLiteralExpressionImpl(myProject, expression.asLiteralExpr());
    if (node instanceof Expression expression) return new PsiExpressionImpl<>(myProject, expression);
    if (node instanceof SimpleName) return new PsiIdentifierImpl(myProject, node);
    if (node instanceof Comment comment) {
      return comment instanceof JavadocComment ? new PsiCommentImpl.DocComment(myProject, comment) : new PsiCommentImpl(myProject, comment);
    }
    if (node instanceof BlockStmt block) return new PsiCodeBlockImpl(myProject, block);
    if (node instanceof com.github.javaparser.ast.stmt.ExplicitConstructorInvocationStmt call) return new PsiConstructorCallImpl(myProject, call);
    if (node instanceof Statement statement) return new PsiStatementImpl(myProject, statement);
    if (node instanceof TypeParameter parameter) return new PsiTypeParameterImpl(myProject, parameter);
    if (node instanceof ClassOrInterfaceType type) return new PsiJavaCodeReferenceElementImpl(myProject, type);
    if (node instanceof ImportDeclaration imported && imported.isStatic()) return new PsiImportStaticStatementImpl(myProject, imported);
    return new JavaPsiElement<>(myProject, node);
  }

  private final Map<String, PsiClass> myLibraryClasses = new java.util.HashMap<>();

  /**
   * A class of a library by its name: no file; only its name is known, and where the runner's own class path has the
   * class too (or its javax namesake), its kind and type parameters, and an annotation type's methods.
   */
  public synchronized @NotNull PsiClass libraryClass(@NotNull String qualifiedName) {
    return myLibraryClasses.computeIfAbsent(qualifiedName, name -> {
      int dot = name.lastIndexOf('.');
      String text = (dot < 0 ? "" : "package " + name.substring(0, dot) + ";\n") + "public " + declaration(name.substring(dot + 1), name);
      return (PsiClass)wrap(parse(text).getType(0));
    });
  }

  /** A node replaced by a parse of its new text: the PSI of the old node and of its parts stands for the new ones that match them. */
  synchronized void rebind(@NotNull Node old, @NotNull Node updated) {
    PsiElement wrapper = myWrappers.remove(old);
    if (wrapper instanceof JavaPsiElement<?> element) {
      element.rebound(updated);
      myWrappers.put(updated, wrapper);
    }
    PsiModifierListImpl modifierList = myModifierLists.remove(old);
    if (modifierList != null) {
      modifierList.rebound(updated);
      myModifierLists.put(updated, modifierList);
    }
    List<Node> unmatched = new ArrayList<>(updated.getChildNodes().stream().filter(n -> !(n instanceof Comment)).toList());
    for (Node child : old.getChildNodes().stream().filter(n -> !(n instanceof Comment)).toList()) {
      for (int i = 0; i < unmatched.size(); i++) {
        if (key(unmatched.get(i)).equals(key(child))) {
          rebind(child, unmatched.remove(i));
          break;
        }
      }
    }
  }

  /** What tells a node from the others of its parent when the parent's text changed around it. */
  private static String key(Node node) {
    String name = node instanceof CallableDeclaration<?> callable ? callable.getSignature().asString()
                  : node instanceof NodeWithSimpleName<?> named ? named.getNameAsString()
                  : node instanceof FieldDeclaration field ? field.getVariables().toString()
                  : node instanceof Statement && !(node instanceof BlockStmt) ? node.toString() : "";
    return node.getClass().getName() + " " + name;
  }

  /** The class's kind, type parameters and, of an annotation type, methods where the class path has it. */
  private static String declaration(String simpleName, String qualifiedName) {
    Class<?> type = classPathClass(qualifiedName);
    if (type == null) return "class " + simpleName + " {}";
    String kind = type.isAnnotation() ? "@interface " : type.isInterface() ? "interface " : type.isEnum() ? "enum " : "class ";
    java.lang.reflect.TypeVariable<?>[] parameters = type.getTypeParameters();
    String methods = java.util.Arrays.stream(type.isAnnotation() ? type.getDeclaredMethods() : new java.lang.reflect.Method[0])
      .map(m -> m.getReturnType().getCanonicalName() + " " + m.getName() + "();").collect(java.util.stream.Collectors.joining(" "));
    return kind + simpleName + (parameters.length == 0 ? "" : java.util.Arrays.stream(parameters).map(java.lang.reflect.TypeVariable::getName)
      .collect(java.util.stream.Collectors.joining(", ", "<", ">"))) + " {" + (qualifiedName.startsWith("jakarta.") ? methods.replace("javax.", "jakarta.") : methods) + "}";
  }

  /** The class of that name on the runner's class path, a jakarta class as its javax namesake (Jakarta EE 9 renamed them); null where it has neither. */
  public static @Nullable Class<?> classPathClass(@NotNull String qualifiedName) {
    for (String name : List.of(qualifiedName, qualifiedName.replaceFirst("^jakarta\\.", "javax."))) {
      try {
        return Class.forName(name, false, JavaFileManager.class.getClassLoader());
      }
      catch (ClassNotFoundException | LinkageError e) {
        // not on the class path
      }
    }
    return null;
  }
}
