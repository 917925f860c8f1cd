// Stands in for the IDE host: how a project view shows its nodes.
package com.intellij.ide.projectView;

public interface ViewSettings {
}
