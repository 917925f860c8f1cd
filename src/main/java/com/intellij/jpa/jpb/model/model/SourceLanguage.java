package com.intellij.jpa.jpb.model.model;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * The language the entity model writes new classes in.
 */
public enum SourceLanguage {
  JAVA, KOTLIN;

  private static final String KOTLIN_ID = "kotlin";

  /** The IDE language of its sources; Kotlin's is there only where Kotlin support is installed. */
  public @NotNull Language getLanguage() {
    return this == JAVA ? JavaLanguage.INSTANCE : Objects.requireNonNull(Language.findLanguageByID(KOTLIN_ID), "No Kotlin support");
  }

  /** The language a class is written in; classes of any other language count as Java. */
  public static @NotNull SourceLanguage from(@NotNull PsiClass psiClass) {
    return KOTLIN_ID.equals(psiClass.getLanguage().getID()) ? KOTLIN : JAVA;
  }
}
