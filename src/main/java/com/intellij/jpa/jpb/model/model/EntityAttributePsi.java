/*
 * Reads each mapping value of one entity field afresh from the PSI on every call. kind()
 * classifies the field through AttributeType, most column values come from @Column and then
 * @JoinColumn, and the @Column name, @JoinColumns and @JoinTable come through
 * EntityAttributeCacheProvider's per-field cache. Nothing but the field is stored, so a getter
 * reflects the current code. The writer-facing part renders annotations the model does not know as
 * Kotlin text. It asks AnnotationHelper's descriptions which annotations and parameters are known,
 * and the annotation classes which parameters are arrays.
 */
package com.intellij.jpa.jpb.model.model;

import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper;
import com.intellij.jpa.jpb.model.util.EntityUtil;
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.MANY_TO_MANY_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ONE_TO_MANY_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ONE_TO_ONE_ANNO;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.*;

/**
 * The attribute of a field, read from its type and its mapping annotations (javax or jakarta).
 */
public class EntityAttributePsi implements EntityAttribute {
  private final PsiField myField;

  private EntityAttributePsi(@NotNull PsiField field) {
    myField = field;
  }

  /** The attribute of a field: one per field. */
  public static @NotNull EntityAttributePsi getInstance(@NotNull PsiField field) {
    // The instance is cached on the field with its navigation element as the dependency. Callers
    // share one object until that element changes, and then a new one is made.
    return EntityUtil.ra(() -> CachedValuesManager.getCachedValue(
      field, () -> CachedValueProvider.Result.create(new EntityAttributePsi(field), field.getNavigationElement())));
  }

  private AttributeType kind() {
    return AttributeType.forMember(myField);
  }

  private EntityAttributeCacheProvider values() {
    return EntityAttributeCacheProvider.getInstance(myField.getProject());
  }

  /** Whether the field holds a collection of the attribute's values: a to-many association or an element collection. */
  private boolean isCollection() {
    Cardinality cardinality = getCardinality();
    // A cardinality decides first: ONE_TO_MANY and MANY_TO_MANY give true, and MANY_TO_ONE gives
    // false even on a collection field. Without a cardinality, only an element collection counts.
    return cardinality != null ? cardinality.isMany() : kind() == JpaAttributeType.ELEMENT_COLLECTION;
  }

  @Override
  public String getName() {
    return myField.getName();
  }

  /** The field's type, or for a collection the last type argument (the value type of a map). */
  @Override
  public @NotNull Datatype getType() {
    PsiType type = myField.getType();
    // Example: a @OneToMany Map<String, Address> gives Address, and a List<Order> gives Order. A
    // raw List has no arguments, so the whole type is passed on and Datatypes.of makes it an
    // OtherDatatype.
    PsiType[] arguments = isCollection() && type instanceof PsiClassType classType ? classType.getParameters() : PsiType.EMPTY_ARRAY;
    return Datatypes.of(arguments.length > 0 ? arguments[arguments.length - 1] : type);
  }

  @Override
  public @Nullable Datatypes.CollectionDatatype getCollectionType() {
    // java.util.Set gives Set, while java.util.ArrayList gives null here even though
    // getCollectionTypeFqn keeps its name.
    return isCollection() && myField.getType() instanceof PsiClassType classType
           ? Datatypes.CollectionDatatype.of(classType.rawType().getCanonicalText()) : null;
  }

  @Override
  public @Nullable Cardinality getCardinality() {
    RelationshipType relationship = kind().getRelationshipType();
    // valueOf needs RelationshipType's constant names to equal Cardinality's; a name not among
    // them would throw IllegalArgumentException.
    return relationship == null ? null : Cardinality.valueOf(relationship.name());
  }

  /** The name its @Column gives, else the field's name. */
  @Override
  public @Nullable String getColumn() {
    // Associations, embedded attributes and transient attributes have no column of their own. For
    // a basic field price without @Column, this returns price.
    if (!isPersistent() || isEmbedded() || getCardinality() != null) return null;
    String name = values().getColumnNameValue(myField);
    return name != null ? name : myField.getName();
  }

  @Override
  public @NotNull List<JoinColumn> getJoinColumns() {
    return values().getJoinColumns(myField);
  }

  @Override
  public @NotNull JoinTable getJoinTable() {
    return values().getJoinTable(myField);
  }

  @Override
  public boolean isId() {
    return kind().isIdAttribute();
  }

  @Override
  public boolean isEmbedded() {
    // An embedded id counts as embedded too, which Entity.getCompKeyIdAttrs requires before it
    // reaches the key class's attributes.
    return kind() == JpaAttributeType.EMBEDDED || kind() == JpaAttributeType.EMBEDDED_ID;
  }

  @Override
  public boolean isPersistent() {
    // Either the JPA kind or Java's transient modifier makes the attribute non-persistent.
    return kind() != JpaAttributeType.TRANSIENT && !myField.hasModifierProperty(PsiModifier.TRANSIENT);
  }

  private static final String[] MAPS_ID = JavaeeClass.create("javax.persistence.MapsId").all();
  private static final String[] COLUMN_DEFAULT = {"org.hibernate.annotations.ColumnDefault"};

  private @Nullable String value(String[] annotations, String attribute) {
    return EntityImpl.stringValue(myField, annotations, attribute);
  }

  /** An attribute of its @Column, else of its @JoinColumn. */
  private @Nullable String column(String attribute) {
    String value = value(COLUMN_ANNO.all(), attribute);
    // @Column is asked first, and @JoinColumn is read only when @Column gives no such value. So a
    // field with @Column(name = "a") and @JoinColumn(name = "b") reports a.
    return value != null ? value : value(JOIN_COLUMN_ANNO.all(), attribute);
  }

  private int number(String attribute) {
    String value = column(attribute);
    // Only a plain digit string is parsed: "10" gives 10, while "-1", a constant name or an absent
    // value gives 0. Digits beyond the int range make parseInt throw NumberFormatException.
    return value != null && value.matches("\\d+") ? Integer.parseInt(value) : 0;
  }

  private static String[] of(JavaeeClass... annotations) {
    // Joins the names of several annotations into one array so a single lookup covers them all.
    return Arrays.stream(annotations).flatMap(a -> Arrays.stream(a.all())).toArray(String[]::new);
  }

  @Override
  public boolean isElementCollection() {
    return kind() == JpaAttributeType.ELEMENT_COLLECTION;
  }

  @Override
  public boolean isOwner() {
    // @ManyToOne is not in this list, so a many-to-one always counts as the owner. An association
    // with mappedBy on one of the listed annotations does not.
    return getCardinality() != null && value(of(ONE_TO_ONE_ANNO, ONE_TO_MANY_ANNO, MANY_TO_MANY_ANNO), "mappedBy") == null;
  }

  @Override
  public @Nullable AssociationType getAssociationType() {
    // getJoinColumns covers only @JoinColumns, so the direct @JoinColumn check is needed as well.
    // A @OneToMany with neither gives WithoutJoinColumnOtM.
    return getCardinality() == Cardinality.ONE_TO_MANY && getJoinColumns().isEmpty() && Arrays.stream(JOIN_COLUMN_ANNO.all()).noneMatch(myField::hasAnnotation)
           ? AssociationType.WithoutJoinColumnOtM : null;
  }

  @Override
  public @Nullable String getColumnPhysical() {
    return column("name");
  }

  @Override
  public boolean isMandatory() {
    // Either nullable = false on the column annotation or optional = false on @Basic, @ManyToOne
    // or @OneToOne makes the attribute mandatory.
    return "false".equals(column("nullable")) || "false".equals(value(of(BASIC_ANNO, MANY_TO_ONE_ANNO, ONE_TO_ONE_ANNO), "optional"));
  }

  @Override
  public boolean isUnique() {
    return "true".equals(column("unique"));
  }

  @Override
  public boolean isInsertable() {
    // True unless false is written, matching JPA's defaults.
    return !"false".equals(column("insertable"));
  }

  @Override
  public boolean isUpdatable() {
    return !"false".equals(column("updatable"));
  }

  @Override
  public @Nullable String getLength() {
    return column("length");
  }

  @Override
  public @Nullable String getColumnDefinition() {
    return column("columnDefinition");
  }

  @Override
  public int getPrecision() {
    return number("precision");
  }

  @Override
  public int getScale() {
    return number("scale");
  }

  @Override
  public @Nullable String getReferencedColumnName() {
    // Only a @JoinColumn on the field itself is read, not one inside @JoinColumns.
    return value(JOIN_COLUMN_ANNO.all(), "referencedColumnName");
  }

  @Override
  public boolean isMapsId() {
    // The annotation's presence alone counts; getMapsIdValue gives the id attribute it names.
    return Arrays.stream(MAPS_ID).anyMatch(myField::hasAnnotation);
  }

  @Override
  public @Nullable String getMapsIdValue() {
    return value(MAPS_ID, "value");
  }

  @Override
  public @Nullable String getDefaultValue() {
    return value(COLUMN_DEFAULT, "value");
  }

  /** The field it is read from. */
  public @NotNull PsiField getPsiField() {
    return myField;
  }

  // what the entity writers write for it

  @Override
  public @Nullable String getComment() {
    return value(new String[]{"org.hibernate.annotations.Comment"}, "value");
  }

  /** It is read from a field. */
  @Override
  public boolean isCreateField() {
    return true;
  }

  /** It is read from code, not from a comment. */
  @Override
  public boolean isTodoComment() {
    return false;
  }

  /** A final field cannot be set. */
  @Override
  public boolean isReadOnly() {
    return myField.hasModifierProperty(PsiModifier.FINAL);
  }

  /** Its type names a class that does not resolve. */
  @Override
  public boolean isUnknownType() {
    // Only a simple name that does not resolve counts. An unresolved Money gives true, an
    // unresolved a.b.Money gives false, and a primitive gives false.
    return myField.getType() instanceof PsiClassType type && type.resolve() == null && !type.getCanonicalText().contains(".");
  }

  /** Its getter returns an enum that the field does not hold itself (the field holds the constant's id). */
  @Override
  public boolean isEnum() {
    // Looks only at getters declared in this class, not inherited ones, and takes the first one
    // with that name. A field with no containing class has no getters here.
    PsiMethod[] getters = myField.getContainingClass() == null ? PsiMethod.EMPTY_ARRAY
                          : myField.getContainingClass().findMethodsByName("get" + StringUtil.capitalize(getName()), false);
    // Example: a field Integer status with a getter Status getStatus(), where Status is an enum,
    // gives true. A getter that returns the field's own enum type gives false.
    return getters.length > 0 && getters[0].getReturnType() instanceof PsiClassType type && type.resolve() != null && type.resolve().isEnum()
           && !type.equals(myField.getType());
  }

  @Override
  public @Nullable String getCollectionTypeFqn() {
    return isCollection() && myField.getType() instanceof PsiClassType type ? type.rawType().getCanonicalText() : null;
  }

  /** Its annotations that are not among those the model writes, in Kotlin, by qualified name. */
  @Override
  public @NotNull Map<String, String> getUnknownAnnotations() {
    Set<String> known = new HashSet<>();
    Module module = ModuleUtilCore.findModuleForPsiElement(myField);
    for (Annotation annotation : AnnotationHelper.getAttrAnnotations(myField.getProject()).values()) {
      // The known set holds the qualified names that AnnotationHelper's descriptions give for this
      // project and module.
      known.add(annotation.getFqn(myField.getProject(), module));
    }
    Map<String, String> unknown = new LinkedHashMap<>();
    for (PsiAnnotation annotation : myField.getAnnotations()) {
      String fqn = annotation.getQualifiedName();
      // Annotations whose qualified name is null are skipped, and the LinkedHashMap keeps the
      // written order. Example: an unknown @Foo(bar = 1) of class a.Foo maps a.Foo to @a.Foo(bar =
      // 1).
      if (fqn == null || known.contains(fqn)) continue;
      unknown.put(fqn, "@" + kotlinText(annotation, false));
    }
    return unknown;
  }

  /** The parameters written on its annotation of that simple name that the model's description of it does not know, in Kotlin. */
  @Override
  public @NotNull Map<String, String> getAnnotationUnknownParams(@NotNull String annotationName) {
    Annotation description = AnnotationHelper.getAttrAnnotations(myField.getProject()).get(annotationName);
    // Without a description of that simple name, the result is empty. A description may also
    // return null for this attribute, with the same result.
    List<String> knownAttributes = description == null ? null : description.knownAttributes(this);
    Map<String, String> unknown = new LinkedHashMap<>();
    if (knownAttributes == null) return unknown;
    for (PsiAnnotation annotation : myField.getAnnotations()) {
      String fqn = annotation.getQualifiedName();
      // Annotations are matched by simple name, so those of that name from different packages all
      // contribute, and a later one overwrites an equal parameter name.
      if (fqn == null || !fqn.endsWith("." + annotationName)) continue;
      for (PsiNameValuePair pair : annotation.getParameterList().getAttributes()) {
        // An unnamed pair is the value parameter; a pair with no value is skipped.
        String name = pair.getName() == null ? "value" : pair.getName();
        if (!knownAttributes.contains(name) && pair.getValue() != null) unknown.put(name, kotlinText(pair.getValue(), isArrayParameter(annotation, name)));
      }
    }
    return unknown;
  }

  /**
   * An annotation value as Kotlin writes it: a constant by its class's qualified name (the writer shortens and imports
   * it), a class literal as "X::class", an array, or the one value of an array parameter, in brackets (a "value" array
   * named), an annotation without "@"; other values as written.
   */
  private static @NotNull String kotlinText(@NotNull PsiAnnotationMemberValue value, boolean array) {
    // Array initializers are handled before the array flag, so a written array is never wrapped
    // twice.
    if (value instanceof PsiArrayInitializerMemberValue initializer) {
      return Arrays.stream(initializer.getInitializers()).map(v -> kotlinText(v, false)).collect(Collectors.joining(", ", "[", "]"));
    }
    // A single value given to an array parameter is put in brackets: "a" for a String[] value
    // becomes ["a"].
    if (array) return "[" + kotlinText(value, false) + "]";
    // String.class becomes java.lang.String::class.
    if (value instanceof PsiClassObjectAccessExpression literal) return literal.getOperand().getType().getCanonicalText() + "::class";
    // A constant is kept qualified only when its qualifier resolves to a class. FetchType.LAZY
    // becomes the enum's qualified name plus .LAZY, while a bare LAZY falls through to its written
    // text.
    if (value instanceof PsiReferenceExpression reference && reference.getQualifierExpression() instanceof PsiReferenceExpression qualifier
        && qualifier.resolve() instanceof PsiClass psiClass) {
      return psiClass.getQualifiedName() + "." + reference.getReferenceName();
    }
    if (!(value instanceof PsiAnnotation annotation)) return value.getText();
    List<String> params = new ArrayList<>();
    for (PsiNameValuePair pair : annotation.getParameterList().getAttributes()) {
      String name = pair.getName() == null ? "value" : pair.getName();
      boolean arrayParameter = isArrayParameter(annotation, name);
      // An unnamed value stays positional unless its parameter is an array, in which case it gets
      // the name value. @A("x") with a String value gives a.A("x"), and with a String[] value
      // gives a.A(value = ["x"]).
      if (pair.getValue() != null) params.add((pair.getName() == null && !arrayParameter ? "" : name + " = ") + kotlinText(pair.getValue(), arrayParameter));
    }
    // A nested annotation is written without "@", and one without parameters gets no parentheses.
    return annotation.getQualifiedName() + (params.isEmpty() ? "" : "(" + String.join(", ", params) + ")");
  }

  /** Whether the annotation's class declares the parameter of that name as an array. */
  static boolean isArrayParameter(@NotNull PsiAnnotation annotation, @NotNull String name) {
    String fqn = annotation.getQualifiedName();
    // The annotation class is searched in the whole scope; an unresolved class gives false.
    PsiClass type = fqn == null ? null : JavaPsiFacade.getInstance(annotation.getProject()).findClass(fqn, GlobalSearchScope.allScope(annotation.getProject()));
    PsiMethod[] methods = type == null ? PsiMethod.EMPTY_ARRAY : type.findMethodsByName(name, false);
    // Only the first method with that name is examined.
    return methods.length > 0 && methods[0].getReturnType() instanceof PsiArrayType;
  }

  /** The member it is read from. */
  public @NotNull com.intellij.psi.PsiMember getMember() {
    return myField;
  }

  @Override
  public @NotNull PsiField getPsiElement() {
    return myField;
  }
}
