/*
 * Finds META-INF/ejb-jar.xml in the first source root that holds it, and in generate walks the
 * entities of its enterprise-beans section. Only container-persisted beans are imported, each as a
 * new class in the target directory. Field types are read from the getters of the bean class when
 * that class resolves. beforeGenerate must succeed first, since it sets the file that generate
 * reads.
 */
package com.intellij.jpa.generation;

import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ID_ANNO;

/**
 * Imports the container-managed entity beans of the module's META-INF/ejb-jar.xml into a unit: each becomes an entity
 * class named by its abstract schema name, with the settings' prefix and suffix, a field per CMP field (typed as its
 * bean class's getter returns, else String) and @Id on the primary key field.
 */
public class EjbImporter extends JpaMappingGenerator {
  @Override
  public @NotNull String getTitle() {
    return JpaMessages.message("generate.from.ejb.title");
  }

  @Override
  public boolean isAvailableOnDataContext(@NotNull DataContext dataContext) {
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    // Offered only when the context has a facet and one of its module's source roots holds
    // ejb-jar.xml.
    return facet != null && findEjbJar(facet) != null;
  }

  @Override
  public boolean beforeGenerate(@NotNull DataContext dataContext) {
    if (!initFromContext(dataContext)) return false;
    // Stores the descriptor that generate reads; when none is found, generation is refused.
    myFile = findEjbJar(myFacet);
    return myFile != null;
  }

  private @Nullable XmlFile findEjbJar(PersistenceFacet facet) {
    // Source roots are tried in order, and the first file that resolves as XML wins.
    for (VirtualFile root : ModuleRootManager.getInstance(facet.getModule()).getSourceRoots()) {
      VirtualFile file = root.findFileByRelativePath("META-INF/ejb-jar.xml");
      if (file != null && PsiManager.getInstance(facet.getModule().getProject()).findFile(file) instanceof XmlFile xmlFile) return xmlFile;
    }
    return null;
  }

  @Override
  public void generate() {
    // A missing file, root tag or enterprise-beans section ends generation with nothing created.
    XmlTag root = myFile == null ? null : myFile.getRootTag();
    XmlTag beans = root == null ? null : root.findFirstSubTag("enterprise-beans");
    PsiDirectory directory = getTargetDirectory();
    if (beans == null || directory == null) return;
    GenerationSettings settings = GenerationSettings.getInstance();
    for (XmlTag entity : beans.findSubTags("entity")) {
      // The match is exact on the trimmed text, so beans whose persistence type is not Container,
      // or missing, are skipped.
      if (!"Container".equals(text(entity, "persistence-type"))) continue;
      String schemaName = text(entity, "abstract-schema-name");
      // The abstract schema name is preferred and ejb-name is the fallback. A bean with neither is
      // skipped.
      String name = schemaName != null ? schemaName : text(entity, "ejb-name");
      if (name == null) continue;
      // Example: schema name "order" with an empty prefix and suffix gives the class Order.
      String className = settings.getEntityPrefix() + StringUtil.capitalize(name) + settings.getEntitySuffix();
      // A bean whose class file already exists is skipped, so earlier output is never replaced.
      if (directory.getVirtualFile().findChild(className + ".java") != null) continue;
      String beanClassName = text(entity, "ejb-class");
      PsiClass beanClass = beanClassName == null ? null
                           : JavaPsiFacade.getInstance(getProject()).findClass(beanClassName, GlobalSearchScope.allScope(getProject()));
      PsiClass psiClass = JavaDirectoryService.getInstance().createClass(directory, className);
      String primaryKey = text(entity, "primkey-field");
      for (XmlTag cmpField : entity.findSubTags("cmp-field")) {
        String fieldName = text(cmpField, "field-name");
        // A cmp-field without a field-name is skipped.
        if (fieldName == null) continue;
        PsiField field = (PsiField)psiClass.add(JavaPsiFacade.getElementFactory(getProject())
                                                  .createFieldFromText("private " + typeOf(beanClass, fieldName) + " " + fieldName + ";", psiClass));
        // Only the field named by primkey-field gets @Id, so a bean without that tag gets no @Id.
        if (fieldName.equals(primaryKey)) annotate(field, ID_ANNO, Map.of());
      }
      // @Entity names the entity by the schema or ejb name, apart from the prefixed and suffixed
      // class name.
      annotate(psiClass, ENTITY_ANNO, Map.of("name", name));
      addToUnit(psiClass);
    }
  }

  /** The type the bean class's getter of a CMP field returns, else String. */
  private static String typeOf(@Nullable PsiClass beanClass, String fieldName) {
    // Inherited methods are searched too, and the first method with that name is used, whatever
    // its parameters.
    PsiMethod[] getters = beanClass == null ? new PsiMethod[0] : beanClass.findMethodsByName("get" + StringUtil.capitalize(fieldName), true);
    // Example: getAmount returning BigDecimal gives java.math.BigDecimal. With no getter or no
    // return type, the field is String.
    return getters.length > 0 && getters[0].getReturnType() != null ? getters[0].getReturnType().getCanonicalText() : "String";
  }

  private static @Nullable String text(XmlTag tag, String subTag) {
    XmlTag child = tag.findFirstSubTag(subTag);
    // Gives null when the child is absent, and an empty string when the child has no text.
    return child == null ? null : child.getValue().getTrimmedText();
  }
}
