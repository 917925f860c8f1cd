// Stands in for the IDE host: the descriptor files a facet's settings list.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ConfigFileInfoSet {
  private final List<ConfigFileInfo> myInfos = new ArrayList<>();

  public void addConfigFile(@NotNull ConfigFileInfo info) {
    myInfos.add(info);
  }

  public ConfigFileInfo @NotNull [] getConfigFileInfos() {
    return myInfos.toArray(new ConfigFileInfo[0]);
  }
}
