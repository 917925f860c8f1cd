// Stands in for the IDE host: its download service, as a small HTTP server on this machine (localhost, a free port) serving the
// files of a folder.
package com.intellij.idea;

import com.sun.net.httpserver.HttpServer;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class DownloadServer implements AutoCloseable {
  private final HttpServer myServer;

  public DownloadServer(@NotNull Path folder) throws IOException {
    Path root = folder.toAbsolutePath().normalize();
    myServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    myServer.createContext("/", exchange -> {
      Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
      byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(body);
        }
      }
      exchange.close();
    });
    myServer.start();
  }

  public @NotNull String getUrl() {
    return "http://localhost:" + myServer.getAddress().getPort();
  }

  @Override
  public void close() {
    myServer.stop(0);
  }
}
