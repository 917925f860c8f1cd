// Stands in for the IDE host: a properties file read line by line: "key=value", "key: value" or "key value"; "#" and "!" start comments.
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
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
    for (String line : myText.split("\\R")) {
      String trimmed = line.strip();
      if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("!")) continue;
      int separator = 0;
      while (separator < trimmed.length() && "=: \t".indexOf(trimmed.charAt(separator)) < 0) separator++;
      if (separator == trimmed.length()) {
        result.add(new Property(trimmed, null));
        continue;
      }
      String value = trimmed.substring(separator + 1).strip();
      if (Character.isWhitespace(trimmed.charAt(separator)) && (value.startsWith("=") || value.startsWith(":"))) value = value.substring(1).strip();
      result.add(new Property(trimmed.substring(0, separator), value));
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
