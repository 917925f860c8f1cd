package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class whose methods may be lifecycle callbacks.
 */
public interface EntityListenerMethodContainer extends CommonModelElement {
  /**
   * Passes the callback methods of one type, or of every type for null, to the processor until it returns false;
   * returns false when it did.
   */
  boolean processEntityListenerMethods(@Nullable EntityListenerMethodType type, @NotNull Processor<? super EntityListenerMethod> processor);
}
