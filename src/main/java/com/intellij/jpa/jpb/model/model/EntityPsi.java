/*
 * Reads an entity's values straight from its class in the source. Only the PsiClass is stored, so
 * each getter looks at the source as it is when called. getInstance caches one model per class,
 * tied to the class's navigation element. Most values come from class annotations through
 * annotation and value, which also try the variant names JavaeeClass gives for a javax name.
 * getParent and getAllAttributes follow the superclass only while it is a persistent object.
 * getModel turns the current values into an EntityModel that can be edited apart from the source.
 */
package com.intellij.jpa.jpb.model.model;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jpa.jpb.model.util.EntityUtil;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.jpa.model.xml.mapping.XmlEntityMappings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil;
import com.intellij.jpa.jpb.model.backend.ed.indexing.HibernateCustomTypeModel;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationParameter;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ExpressionParameter;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.StringParameter;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ValuesParameter;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.TABLE_ANNO;

/**
 * The entity model of a class, read from its source: its names, its mapping annotation and the attributes of its fields.
 */
public class EntityPsi implements Entity {
  /**
   * The only state: every value is derived from this class on demand.
   */
  private final PsiClass myPsiClass;

  /**
   * Protected, so callers go through getInstance and share the cached instance.
   */
  protected EntityPsi(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /** The model of a class: one per class. */
  public static @NotNull EntityPsi getInstance(@NotNull PsiClass psiClass) {
    // The cached value depends on the class's navigation element, so the platform rebuilds it once
    // that element changes.
    return EntityUtil.ra(() -> CachedValuesManager.getCachedValue(
      psiClass, () -> CachedValueProvider.Result.create(new EntityPsi(psiClass), psiClass.getNavigationElement())));
  }

  @Override
  public String getClassName() {
    return myPsiClass.getName();
  }

  /** Its class name, as lists show it. */
  @Override
  public String toString() {
    return getClassName();
  }

  @Override
  public String getFqn() {
    return myPsiClass.getQualifiedName();
  }

  @Override
  public boolean isPersistentEntity() {
    // A class is a persistent entity when the JPA JAM model finds an entity element for it.
    return EntityImpl.ENTITY_META.getJamElement(myPsiClass) != null;
  }

  @Override
  public boolean isEmbeddable() {
    return EmbeddableImpl.EMBEDDABLE_META.getJamElement(myPsiClass) != null;
  }

  @Override
  public boolean isMappedSuperclass() {
    return EntityUtil.isMappedSuperclass(myPsiClass);
  }

  /** An attribute for each field the class declares, static ones aside; transient ones are not persistent. */
  @Override
  public List<EntityAttribute> getAttributes() {
    List<EntityAttribute> attributes = new ArrayList<>();
    // getFields returns only fields the class declares itself; inherited attributes come in
    // through getAllAttributes.
    for (PsiField field : myPsiClass.getFields()) {
      if (!field.hasModifierProperty(PsiModifier.STATIC)) attributes.add(EntityAttributePsi.getInstance(field));
    }
    return attributes;
  }

  /** Its attributes after those of the entity or mapped superclass it extends. */
  @Override
  public List<EntityAttribute> getAllAttributes() {
    PsiClass superClass = myPsiClass.getSuperClass();
    // The walk stops at the first superclass that is not a persistent object, so any persistent
    // ancestors above a plain superclass are left out too.
    if (superClass == null || PersistentObjectImpl.getPersistentObject(superClass) == null) return getAttributes();
    // Recursion puts the farthest ancestor first. For C(id) <- B(name) <- A(code), all persistent,
    // A gives [id, name, code].
    List<EntityAttribute> attributes = new ArrayList<>(getInstance(superClass).getAllAttributes());
    attributes.addAll(getAttributes());
    return attributes;
  }

  /** A model copied from it, to change apart from the source. */
  public @NotNull EntityModel getModel() {
    // A snapshot: later source edits do not reach the returned model.
    EntityModel model = new EntityModel();
    model.copyFrom(this);
    return model;
  }

  public @NotNull PsiClass getPsiClass() {
    return myPsiClass;
  }

  @Override
  public @Nullable Module getModule() {
    // Null when no module holds the class, which isRegisterInMetaData then treats as not
    // registered.
    return ModuleUtilCore.findModuleForPsiElement(myPsiClass);
  }

  @Override
  public @Nullable String getTable() {
    // The name attribute of @Table, under any of the annotation names TABLE_ANNO lists.
    return EntityImpl.stringValue(myPsiClass, TABLE_ANNO.all(), "name");
  }

  /** Whether a mapping file of a unit of its module's facets maps the class. */
  @Override
  public boolean isRegisterInMetaData() {
    Module module = getModule();
    if (module == null) return false;
    // Walks every facet of the module, every unit of each facet and every mapping file of each
    // unit, and returns true on the first file that maps the class.
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(module)) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        for (XmlEntityMappings mappings : PersistenceCommonUtil.getDomEntityMappings(XmlEntityMappings.class, unit, facet)) {
          if (mappings.findPersistentObject(myPsiClass) != null) return true;
        }
      }
    }
    return false;
  }

  // read from the class's annotations and members

  private @Nullable PsiAnnotation annotation(String fqn) {
    // Only javax names are expanded into their variant names; every other name, such as the
    // Hibernate ones, is matched exactly. The first variant found on the class wins.
    for (String name : fqn.startsWith("javax.") ? JavaeeClass.create(fqn).all() : new String[]{fqn}) {
      PsiAnnotation annotation = myPsiClass.getAnnotation(name);
      if (annotation != null) return annotation;
    }
    return null;
  }

  private @Nullable String value(String fqn, String attribute) {
    PsiAnnotation annotation = annotation(fqn);
    // Null when the class has none of the annotation's names.
    return annotation == null ? null : EntityImpl.stringValue(annotation, attribute);
  }

  /** An enum constant written as a value, by its name. */
  private static <E extends Enum<E>> @Nullable E constant(@Nullable String text, Class<E> type) {
    if (text == null) return null;
    // Keeps the text after the last dot, so both DiscriminatorType.INTEGER and INTEGER yield
    // INTEGER. With no dot, lastIndexOf gives -1 and the substring starts at 0.
    String name = text.substring(text.lastIndexOf('.') + 1);
    for (E constant : type.getEnumConstants()) if (constant.name().equals(name)) return constant;
    // Text that names no constant of the enum gives null, as a missing value does.
    return null;
  }

  @Override
  public @Nullable String getName() {
    return value("javax.persistence.Entity", "name");
  }

  @Override
  public @Nullable String getComment() {
    return value("org.hibernate.annotations.Comment", "value");
  }

  @Override
  public @Nullable String getIdClassFqn() {
    PsiAnnotation idClass = annotation("javax.persistence.IdClass");
    // Only a class literal counts. For @IdClass(OrderKey.class) the result is the canonical name
    // of OrderKey; any other kind of value gives null.
    return idClass != null && idClass.findAttributeValue("value") instanceof PsiClassObjectAccessExpression value
           ? value.getOperand().getType().getCanonicalText() : null;
  }

  @Override
  public @Nullable String getSchema() {
    return value("javax.persistence.Table", "schema");
  }

  @Override
  public @Nullable String getCatalog() {
    return value("javax.persistence.Table", "catalog");
  }

  @Override
  public @Nullable String getDiscriminator() {
    return value("javax.persistence.DiscriminatorValue", "value");
  }

  @Override
  public @Nullable String getDiscriminatorColumnName() {
    return value("javax.persistence.DiscriminatorColumn", "name");
  }

  @Override
  public @Nullable DiscriminatorType getDiscriminatorType() {
    return constant(value("javax.persistence.DiscriminatorColumn", "discriminatorType"), DiscriminatorType.class);
  }

  @Override
  public @Nullable String getDiscriminatorLength() {
    return value("javax.persistence.DiscriminatorColumn", "length");
  }

  @Override
  public @Nullable String getPrimaryKeyJoinColumnName() {
    return value("javax.persistence.PrimaryKeyJoinColumn", "name");
  }

  @Override
  public @Nullable String getPrimaryKeyReferencedColumnName() {
    return value("javax.persistence.PrimaryKeyJoinColumn", "referencedColumnName");
  }

  @Override
  public @Nullable InheritanceType getInheritanceType() {
    PsiAnnotation inheritance = annotation("javax.persistence.Inheritance");
    // No @Inheritance means null, while an @Inheritance without a recognised strategy falls back
    // to SINGLE_TABLE, the JPA default.
    if (inheritance == null) return null;
    InheritanceType type = constant(EntityImpl.stringValue(inheritance, "strategy"), InheritanceType.class);
    return type != null ? type : InheritanceType.SINGLE_TABLE;
  }

  /** Its @SequenceGenerator, with the defaults of the attributes it leaves out. */
  @Override
  public @Nullable SequenceGenerator getSequenceGenerator() {
    PsiAnnotation generator = annotation("javax.persistence.SequenceGenerator");
    if (generator == null) return null;
    String name = EntityImpl.stringValue(generator, "name"), sequence = EntityImpl.stringValue(generator, "sequenceName");
    String allocation = EntityImpl.stringValue(generator, "allocationSize"), initial = EntityImpl.stringValue(generator, "initialValue");
    // A missing name or sequence name becomes an empty string, and a missing allocationSize or
    // initialValue becomes 50 or 1, the JPA defaults.
    return new SequenceGenerator(name == null ? "" : name, sequence == null ? "" : sequence,
                                 allocation == null ? 50 : Integer.parseInt(allocation.trim()), initial == null ? 1 : Integer.parseInt(initial.trim()));
  }

  @Override
  public @Nullable Entity getParent() {
    PsiClass superClass = myPsiClass.getSuperClass();
    // Uses the same superclass test as getAllAttributes and returns that superclass's shared
    // cached instance.
    return superClass != null && PersistentObjectImpl.getPersistentObject(superClass) != null ? getInstance(superClass) : null;
  }

  @Override
  public boolean isImmutable() {
    return annotation("org.hibernate.annotations.Immutable") != null;
  }

  @Override
  public boolean isAudited() {
    return annotation("org.hibernate.envers.Audited") != null;
  }

  @Override
  public boolean hasEqualsAndHashCode() {
    // The false argument skips superclasses, so both methods must be declared in this class; any
    // overload of either name counts.
    return myPsiClass.findMethodsByName("equals", false).length > 0 && myPsiClass.findMethodsByName("hashCode", false).length > 0;
  }

  @Override
  public @NotNull List<Method> getMethods() {
    List<Method> methods = new ArrayList<>();
    for (PsiMethod method : myPsiClass.getMethods()) {
      // Constructors are skipped; every other method the class declares is wrapped.
      if (!method.isConstructor()) methods.add(MethodPsi.Companion.getInstance(method));
    }
    return methods;
  }

  @Override
  public @NotNull List<NamedQuery> getNamedQueries() {
    return EntityUtil.getNamedQueries(myPsiClass);
  }

  @Override
  public @NotNull List<AnnotationModel> getIndexes() {
    return nested("indexes");
  }

  @Override
  public @NotNull List<AnnotationModel> getUniqueConstraints() {
    return nested("uniqueConstraints");
  }

  /** The annotations that an attribute of @Table holds, as models of their values. */
  private List<AnnotationModel> nested(String attribute) {
    PsiAnnotation table = annotation("javax.persistence.Table");
    PsiAnnotationMemberValue value = table == null ? null : table.findAttributeValue(attribute);
    // A single annotation written without braces is treated as a one-element array, and a missing
    // @Table or attribute gives no items.
    PsiAnnotationMemberValue[] items = value instanceof PsiArrayInitializerMemberValue array ? array.getInitializers()
                                       : value == null ? new PsiAnnotationMemberValue[0] : new PsiAnnotationMemberValue[]{value};
    List<AnnotationModel> models = new ArrayList<>();
    for (PsiAnnotationMemberValue item : items) {
      // Items that are not annotations, or whose qualified name cannot be found, are skipped.
      if (!(item instanceof PsiAnnotation annotation) || annotation.getQualifiedName() == null) continue;
      AnnotationModelBuilder builder = AnnotationModel.builder(annotation.getQualifiedName());
      for (PsiNameValuePair pair : annotation.getParameterList().getAttributes()) {
        // An unnamed pair is the shorthand for the value attribute.
        String name = pair.getName() == null ? "value" : pair.getName();
        // Pairs without a value are left out. The array flag makes a lone value written for an
        // array attribute come out as a list.
        if (pair.getValue() != null) builder.add(name, parameter(pair.getValue(), EntityAttributePsi.isArrayParameter(annotation, name)));
      }
      models.add(builder.build());
    }
    return models;
  }

  /** A value in the model: a string constant as a string, an array or the one value of an array parameter as values. */
  private static AnnotationParameter parameter(PsiAnnotationMemberValue value, boolean array) {
    // An array literal becomes a list whose elements are converted one by one. Nested elements are
    // never wrapped again, because they are passed false.
    if (value instanceof PsiArrayInitializerMemberValue initializer) {
      return new ValuesParameter(Arrays.stream(initializer.getInitializers()).map(v -> parameter(v, false)).toList());
    }
    if (array) return new ValuesParameter(List.of(parameter(value, false)));
    String text = AnnotationUtil.getStringAttributeValue(value);
    // A string constant such as "name_idx" becomes a StringParameter; anything else, such as a
    // constant reference, keeps its source text as an ExpressionParameter.
    return text != null ? new StringParameter(text) : new ExpressionParameter(value.getText());
  }

  /** Its @TypeDef annotations (single or in @TypeDefs) whose type class resolves. */
  @Override
  public @NotNull List<HibernateCustomTypeModel> getHibernateTypes() {
    List<HibernateCustomTypeModel> types = new ArrayList<>();
    for (PsiAnnotation typeDef : repeated("org.hibernate.annotations.TypeDef", "org.hibernate.annotations.TypeDefs")) {
      PsiClass typeClass = classValue(typeDef, "typeClass");
      // A @TypeDef whose typeClass is not a class literal of a class that resolves is dropped.
      if (typeClass == null) continue;
      PsiClass defaultFor = classValue(typeDef, "defaultForType");
      // Without a resolvable defaultForType, the type name is an empty string and the last flag is
      // false.
      types.add(new HibernateCustomTypeModel(defaultFor == null || defaultFor.getQualifiedName() == null ? "" : defaultFor.getQualifiedName(),
                                             typeClass, EntityImpl.stringValue(typeDef, "name"), defaultFor != null));
    }
    return types;
  }

  /** The annotations written alone or in their container. */
  private List<PsiAnnotation> repeated(String fqn, String containerFqn) {
    List<PsiAnnotation> result = new ArrayList<>();
    // Both forms may be present at once; the lone annotation comes first, then those inside the
    // container.
    PsiAnnotation single = annotation(fqn), container = annotation(containerFqn);
    if (single != null) result.add(single);
    if (container != null) result.addAll(StudioAnnotationUtil.getArrayValueAnnotations(container, "value"));
    return result;
  }

  private static @Nullable PsiClass classValue(PsiAnnotation annotation, String attribute) {
    // Null unless the value is a class literal of a class type that resolves, so primitive or
    // array literals give null.
    return annotation.findAttributeValue(attribute) instanceof PsiClassObjectAccessExpression value
           && value.getOperand().getType() instanceof PsiClassType type ? type.resolve() : null;
  }

  @Override
  public @NotNull List<AttributeOverride> getAttributeOverrides() {
    List<AttributeOverride> overrides = new ArrayList<>();
    for (PsiAnnotation override : repeated("javax.persistence.AttributeOverride", "javax.persistence.AttributeOverrides")) {
      String name = EntityImpl.stringValue(override, "name");
      PsiAnnotation column = override.findAttributeValue("column") instanceof PsiAnnotation c ? c : null;
      String columnName = column == null ? null : EntityImpl.stringValue(column, "name");
      // An override is kept only when both its name and its column's name are found.
      if (name != null && columnName != null) overrides.add(new AttributeOverride(name, columnName));
    }
    return overrides;
  }
}
