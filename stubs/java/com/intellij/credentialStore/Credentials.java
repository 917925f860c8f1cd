// Stands in for the IDE host: a user name and password.
package com.intellij.credentialStore;

import org.jetbrains.annotations.Nullable;

public record Credentials(@Nullable String userName, @Nullable String password) {
  public @Nullable String getUserName() {
    return userName;
  }

  public @Nullable String getPasswordAsString() {
    return password;
  }
}
