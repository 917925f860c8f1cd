// Stands in for the IDE host: a language, registered by id when it is created.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language extends UserDataHolderBase {
  private static final Map<String, Language> ourRegistry = new ConcurrentHashMap<>();
  public static final Language ANY = new Language("") {};

  private final Language myBaseLanguage;
  private final String myID;

  protected Language(@NotNull String id) {
    this(null, id);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String id, String @NotNull ... mimeTypes) {
    myBaseLanguage = baseLanguage;
    myID = id;
    ourRegistry.put(id, this);
  }

  /** A language by id; the languages of the registered file types are known before any of their files is read. */
  public static @Nullable Language findLanguageByID(String id) {
    if (id != null && !ourRegistry.containsKey(id) && com.intellij.openapi.application.ApplicationManager.getApplication() != null) {
      com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getRegisteredFileTypes();
    }
    return id == null ? null : ourRegistry.get(id);
  }

  public @NotNull String getID() {
    return myID;
  }

  public @NotNull String getDisplayName() {
    return myID;
  }

  public @Nullable Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public @Nullable LanguageFileType getAssociatedFileType() {
    return com.intellij.openapi.fileTypes.FileTypeManager.getInstance().findFileTypeByLanguage(this);
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
