// Stands in for the IDE host: a content root of a module with the source folders under it.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public record ContentEntry(VirtualFile getFile, SourceFolder[] getSourceFolders) {
}
