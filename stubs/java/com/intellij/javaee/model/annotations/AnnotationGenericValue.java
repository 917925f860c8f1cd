// Stands in for the IDE host: a value of an annotation attribute in a Java EE model.
package com.intellij.javaee.model.annotations;

import com.intellij.util.xml.GenericValue;

public interface AnnotationGenericValue<T> extends GenericValue<T> {
}
