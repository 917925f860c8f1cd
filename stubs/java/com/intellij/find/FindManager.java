// Stands in for the IDE host: find usages; the stand-in finds the names in the project's Java code (variables, field accesses, calls) that are the element's name, and keeps the places for the runner to print.
package com.intellij.find;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaSourceRootType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FindManager {
  private final Project myProject;
  private List<String> myUsages;

  public FindManager(Project project) {
    myProject = project;
  }

  public static @NotNull FindManager getInstance(@NotNull Project project) {
    return project.getService(FindManager.class);
  }

  public void findUsages(@NotNull PsiElement element) {
    myUsages = new ArrayList<>();
    String name = element instanceof PsiNamedElement named ? named.getName() : null;
    if (name == null) return;
    for (Module module : myProject.getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots(JavaSourceRootType.SOURCE)) collect(root, name);
    }
  }

  private void collect(VirtualFile dir, String name) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        collect(child, name);
        continue;
      }
      if (!(PsiManager.getInstance(myProject).findFile(child) instanceof PsiJavaFileImpl file)) continue;
      String where = Path.of(myProject.getBasePath()).relativize(child.toNioPath()).toString().replace('\\', '/');
      // Matching is by simple name only, so any same-named variable, field access or method call
      // counts; the platform's find usages resolves references to the element and shows them in
      // its Find tool window instead.
      for (Node node : file.getSyntaxNode().findAll(Node.class, n -> n instanceof NameExpr || n instanceof FieldAccessExpr || n instanceof MethodCallExpr)) {
        String used = node instanceof NameExpr nameExpr ? nameExpr.getNameAsString()
                      : node instanceof FieldAccessExpr access ? access.getNameAsString() : ((MethodCallExpr)node).getNameAsString();
        if (used.equals(name) && node.getBegin().isPresent()) myUsages.add(where + ":" + node.getBegin().get().line);
      }
    }
  }

  /** The places the last search found; null before any search. */
  public @Nullable List<String> getUsages() {
    return myUsages;
  }
}
