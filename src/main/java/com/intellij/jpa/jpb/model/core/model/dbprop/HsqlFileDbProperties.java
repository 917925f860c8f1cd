package com.intellij.jpa.jpb.model.core.model.dbprop;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connection properties of an HSQLDB database kept in files: a relative file path in the URL is
 * taken from the project folder.
 */
public class HsqlFileDbProperties extends DbProperties {
    private static final String FILE_PREFIX = "jdbc:hsqldb:file:";

    @Override
    protected @Nullable String prepareUrl(@NotNull Project project) {
        String url = super.prepareUrl(project);
        String basePath = project.getBasePath();
        if (url == null || basePath == null || !url.startsWith(FILE_PREFIX)) return url;
        String file = url.substring(FILE_PREFIX.length());
        int end = file.indexOf(';');
        String path = end < 0 ? file : file.substring(0, end);
        if (path.startsWith("~") || Path.of(path).isAbsolute()) return url;
        return FILE_PREFIX + Path.of(basePath).resolve(path) + (end < 0 ? "" : file.substring(end));
    }
}
