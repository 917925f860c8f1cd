// Stands in for the IDE host: the Java kind of SDK. The stand-in host knows one JDK: the one it runs on.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class JavaSdk {
  private static final JavaSdk ourInstance = new JavaSdk();
  private final Sdk myHostJdk = new Sdk(System.getProperty("java.specification.version"));

  public static @NotNull JavaSdk getInstance() {
    return ourInstance;
  }

  /** The JDKs of this kind that the host knows. */
  public @NotNull List<Sdk> getSdks() {
    return List.of(myHostJdk);
  }
}
