// Stands in for the IDE host: finds the project's classes (and, by name, those its libraries hold) and packages, and makes types.
package com.intellij.psi;

import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaPsiFacade {
  private final Project myProject;
  private final PsiElementFactory myElementFactory;

  public JavaPsiFacade(Project project) {
    myProject = project;
    myElementFactory = new PsiElementFactory(project);
  }

  public static @NotNull JavaPsiFacade getInstance(@NotNull Project project) {
    return project.getService(JavaPsiFacade.class);
  }

  public static @NotNull PsiElementFactory getElementFactory(@NotNull Project project) {
    return getInstance(project).getElementFactory();
  }

  public @NotNull PsiElementFactory getElementFactory() {
    return myElementFactory;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @Nullable PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    for (PsiClass psiClass : PsiShortNamesCache.getInstance(myProject).getAllClasses()) {
      if (qualifiedName.equals(psiClass.getQualifiedName()) && scope.contains(psiClass)) return psiClass;
    }
    Module module = scope.getModule();
    boolean inLibrary = module != null ? JavaLibraryUtil.hasLibraryClass(module, qualifiedName) : JavaLibraryUtil.hasLibraryClass(myProject, qualifiedName);
    return inLibrary ? JavaFileManager.getInstance(myProject).libraryClass(qualifiedName) : null;
  }

  public @Nullable PsiPackage findPackage(@NotNull String qualifiedName) {
    for (PsiClass psiClass : PsiShortNamesCache.getInstance(myProject).getAllClasses()) {
      String name = psiClass.getQualifiedName();
      // A package is found only when some known class lies in it or below it; IntelliJ also finds
      // a package from its directories alone.
      if (name != null && (qualifiedName.isEmpty() || name.startsWith(qualifiedName + "."))) return new PsiPackage() {
        @Override
        public @NotNull String getQualifiedName() {
          return qualifiedName;
        }

        @Override
        public PsiDirectory @NotNull [] getDirectories() {
          // Only directories that hold a class of exactly this package count, unlike IntelliJ,
          // which also returns this package's directories that hold no classes.
          java.util.Set<PsiDirectory> directories = new java.util.LinkedHashSet<>();
          for (PsiClass aClass : PsiShortNamesCache.getInstance(myProject).getAllClasses()) {
            PsiFile file = aClass.getContainingFile();
            if (file instanceof PsiJavaFile javaFile && javaFile.getPackageName().equals(qualifiedName) && file.getContainingDirectory() != null) {
              directories.add(file.getContainingDirectory());
            }
          }
          return directories.toArray(new PsiDirectory[0]);
        }
      };
    }
    return null;
  }

  public @NotNull PsiConstantEvaluationHelper getConstantEvaluationHelper() {
    return new PsiConstantEvaluationHelper();
  }

  /** Makes Java types and elements from text. */
  public @NotNull PsiElementFactory getParserFacade() {
    return myElementFactory;
  }
}
