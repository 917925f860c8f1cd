// Stands in for the IDE host: the password safe, kept apart from project settings in credentials.properties of the host's config folder.
package com.intellij.ide.passwordSafe;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.application.PathManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class PasswordSafe {
  private static final PasswordSafe ourInstance = new PasswordSafe();

  public static @NotNull PasswordSafe getInstance() {
    return ourInstance;
  }

  /**
   * Credentials come from a properties file reread on each call, with user and password under the
   * service name plus .user and .password; the platform's PasswordSafe keeps them in the system
   * keychain or a KeePass database instead.
   */
  public synchronized @Nullable Credentials get(@NotNull CredentialAttributes attributes) {
    Properties secrets = load();
    String user = secrets.getProperty(attributes.serviceName() + ".user");
    String password = secrets.getProperty(attributes.serviceName() + ".password");
    return user == null && password == null ? null : new Credentials(user, password);
  }

  /** Keeps the credentials under these attributes; null ones are removed. */
  public synchronized void set(@NotNull CredentialAttributes attributes, @Nullable Credentials credentials) {
    Properties secrets = load();
    secrets.remove(attributes.serviceName() + ".user");
    secrets.remove(attributes.serviceName() + ".password");
    if (credentials != null && credentials.getUserName() != null) secrets.setProperty(attributes.serviceName() + ".user", credentials.getUserName());
    if (credentials != null && credentials.getPasswordAsString() != null) secrets.setProperty(attributes.serviceName() + ".password", credentials.getPasswordAsString());
    try {
      Files.createDirectories(file().getParent());
      try (Writer writer = Files.newBufferedWriter(file())) {
        secrets.store(writer, null);
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static Path file() {
    return Path.of(PathManager.getConfigPath(), "credentials.properties");
  }

  private static Properties load() {
    Properties secrets = new Properties();
    if (Files.exists(file())) {
      try (Reader reader = Files.newBufferedReader(file())) {
        secrets.load(reader);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return secrets;
  }
}
