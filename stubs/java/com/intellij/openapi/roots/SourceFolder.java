// Stands in for the IDE host: a source folder of a module.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public record SourceFolder(VirtualFile getFile) {
}
