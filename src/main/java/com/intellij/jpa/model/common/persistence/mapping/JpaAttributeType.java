/*
 * Defines the JPA attribute kinds as singleton AttributeType constants, each built from its
 * annotation class, a localized display name, an annotation constant and one or more JAM member
 * metas handed to the AttributeType constructor. Each constant overrides accepts to say which
 * pairs of attribute component (single value, collection value, collection key) and target
 * component type it allows. The relationship kinds also report their RelationshipType, and the id
 * and version kinds flag themselves through isIdAttribute or isVersionAttribute.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttributeType.AttributeComponent;
import com.intellij.persistence.model.PersistentAttributeType.ComponentType;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.PsiMember;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl.*;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.*;
import static com.intellij.persistence.model.PersistentAttributeType.AttributeComponent.COLLECTION_VALUE;
import static com.intellij.persistence.model.PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY;
import static com.intellij.persistence.model.PersistentAttributeType.AttributeComponent.SINGLE;
import static com.intellij.persistence.model.PersistentAttributeType.ComponentType.ANY;
import static com.intellij.persistence.model.PersistentAttributeType.ComponentType.EMBEDDABLE;
import static com.intellij.persistence.model.PersistentAttributeType.ComponentType.ENTITY;

/**
 * Abstract with only a protected constructor, so instances come from subclasses such as the
 * anonymous ones behind the constants below.
 */
public abstract class JpaAttributeType extends AttributeType {

  // ComponentType.BASIC is qualified below because the BASIC field of this class shadows it
  public static final AttributeType ID = new JpaAttributeType(Id.class, JpaMessages.message("type.persistence.attr.id"), ID_ANNO, ID_ATTR_META) {
    @Override
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      // Accepts only a single value whose target is unknown (ANY), basic or embeddable; for
      // example accepts(COLLECTION_VALUE, BASIC) is false, so a collection can never be an id.
      return component == SINGLE && (targetType == ANY || targetType == ComponentType.BASIC || targetType == EMBEDDABLE);
    }

    @Override
    public boolean isIdAttribute() {
      return true;
    }
  };
  public static final AttributeType EMBEDDED_ID = new JpaAttributeType(EmbeddedId.class, JpaMessages.message("type.persistence.attr.embedded.id"),
                                                                       EMBEDDED_ID_ANNO, EMBEDDED_ID_ATTR_META) {
    @Override
    public boolean isIdAttribute() {
      return true;
    }

    @Override
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      // Stricter than ID: a basic target is refused, so accepts(SINGLE, BASIC) is false and only
      // embeddable or unknown targets pass.
      return component == SINGLE && (targetType == ANY || targetType == EMBEDDABLE);
    }
  };
  public static final AttributeType VERSION = new JpaAttributeType(Version.class, JpaMessages.message("type.persistence.attr.version"),
                                                                   VERSION_ANNO, VERSION_ATTR_META) {
    @Override
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      // Only basic or unknown targets pass, so an embeddable or entity-typed field cannot be a
      // version attribute.
      return component == SINGLE && (targetType == ANY || targetType == ComponentType.BASIC);
    }

    @Override
    public boolean isVersionAttribute() {
      return true;
    }
  };
  public static final AttributeType BASIC = new JpaAttributeType(Basic.class, JpaMessages.message("type.persistence.attr.basic"), BASIC_ANNO,
                                                                 BASIC_ATTR_META) {
    @Override
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      // Same rule as ID, but without the id flag, so the attribute counts as a plain persistent
      // value.
      return component == SINGLE && (targetType == ANY || targetType == ComponentType.BASIC || targetType == EMBEDDABLE);
    }
  };
  public static final AttributeType EMBEDDED =
    new JpaAttributeType(Embedded.class, JpaMessages.message("type.persistence.attr.embedded"), EMBEDDED_ANNO, EMBEDDED_ATTR_META) {
      @Override
      public boolean accepts(AttributeComponent component, ComponentType targetType) {
        return component == SINGLE && (targetType == ANY || targetType == EMBEDDABLE);
      }
    };
  public static final AttributeType ONE_TO_ONE =
    new JpaAttributeType(OneToOne.class, JpaMessages.message("type.persistence.attr.one.to.one"), ONE_TO_ONE_ANNO, ONE_TO_ONE_ATTR_META) {
      @Override
      public boolean accepts(AttributeComponent component, ComponentType targetType) {
        // A single value whose target is an entity or unknown; basic and embeddable targets are
        // refused.
        return component == SINGLE && (targetType == ANY || targetType == ENTITY);
      }

      @Override
      public RelationshipType getRelationshipType() {
        return RelationshipType.ONE_TO_ONE;
      }
    };
  public static final AttributeType ONE_TO_MANY =
    new JpaAttributeType(OneToMany.class, JpaMessages.message("type.persistence.attr.one.to.many"), ONE_TO_MANY_ANNO,
                         AttributeBaseImpl.ONE_TO_MANY_ATTR_META) {
      @Override
      public boolean accepts(AttributeComponent component, ComponentType targetType) {
        // Since && binds tighter than ||, the target check applies only to collection values:
        // accepts(COLLECTION_VALUE, BASIC) is false, while accepts(COLLECTION_VALUE_KEY, BASIC) is
        // true because a map key may have any type.
        return component == COLLECTION_VALUE && (targetType == ANY || targetType == ENTITY) ||
               component == COLLECTION_VALUE_KEY;
      }

      @Override
      public RelationshipType getRelationshipType() {
        return RelationshipType.ONE_TO_MANY;
      }
    };
  public static final AttributeType MANY_TO_ONE =
    new JpaAttributeType(ManyToOne.class, JpaMessages.message("type.persistence.attr.many.to.one"), MANY_TO_ONE_ANNO, MANY_TO_ONE_ATTR_META) {
      @Override
      public boolean accepts(AttributeComponent component, ComponentType targetType) {
        // Same acceptance as ONE_TO_ONE; the two differ only in the RelationshipType they report.
        return component == SINGLE && (targetType == ANY || targetType == ENTITY);
      }

      @Override
      public RelationshipType getRelationshipType() {
        return RelationshipType.MANY_TO_ONE;
      }
    };
  public static final AttributeType MANY_TO_MANY =
    new JpaAttributeType(ManyToMany.class, JpaMessages.message("type.persistence.attr.many.to.many"), MANY_TO_MANY_ANNO,
                         MANY_TO_MANY_ATTR_META) {
      @Override
      public boolean accepts(AttributeComponent component, ComponentType targetType) {
        // Same rule as ONE_TO_MANY: collection values must target entities or ANY, and map keys of
        // any type are accepted.
        return component == COLLECTION_VALUE && (targetType == ANY || targetType == ENTITY) ||
               component == COLLECTION_VALUE_KEY;
      }

      @Override
      public RelationshipType getRelationshipType() {
        return RelationshipType.MANY_TO_MANY;
      }
    };
  /**
   * Registers two JAM metas, one for basic-valued and one for embeddable-valued collections, both
   * mapped to this single type.
   */
  public static final AttributeType ELEMENT_COLLECTION =
    new JpaAttributeType(ElementCollection.class, JpaMessages.message("type.persistence.attr.element.collection"), ELEMENT_COLLECTION_ANNO,
                         BASIC_COLLECTION_ATTR_META, EMBEDDED_COLLECTION_ATTR_META) {
      @Override
      public boolean accepts(AttributeComponent component, ComponentType targetType) {
        // Collection values must be basic, embeddable or unknown, so accepts(COLLECTION_VALUE,
        // ENTITY) is false, which leaves entity collections to the relationship types; map keys of
        // any type pass.
        return component == COLLECTION_VALUE && (targetType == ANY || targetType == ComponentType.BASIC || targetType == EMBEDDABLE) ||
               component == COLLECTION_VALUE_KEY;
      }
    };
  public static final AttributeType TRANSIENT =
    new JpaAttributeType(Transient.class, JpaMessages.message("type.persistence.attr.transient"), TRANSIENT_ANNO, TRANSIENT_ATTR_META) {
      @Override
      public boolean accepts(AttributeComponent component, ComponentType targetType) {
        // Transient accepts any target type and any component, since the attribute is not persisted.
        return true;
      }
    };

  /**
   * The varargs jamMeta lets one type register several member metas, as ELEMENT_COLLECTION does;
   * annotations may be null and is passed on unchanged.
   */
  protected JpaAttributeType(Class attributeClass,
                             @NotNull @Nls String typeName,
                             @Nullable JavaeeClass annotations,
                             JamMemberMeta<PsiMember, ? extends JamAttributeBase>... jamMeta) {
    super(attributeClass, typeName, annotations, jamMeta);
  }
}
