// Stands in for the IDE host: how elements of a class show: an icon, named by the path of its static field, and a type name.
package com.intellij.ide.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Presentation {
  String icon() default "";

  String typeName() default "";

  /** Gives the name and icon of an element instead. */
  Class<? extends PresentationProvider> provider() default PresentationProvider.class;
}
