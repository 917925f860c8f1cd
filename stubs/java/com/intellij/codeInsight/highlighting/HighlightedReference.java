// Stands in for the IDE host: a reference the editor highlights.
package com.intellij.codeInsight.highlighting;

public interface HighlightedReference {
}
