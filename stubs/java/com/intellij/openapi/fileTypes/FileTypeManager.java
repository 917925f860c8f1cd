// Stands in for the IDE host: the file types that plugin.xml registers, by extension and language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.impl.FileTypeBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

/**
 * An extension that no registered file type lists gives null in this stub, where IntelliJ returns
 * its unknown file type; only fileType extension point types are known.
 */
public class FileTypeManager {
  private static final ExtensionPointName<FileTypeBean> EP = ExtensionPointName.create("com.intellij.fileType");

  public static @NotNull FileTypeManager getInstance() {
    return ApplicationManager.getApplication().getService(FileTypeManager.class);
  }

  public @Nullable FileType getFileTypeByExtension(@NotNull String extension) {
    for (FileTypeBean bean : EP.getExtensionList()) {
      if (bean.extensions != null && Arrays.asList(bean.extensions.split(";")).contains(extension)) return bean.getFileType();
    }
    return null;
  }

  public FileType @NotNull [] getRegisteredFileTypes() {
    return EP.getExtensionList().stream().map(FileTypeBean::getFileType).toArray(FileType[]::new);
  }

  public @Nullable LanguageFileType findFileTypeByLanguage(@NotNull Language language) {
    for (FileTypeBean bean : EP.getExtensionList()) {
      if (language.getID().equals(bean.language) && bean.getFileType() instanceof LanguageFileType type) return type;
    }
    return null;
  }
}
