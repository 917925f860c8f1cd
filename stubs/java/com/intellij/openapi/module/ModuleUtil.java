// Stands in for the IDE host: module lookups.
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {
}
