// Stands in for the IDE host: a file type registered in plugin.xml.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.openapi.extensions.ExtensionBean;
import com.intellij.openapi.fileTypes.FileType;

import java.lang.reflect.Field;

public class FileTypeBean extends ExtensionBean {
  public String name;
  public String implementationClass;
  public String fieldName;
  public String language;
  public String extensions;

  private FileType myFileType;

  public synchronized FileType getFileType() {
    if (myFileType == null) {
      try {
        Class<?> aClass = Class.forName(implementationClass, true, getClass().getClassLoader());
        if (fieldName != null) {
          Field field = aClass.getField(fieldName);
          myFileType = (FileType)field.get(null);
        }
        else {
          myFileType = instantiate(implementationClass);
        }
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot load file type " + name, e);
      }
    }
    return myFileType;
  }
}
