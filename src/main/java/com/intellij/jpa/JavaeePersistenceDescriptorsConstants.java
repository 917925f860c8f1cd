/*
 * Holds the persistence.xml descriptor metadata: its localized title, file name and META-INF
 * directory, as one shared constant.
 */
package com.intellij.jpa;

import com.intellij.util.descriptors.ConfigFileMetaData;

public final class JavaeePersistenceDescriptorsConstants {
  public static final ConfigFileMetaData PERSISTENCE_XML_META_DATA =
    new ConfigFileMetaData(JpaMessages.message("persistence.xml.title"), "persistence.xml", "META-INF");

  private JavaeePersistenceDescriptorsConstants() {
  }
}
