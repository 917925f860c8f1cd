package com.intellij.jpa;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.jpa.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.model.common.persistence.mapping.Embeddable;
import com.intellij.jpa.model.common.persistence.mapping.Entity;
import com.intellij.jpa.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.model.common.persistence.mapping.MappedSuperclass;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ATTRIBUTE_OVERRIDE_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.COLLECTION_TABLE_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.COLUMN_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.JOIN_COLUMN_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.JOIN_TABLE_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.TABLE_ANNO;

/**
 * References from the table and column names of mapping annotations to the objects of the units' data sources.
 */
public final class ORMReferencesUtil {
  private ORMReferencesUtil() {
  }

  /** The tables of the data sources, of one schema when it is given. */
  public static @NotNull Collection<DbTable> getTableVariants(@NotNull Collection<DbDataSource> dataSources, @Nullable String schema) {
    List<DbTable> result = new ArrayList<>();
    for (DbDataSource dataSource : dataSources) {
      for (DasTable table : dataSource.getTables()) {
        if (schema == null || schema.equalsIgnoreCase(DasUtil.getSchema(table))) result.add((DbTable)DbImplUtilCore.findElement(dataSource, table));
      }
    }
    return result;
  }

  /** The objects of that name; unquoted database names ignore case. */
  public static ResolveResult @NotNull [] getDbElementResolveResults(@NotNull Collection<? extends DbElement> elements, @NotNull String name) {
    return elements.stream().filter(e -> e.getName().equalsIgnoreCase(name)).map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  /**
   * A name in a mapping annotation that stands for a database object of the class's data sources.
   */
  public abstract static class DataSourceRelatedReference extends PsiReferenceBase<PsiElement>
    implements PsiPolyVariantReference, EmptyResolveMessageProvider, LocalQuickFixProvider {

    protected DataSourceRelatedReference(@NotNull PsiElement element) {
      super(element, false);
    }

    protected abstract @NotNull Collection<? extends DbElement> getCandidates();

    protected @Nullable PsiClass getOwnerClass() {
      return PsiTreeUtil.getParentOfType(getElement(), PsiClass.class);
    }

    @Override
    public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
      return getDbElementResolveResults(getCandidates(), getValue());
    }

    @Override
    public @Nullable PsiElement resolve() {
      ResolveResult[] results = multiResolve(false);
      return results.length == 1 ? results[0].getElement() : null;
    }

    @Override
    public Object @NotNull [] getVariants() {
      return getCandidates().stream().map(DbElement::getName).toArray();
    }

    @Override
    public LocalQuickFix[] getQuickFixes() {
      PsiClass owner = getOwnerClass();
      for (PersistenceClassRole role : owner == null ? new PersistenceClassRole[0] : PersistenceCommonUtil.getPersistenceRoles(owner)) {
        return JpaDataSourceORMInspection.createUnitDataSourceQuickFixes(role.getFacet().getAnnotationEntityMappings());
      }
      return JpaDataSourceORMInspection.createUnitDataSourceQuickFixes(null);
    }
  }

  static final class TableReference extends DataSourceRelatedReference {
    TableReference(@NotNull PsiElement element) {
      super(element);
    }

    @Override
    protected @NotNull Collection<? extends DbElement> getCandidates() {
      PsiClass owner = getOwnerClass();
      if (owner == null) return List.of();
      String schema = annotationValue(PsiTreeUtil.getParentOfType(getElement(), PsiAnnotation.class), "schema");
      return getTableVariants(PersistenceUtil.getDataSources(owner), schema);
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      return JpaMessages.message("cannot.resolve.table", getValue());
    }
  }

  static final class ColumnReference extends DataSourceRelatedReference {
    ColumnReference(@NotNull PsiElement element) {
      super(element);
    }

    /**
     * The columns of the column's table: the one its annotation or its enclosing join or collection table names (an
     * element collection's column is in its collection table), else the table of the entity on its side (for a mapped
     * superclass, of each entity extending it; for an embeddable, of each entity embedding it). A join column's foreign
     * key is on the association's target side for a one-to-many, its referenced column on the other side. A join or
     * collection table without a name is the default one: the owner's and the target's tables, or the entity's name
     * and the attribute's, joined by "_". The column of an element collection's attribute override, and that of an
     * embeddable kept in an element collection, is in the collection table.
     */
    @Override
    protected @NotNull Collection<? extends DbElement> getCandidates() {
      PsiClass owner = getOwnerClass();
      if (owner == null) return List.of();
      PsiAnnotation annotation = PsiTreeUtil.getParentOfType(getElement(), PsiAnnotation.class);
      PsiAnnotation outer = PsiTreeUtil.getParentOfType(annotation, PsiAnnotation.class);
      if (outer != null && Arrays.asList(ATTRIBUTE_OVERRIDE_ANNO.all()).contains(outer.getQualifiedName())) outer = null;
      PsiMember member = PsiTreeUtil.getParentOfType(getElement(), PsiMember.class);
      boolean referenced = "referencedColumnName".equals(attributeName(getElement()));
      String outerName = outer == null ? null : outer.getQualifiedName();
      boolean collection = Arrays.asList(COLLECTION_TABLE_ANNO.all()).contains(outerName) ||
                           outer == null && member != null && AttributeType.forMember(member) == JpaAttributeType.ELEMENT_COLLECTION;
      boolean inTable = collection || Arrays.asList(JOIN_TABLE_ANNO.all()).contains(outerName);
      String tableName = referenced ? null : outer == null && collection ? EntityImpl.stringValue(member, COLLECTION_TABLE_ANNO.all(), "name")
                                           : inTable ? annotationValue(outer, "name") : annotationValue(annotation, "table");
      boolean targetSide = inTable ? referenced && "inverseJoinColumns".equals(attributeName(annotation))
                                   : referenced != (member != null && AttributeType.forMember(member) == JpaAttributeType.ONE_TO_MANY);
      Set<String> tableNames = new LinkedHashSet<>();
      if (tableName != null && !tableName.isEmpty()) tableNames.add(tableName);
      else {
        for (Entity entity : entities(targetSide ? targetClass(member) : owner, tableNames, new HashSet<>())) {
          if (!inTable || referenced) tableNames.add(tableName(entity));
          else if (collection) tableNames.add(collectionTable(member, entity));
          else entities(targetClass(member), tableNames, new HashSet<>()).forEach(target -> tableNames.add(tableName(entity) + "_" + tableName(target)));
        }
      }
      List<DbElement> result = new ArrayList<>();
      for (String name : tableNames) {
        for (ResolveResult table : getDbElementResolveResults(getTableVariants(PersistenceUtil.getDataSources(owner), null), name)) {
          DbTable dbTable = (DbTable)table.getElement();
          DasUtil.getColumns(dbTable.getDasObject()).forEach(c -> result.add(DbImplUtilCore.findElement(dbTable.getDataSource(), c)));
        }
      }
      return result;
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      return JpaMessages.message("cannot.resolve.column", getValue());
    }
  }

  /**
   * The entity of a class, the entities extending a mapped superclass, or those of the classes embedding an embeddable
   * (not through a transient attribute); the collection table of an element collection keeping the embeddable goes into
   * the tables given instead. A class already visited gives nothing.
   */
  private static @NotNull List<Entity> entities(@Nullable PsiClass psiClass, @NotNull Set<String> tables, @NotNull Set<PsiClass> visited) {
    PersistentObject object = psiClass == null ? null : PersistentObjectImpl.getPersistentObject(psiClass);
    if (object instanceof Entity entity) return List.of(entity);
    List<Entity> result = new ArrayList<>();
    if (!(object instanceof MappedSuperclass) && !(object instanceof Embeddable) || !visited.add(psiClass)) return result;
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      for (PersistentObject other : role.getFacet().getAnnotationEntityMappings().getPersistentObjects()) {
        PsiClass otherClass = other.getClazz().getValue();
        if (otherClass == null) continue;
        if (object instanceof MappedSuperclass && other instanceof Entity entity && otherClass.isInheritor(psiClass, true)) result.add(entity);
        if (!(object instanceof Embeddable)) continue;
        for (PersistentAttribute attribute : other.getObjectModelHelper().getAttributes()) {
          PsiMember member = attribute.getPsiMember();
          AttributeType type = member == null ? null : AttributeType.forMember(member);
          if (type == JpaAttributeType.ELEMENT_COLLECTION && psiClass.equals(targetClass(member))) {
            entities(otherClass, tables, visited).forEach(entity -> tables.add(collectionTable(member, entity)));
          }
          else if (type != JpaAttributeType.TRANSIENT && attribute.getPsiType() instanceof PsiClassType classType && psiClass.equals(classType.resolve())) {
            result.addAll(entities(otherClass, tables, visited));
          }
        }
      }
    }
    return result.stream().distinct().toList();
  }

  /** An element collection's table: the one its @CollectionTable names, else the entity's name and the attribute's joined by "_". */
  private static @NotNull String collectionTable(@NotNull PsiMember member, @NotNull Entity entity) {
    String name = EntityImpl.stringValue(member, COLLECTION_TABLE_ANNO.all(), "name");
    return name != null && !name.isEmpty() ? name : entity.getName().getValue() + "_" + AttributeBaseImpl.forMember(member).getName().getValue();
  }

  /** An entity's table; with one table for its hierarchy (no JOINED or TABLE_PER_CLASS strategy), its root entity's. */
  private static @Nullable String tableName(@NotNull Entity entity) {
    PersistenceInheritanceType strategy = entity.getObjectModelHelper().getInheritanceType(null);
    Entity root = entity;
    for (PsiClass c = entity.getClazz().getValue(); c != null && strategy != PersistenceInheritanceType.JOINED &&
                                                    strategy != PersistenceInheritanceType.TABLE_PER_CLASS; c = c.getSuperClass()) {
      if (PersistentObjectImpl.getPersistentObject(c) instanceof Entity superEntity) root = superEntity;
    }
    String table = root.getTable().getTableName().getValue();
    return table != null ? table : root.getName().getValue();
  }

  /** The class an association attribute leads to: its type's, or its last type argument's for a collection or map. */
  private static @Nullable PsiClass targetClass(@Nullable PsiMember member) {
    PsiType type = member instanceof PsiField field ? field.getType() : member instanceof PsiMethod method ? method.getReturnType() : null;
    if (!(type instanceof PsiClassType classType)) return null;
    PsiType[] arguments = classType.getParameters();
    return arguments.length > 0 && arguments[arguments.length - 1] instanceof PsiClassType element ? element.resolve() : classType.resolve();
  }

  private static @Nullable String attributeName(@Nullable PsiElement value) {
    PsiNameValuePair pair = PsiTreeUtil.getParentOfType(value, PsiNameValuePair.class);
    return pair == null ? null : pair.getName();
  }

  private static @Nullable String annotationValue(@Nullable PsiAnnotation annotation, String attribute) {
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    return value instanceof PsiLiteralExpression literal && literal.getValue() instanceof String text ? text : null;
  }

  /**
   * Gives the name attributes of @Table, @Column, @JoinTable and @JoinColumn (and its referencedColumnName) on mapped
   * members their references.
   */
  public static final class Contributor extends PsiReferenceContributor {
    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
      for (String table : TABLE_ANNO.all()) register(registrar, table, "name", TableReference::new);
      for (String column : COLUMN_ANNO.all()) register(registrar, column, "name", ColumnReference::new);
      for (String joinTable : JOIN_TABLE_ANNO.all()) register(registrar, joinTable, "name", TableReference::new);
      for (String joinColumn : JOIN_COLUMN_ANNO.all()) {
        register(registrar, joinColumn, "name", ColumnReference::new);
        register(registrar, joinColumn, "referencedColumnName", ColumnReference::new);
      }
    }

    private static void register(PsiReferenceRegistrar registrar, String annotation, String attribute, Function<PsiElement, PsiReference> factory) {
      registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam(annotation, attribute), new PsiReferenceProvider() {
        @Override
        public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
          boolean onMember = PsiTreeUtil.getParentOfType(element, PsiMember.class) != null;
          return onMember ? new PsiReference[]{factory.apply(element)} : PsiReference.EMPTY_ARRAY;
        }
      });
    }
  }
}
