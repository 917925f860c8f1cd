package com.intellij.jpa.jpb.model.core.util;

import com.intellij.openapi.application.WriteAction;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

/**
 * Directories of packages under a source root.
 */
public final class DirectoryUtil {
    private DirectoryUtil() {
    }

    /** The directory of the package under the root, made with its missing parents; the root itself for the default package. */
    public static @NotNull PsiDirectory findOrCreatePackageDirectory(@NotNull PsiDirectory root, @NotNull String packageName) {
        PsiDirectory directory = root;
        for (String name : packageName.split("\\.")) {
            if (name.isEmpty()) continue;
            PsiDirectory parent = directory;
            PsiDirectory sub = parent.findSubdirectory(name);
            directory = sub != null ? sub : WriteAction.compute(() -> parent.createSubdirectory(name));
        }
        return directory;
    }
}
