/*
 * Holds a facet's settings and round-trips them through an XML element. The default provider is an
 * attribute, each descriptor is a deploymentDescriptor child, and each unit's data source is a
 * datasource-mapping child. Setters change the in-memory state, writeExternal emits it, and
 * readExternal adds what it finds to the current state.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.jpa.JavaeePersistenceDescriptorsConstants;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of a JPA facet: the default provider, the descriptor files and the data source of each unit.
 */
public final class JpaFacetConfiguration implements FacetConfiguration {
  private final ConfigFileInfoSet myDescriptors = new ConfigFileInfoSet();
  /**
   * Maps unit name to data-source id. Being a LinkedHashMap, it makes writeExternal emit mappings
   * in insertion order. setDataSourceId never stores a null id here.
   */
  private final Map<String, String> myUnitDataSources = new LinkedHashMap<>();
  private String myDefaultProviderName;

  public @Nullable String getDefaultJPAProviderName() {
    return myDefaultProviderName;
  }

  public void setDefaultJPAProviderName(@Nullable String providerName) {
    myDefaultProviderName = providerName;
  }

  public @NotNull ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptors;
  }

  public @Nullable String getDataSourceId(@Nullable String unitName) {
    return myUnitDataSources.get(unitName);
  }

  public void setDataSourceId(@Nullable String unitName, @Nullable String dataSourceId) {
    // After a null id, getDataSourceId returns null for that unit, the same as for a unit never
    // set.
    if (dataSourceId == null) myUnitDataSources.remove(unitName);
    else myUnitDataSources.put(unitName, dataSourceId);
  }

  @Override
  public void readExternal(@NotNull Element element) {
    // A missing attribute becomes null rather than the empty string getAttribute would return, so
    // an unset provider stays unset after a write and read.
    myDefaultProviderName = element.hasAttribute("default-provider") ? element.getAttribute("default-provider") : null;
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Only direct element children are scanned. Text, comment and other nodes are skipped.
      if (!(child instanceof Element e)) continue;
      if (e.getTagName().equals("deploymentDescriptor")) {
        // Every descriptor is read as persistence.xml metadata. Only its url attribute is used,
        // not the name attribute writeExternal also emits.
        myDescriptors.addConfigFile(new ConfigFileInfo(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, e.getAttribute("url")));
      }
      else if (e.getTagName().equals("datasource-mapping")) {
        myUnitDataSources.put(e.getAttribute("unit-name"), e.getAttribute("data-source"));
      }
    }
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    // The attribute is omitted when the provider is null, which readExternal maps back to null.
    if (myDefaultProviderName != null) element.setAttribute("default-provider", myDefaultProviderName);
    for (ConfigFileInfo info : myDescriptors.getConfigFileInfos()) {
      Element descriptor = element.getOwnerDocument().createElement("deploymentDescriptor");
      // The name attribute is the metadata's file name.
      descriptor.setAttribute("name", info.getMetaData().getFileName());
      descriptor.setAttribute("url", info.getUrl());
      element.appendChild(descriptor);
    }
    myUnitDataSources.forEach((unit, dataSource) -> {
      Element mapping = element.getOwnerDocument().createElement("datasource-mapping");
      mapping.setAttribute("unit-name", unit);
      mapping.setAttribute("data-source", dataSource);
      element.appendChild(mapping);
    });
  }
}
