// Stands in for the IDE host: a process with a module's classes, run here in this JVM: the module's sources compiled (javax.tools) and on the context class loader; what it exports is reached over RMI on this machine.
package com.intellij.execution.rmi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaResourceRootType;
import org.jetbrains.jps.model.java.JavaSourceRootType;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

public final class RemoteProcess {
  private RemoteProcess() {
  }

  /**
   * Runs the process's main part with the module's classes and returns what it exports, passed over as a client gets
   * it, so that the exported object stays while the client holds it.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Remote> @NotNull T start(@NotNull Module module, @NotNull Callable<T> main) throws Exception {
    if (System.getProperty("java.rmi.server.hostname") == null) System.setProperty("java.rmi.server.hostname", "localhost");
    List<URL> urls = new ArrayList<>();
    urls.add(compile(module).toUri().toURL());
    for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots(JavaResourceRootType.RESOURCE)) urls.add(root.toNioPath().toUri().toURL());
    ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), RemoteProcess.class.getClassLoader());
    Thread thread = Thread.currentThread();
    ClassLoader previous = thread.getContextClassLoader();
    thread.setContextClassLoader(loader);
    try {
      return (T)new MarshalledObject<>(main.call()).get();
    }
    finally {
      thread.setContextClassLoader(previous);
    }
  }

  /** Compiles the module's Java sources against this JVM's class path; returns the output folder. */
  private static Path compile(Module module) throws Exception {
    List<File> sources = new ArrayList<>();
    for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots(JavaSourceRootType.SOURCE)) {
      try (Stream<Path> walk = Files.walk(root.toNioPath())) {
        walk.filter(p -> p.toString().endsWith(".java")).forEach(p -> sources.add(p.toFile()));
      }
    }
    Path output = Files.createTempDirectory("classes");
    Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(output)));
    if (sources.isEmpty()) return output;
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
    try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null)) {
      List<String> options = List.of("-d", output.toString(), "-classpath", classPath(), "-proc:none");
      if (!compiler.getTask(null, files, diagnostics, options, null, files.getJavaFileObjectsFromFiles(sources)).call()) {
        throw new IllegalStateException("Cannot compile module " + module.getName() + ": " + diagnostics.getDiagnostics());
      }
    }
    return output;
  }

  /** Removes the output folder when the process, which is this JVM, ends. */
  private static void delete(Path folder) {
    try (Stream<Path> walk = Files.walk(folder)) {
      walk.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
    }
    catch (IOException ignored) {
    }
  }

  /** This JVM's class path (a jar's manifest Class-Path counts too), with the jars of a class loader of its own. */
  private static String classPath() {
    List<String> entries = new ArrayList<>(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
    if (RemoteProcess.class.getClassLoader() instanceof URLClassLoader loader) {
      for (URL url : loader.getURLs()) entries.add(url.getPath());
    }
    return String.join(File.pathSeparator, entries);
  }
}
