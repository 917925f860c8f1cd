// Stands in for the IDE host: a supertype written without a constructor call (an interface).
package org.jetbrains.kotlin.psi;

public class KtSuperTypeEntry extends KtSuperTypeListEntry {
}
