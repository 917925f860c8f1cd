// Stands in for the IDE host: a project's message bus: a publisher calls, in turn, the listeners that plugin.xml
// registers for the topic's listener type under <projectListeners>, made once per project, then the handlers subscribed
// through connections.
package com.intellij.util.messages;

import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBus {
  private final ComponentManager myOwner;
  private final Map<String, Object> myListeners = new ConcurrentHashMap<>();
  private final Map<Topic<?>, List<Object>> mySubscribers = new ConcurrentHashMap<>();

  public MessageBus(@NotNull ComponentManager owner) {
    myOwner = owner;
  }

  private List<Object> listeners(Topic<?> topic) {
    List<Object> result = new ArrayList<>();
    for (Element root : PluginXml.getInstance().getRoots()) {
      for (Element group : PluginXml.children(root, "projectListeners")) {
        for (Element listener : PluginXml.children(group, "listener")) {
          // Only the topic attribute is checked here; attributes that the host honors, such as os
          // or activeInTestMode, are ignored.
          if (!listener.getAttribute("topic").equals(topic.getListenerClass().getName())) continue;
          result.add(myListeners.computeIfAbsent(listener.getAttribute("class"), myOwner::createInstance));
        }
      }
    }
    result.addAll(mySubscribers.getOrDefault(topic, List.of()));
    return result;
  }

  @SuppressWarnings("unchecked")
  public <L> @NotNull L syncPublisher(@NotNull Topic<L> topic) {
    return (L)Proxy.newProxyInstance(topic.getListenerClass().getClassLoader(), new Class<?>[]{topic.getListenerClass()}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object listener : listeners(topic)) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    });
  }

  /** A connection whose handlers hear the bus until the parent is disposed. */
  public @NotNull MessageBusConnection connect(@NotNull Disposable parent) {
    MessageBusConnection connection = new MessageBusConnection(this);
    Disposer.register(parent, connection);
    return connection;
  }

  void subscribe(@NotNull Topic<?> topic, @NotNull Object handler) {
    mySubscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
  }

  void unsubscribe(@NotNull Topic<?> topic, @NotNull Object handler) {
    mySubscribers.getOrDefault(topic, List.of()).remove(handler);
  }
}
