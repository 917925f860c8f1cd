/*
 * Turns Hibernate XML mappings into JPA annotations on the mapped Java classes. beforeGenerate
 * reads the context and shows the dialog, whose file chooser alone sets myFile, so generate only
 * has work to do after a file was chosen there. generate walks each hibernate-mapping root
 * reachable from that file, finds the Java class for each class tag, and annotates its fields,
 * then the class itself, before adding the class to the unit. The fields myFile, myFacet and
 * myUnitName are shared by the importer and its dialog.
 */
package com.intellij.jpa.generation;

import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.providers.HibernateProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.jpa.generation.ui.ImportMappingsDialog;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ActionsKt;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ui.CaptionComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.*;

/**
 * Imports Hibernate XML mappings into a unit: each mapped class of a *.hbm.xml file (or of the mapping resources a
 * *.cfg.xml lists) becomes an annotated entity of the unit: its table, id, version, properties, to-one references,
 * components and collections of entities.
 */
public class HibernateImporter extends JpaMappingGenerator {
  @Override
  public @NotNull String getTitle() {
    return JpaMessages.message("generate.from.hibernate.title");
  }

  @Override
  public boolean isAvailableOnDataContext(@NotNull DataContext dataContext) {
    // Offered only within a persistence facet, when the module has a Hibernate provider or any XML
    // file in module scope whose name ends in .hbm.xml or .cfg.xml.
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    if (facet == null) return false;
    Module module = facet.getModule();
    return HibernateProvider.getProvider(module) != null ||
           FileTypeIndex.getFiles(XmlFileType.INSTANCE, GlobalSearchScope.moduleScope(module)).stream()
             .anyMatch(file -> file.getName().endsWith(".hbm.xml") || file.getName().endsWith(".cfg.xml"));
  }

  @Override
  public boolean beforeGenerate(@NotNull DataContext dataContext) {
    // The dialog is built from myFacet and myUnitName, so the context is read first; a false
    // result ends the import before any dialog opens.
    if (!initFromContext(dataContext)) return false;
    ImportHibernateMappingsDialog dialog = new ImportHibernateMappingsDialog(this, myFacet, myUnitName);
    if (!dialog.showAndGet()) return false;
    // The unit may be changed in the dialog; confirming without choosing a file still returns
    // false, because only the chooser sets myFile.
    myUnitName = dialog.getUnitName();
    return myFile != null;
  }

  @Override
  public void generate() {
    // Guards against a file with no root tag, for example an empty or broken XML file.
    if (myFile == null || myFile.getRootTag() == null) return;
    for (XmlTag mapping : mappingRoots(myFile.getRootTag())) {
      String packageName = mapping.getAttributeValue("package");
      for (XmlTag classTag : mapping.findSubTags("class")) {
        String name = classTag.getAttributeValue("name");
        if (name == null) continue;
        // A dotted name is taken as already qualified: name "Order" with package "shop" gives
        // "shop.Order", while "a.Order" or a mapping without a package attribute keeps the name as
        // written.
        String qualifiedName = name.contains(".") || packageName == null ? name : packageName + "." + name;
        PsiClass psiClass = JavaPsiFacade.getInstance(getProject()).findClass(qualifiedName, GlobalSearchScope.allScope(getProject()));
        // Class tags whose class cannot be found in the project are skipped without notice.
        if (psiClass != null) importClass(psiClass, classTag);
      }
    }
  }

  /** The hibernate-mapping roots: the file itself, or the mapping resources a configuration lists. */
  private List<XmlTag> mappingRoots(XmlTag root) {
    // A mapping file is its own single root; anything else is read as a configuration file.
    if (root.getLocalName().equals("hibernate-mapping")) return List.of(root);
    List<XmlTag> result = new ArrayList<>();
    XmlTag factory = root.findFirstSubTag("session-factory");
    // Only mapping tags under session-factory count; a mapping with no resource attribute, or a
    // resource that cannot be found or is not hibernate-mapping, adds nothing.
    for (XmlTag mapping : factory == null ? new XmlTag[0] : factory.findSubTags("mapping")) {
      String resource = mapping.getAttributeValue("resource");
      XmlTag mappingRoot = resource == null ? null : findResourceRoot(resource);
      if (mappingRoot != null && mappingRoot.getLocalName().equals("hibernate-mapping")) result.add(mappingRoot);
    }
    return result;
  }

  private @Nullable XmlTag findResourceRoot(String resource) {
    // The resource path is resolved against each source root of the facet's module in turn, and
    // the first root holding it as an XML file wins.
    for (VirtualFile root : ModuleRootManager.getInstance(myFacet.getModule()).getSourceRoots()) {
      VirtualFile file = root.findFileByRelativePath(resource);
      if (file != null && PsiManager.getInstance(getProject()).findFile(file) instanceof XmlFile xmlFile) return xmlFile.getRootTag();
    }
    return null;
  }

  private void importClass(PsiClass psiClass, XmlTag classTag) {
    importMembers(psiClass, classTag);
    // @Table is added only when the class tag names a table; otherwise no table name is written.
    String table = classTag.getAttributeValue("table");
    if (table != null) annotate(psiClass, TABLE_ANNO, Map.of("name", table));
    annotate(psiClass, ENTITY_ANNO, Map.of());
    addToUnit(psiClass);
  }

  /** Annotates the fields that the members of a class or component tag map; a component's class becomes embeddable. */
  private void importMembers(PsiClass psiClass, XmlTag classTag) {
    for (XmlTag member : classTag.getSubTags()) {
      String name = member.getAttributeValue("name");
      // Only fields declared in the class itself are searched, not inherited ones; tags with no
      // name or no matching field are skipped.
      PsiField field = name == null ? null : psiClass.findFieldByName(name, false);
      if (field == null) continue;
      // The column is read once for every member tag; it is empty when the tag names no column,
      // and then the annotations below that need one are left out.
      Map<String, String> column = columnOf(member);
      switch (member.getLocalName()) {
        case "id" -> {
          if (!column.isEmpty()) annotate(field, COLUMN_ANNO, column);
          annotate(field, ID_ANNO, Map.of());
        }
        // A property with a column becomes @Column with that name; without one it becomes @Basic
        // with no attributes.
        case "property" -> annotate(field, column.isEmpty() ? BASIC_ANNO : COLUMN_ANNO, column);
        case "version" -> {
          if (!column.isEmpty()) annotate(field, COLUMN_ANNO, column);
          annotate(field, VERSION_ANNO, Map.of());
        }
        case "many-to-one" -> {
          // For a many-to-one the column is the foreign key, so it goes into @JoinColumn instead
          // of @Column.
          if (!column.isEmpty()) annotate(field, JOIN_COLUMN_ANNO, column);
          annotate(field, MANY_TO_ONE_ANNO, Map.of());
        }
        case "one-to-one" -> annotate(field, ONE_TO_ONE_ANNO, Map.of());
        case "component" -> {
          annotate(field, EMBEDDED_ANNO, Map.of());
          // The component's class comes from the field's declared type; for a non-class type only
          // @Embedded is added.
          PsiClass component = field.getType() instanceof PsiClassType type ? type.resolve() : null;
          if (component != null) {
            // The component tag's own members are imported into the component class by the same
            // rules, before that class is marked @Embeddable.
            importMembers(component, member);
            annotate(component, EMBEDDABLE_ANNO, Map.of());
          }
        }
        // Other tags, such as map or array, and unknown tags add nothing.
        case "set", "bag", "list" -> importCollection(field, member);
        default -> {
        }
      }
    }
  }

  /** A collection of entities: one-to-many joined by the collection's key column, many-to-many through its table. */
  private static void importCollection(PsiField field, XmlTag collection) {
    XmlTag key = collection.findFirstSubTag("key");
    Map<String, String> keyColumn = key == null ? Map.of() : columnOf(key);
    String table = collection.getAttributeValue("table");
    // One-to-many is checked first; a collection with neither child tag, for example one of plain
    // values, gets no annotation.
    if (collection.findFirstSubTag("one-to-many") != null) {
      if (!keyColumn.isEmpty()) annotate(field, JOIN_COLUMN_ANNO, keyColumn);
      annotate(field, ONE_TO_MANY_ANNO, Map.of());
    }
    else if (collection.findFirstSubTag("many-to-many") != null) {
      // The collection's key column is used only for one-to-many; for many-to-many just the table
      // name is carried over.
      if (table != null) annotate(field, JOIN_TABLE_ANNO, Map.of("name", table));
      annotate(field, MANY_TO_MANY_ANNO, Map.of());
    }
  }

  /** The column a mapping element names, by its "column" attribute or a nested column tag. */
  private static Map<String, String> columnOf(XmlTag member) {
    Map<String, String> result = new LinkedHashMap<>();
    String column = member.getAttributeValue("column");
    XmlTag columnTag = member.findFirstSubTag("column");
    // The attribute wins over a nested tag: a property with a nested column tag named TOTAL and no
    // column attribute gives {name=TOTAL}.
    if (column == null && columnTag != null) column = columnTag.getAttributeValue("name");
    if (column != null) result.put("name", column);
    return result;
  }

  private static final class ImportHibernateMappingsDialog extends ImportMappingsDialog {

    ImportHibernateMappingsDialog(HibernateImporter importer, PersistenceFacet facet, String unitName) {
      super(facet, unitName);
      this.importer = importer;
    }

    @Override
    public void setupTargetControls(JLabel targetLabel, TextFieldWithBrowseButton targetComponent, CaptionComponent captionComponent) {
      this.setTitle(JpaMessages.message("dialog.title.import.hibernate.mappings"));
      targetLabel.setText(JpaMessages.message("label.title.choose.hibernate.xml"));
      captionComponent.setText(JpaMessages.message("caption.hibernate.import.text"));
      captionComponent.setDescriptionText(JpaMessages.message("caption.hibernate.import.description"));
      // The path cannot be typed, so the text shown always matches the file the chooser stored in
      // myFile.
      targetComponent.getTextField().setEditable(false);
      targetComponent.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Only directories and Hibernate configuration/mapping XML files are shown
          FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false) {
            @Override
            public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
              if (file.isDirectory()) {
                return true;
              }
              if (!FileTypeRegistry.getInstance().isFileOfType(file, XmlFileType.INSTANCE)) {
                return false;
              }
              // The root tag is read from the PSI, which is done inside a read action here.
              return ActionsKt.runReadAction(() -> isConfigurationOrMapping(file));
            }
          };
          // Browsing starts from the content roots of every module in the project, not only the
          // facet's module.
          descriptor.setRoots(ContainerUtil.concat(ContainerUtil.map(ModuleManager.getInstance(importer.getProject()).getModules(), (module) -> {
            return Arrays.asList(ModuleRootManager.getInstance(module).getContentRoots());
          })));
          // Passes the facet's module to the chooser as its module context.
          descriptor.putUserData(LangDataKeys.MODULE_CONTEXT, importer.myFacet.getModule());
          descriptor.setTitle(JpaMessages.message("title.choose.hibernate.xml"));
          VirtualFile file = FileChooser.chooseFile(descriptor, importer.getProject(), null);
          if (file != null) {
            // The chooser shows only XML files, so the PSI file found for the choice is cast to an
            // XML file.
            importer.myFile = (XmlFile)PsiManager.getInstance(importer.getProject()).findFile(file);
            targetComponent.getTextField().setText(file.getPath());
          }
        }

        final boolean isConfigurationOrMapping(VirtualFile file) {
          PsiFile xmlFile = PsiManager.getInstance(importer.getProject()).findFile(file);
          // A root tag with no namespace, or one whose namespace contains the root's name, is
          // accepted; the configuration form is tried first, then the mapping form.
          String tagNS = JavaeeUtil.getRootTagNS(xmlFile, "hibernate-configuration");
          if (tagNS != null && (tagNS.isEmpty() || tagNS.contains("hibernate-configuration"))) {
            return true;
          }
          tagNS = JavaeeUtil.getRootTagNS(xmlFile, "hibernate-mapping");
          if (tagNS != null && (tagNS.isEmpty() || tagNS.contains("hibernate-mapping"))) {
            return true;
          }
          return false;
        }
      });
    }

    final HibernateImporter importer;
  }
}
