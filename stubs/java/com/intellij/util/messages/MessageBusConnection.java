// Stands in for the IDE host: a connection to a message bus; disposing it unsubscribes its handlers.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageBusConnection implements Disposable {
  private final MessageBus myBus;
  private final List<Map.Entry<Topic<?>, Object>> mySubscriptions = new ArrayList<>();

  MessageBusConnection(@NotNull MessageBus bus) {
    myBus = bus;
  }

  public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
    mySubscriptions.add(Map.entry(topic, handler));
    myBus.subscribe(topic, handler);
  }

  @Override
  public void dispose() {
    for (Map.Entry<Topic<?>, Object> subscription : mySubscriptions) myBus.unsubscribe(subscription.getKey(), subscription.getValue());
    mySubscriptions.clear();
  }
}
