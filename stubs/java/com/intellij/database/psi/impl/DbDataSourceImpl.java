// Stands in for the IDE host: PSI of a project data source.
package com.intellij.database.psi.impl;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.List;
import java.util.Locale;

public class DbDataSourceImpl extends FakePsiElement implements DbDataSource {
  private final Project myProject;
  private final LocalDataSource myDelegate;

  public DbDataSourceImpl(@NotNull Project project, @NotNull LocalDataSource delegate) {
    myProject = project;
    myDelegate = delegate;
  }

  @Override
  public @NotNull LocalDataSource getDelegate() {
    return myDelegate;
  }

  /** The SQL dialect of the database, named by its JDBC URL, e.g. H2 for jdbc:h2:… */
  @Override
  public @NotNull Language getLanguage() {
    String url = myDelegate.getUrl();
    String id = url != null && url.startsWith("jdbc:") ? url.split(":")[1].toUpperCase(Locale.ROOT) : "SQL";
    Language language = Language.findLanguageByID(id);
    return language != null ? language : new Language(id) {};
  }

  /**
   * Always null in this stub, while IntelliJ's data source gives an icon for its database kind.
   */
  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public @NotNull String getName() {
    return myDelegate.getName();
  }

  @Override
  public @NotNull String getUniqueId() {
    return myDelegate.getUniqueId();
  }

  @Override
  public @NotNull List<? extends DasTable> getTables() {
    return myDelegate.getTables();
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public String getText() {
    return getName();
  }

  @Override
  public String toString() {
    return "DbDataSource " + getName();
  }
}
