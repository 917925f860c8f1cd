/*
 * Models one persistent attribute of a mapped class, backed by a field or a getter. It is handed
 * out as a dynamic proxy that implements both the attribute's kind interface and JamAttributeBase.
 * forMember caches one AttributeBaseImpl per member in the member's user data. asKind asks
 * AttributeType for the member's current kind and rebuilds the proxy only when that kind's class
 * changes. Calls on the proxy reach the public method of the same signature here through
 * invokeAsKind, so each method a kind interface declares needs a match here or a default body.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.model.common.persistence.mapping.Column;
import com.intellij.openapi.util.Key;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.*;

/**
 * An attribute of a mapped class: a field, or a property through its getter. Its kind comes from its annotations.
 */
public class AttributeBaseImpl implements JamAttributeBase {
  /**
   * Per-member cache slot in PSI user data, so repeated lookups of one member reuse one instance
   * and its proxy.
   */
  private static final Key<AttributeBaseImpl> ATTRIBUTE = Key.create("JPA attribute");

  /**
   * Every meta builds through forMember, whatever annotation it matches, so all of them yield the
   * same cached object for a member, viewed as its current kind.
   */
  public static final JamMemberMeta<PsiMember, JamAttributeBase> ID_ATTR_META = meta(ID_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> EMBEDDED_ID_ATTR_META = meta(EMBEDDED_ID_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> VERSION_ATTR_META = meta(VERSION_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> BASIC_ATTR_META = meta(BASIC_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> EMBEDDED_ATTR_META = meta(EMBEDDED_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> ONE_TO_ONE_ATTR_META = meta(ONE_TO_ONE_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> ONE_TO_MANY_ATTR_META = meta(ONE_TO_MANY_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> MANY_TO_ONE_ATTR_META = meta(MANY_TO_ONE_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> MANY_TO_MANY_ATTR_META = meta(MANY_TO_MANY_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> BASIC_COLLECTION_ATTR_META = meta(ELEMENT_COLLECTION_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> EMBEDDED_COLLECTION_ATTR_META = meta(ELEMENT_COLLECTION_ANNO.all());
  public static final JamMemberMeta<PsiMember, JamAttributeBase> TRANSIENT_ATTR_META = meta(TRANSIENT_ANNO.all());

  private final PsiMember myMember;
  /**
   * The kind class the current proxy was made for, and that proxy; both are read and replaced only
   * inside the synchronized asKind.
   */
  private Class<?> myKind;
  private JamAttributeBase myKindView;

  private AttributeBaseImpl(@NotNull PsiMember member) {
    myMember = member;
  }

  private static JamMemberMeta<PsiMember, JamAttributeBase> meta(String... annotations) {
    return new JamMemberMeta<>(AttributeBaseImpl::forMember, annotations);
  }

  /**
   * The attribute of a field or getter, as an instance of its kind's interface (Id, OneToMany …): the same one while
   * its kind stays.
   */
  public static @NotNull JamAttributeBase forMember(@NotNull PsiMember member) {
    AttributeBaseImpl attribute = member.getUserData(ATTRIBUTE);
    if (attribute == null) {
      attribute = new AttributeBaseImpl(member);
      member.putUserData(ATTRIBUTE, attribute);
    }
    // The cached object is returned as its kind view rather than itself, so callers can cast the
    // result to the kind's interface.
    return attribute.asKind();
  }

  private synchronized JamAttributeBase asKind() {
    // The kind is recomputed on every call from the member's current annotations. Changing @Basic
    // to @Id yields a different class and a new proxy, while an unchanged kind returns the same
    // proxy.
    Class<?> kind = getAttributeType().getAttributeClass();
    if (myKind != kind) {
      myKind = kind;
      // The kind interface must be visible from this class's loader, or Proxy.newProxyInstance
      // throws IllegalArgumentException.
      myKindView = (JamAttributeBase)Proxy.newProxyInstance(AttributeBaseImpl.class.getClassLoader(), new Class<?>[]{kind, JamAttributeBase.class},
                                                            this::invokeAsKind);
    }
    return myKindView;
  }

  private Object invokeAsKind(Object proxy, Method method, Object[] args) throws Throwable {
    // Proxy forwards only equals, hashCode and toString from Object. Equality and hash go by proxy
    // identity, and toString uses this object's text.
    if (method.getDeclaringClass() == Object.class) {
      return switch (method.getName()) {
        case "equals" -> proxy == args[0];
        case "hashCode" -> System.identityHashCode(proxy);
        default -> toString();
      };
    }
    Method own;
    try {
      // getMethod finds only public methods, inherited ones included; getColumn() called through a
      // Basic view resolves to getColumn here.
      own = AttributeBaseImpl.class.getMethod(method.getName(), method.getParameterTypes());
    }
    catch (NoSuchMethodException e) {
      // A kind-interface method with no match here runs its default body if it has one; otherwise
      // the call fails.
      if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
      throw new UnsupportedOperationException(method.toString());
    }
    try {
      return own.invoke(this, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets the caller see the exception the target threw, such as
      // IllegalStateException from getPersistentObject, rather than the reflection wrapper.
      throw e.getCause();
    }
  }

  /** The property name of a getter ("getName", "isActive"), or null for any other method. */
  public static @Nullable String getPropertyName(@NotNull PsiMethod method) {
    // Only parameterless methods named get or is followed by an upper-case letter count, whatever
    // they return. getName gives name and isActive gives active, while get, getter and
    // getName(int) give null.
    String name = method.getName();
    if (!method.getParameterList().isEmpty()) return null;
    String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
    if (property == null || property.isEmpty() || !Character.isUpperCase(property.charAt(0))) return null;
    return Character.toLowerCase(property.charAt(0)) + property.substring(1);
  }

  public @NotNull AttributeType getAttributeType() {
    return AttributeType.forMember(myMember);
  }

  @Override
  public @NotNull GenericValue<String> getName() {
    // A method that is not a getter yields a value holding null.
    return ReadOnlyGenericValue.getInstance(myMember instanceof PsiMethod method ? getPropertyName(method) : myMember.getName());
  }

  @Override
  public @Nullable PsiType getPsiType() {
    if (myMember instanceof PsiField field) return field.getType();
    return myMember instanceof PsiMethod method ? method.getReturnType() : null;
  }

  @Override
  public @NotNull PsiMember getPsiMember() {
    return myMember;
  }

  @Override
  public @NotNull PersistentObject getPersistentObject() {
    PsiClass owner = myMember.getContainingClass();
    PersistentObject object = owner == null ? null : PersistentObjectImpl.getPersistentObject(owner);
    // Fails instead of returning null when the containing class is absent or is not an entity,
    // mapped superclass or embeddable.
    if (object == null) throw new IllegalStateException("Attribute outside of a mapped class: " + myMember);
    return object;
  }

  /** The @Column of the attribute; its values are null without one. */
  public @NotNull Column getColumn() {
    // A fresh view per call whose values read the annotation on each request, so they follow
    // edits.
    return new Column() {
      @Override
      public @NotNull GenericValue<String> getName() {
        return ReadOnlyGenericValue.getInstance(EntityImpl.stringValue(myMember, COLUMN_ANNO.all(), "name"));
      }

      @Override
      public @NotNull GenericValue<String> getTable() {
        return ReadOnlyGenericValue.getInstance(EntityImpl.stringValue(myMember, COLUMN_ANNO.all(), "table"));
      }
    };
  }

  @Override
  public @NotNull PersistentAttributeModelHelper getAttributeModelHelper() {
    // The helper calls getAttributeType each time, so it follows annotation changes too.
    return this::getAttributeType;
  }

  @Override
  public boolean isValid() {
    return myMember.isValid();
  }

  @Override
  public @NotNull PsiElement getIdentifyingPsiElement() {
    return myMember;
  }

  @Override
  public String toString() {
    // A field named id prints as id, a colon and its kind's type name; a non-getter method prints
    // null first.
    return getName().getValue() + ": " + getAttributeType();
  }
}
