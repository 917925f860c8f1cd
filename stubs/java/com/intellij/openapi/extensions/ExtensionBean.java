// Stands in for the IDE host: the base of extension beans, which plugin.xml attributes fill by field name.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.xmlb.annotations.Attribute;
import org.w3c.dom.Element;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ExtensionBean {
  /** The element of plugin.xml this bean was read from. */
  public Element element;

  /** The plug-in that registers the extension: the stand-in host loads all from one class loader. */
  public PluginDescriptor getPluginDescriptor() {
    return ExtensionBean.class::getClassLoader;
  }

  public void bind(Element element) {
    this.element = element;
    bindFields(this, element);
  }

  /** Sets a bean's fields from the attributes of its element: by @Attribute name, else by field name. */
  public static void bindFields(Object bean, Element element) {
    for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        Attribute attribute = field.getAnnotation(Attribute.class);
        String name = attribute != null && !attribute.value().isEmpty() ? attribute.value() : field.getName();
        if (Modifier.isStatic(field.getModifiers()) || !element.hasAttribute(name)) continue;
        String value = element.getAttribute(name);
        try {
          field.setAccessible(true);
          if (field.getType() == boolean.class) field.setBoolean(bean, Boolean.parseBoolean(value));
          else if (field.getType() == int.class) field.setInt(bean, Integer.parseInt(value));
          else if (field.getType() == String.class) field.set(bean, value);
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  /** A plug-in class as the host makes it: a Kotlin object's INSTANCE, or a new instance. */
  @SuppressWarnings("unchecked")
  public static <T> T instantiate(String className) {
    try {
      Class<?> aClass = Class.forName(className, true, ExtensionBean.class.getClassLoader());
      try {
        Field instance = aClass.getField("INSTANCE");
        if (Modifier.isStatic(instance.getModifiers())) return (T)instance.get(null);
      }
      catch (NoSuchFieldException ignored) {
      }
      return (T)ApplicationManager.getApplication().createInstance(className);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }
}
