// Stands in for the IDE host: the project's data sources, listed in data-sources.properties in the project folder
// ("<name>.url", ".user", ".password"; $PROJECT_DIR$ in a URL is the project folder). New ones are saved there.
package com.intellij.database.psi;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.impl.DbDataSourceImpl;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class DbPsiFacade {
  public static final String FILE_NAME = "data-sources.properties";

  private final Project myProject;
  private List<DbDataSource> myDataSources;

  public DbPsiFacade(Project project) {
    myProject = project;
  }

  public static @NotNull DbPsiFacade getInstance(@NotNull Project project) {
    return project.getService(DbPsiFacade.class);
  }

  private @Nullable Path file() {
    return myProject.getBasePath() == null ? null : Path.of(myProject.getBasePath(), FILE_NAME);
  }

  private Properties read() {
    Properties properties = new Properties();
    Path file = file();
    if (file != null && Files.exists(file)) {
      try (Reader reader = Files.newBufferedReader(file)) {
        properties.load(reader);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return properties;
  }

  /**
   * The list is read from the properties file once and cached, and only addDataSource drops it,
   * while the IDE keeps data sources in its own project settings and follows their changes.
   */
  public synchronized @NotNull List<DbDataSource> getDataSources() {
    if (myDataSources == null) {
      Properties properties = read();
      List<DbDataSource> result = new ArrayList<>();
      for (String key : new TreeSet<>(properties.stringPropertyNames())) {
        if (!key.endsWith(".url")) continue;
        String name = key.substring(0, key.length() - ".url".length());
        String url = properties.getProperty(key).replace("$PROJECT_DIR$", String.valueOf(myProject.getBasePath()).replace('\\', '/'));
        // The unique id is the data source's name in this stub, which is why addDataSource can
        // find the new entry by name; the IDE gives each data source a generated unique id.
        result.add(new DbDataSourceImpl(myProject, new LocalDataSource(name, name, url, properties.getProperty(name + ".user"),
                                                                       properties.getProperty(name + ".password"))));
      }
      myDataSources = result;
    }
    return myDataSources;
  }

  public @Nullable DbDataSource findDataSource(@Nullable String uniqueId) {
    if (uniqueId == null) return null;
    for (DbDataSource dataSource : getDataSources()) {
      if (dataSource.getUniqueId().equals(uniqueId)) return dataSource;
    }
    return null;
  }

  /** Adds a data source to the project and saves the list. */
  public synchronized @NotNull DbDataSource addDataSource(@NotNull String name, @NotNull String url, @Nullable String user, @Nullable String password) {
    Properties properties = read();
    properties.setProperty(name + ".url", url);
    if (user != null) properties.setProperty(name + ".user", user);
    // The password is written as plain text into the properties file here, unlike the IDE, which
    // stores data source passwords in its password safe.
    if (password != null) properties.setProperty(name + ".password", password);
    Path file = file();
    if (file != null) {
      try (Writer writer = Files.newBufferedWriter(file)) {
        properties.store(writer, null);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    myDataSources = null;
    return findDataSource(name);
  }
}
