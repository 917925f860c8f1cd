/*
 * One JavaeeClass constant for each persistence annotation or class the model reads, each created
 * from its javax.persistence name. Callers call all() and try the names it returns one by one, as
 * in getAnnotation loops and JAM metas. The constants fall into four groups: class-level
 * annotations, attribute mapping kinds, lifecycle callbacks, and entity graphs, followed by
 * EntityManager.
 */
package com.intellij.jpa.model.common.persistence;

import com.intellij.javaee.utils.JavaeeClass;

/**
 * The persistence annotations and classes, each under its javax and jakarta name.
 */
public interface JpaAnnotationConstants {
  /**
   * ENTITY, MAPPED_SUPERCLASS and EMBEDDABLE drive the JAM class metas. ENTITY_LISTENERS,
   * INHERITANCE, TABLE and COLUMN are read by the mapping model classes.
   */
  JavaeeClass ENTITY_ANNO = JavaeeClass.create("javax.persistence.Entity");
  JavaeeClass MAPPED_SUPERCLASS_ANNO = JavaeeClass.create("javax.persistence.MappedSuperclass");
  JavaeeClass EMBEDDABLE_ANNO = JavaeeClass.create("javax.persistence.Embeddable");
  JavaeeClass ENTITY_LISTENERS_ANNO = JavaeeClass.create("javax.persistence.EntityListeners");
  JavaeeClass INHERITANCE_ANNO = JavaeeClass.create("javax.persistence.Inheritance");
  JavaeeClass TABLE_ANNO = JavaeeClass.create("javax.persistence.Table");
  JavaeeClass COLUMN_ANNO = JavaeeClass.create("javax.persistence.Column");
  JavaeeClass JOIN_COLUMN_ANNO = JavaeeClass.create("javax.persistence.JoinColumn");
  JavaeeClass JOIN_TABLE_ANNO = JavaeeClass.create("javax.persistence.JoinTable");
  JavaeeClass COLLECTION_TABLE_ANNO = JavaeeClass.create("javax.persistence.CollectionTable");
  JavaeeClass ATTRIBUTE_OVERRIDE_ANNO = JavaeeClass.create("javax.persistence.AttributeOverride");

  /**
   * Every constant from ID to TRANSIENT except GENERATED_VALUE backs one of the member metas in
   * AttributeBaseImpl. BASIC_COLLECTION and EMBEDDED_COLLECTION both draw on ELEMENT_COLLECTION.
   */
  JavaeeClass ID_ANNO = JavaeeClass.create("javax.persistence.Id");
  JavaeeClass EMBEDDED_ID_ANNO = JavaeeClass.create("javax.persistence.EmbeddedId");
  JavaeeClass GENERATED_VALUE_ANNO = JavaeeClass.create("javax.persistence.GeneratedValue");
  JavaeeClass VERSION_ANNO = JavaeeClass.create("javax.persistence.Version");
  JavaeeClass BASIC_ANNO = JavaeeClass.create("javax.persistence.Basic");
  JavaeeClass EMBEDDED_ANNO = JavaeeClass.create("javax.persistence.Embedded");
  JavaeeClass ONE_TO_ONE_ANNO = JavaeeClass.create("javax.persistence.OneToOne");
  JavaeeClass ONE_TO_MANY_ANNO = JavaeeClass.create("javax.persistence.OneToMany");
  JavaeeClass MANY_TO_ONE_ANNO = JavaeeClass.create("javax.persistence.ManyToOne");
  JavaeeClass MANY_TO_MANY_ANNO = JavaeeClass.create("javax.persistence.ManyToMany");
  JavaeeClass ELEMENT_COLLECTION_ANNO = JavaeeClass.create("javax.persistence.ElementCollection");
  JavaeeClass TRANSIENT_ANNO = JavaeeClass.create("javax.persistence.Transient");

  /**
   * Annotations that mark lifecycle callback methods.
   */
  JavaeeClass PRE_PERSIST_ANNO = JavaeeClass.create("javax.persistence.PrePersist");
  JavaeeClass POST_PERSIST_ANNO = JavaeeClass.create("javax.persistence.PostPersist");
  JavaeeClass PRE_REMOVE_ANNO = JavaeeClass.create("javax.persistence.PreRemove");
  JavaeeClass POST_REMOVE_ANNO = JavaeeClass.create("javax.persistence.PostRemove");
  JavaeeClass PRE_UPDATE_ANNO = JavaeeClass.create("javax.persistence.PreUpdate");
  JavaeeClass POST_UPDATE_ANNO = JavaeeClass.create("javax.persistence.PostUpdate");
  JavaeeClass POST_LOAD_ANNO = JavaeeClass.create("javax.persistence.PostLoad");

  /**
   * NAMED_ENTITY_GRAPH is the name EntityImpl.getNamedEntityGraphs searches for.
   */
  JavaeeClass NAMED_ENTITY_GRAPH_ANNO = JavaeeClass.create("javax.persistence.NamedEntityGraph");
  JavaeeClass NAMED_ENTITY_GRAPHS_ANNO = JavaeeClass.create("javax.persistence.NamedEntityGraphs");
  JavaeeClass NAMED_ATTRIBUTE_NODE_ANNO = JavaeeClass.create("javax.persistence.NamedAttributeNode");
  JavaeeClass NAMED_SUBGRAPH_ANNO = JavaeeClass.create("javax.persistence.NamedSubgraph");
  /**
   * A class name rather than an annotation.
   */
  JavaeeClass ENTITY_MANAGER_CLASS = JavaeeClass.create("javax.persistence.EntityManager");
}
