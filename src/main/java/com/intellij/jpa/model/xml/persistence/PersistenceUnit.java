/*
 * Wraps one persistence-unit tag of persistence.xml and answers each question by rereading the
 * tag's subtags, so nothing is cached and edits show up at once. getUnits builds one wrapper per
 * unit tag of a persistence root. getModelHelper exposes the same readings through
 * PersistenceUnitModelHelper, resolving mapping files, jar files and class names against the tag's
 * module and project. findMappings looks a path up in each source root of a module and returns the
 * DOM root if it has the requested type, and includesClass reaches it through isInMappingFiles.
 * Validity, equality and hashing follow the wrapped tag.
 */
package com.intellij.jpa.model.xml.persistence;

import com.intellij.ide.presentation.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A &lt;persistence-unit&gt; of persistence.xml.
 */
@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceUnit")
public final class PersistenceUnit implements PersistencePackage {
  /**
   * The only state; two wrappers of the same tag object are equal.
   */
  private final XmlTag myTag;

  /**
   * The tag is not checked here; getUnits passes only persistence-unit subtags.
   */
  public PersistenceUnit(@NotNull XmlTag tag) {
    myTag = tag;
  }

  /** The units of a persistence.xml root tag. */
  public static @NotNull List<PersistenceUnit> getUnits(@Nullable XmlTag persistence) {
    // The local name ignores any namespace prefix, so a prefixed root still matches; a null or
    // differently named root yields an empty list.
    if (persistence == null || !persistence.getLocalName().equals("persistence")) return List.of();
    // Units keep document order, one per direct persistence-unit child.
    return Arrays.stream(persistence.findSubTags("persistence-unit")).map(PersistenceUnit::new).toList();
  }

  @Override
  public @NotNull GenericValue<String> getName() {
    // A missing name attribute gives a value holding null, which toString prints as
    // "PersistenceUnit(null)".
    return ReadOnlyGenericValue.getInstance(myTag.getAttributeValue("name"));
  }

  @Override
  public @NotNull PersistenceUnitModelHelper getModelHelper() {
    // A new helper is built on each call, and its methods read the outer tag only when called, so
    // a helper that is kept still sees later edits.
    return new PersistenceUnitModelHelper() {
      @Override
      public GenericValue<Boolean> getExcludeUnlistedClasses() {
        return ReadOnlyGenericValue.getInstance(isExcludeUnlistedClasses());
      }

      @Override
      public @Nullable String getPersistenceProviderName() {
        return getProvider();
      }

      @Override
      public @Nullable PersistenceMappings getAdditionalMapping() {
        return null;
      }

      @Override
      public <V extends PersistenceMappings> @NotNull List<? extends GenericValue<V>> getMappingFiles(Class<V> type) {
        // The module is resolved once per call. Outside a module each entry still appears but
        // holds null, so the list has one entry per mapping-file tag; for example, two tags and no
        // module give two null values.
        Module module = ModuleUtilCore.findModuleForPsiElement(myTag);
        return Arrays.stream(myTag.findSubTags("mapping-file"))
          .map(t -> ReadOnlyGenericValue.getInstance(module == null ? null : findMappings(module, t.getValue().getTrimmedText(), type))).toList();
      }

      @Override
      public @NotNull List<? extends GenericValue<PsiFile>> getJarFiles() {
        Module module = ModuleUtilCore.findModuleForPsiElement(myTag);
        VirtualFile root = module == null ? null : module.getContentRoot();
        return Arrays.stream(myTag.findSubTags("jar-file")).map(t -> {
          // Paths are relative to the module's content root. A "lib/a.jar" that is not there, or a
          // tag outside any module, gives a null entry in that position.
          VirtualFile jar = root == null ? null : root.findFileByRelativePath(t.getValue().getTrimmedText());
          return ReadOnlyGenericValue.getInstance(jar == null ? null : PsiManager.getInstance(myTag.getProject()).findFile(jar));
        }).toList();
      }

      @Override
      public @NotNull List<? extends GenericValue<PsiClass>> getClasses() {
        JavaPsiFacade facade = JavaPsiFacade.getInstance(myTag.getProject());
        // allScope takes in libraries as well. A name that does not resolve gives a null entry, so
        // positions stay aligned with getClassNames.
        return getClassNames().stream().map(name -> ReadOnlyGenericValue.getInstance(facade.findClass(name, GlobalSearchScope.allScope(myTag.getProject())))).toList();
      }

      @Override
      public @NotNull List<? extends GenericValue<PsiPackage>> getPackages() {
        return List.of();
      }

      @Override
      public @Nullable GenericValue<String> getDataSourceName() {
        XmlTag dataSource = myTag.findFirstSubTag("jta-data-source");
        // jta-data-source wins when both tags exist; with neither, the result is null rather than
        // a value holding null.
        if (dataSource == null) dataSource = myTag.findFirstSubTag("non-jta-data-source");
        return dataSource == null ? null : ReadOnlyGenericValue.getInstance(dataSource.getValue().getTrimmedText());
      }

      @Override
      public @NotNull Properties getPersistenceUnitProperties() {
        Properties properties = new Properties();
        getProperties().forEach((key, value) -> {
          // Properties rejects null keys and values, so a property tag that lacks its name or
          // value attribute is dropped here, though getProperties keeps it.
          if (key != null && value != null) properties.setProperty(key, value);
        });
        return properties;
      }
    };
  }

  /** The mappings of that type that a file of the module's source or resource roots holds, by its path in the roots. */
  public static <V extends PersistenceMappings> @Nullable V findMappings(@NotNull Module module, @NotNull String path, @NotNull Class<V> type) {
    // Roots are tried in order, and the first XML file whose DOM root has the requested type wins.
    for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
      VirtualFile file = root.findFileByRelativePath(path);
      // A path missing under this root, or a file that is not XML, moves the search on to the next
      // root.
      if (file == null || !(PsiManager.getInstance(module.getProject()).findFile(file) instanceof XmlFile xmlFile)) continue;
      DomFileElement<DomElement> fileElement = DomManager.getDomManager(module.getProject()).getFileElement(xmlFile, DomElement.class);
      // A file of another DOM kind does not end the search, because a later root may still hold a
      // match.
      if (fileElement != null && type.isInstance(fileElement.getRootElement())) return type.cast(fileElement.getRootElement());
    }
    return null;
  }

  public @Nullable String getProvider() {
    XmlTag provider = myTag.findFirstSubTag("provider");
    // The text is trimmed; an empty provider tag gives an empty string and a missing one gives
    // null.
    return provider == null ? null : provider.getValue().getTrimmedText();
  }

  public @NotNull List<String> getClassNames() {
    // Names keep document order and duplicates are kept; an empty class tag contributes an empty
    // string.
    return Arrays.stream(myTag.findSubTags("class")).map(t -> t.getValue().getTrimmedText()).toList();
  }

  public boolean isExcludeUnlistedClasses() {
    XmlTag exclude = myTag.findFirstSubTag("exclude-unlisted-classes");
    // The tag's presence alone turns exclusion on: an empty tag gives true, and only the exact
    // trimmed text "false", compared case-sensitively, gives false.
    return exclude != null && !"false".equals(exclude.getValue().getTrimmedText());
  }

  public @NotNull Map<String, String> getProperties() {
    // Entries keep document order. A repeated name keeps its first position but takes the last
    // value, and a property without a name is stored under a null key.
    Map<String, String> result = new LinkedHashMap<>();
    XmlTag properties = myTag.findFirstSubTag("properties");
    if (properties != null) {
      for (XmlTag property : properties.findSubTags("property")) {
        result.put(property.getAttributeValue("name"), property.getAttributeValue("value"));
      }
    }
    return result;
  }

  @Override
  public boolean includesClass(@NotNull PsiClass psiClass) {
    // The checks run in order: with exclusion off every class is included, otherwise a listed
    // name, otherwise a mapping file. For example, with no exclude tag the result is true at once.
    return !isExcludeUnlistedClasses() || getClassNames().contains(psiClass.getQualifiedName()) || isInMappingFiles(psiClass);
  }

  /** Whether META-INF/orm.xml or a mapping file that the unit lists maps the class. */
  private boolean isInMappingFiles(@NotNull PsiClass psiClass) {
    Module module = ModuleUtilCore.findModuleForPsiElement(myTag);
    // Outside a module no mapping file can be found, so the class counts as unmapped.
    if (module == null) return false;
    // META-INF/orm.xml is searched first whether it is listed or not. The listed paths follow, and
    // a path listed twice is searched twice.
    List<String> paths = new ArrayList<>(List.of("META-INF/orm.xml"));
    for (XmlTag mappingFile : myTag.findSubTags("mapping-file")) paths.add(mappingFile.getValue().getTrimmedText());
    for (String path : paths) {
      PersistenceMappings mappings = findMappings(module, path, PersistenceMappings.class);
      // Classes are compared by identity against the resolved class of each persistent object.
      if (mappings != null && mappings.getPersistentObjects().stream().anyMatch(o -> o.getClazz().getValue() == psiClass)) return true;
    }
    return false;
  }

  @Override
  public boolean isValid() {
    return myTag.isValid();
  }

  @Override
  public @NotNull PsiElement getIdentifyingPsiElement() {
    return myTag;
  }

  @Override
  public boolean equals(Object o) {
    // Equality means the same tag object, which agrees with hashCode because that delegates to the
    // tag.
    return o instanceof PersistenceUnit unit && unit.myTag == myTag;
  }

  @Override
  public int hashCode() {
    return myTag.hashCode();
  }

  @Override
  public String toString() {
    return "PersistenceUnit(" + getName().getValue() + ")";
  }
}
