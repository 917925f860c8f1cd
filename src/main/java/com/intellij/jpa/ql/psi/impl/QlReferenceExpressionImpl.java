package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A name in a query: an entity, an identification variable, or a path through an entity's attributes.
 */
public class QlReferenceExpressionImpl extends QlExpressionBaseImpl implements QlReferenceExpression {
  public QlReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitReferenceExpression(this);
    else super.accept(visitor);
  }

  private @Nullable QlExpression getQualifier() {
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }

  private @NotNull String getReferenceName() {
    PsiElement identifier = findChildByType(QlTypes.QL_IDENTIFIER);
    return identifier == null ? getText() : identifier.getText();
  }

  @Override
  public @Nullable PsiType getPsiType() {
    QlExpression qualifier = getQualifier();
    if (qualifier != null) {
      // a path: the attribute of the qualifier's class; a collection-valued qualifier is read by its elements
      PsiClass owner = resolveClass(qualifierType(qualifier));
      if (owner != null) return attributeType(owner, getReferenceName());
    }
    else if (findAliasedExpression(getReferenceName()) instanceof QlReferenceExpression reference) {
      PsiType type = reference.getPsiType();
      // a join over a collection declares a variable that stands for one element; KEY, VALUE and ENTRY read the map
      boolean element = reference.getNode().findChildByType(QlTypes.QL_DOT) != null && !(getParent() instanceof QlKeyValueExpression);
      return element ? elementType(type) : type;
    }
    // a path that no variable starts is a qualified class name
    PsiClass entity = findEntityClass(qualifier == null ? getReferenceName() : getText());
    return entity == null ? null : JavaPsiFacade.getElementFactory(getProject()).createType(entity);
  }

  /** The expression that an identification variable of this name stands for, in this query or an enclosing one. */
  private @Nullable QlExpression findAliasedExpression(String name) {
    for (QlQueryExpression query = PsiTreeUtil.getParentOfType(this, QlQueryExpression.class); query != null;
         query = PsiTreeUtil.getParentOfType(query, QlQueryExpression.class)) {
      QlFromClause from = query.getFromClause();
      if (from == null) continue;
      for (QlAliasDefinition alias : PsiTreeUtil.findChildrenOfType(from, QlAliasDefinition.class)) {
        ASTNode identifier = alias.getNode().findChildByType(QlTypes.QL_IDENTIFIER);
        QlExpression expression = alias.getExpression();
        // IN(path) declares a variable over the path's collection, as a join does
        if (expression instanceof QlInVariableExpression in) expression = PsiTreeUtil.getChildOfType(in, QlReferenceExpression.class);
        if (identifier != null && identifier.getText().equalsIgnoreCase(name) && expression != this) return expression;
      }
    }
    return null;
  }

  /** The class of the entity of this name in the persistence model of the query's module (or of the project), or of this qualified name. */
  private @Nullable PsiClass findEntityClass(String name) {
    Module module = ModuleUtilCore.findModuleForPsiElement(this);
    List<PersistenceFacet> facets = module != null ? PersistenceCommonUtil.getAllPersistenceFacets(module)
                                                   : PersistenceCommonUtil.getAllPersistenceFacets(getProject());
    for (PersistenceFacet facet : facets) {
      for (PersistentObject object : facet.getAnnotationEntityMappings().getPersistentObjects()) {
        if (object instanceof PersistentEntity && name.equals(object.getName().getValue())) return object.getClazz().getValue();
      }
    }
    return JavaPsiFacade.getInstance(getProject()).findClass(name, getResolveScope());
  }

  /** The type whose attribute a path reads: the qualifier's element type, or after KEY(...) / VALUE(...) the map's key or value type. */
  private static @Nullable PsiType qualifierType(@NotNull QlExpression qualifier) {
    if (qualifier instanceof QlKeyValueExpression keyValue) {
      PsiType map = keyValue.getReferenceExpression().getPsiType();
      boolean key = getFirstElementType(keyValue) == QlTypes.QL_KEY;
      return key && map instanceof PsiClassType type && type.getParameters().length == 2 ? type.getParameters()[0] : elementType(map);
    }
    return qualifier instanceof QlReferenceExpression reference ? elementType(reference.getPsiType()) : null;
  }

  private static @Nullable PsiType elementType(@Nullable PsiType type) {
    if (type instanceof PsiArrayType array) return array.getComponentType();
    if (type instanceof PsiClassType classType) {
      PsiType[] parameters = classType.getParameters();
      if (parameters.length > 0) return parameters[parameters.length - 1];
    }
    return type;
  }

  private static @Nullable PsiClass resolveClass(@Nullable PsiType type) {
    return type instanceof PsiClassType classType ? classType.resolve() : null;
  }

  private static @Nullable PsiType attributeType(@NotNull PsiClass owner, @NotNull String name) {
    PsiField field = owner.findFieldByName(name, true);
    if (field != null) return field.getType();
    String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (String getter : List.of("get" + suffix, "is" + suffix)) {
      for (PsiMethod method : owner.findMethodsByName(getter, true)) {
        if (method.getParameterList().isEmpty()) return method.getReturnType();
      }
    }
    return null;
  }
}
