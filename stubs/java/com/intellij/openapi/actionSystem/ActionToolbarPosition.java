// Stands in for the IDE host: where a decorated list or table has its toolbar.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition { TOP, BOTTOM }
