// Stands in for the IDE host: a properties file whose entries java.util.Properties reads, in the order of the file.
package com.intellij.lang.properties.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.PropertiesFileType;
import com.intellij.lang.properties.PropertiesLanguage;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PropertiesFileImpl extends FakePsiElement implements PropertiesFile {
  private final Project myProject;
  private final VirtualFile myFile;
  private final String myText;

  public PropertiesFileImpl(@NotNull Project project, @NotNull VirtualFile file) {
    myProject = project;
    myFile = file;
    try {
      myText = Files.readString(file.toNioPath());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private record Property(String getKey, String getValue) implements IProperty {
  }

  @Override
  public @NotNull List<IProperty> getProperties() {
    List<IProperty> result = new ArrayList<>();
    Properties reader = new Properties() {
      @Override
      public synchronized Object put(Object key, Object value) {
        // an entry with nothing after its key has no value
        result.add(new Property((String)key, value.equals("") ? null : (String)value));
        return null;
      }
    };
    try {
      reader.load(new StringReader(myText));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return result;
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public @NotNull FileType getFileType() {
    return PropertiesFileType.INSTANCE;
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
  public @NotNull Language getLanguage() {
    return PropertiesLanguage.INSTANCE;
  }

  @Override
  public PsiElement getParent() {
    // Null in this stub; a real PSI file's parent is its directory.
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
  public boolean isPhysical() {
    return true;
  }

  @Override
  public String toString() {
    return "PropertiesFile:" + getName();
  }
}
