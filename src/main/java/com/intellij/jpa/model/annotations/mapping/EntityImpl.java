package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jpa.model.common.persistence.mapping.Entity;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ENTITY_ANNO;

/**
 * An @Entity class. Its name is the annotation's name, else the class's short name.
 */
public class EntityImpl extends EntityBaseImpl implements Entity {
  public static final JamClassMeta<EntityImpl> ENTITY_META = new JamClassMeta<>(EntityImpl::new, ENTITY_ANNO.all());

  EntityImpl(@NotNull PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public @NotNull GenericValue<String> getName() {
    for (String name : ENTITY_ANNO.all()) {
      PsiAnnotation annotation = myClass.getAnnotation(name);
      PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue("name");
      if (value instanceof PsiLiteralExpression literal && literal.getValue() instanceof String entityName && !entityName.isEmpty()) {
        return ReadOnlyGenericValue.getInstance(entityName);
      }
    }
    return super.getName();
  }
}
