// Stands in for the IDE host: HTTP requests through java.net.URLConnection; a status other than 200 is an IOException.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class HttpRequests {
  private HttpRequests() {
  }

  public static @NotNull RequestBuilder request(@NotNull String url) {
    return new RequestBuilder(url);
  }

  public static final class RequestBuilder {
    private final String myUrl;
    private int myConnectTimeout = 10_000;

    private RequestBuilder(String url) {
      myUrl = url;
    }

    public @NotNull RequestBuilder connectTimeout(int milliseconds) {
      myConnectTimeout = milliseconds;
      return this;
    }

    public @NotNull String readString(@Nullable ProgressIndicator indicator) throws IOException {
      // The body is always decoded as UTF-8 here, whatever charset the response declares.
      return new String(readBytes(indicator), StandardCharsets.UTF_8);
    }

    public @NotNull File saveToFile(@NotNull File file, @Nullable ProgressIndicator indicator) throws IOException {
      byte[] bytes = readBytes(indicator);
      Files.createDirectories(file.toPath().toAbsolutePath().getParent());
      Files.write(file.toPath(), bytes);
      return file;
    }

    /**
     * The indicator only shows the URL here; unlike the host, this stub neither reports progress
     * nor checks for cancellation while it reads.
     */
    private byte[] readBytes(@Nullable ProgressIndicator indicator) throws IOException {
      if (indicator != null) indicator.setText2(myUrl);
      URLConnection connection = new URL(myUrl).openConnection();
      connection.setConnectTimeout(myConnectTimeout);
      if (connection instanceof HttpURLConnection http && http.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("Request failed with status code " + http.getResponseCode() + ": " + myUrl);
      }
      try (InputStream in = connection.getInputStream()) {
        return in.readAllBytes();
      }
    }
  }
}
