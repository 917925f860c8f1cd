// Stands in for the IDE host: what a secret in the password safe is kept under.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;

public record CredentialAttributes(@NotNull String serviceName) {
}
