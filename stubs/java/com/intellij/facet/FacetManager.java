// Stands in for the IDE host: the facets of a module, kept in the module file (<module folder>/<module name>.iml), paths under the module folder relative to it ($MODULE_DIR$).
package com.intellij.facet;

import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FacetManager {
  private final Module myModule;
  private final List<Facet<?>> myFacets = new ArrayList<>();

  public FacetManager(Module module) {
    myModule = module;
    load();
  }

  public static @NotNull FacetManager getInstance(@NotNull Module module) {
    return module.getService(FacetManager.class);
  }

  private @Nullable Path moduleFile() {
    return myModule.getContentRoot() == null ? null : myModule.getContentRoot().toNioPath().resolve(myModule.getName() + ".iml");
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void load() {
    Path file = moduleFile();
    if (file == null || !Files.exists(file)) return;
    try {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
      for (Element component : PluginXml.children(root, "component")) {
        for (Element facet : PluginXml.children(component, "facet")) {
          FacetType type = FacetTypeRegistry.getInstance().findFacetType(facet.getAttribute("type"));
          // A facet whose type is not registered is dropped here, while the IDE keeps such a facet
          // as an invalid one.
          if (type == null) continue;
          FacetConfiguration configuration = type.createDefaultConfiguration();
          for (Element element : PluginXml.children(facet, "configuration")) {
            configuration.readExternal(replaced(element, "$MODULE_DIR$/", moduleFolder()));
          }
          myFacets.add(type.createFacet(myModule, facet.getAttribute("name"), configuration, null));
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  /** Writes the facets to the module file. */
  public void save() {
    Path file = moduleFile();
    if (file == null || myFacets.isEmpty() && !Files.exists(file)) return;
    try {
      Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      // The document is built from scratch with only the FacetManager component, so no other
      // component of the module file is written back, unlike the IDE, which keeps the module
      // file's other components.
      Element root = document.createElement("module");
      root.setAttribute("version", "4");
      document.appendChild(root);
      Element component = document.createElement("component");
      component.setAttribute("name", "FacetManager");
      root.appendChild(component);
      for (Facet<?> facet : myFacets) {
        Element element = document.createElement("facet");
        element.setAttribute("type", facet.getType().getStringId());
        element.setAttribute("name", facet.getName());
        Element configuration = document.createElement("configuration");
        facet.getConfiguration().writeExternal(configuration);
        replaced(configuration, moduleFolder(), "$MODULE_DIR$/");
        element.appendChild(configuration);
        component.appendChild(element);
      }
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(document), new StreamResult(file.toFile()));
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot write " + file, e);
    }
  }

  private String moduleFolder() {
    return myModule.getContentRoot().getPath() + "/";
  }

  /** The element, a text replaced in the attribute values of it and its descendants: paths under the module folder are kept relative to it. */
  private static Element replaced(Element element, String text, String replacement) {
    // Only attribute values are rewritten, not element text, while the IDE's path macros apply to
    // text content too.
    NodeList descendants = element.getElementsByTagName("*");
    for (int i = -1; i < descendants.getLength(); i++) {
      NamedNodeMap attributes = (i < 0 ? element : descendants.item(i)).getAttributes();
      for (int j = 0; j < attributes.getLength(); j++) attributes.item(j).setNodeValue(attributes.item(j).getNodeValue().replace(text, replacement));
    }
    return element;
  }

  public Facet<?> @NotNull [] getAllFacets() {
    return myFacets.toArray(new Facet<?>[0]);
  }

  @SuppressWarnings("unchecked")
  public <F extends Facet<?>> @NotNull List<F> getFacetsByType(@NotNull FacetTypeId<F> id) {
    return myFacets.stream().filter(f -> f.getTypeId() == id).map(f -> (F)f).toList();
  }

  public <F extends Facet<C>, C extends FacetConfiguration> @NotNull F createFacet(@NotNull FacetType<F, C> type, @NotNull String name,
                                                                                   @NotNull C configuration, @Nullable Facet<?> underlying) {
    return type.createFacet(myModule, name, configuration, underlying);
  }

  public @NotNull ModifiableFacetModel createModifiableModel() {
    return new ModifiableFacetModel(this);
  }

  void add(List<Facet<?>> facets) {
    myFacets.addAll(facets);
    FacetFinder.getInstance(myModule.getProject()).facetsChanged();
  }
}
