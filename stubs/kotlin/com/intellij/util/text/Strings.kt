// Stands in for the IDE host: string helpers.
package com.intellij.util.text

/** Null for an empty string, and with [nullizeSpaces] for one of blanks only; else the string itself. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
    if (this == null || isEmpty() || nullizeSpaces && isBlank()) null else this
