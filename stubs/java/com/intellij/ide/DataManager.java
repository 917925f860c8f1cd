// Stands in for the IDE host: the data providers of components, and the data context of a component.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class DataManager {
  private static final String KEY = "DataManager.provider";

  private DataManager() {
  }

  public static void registerDataProvider(@NotNull JComponent component, @NotNull DataProvider provider) {
    component.putClientProperty(KEY, provider);
  }

  public static @Nullable DataProvider getDataProvider(@NotNull JComponent component) {
    return (DataProvider)component.getClientProperty(KEY);
  }

  /** The data of a component and the components around it; the innermost one that has a key wins. */
  public static @NotNull DataContext getDataContext(@NotNull Component component) {
    // Each lookup walks up the parent chain and rebuilds every UiDataProvider's snapshot; unlike
    // the platform, whose getDataContext is an instance method reached through
    // DataManager.getInstance(), this one is static and applies no GetDataRule to derive missing
    // keys.
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        if (c instanceof UiDataProvider uiDataProvider) {
          Map<String, Supplier<?>> data = new HashMap<>();
          uiDataProvider.uiDataSnapshot(new DataSink() {
            @Override
            public <T> void set(@NotNull DataKey<T> key, @Nullable T value) {
              if (value != null) data.put(key.getName(), () -> value);
            }

            @Override
            public <T> void lazy(@NotNull DataKey<T> key, @NotNull Supplier<? extends T> value) {
              data.put(key.getName(), value);
            }
          });
          Supplier<?> value = data.get(dataId);
          Object result = value == null ? null : value.get();
          if (result != null) return result;
        }
        if (c instanceof JComponent jComponent && getDataProvider(jComponent) != null) {
          Object result = getDataProvider(jComponent).getData(dataId);
          if (result != null) return result;
        }
      }
      return null;
    };
  }
}
