// Stands in for the IDE host: a Kotlin class or object as Java sees it: its name, modifiers, annotations, supertypes, nested classes and the backing fields of its properties (functions and constructors are not shown).
package org.jetbrains.kotlin.asJava.classes;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.asJava.KotlinAsJavaSupport;
import org.jetbrains.kotlin.asJava.elements.KtLightElementBase;
import org.jetbrains.kotlin.asJava.elements.KtLightFieldImpl;
import org.jetbrains.kotlin.asJava.elements.KtLightModifierList;
import org.jetbrains.kotlin.lexer.KtTokens;
import org.jetbrains.kotlin.psi.KtClass;
import org.jetbrains.kotlin.psi.KtClassOrObject;
import org.jetbrains.kotlin.psi.KtNameResolver;
import org.jetbrains.kotlin.psi.KtObjectDeclaration;
import org.jetbrains.kotlin.psi.KtParameter;
import org.jetbrains.kotlin.psi.KtProperty;
import org.jetbrains.kotlin.psi.KtSuperTypeList;
import org.jetbrains.kotlin.psi.KtSuperTypeListEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

public final class KtLightClassForSourceDeclaration extends KtLightElementBase implements KtLightClass {
  private final KtClassOrObject myOrigin;

  public KtLightClassForSourceDeclaration(@NotNull KtClassOrObject origin) {
    super(origin.getParent());
    myOrigin = origin;
  }

  @Override
  public @NotNull KtClassOrObject getKotlinOrigin() {
    return myOrigin;
  }

  @Override
  public @Nullable String getQualifiedName() {
    return myOrigin.getFqName() == null ? null : myOrigin.getFqName().asString();
  }

  @Override
  public @Nullable String getName() {
    return myOrigin.getName();
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    return myOrigin.getNameIdentifier();
  }

  @Override
  public @Nullable PsiElement getParent() {
    PsiClass owner = getContainingClass();
    return owner != null ? owner : myOrigin.getContainingFile();
  }

  @Override
  public boolean isInterface() {
    return myOrigin instanceof KtClass c && c.isInterface() || isAnnotationType();
  }

  @Override
  public boolean isEnum() {
    return myOrigin instanceof KtClass c && c.isEnum();
  }

  @Override
  public boolean isAnnotationType() {
    return myOrigin.isAnnotation();
  }

  @Override
  public @NotNull PsiModifierList getModifierList() {
    Set<String> modifiers = new HashSet<>();
    modifiers.add(myOrigin.hasModifier(KtTokens.PRIVATE_KEYWORD) ? PsiModifier.PRIVATE
                  : myOrigin.hasModifier(KtTokens.PROTECTED_KEYWORD) ? PsiModifier.PROTECTED : PsiModifier.PUBLIC);
    if (myOrigin.hasModifier(KtTokens.ABSTRACT_KEYWORD) || myOrigin.hasModifier(KtTokens.SEALED_KEYWORD) || isInterface()) {
      modifiers.add(PsiModifier.ABSTRACT);
    }
    else if (!myOrigin.hasModifier(KtTokens.OPEN_KEYWORD)) modifiers.add(PsiModifier.FINAL);
    if (getContainingClass() != null && !myOrigin.hasModifier(KtTokens.INNER_KEYWORD)) modifiers.add(PsiModifier.STATIC);
    return new KtLightModifierList(this, myOrigin, entry -> entry.getUseSiteTarget() == null, modifiers);
  }

  @Override
  public PsiClass @NotNull [] getSupers() {
    KtSuperTypeList list = myOrigin.getSuperTypeList();
    if (list == null) return PsiClass.EMPTY_ARRAY;
    return list.getEntries().stream().map(KtSuperTypeListEntry::getTypeReference).filter(Objects::nonNull)
      .map(type -> KtNameResolver.render(type).replaceAll("[<?].*", ""))
      .map(name -> KtNameResolver.findClass(getProject(), name)).filter(Objects::nonNull).toArray(PsiClass[]::new);
  }

  @Override
  public @Nullable PsiClass getSuperClass() {
    return Stream.of(getSupers()).filter(c -> !c.isInterface()).findFirst().orElse(null);
  }

  @Override
  public PsiClassType @NotNull [] getSuperTypes() {
    return Stream.of(getSupers()).map(c -> JavaPsiFacade.getElementFactory(getProject()).createType(c)).toArray(PsiClassType[]::new);
  }

  /** The backing fields: of the primary constructor's val and var parameters, then of the properties in the body that have one. */
  @Override
  public PsiField @NotNull [] getFields() {
    List<PsiField> fields = new ArrayList<>();
    for (KtParameter parameter : myOrigin.getPrimaryConstructorParameters()) {
      if (parameter.hasValOrVar()) fields.add(KtLightFieldImpl.of(parameter, this));
    }
    for (var declaration : myOrigin.getDeclarations()) {
      if (declaration instanceof KtProperty property && hasBackingField(property)) fields.add(KtLightFieldImpl.of(property, this));
    }
    return fields.toArray(PsiField.EMPTY_ARRAY);
  }

  /** A property without an initializer whose getter has a body keeps no value of its own. */
  private static boolean hasBackingField(KtProperty property) {
    return property.getInitializer() != null ||
           property.getAccessors().stream().noneMatch(a -> a.isGetter() && (a.getText().contains("=") || a.getText().contains("{")));
  }

  @Override
  public PsiMethod @NotNull [] getMethods() {
    return PsiMethod.EMPTY_ARRAY;
  }

  @Override
  public PsiMethod @NotNull [] getConstructors() {
    return PsiMethod.EMPTY_ARRAY;
  }

  @Override
  public PsiClass @NotNull [] getInnerClasses() {
    return myOrigin.getDeclarations().stream().filter(d -> d instanceof KtClassOrObject && !(d instanceof KtObjectDeclaration o && o.isCompanion()))
      .map(d -> KotlinAsJavaSupport.getInstance(getProject()).getLightClass((KtClassOrObject)d)).filter(Objects::nonNull).toArray(PsiClass[]::new);
  }

  @Override
  public @Nullable PsiClass getContainingClass() {
    PsiElement parent = myOrigin.getParent() == null ? null : myOrigin.getParent().getParent();
    return parent instanceof KtClassOrObject owner ? KotlinAsJavaSupport.getInstance(getProject()).getLightClass(owner) : null;
  }

  @Override
  public @NotNull PsiElement add(@NotNull PsiElement member) {
    throw new IncorrectOperationException("Cannot add Java members to Kotlin class " + getName());
  }
}
