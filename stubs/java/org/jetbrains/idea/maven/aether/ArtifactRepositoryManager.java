// Stands in for the IDE host: resolves Maven artifacts (the jar of group:artifact:version, without its dependencies) into a local
// repository folder, from remote repositories in the Maven layout (http or file URLs); offline, from the local folder only.
// The default remote repository is this machine's Maven repository (maven.repo.local, else ~/.m2/repository).
package org.jetbrains.idea.maven.aether;

import com.intellij.util.io.HttpRequests;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.resolution.ArtifactResult;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

public final class ArtifactRepositoryManager {
  private final File myLocalRepository;
  private final List<RemoteRepository> myRemoteRepositories;
  private final ProgressConsumer myProgress;
  private final boolean myOffline;

  public ArtifactRepositoryManager(@NotNull File localRepository, @NotNull List<RemoteRepository> remoteRepositories,
                                   @NotNull ProgressConsumer progressConsumer, boolean offline) {
    myLocalRepository = localRepository;
    myRemoteRepositories = remoteRepositories;
    myProgress = progressConsumer;
    myOffline = offline;
  }

  public static @NotNull List<RemoteRepository> createDefaultRemoteRepositories() {
    String local = System.getProperty("maven.repo.local", Path.of(System.getProperty("user.home"), ".m2", "repository").toString());
    return List.of(new RemoteRepository.Builder("local", "default", new File(local).toURI().toString()).build());
  }

  /**
   * includeTransitiveDependencies and excludedDependencies are never read, so the result holds at
   * most the one jar, whereas the Aether-based class resolves the dependency tree when asked.
   */
  public @NotNull Collection<File> resolveDependency(@NotNull String groupId, @NotNull String artifactId, @NotNull String version,
                                                    boolean includeTransitiveDependencies, @NotNull List<String> excludedDependencies)
    throws ArtifactResolutionException {
    String path = groupId.replace('.', '/') + "/" + artifactId + "/" + version + "/" + artifactId + "-" + version + ".jar";
    File file = new File(myLocalRepository, path);
    if (file.exists()) return List.of(file);
    if (!myOffline) {
      for (RemoteRepository repository : myRemoteRepositories) {
        if (myProgress.isCanceled()) break;
        String url = repository.getUrl().replaceAll("/?$", "/") + path;
        myProgress.consume(url);
        try {
          return List.of(HttpRequests.request(url).saveToFile(file, null));
        }
        catch (IOException ignored) {
        }
      }
    }
    ArtifactRequest request = new ArtifactRequest(new DefaultArtifact(groupId + ":" + artifactId + ":" + version), myRemoteRepositories, null);
    throw new ArtifactResolutionException(List.of(new ArtifactResult(request)));
  }
}
