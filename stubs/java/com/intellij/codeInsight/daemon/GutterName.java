// Stands in for the IDE host: marks the name of a gutter icon kind.
package com.intellij.codeInsight.daemon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface GutterName {
}
