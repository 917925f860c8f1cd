/*
 * Holds string constants naming annotations, classes and packages from JPA, Bean Validation,
 * Hibernate, Envers, Lombok, Spring and Micronaut, plus bare attribute names and persistence.xml
 * namespaces. The file has no logic. Most values are fully qualified names written with dots. Some
 * are only package prefixes or simple names, so each constant must be matched the way its value is
 * written.
 */
package com.intellij.jpa.jpb.model.util;

import java.util.Arrays;
import java.util.List;

public class JavaPersistence {

    /**
     * Package prefixes rather than class names; JPA and the validation constraints each come in a
     * javax and a jakarta form.
     */
    public static final String JAVAX = "javax.persistence";
    public static final String JAVAX_VALIDATION = "javax.validation.constraints";

    public static final String JAKARTA = "jakarta.persistence";
    public static final String JAKARTA_VALIDATION = "jakarta.validation.constraints";
    /**
     * Hibernate Validator's own constraint package, separate from the standard javax and jakarta
     * validation packages.
     */
    public static final String HIBERNATE_VALIDATION = "org.hibernate.validator.constraints";

    /**
     * A package prefix, not a class; every Envers class name further down starts with it.
     */
    public static final String HIBERNATE_ENVERS = "org.hibernate.envers";

    /**
     * TypeDefs is the container annotation that groups several TypeDef entries.
     */
    public static final String HIBERNATE_TYPE_DEF = "org.hibernate.annotations.TypeDef";

    public static final String HIBERNATE_TYPE = "org.hibernate.annotations.Type";

    public static final String HIBERNATE_TYPE_DEFS = "org.hibernate.annotations.TypeDefs";
    /**
     * Fetch is the annotation, and FetchMode is the enum its value takes.
     */
    public static final String HIBERNATE_FETCH = "org.hibernate.annotations.Fetch";
    public static final String HIBERNATE_FETCH_MODE = "org.hibernate.annotations.FetchMode";

    public static final String HIBERNATE_GENERIC_GENERATOR = "org.hibernate.annotations.GenericGenerator";

    public static final String HIBERNATE_NATIONALIZED = "org.hibernate.annotations.Nationalized";

    public static final String HIBERNATE_COMPOSITE_TYPE = "org.hibernate.annotations.CompositeType";

    public static final String HIBERNATE_COMPOSITE_TYPE_REGISTRATION = "org.hibernate.annotations.CompositeTypeRegistration";

    /**
     * These values are fully qualified names like the others, even though only some constant names
     * end in FQN.
     */
    public static final String ON_DELETE_FQN = "org.hibernate.annotations.OnDelete";

    /**
     * OnDeleteAction is the enum passed as the value of OnDelete.
     */
    public static final String ON_DELETE_ACTION_FQN = "org.hibernate.annotations.OnDeleteAction";

    public static final String HIBERNATE_COLUMN_DEFAULT_FQN = "org.hibernate.annotations.ColumnDefault";

    public static final String HIBERNATE_JDBC_TYPE_CODE_FQN = "org.hibernate.annotations.JdbcTypeCode";

    /**
     * This JdbcType is the annotation; the descriptor constant below names the interface with the
     * same simple name in another package, so only the full name tells them apart.
     */
    public static final String HIBERNATE_JDBC_TYPE_FQN = "org.hibernate.annotations.JdbcType";

    public static final String HIBERNATE_JDBC_TYPE_DESCRIPTOR_FQN = "org.hibernate.type.descriptor.jdbc.JdbcType";

    public static final String HIBERNATE_LAZY_TO_ONE_FQN = "org.hibernate.annotations.LazyToOne";

    /**
     * SqlTypes holds int type codes, the kind of value JdbcTypeCode takes.
     */
    public static final String HIBERNATE_SQL_TYPES_FQN = "org.hibernate.type.SqlTypes";

    public static final String HIBERNATE_NATURAL_ID = "org.hibernate.annotations.NaturalId";

    /**
     * TimeZoneStorage takes a TimeZoneStorageType value, and TimeZoneColumn names the column that
     * goes with it.
     */
    public static final String HIBERNATE_TIME_ZONE_STORAGE = "org.hibernate.annotations.TimeZoneStorage";

    public static final String HIBERNATE_TIME_ZONE_STORAGE_TYPE = "org.hibernate.annotations.TimeZoneStorageType";

    public static final String HIBERNATE_TIME_ZONE_COLUMN = "org.hibernate.annotations.TimeZoneColumn";

    public static final String HIBERNATE_FOREIGN_KEY = "org.hibernate.annotations.ForeignKey";

    /**
     * JavaTypeRegistrations is the container form that groups repeated JavaTypeRegistration
     * annotations.
     */
    public static final String HIBERNATE_JAVA_TYPE_FQN = "org.hibernate.annotations.JavaType";

    public static final String HIBERNATE_JAVA_TYPE_REGISTRATION_FQN = "org.hibernate.annotations.JavaTypeRegistration";

    public static final String HIBERNATE_JAVA_TYPE_REGISTRATIONS_FQN = "org.hibernate.annotations.JavaTypeRegistrations";

    public static final String HIBERNATE_COMMENT_FQN = "org.hibernate.annotations.Comment";

    public static final String HIBERNATE_SOFT_DELETE_FQN = "org.hibernate.annotations.SoftDelete";

    /**
     * An annotation member name, not a class name.
     */
    public static final String FETCH_ATTR = "fetch";

    /**
     * Hibernate Validator's Email constraint, distinct from the standard one in the validation
     * packages above.
     */
    public static final String HIBERNATE_EMAIL = "org.hibernate.validator.constraints.Email";

    public static final String NUMBER_FORMAT = "org.springframework.format.annotation.NumberFormat";

    /**
     * Bare names with no package part: updatable and insertable are Column attributes, and the
     * rest are member names such as id, version and createTs.
     */
    public static final String UPDATABLE = "updatable";
    public static final String INSERTABLE = "insertable";
    public static final String ID_ATTR = "id";
    public static final String UUID_ATTR = "uuid";
    public static final String VERSION_ATTR = "version";
    public static final String CREATE_TS_ATTR = "createTs";
    public static final String CREATED_BY_ATTR = "createdBy";
    public static final String UPDATE_TS_ATTR = "updateTs";
    public static final String UPDATED_BY_ATTR = "updatedBy";
    public static final String DELETE_TS_ATTR = "deleteTs";
    public static final String DELETED_BY_ATTR = "deletedBy";

    /**
     * Plain suffix text, not a qualified name.
     */
    public static final String TIME_ZONE_COLUMN_DEFAULT_PREFIX = "_tz";


    /**
     * The nested Style enum of NumberFormat, written with a dot as in source rather than the
     * binary form with a dollar sign.
     */
    public static final String NUMBER_FORMAT_STYLE = "org.springframework.format.annotation.NumberFormat.Style";
    public static final String ENTITY_SCAN = "org.springframework.boot.autoconfigure.domain.EntityScan";

    /**
     * XML namespaces for persistence.xml, in the older java.sun.com form, the newer jcp.org form
     * and the Jakarta form.
     */
    public static final List<String> PERSISTENCE_NAMESPACES = Arrays.asList(
            "http://java.sun.com/xml/ns/persistence",
            "http://xmlns.jcp.org/xml/ns/persistence",
            "https://jakarta.ee/xml/ns/persistence"
    );

    /**
     * lombok.Lombok is a runtime class rather than an annotation, and AccessLevel is an enum; the
     * others in this group are annotations.
     */
    public static final String LOMBOK_FQN = "lombok.Lombok";
    public static final String LOMBOK_GETTER = "lombok.Getter";
    public static final String LOMBOK_SETTER = "lombok.Setter";
    public static final String LOMBOK_DATA = "lombok.Data";
    public static final String LOMBOK_TO_STRING = "lombok.ToString";
    public static final String LOMBOK_REQUIRED_ARGS_CONSTRUCTOR = "lombok.RequiredArgsConstructor";
    public static final String LOMBOK_ALL_ARGS_CONSTRUCTOR = "lombok.AllArgsConstructor";
    public static final String LOMBOK_BUILDER = "lombok.Builder";
    public static final String LOMBOK_SUPER_BUILDER = "lombok.experimental.SuperBuilder";
    public static final String LOMBOK_NO_ARGS_CONSTRUCTOR = "lombok.NoArgsConstructor";
    public static final String LOMBOK_ACCESS_LEVEL = "lombok.AccessLevel";

    /**
     * An attribute name of ToString and EqualsAndHashCode, not a class name.
     */
    public static final String LOMBOK_ONLY_EXPLICITLY_INCLUDED = "onlyExplicitlyIncluded";
    /**
     * Nested annotations written with dots, for example lombok.ToString.Exclude rather than
     * lombok.ToString$Exclude.
     */
    public static final String LOMBOK_TO_STRING_EXCLUDE = "lombok.ToString.Exclude";
    public static final String LOMBOK_TO_STRING_INCLUDE = "lombok.ToString.Include";
    public static final String LOMBOK_EQUALS_AND_HASHCODE = "lombok.EqualsAndHashCode";

    public static final String HIBERNATE_URL = "org.hibernate.validator.constraints.URL";
    /**
     * Persistence provider class names; the EclipseLink provider appears further down with the
     * Envers entries in between.
     */
    public static final String HIBERNATE_PERSISTENCE_PROVIDER = "org.hibernate.jpa.HibernatePersistenceProvider";
    /**
     * Envers annotations, revision entity classes and listener interfaces.
     */
    public static final String HIBERNATE_ENVERS_AUDITED = "org.hibernate.envers.Audited";
    public static final String HIBERNATE_ENVERS_NOT_AUDITED = "org.hibernate.envers.NotAudited";
    public static final String HIBERNATE_ENVERS_AUDIT_TABLE = "org.hibernate.envers.AuditTable";
    public static final String HIBERNATE_ENVERS_DEFAULT_REVISION_ENTITY = "org.hibernate.envers.DefaultRevisionEntity";
    public static final String HIBERNATE_ENVERS_DEFAULT_TRACK_MODIFIED_ENTITIES_REVISION_ENTITY = "org.hibernate.envers.DefaultTrackingModifiedEntitiesRevisionEntity";
    public static final String HIBERNATE_ENVERS_REVISION_ENTITY = "org.hibernate.envers.RevisionEntity";
    public static final String HIBERNATE_ENVERS_REVISION_NUMBER = "org.hibernate.envers.RevisionNumber";
    public static final String HIBERNATE_ENVERS_REVISION_TIMESTAMP = "org.hibernate.envers.RevisionTimestamp";
    public static final String HIBERNATE_ENVERS_REVISION_LISTENER = "org.hibernate.envers.RevisionListener";
    public static final String HIBERNATE_ENVERS_ENTITY_TRACKING_REVISION_LISTENER = "org.hibernate.envers.EntityTrackingRevisionListener";
    /**
     * Despite its HIBERNATE_ENVERS prefix, this constant names the revision repository interface
     * in Spring Data's history package, not an Envers class.
     */
    public static final String HIBERNATE_ENVERS_REVISION_REPOSITORY = "org.springframework.data.repository.history.RevisionRepository";
    public static final String ECLIPSE_LINK_PERSISTENCE_PROVIDER = "org.eclipse.persistence.jpa.PersistenceProvider";
    /**
     * Hibernate's physical naming strategy interface, followed by Spring Boot's implementation of
     * it.
     */
    public static final String HIBERNATE_PHYSICAL_NAMING_STRATEGY = "org.hibernate.boot.model.naming.PhysicalNamingStrategy";
    public static final String SPRING_PHYSICAL_NAMING_STRATEGY = "org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy";
    public static final String JDBC_TEMPLATE = "org.springframework.jdbc.core.JdbcTemplate";
    public static final String HIBERNATE_IMMUTABLE_FQN = "org.hibernate.annotations.Immutable";

    /**
     * Simple names only, so they match both the javax and the jakarta packages; PostConstruct is
     * the common-annotations lifecycle callback, and the other seven are JPA entity callbacks.
     */
    public static final String[] POST_PRE_CONSTRUCT_ANNOTATIONS = new String[]{
            "PostConstruct",
            "PostLoad",
            "PostPersist",
            "PostRemove",
            "PostUpdate",
            "PrePersist",
            "PreRemove",
            "PreUpdate"};

    /**
     * Micronaut's runtime entry class.
     */
    public static final String MICRONAUT_APPLICATION = "io.micronaut.runtime.Micronaut";
}
