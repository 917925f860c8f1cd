// Stands in for the IDE host: the bean of a language-keyed extension.
package com.intellij.lang;

import com.intellij.openapi.extensions.ExtensionBean;

public class LanguageExtensionPoint<T> extends ExtensionBean {
  public String language;
  public String implementationClass;

  private T myInstance;

  public synchronized T getInstance() {
    if (myInstance == null) myInstance = instantiate(implementationClass);
    return myInstance;
  }
}
