// Stands in for the IDE host: which edition of the IDE runs. The stand-in host is the community edition unless the
// system property host.edition says "full".
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static boolean isFullEdition() {
    return "full".equals(System.getProperty("host.edition"));
  }
}
