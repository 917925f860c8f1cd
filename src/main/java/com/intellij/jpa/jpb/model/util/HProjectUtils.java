/*
 * Project helpers that report whether a plugin is installed and whether a fully qualified class
 * exists in libraries. Plugin lookups scan all installed descriptors by ID on each call. The
 * library check runs inside a read action. It caches its answer per module name and class name in
 * a project-level cached value, which is recomputed when the library modification tracker changes.
 */
package com.intellij.jpa.jpb.model.util;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.jpa.jpb.model.core.CacheKeyStore;
import com.intellij.jpa.jpb.model.core.backend.LibraryModificationTracker;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HProjectUtils {

    public static boolean isVisibleForProject(@NotNull Project project) {
        // Returns true for every project; the parameter is not read.
        return true;
    }

    public static boolean isHaveMapstructPlugin() {
        return hasPluginById("org.mapstruct.intellij");
    }

    private static boolean hasPluginById(@NotNull String pluginId) {
        // Checks presence only, so a plugin that is installed but disabled still counts.
        return findPluginById(pluginId) != null;
    }

    @Nullable
    private static PluginDescriptor findPluginById(@NotNull String pluginId) {
        IdeaPluginDescriptor[] plugins = PluginManagerCore.getPlugins();
        return StreamEx.of(plugins)
                .findFirst(ideaPluginDescriptor -> pluginId.equals(ideaPluginDescriptor.getPluginId().getIdString()))
                .orElse(null);
    }

    /**
     * @deprecated use {@link #isClassAvailableInLibraries(Project, Module, String)}
     */
    @Deprecated
    public static boolean isClassAvailableInLibraries(Project project, String fqn) {
        // Delegates with no module, so the check covers the project library table.
        return isClassAvailableInLibraries(project, null, fqn);
    }

    public static boolean isClassAvailableInLibraries(Project project, @Nullable Module module, String fqn) {
        // Comparing the cached result against Boolean.TRUE turns a null result into false.
        return ReadAction.compute(() -> {
            // A null module becomes the text null in the key, so every module-less query for the
            // same class shares one cache entry.
            String moduleName = module != null ? module.getName() : "null";
            Key<CachedValue<Boolean>> key = CacheKeyStore.getInstance(project).getKey("isClassAvailableInLibraries(" + moduleName + ", " + fqn + ")");
            return CachedValuesManager.getManager(project).getCachedValue(project, key,
                    () -> {
                        boolean hasLibraryClass;
                        // A disposed module is treated like no module and falls back to the
                        // project-wide check.
                        if (module != null && !module.isDisposed()) {
                            hasLibraryClass = JavaLibraryUtil.hasLibraryClass(module, fqn);
                        } else {
                            Library[] libraries = LibraryTablesRegistrar.getInstance().getLibraryTable(project).getLibraries();
                            // For an empty project library table, false is returned with
                            // EVER_CHANGED, so the next call computes it again instead of reusing
                            // it.
                            if (libraries.length == 0) {
                                return CachedValueProvider.Result.create(false, ModificationTracker.EVER_CHANGED);
                            }
                            hasLibraryClass = JavaLibraryUtil.hasLibraryClass(project, fqn);
                        }
                        // Other results stay cached until the library modification tracker reports
                        // a change.
                        return CachedValueProvider.Result.create(hasLibraryClass, LibraryModificationTracker.getInstance(project));
                    }, false);
        }) == Boolean.TRUE;
    }

}
