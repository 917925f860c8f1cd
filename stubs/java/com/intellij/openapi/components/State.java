// Stands in for the IDE host: where a component's settings are stored.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface State {
  String name();

  SettingsCategory category() default SettingsCategory.OTHER;

  boolean exportable() default false;

  Storage[] storages() default {};
}
