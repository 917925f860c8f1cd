// Stands in for the IDE host: what a highlighter covers: its range, or the whole lines it touches.
package com.intellij.openapi.editor.markup;

public enum HighlighterTargetArea { EXACT_RANGE, LINES_IN_RANGE }
