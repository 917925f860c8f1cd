// Stands in for the IDE host: computes a data key's value from the other data of a context; rules are listed in plugin.xml.
package com.intellij.ide.impl.dataRules;

import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GetDataRule {
  @Nullable Object getData(@NotNull DataProvider dataProvider);
}
