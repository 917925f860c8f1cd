/*
 * Reads an entity-mappings tag as EntityMappings. Each call to getPersistentObjects rescans the
 * child tags, resolves every named class across all scopes, and keeps those for which the
 * annotation model returns a persistent object. File, validity, identity and equality all come
 * from the wrapped tag.
 */
package com.intellij.jpa.model.xml.mapping;

import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.jpa.model.common.persistence.mapping.EntityMappings;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The &lt;entity-mappings&gt; of a mapping file such as orm.xml: the classes its entity, mapped-superclass and embeddable
 * tags name, qualified by its &lt;package&gt; where they are not. A class counts when its annotations map it too.
 */
public final class XmlEntityMappings implements EntityMappings, DomElement {
  /**
   * Only direct child tags with these local names are read; any other tag is skipped.
   */
  private static final List<String> OBJECT_TAGS = List.of("entity", "mapped-superclass", "embeddable");
  private final XmlTag myTag;

  public XmlEntityMappings(@NotNull XmlTag tag) {
    myTag = tag;
  }

  @Override
  public @NotNull List<? extends PersistentObject> getPersistentObjects() {
    XmlTag packageTag = myTag.findFirstSubTag("package");
    // With no package tag, class names are used as written.
    String packageName = packageTag == null ? "" : packageTag.getValue().getTrimmedText();
    List<PersistentObject> result = new ArrayList<>();
    for (XmlTag child : myTag.getSubTags()) {
      String className = OBJECT_TAGS.contains(child.getLocalName()) ? child.getAttributeValue("class") : null;
      if (className == null) continue;
      // Only names without a dot are qualified: with package com.shop, Order becomes
      // com.shop.Order, while a.Order stays as it is.
      String qualifiedName = className.contains(".") || packageName.isEmpty() ? className : packageName + "." + className;
      // allScope includes libraries, so a class outside the project sources can also be found.
      PsiClass psiClass = JavaPsiFacade.getInstance(myTag.getProject()).findClass(qualifiedName, GlobalSearchScope.allScope(myTag.getProject()));
      // Classes that do not resolve, or for which getPersistentObject returns null, are dropped;
      // tag order is kept.
      PersistentObject object = psiClass == null ? null : PersistentObjectImpl.getPersistentObject(psiClass);
      if (object != null) result.add(object);
    }
    return result;
  }

  @Override
  public @Nullable PersistentObject findPersistentObject(@NotNull PsiClass psiClass) {
    // Compares classes by identity over a fresh scan, so every lookup rebuilds the list; if a
    // class is named twice, the first match wins.
    return getPersistentObjects().stream().filter(o -> o.getClazz().getValue() == psiClass).findFirst().orElse(null);
  }

  @Override
  public @Nullable PsiFile getContainingFile() {
    return myTag.getContainingFile();
  }

  @Override
  public @NotNull PsiManager getPsiManager() {
    return myTag.getManager();
  }

  @Override
  public @NotNull XmlTag getXmlTag() {
    return myTag;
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
    // Equal when the wrapped tags are equal, which is consistent with hashCode.
    return o instanceof XmlEntityMappings other && other.myTag.equals(myTag);
  }

  @Override
  public int hashCode() {
    return myTag.hashCode();
  }
}
