// Stands in for the IDE host: chooses a package among those of the project's (or a module's) classes; the name field
// above the list takes a typed name (or the runner's answer) as well.
package com.intellij.ide.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.PsiShortNamesCache;
import com.intellij.ui.components.JBList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.util.TreeSet;

public class PackageChooserDialog extends DialogWrapper {
  private final Project myProject;
  private final JTextField myName = new JTextField();
  private final JBList<String> myList;

  public PackageChooserDialog(@NotNull String title, @NotNull Module module) {
    this(title, module.getProject(), module);
  }

  public PackageChooserDialog(@NotNull String title, @NotNull Project project) {
    this(title, project, null);
  }

  private PackageChooserDialog(String title, Project project, @Nullable Module module) {
    super(project);
    myProject = project;
    TreeSet<String> packages = new TreeSet<>();
    // Lists only packages of Java files holding a class the short-names cache knows, and the
    // module contains if given, while the host's dialog builds its package tree from the source
    // directories.
    for (PsiClass psiClass : PsiShortNamesCache.getInstance(project).getAllClasses()) {
      if (psiClass.getContainingFile() instanceof PsiJavaFile file && (module == null || module.contains(psiClass))) packages.add(file.getPackageName());
    }
    myList = new JBList<>(packages);
    myList.addListSelectionListener(e -> {
      if (myList.getSelectedValue() != null) myName.setText(myList.getSelectedValue());
    });
    setTitle(title);
    init();
  }

  @Override
  protected @NotNull JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myName, BorderLayout.NORTH);
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    return panel;
  }

  public void selectPackage(@Nullable String qualifiedName) {
    myList.setSelectedValue(qualifiedName, true);
    myName.setText(qualifiedName);
  }

  public @Nullable PsiPackage getSelectedPackage() {
    return JavaPsiFacade.getInstance(myProject).findPackage(myName.getText().trim());
  }
}
