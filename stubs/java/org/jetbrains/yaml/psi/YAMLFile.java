// Stands in for the IDE host: a YAML file, parsed by SnakeYAML (org.yaml:snakeyaml): a document for each one the file
// holds, up to the first syntax error.
package org.jetbrains.yaml.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.yaml.YAMLFileType;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Node;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class YAMLFile extends YAMLPsiElement implements PsiFile {
  private final Project myProject;
  private final VirtualFile myFile;
  private final String myText;
  private final List<YAMLDocument> myDocuments = new ArrayList<>();

  public YAMLFile(@NotNull Project project, @NotNull VirtualFile file) {
    myProject = project;
    myFile = file;
    try {
      // Reads the text from disk, so unsaved editor changes are missed; the IDE builds its YAML
      // file from the document's text.
      myText = Files.readString(file.toNioPath());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    try {
      for (Node root : new Yaml().composeAll(new StringReader(myText))) myDocuments.add(new YAMLDocument(this, root));
    }
    catch (YAMLException ignored) {
    }
  }

  public @NotNull List<YAMLDocument> getDocuments() {
    return myDocuments;
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public @NotNull FileType getFileType() {
    return YAMLFileType.YML;
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public PsiElement getParent() {
    // Null here; a PsiFile's parent in the IDE is its directory.
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    return new TextRange(0, myText.length());
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return "YAMLFile:" + getName();
  }
}
