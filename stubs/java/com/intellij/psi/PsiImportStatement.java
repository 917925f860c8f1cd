// Stands in for the IDE host: "import a.b.C;" or "import a.b.*;".
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public record PsiImportStatement(@NotNull String getQualifiedName, boolean isOnDemand) {
}
