// Stands in for the IDE host: the entries a field of a project used lately, by the field's key; kept with the project's
// settings (.idea/RecentsManager.json).
package com.intellij.ui;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Service(Service.Level.PROJECT)
@State(name = "RecentsManager")
public final class RecentsManager implements PersistentStateComponent<RecentsManager.Entries> {
  public static final class Entries {
    public Map<String, List<String>> recents = new LinkedHashMap<>();
  }

  private Entries myEntries = new Entries();

  public static @NotNull RecentsManager getInstance(@NotNull Project project) {
    return project.getService(RecentsManager.class);
  }

  public @Nullable List<String> getRecentEntries(@NotNull String key) {
    return myEntries.recents.get(key);
  }

  @Override
  public @NotNull Entries getState() {
    return myEntries;
  }

  @Override
  public void loadState(@NotNull Entries state) {
    myEntries = state;
  }
}
