package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.ide.presentation.Presentation;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * A listener class named by an entity's or mapped superclass's @EntityListeners.
 */
@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceEntityListener")
public interface EntityListener extends PersistenceListener, EntityListenerMethodContainer {
  @NotNull GenericValue<PsiClass> getClazz();
}
