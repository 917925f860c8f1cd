package com.intellij.jpa.remote;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.net.URL;

/**
 * Groovy on the console's side: the provider helper scripts, and parameter values typed as Groovy expressions.
 */
public final class GroovyHelper {
  private GroovyHelper() {
  }

  /** Calls a method of a Groovy script resource with the arguments. */
  public static Object invokeGroovyMethod(URL scriptUrl, String method, Object... args) throws Exception {
    Script script = new GroovyShell(Thread.currentThread().getContextClassLoader()).parse(scriptUrl.toURI());
    return script.invokeMethod(method, args);
  }

  /**
   * A parameter's value as the query takes it: text is evaluated as a Groovy expression ("42L", "'x'",
   * "java.sql.Date.valueOf('2020-01-01')"); text that is no such expression stays text; other values stay as they are.
   */
  public static Object makeParameter(Object value) {
    if (!(value instanceof String text)) return value;
    try {
      return new GroovyShell(Thread.currentThread().getContextClassLoader()).evaluate(text);
    }
    catch (RuntimeException e) {
      return text;
    }
  }
}
