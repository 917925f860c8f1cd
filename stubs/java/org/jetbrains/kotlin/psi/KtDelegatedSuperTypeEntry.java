// Stands in for the IDE host: a supertype implemented by delegation (Type by expression).
package org.jetbrains.kotlin.psi;

public class KtDelegatedSuperTypeEntry extends KtSuperTypeListEntry {
}
