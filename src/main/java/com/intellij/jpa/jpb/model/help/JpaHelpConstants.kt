/*
 * Builds help-topic identifiers by putting a fixed prefix in front of documentation addresses, and
 * groups them in nested objects by the source they point to. Every value comes from completeId in
 * the companion and is computed when its enclosing object is first initialized. Properties marked
 * @JvmField are exposed to Java as plain static fields, and the rest are reached through getters.
 */
package com.intellij.jpa.jpb.model.help

import kotlin.jvm.JvmField

class JpaHelpConstants {
    companion object {
        /**
         * The prefix is joined with no separator added, so its trailing dot is the only boundary
         * between prefix and address.
         */
        const val HELP_TOPIC_PREFIX = "jpa-buddy."

        /**
         * Plain string concatenation with no validation or encoding, so an empty url yields just
         * the prefix.
         */
        fun completeId(url: String) = HELP_TOPIC_PREFIX + url
    }

    /**
     * Ids for the plugin's own documentation pages, with a few pointing to external reference
     * pages.
     */
    object PluginDoc {
        val liquibaseSettings = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#liquibase-settings")
        val flywaySettings = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#flyway-settings")
        val namingStrategyAndMaxIdentifierSettings = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#naming-strategy-and-max-identifier-settings")
        val databaseConnections = completeId("https://www.jpa-buddy.com/documentation/database-connections")
        val reverseEngineering = completeId("https://www.jpa-buddy.com/documentation/reverse-engineering")
        val addingAttributesToExistingEntities = completeId("https://www.jpa-buddy.com/documentation/reverse-engineering/#adding-attributes-to-existing-entities")
        val typeMappings = completeId("https://www.jpa-buddy.com/documentation/reverse-engineering/#type-mappings")
        val customTypeMappings = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#custom-type-mappings")
        val dtoDeclarationSettings = completeId("https://www.jpa-buddy.com/documentation/dto-generator/#dto-declaration-settings")
        /**
         * Unlike its neighbours this is a var. Any caller can reassign it, including Java code
         * through the public field, and later reads then return the new id.
         */
        @JvmField
        var EntityDesignerSettings = completeId("https://www.jpa-buddy.com/documentation/entity-designer/#settings")

        @JvmField
        val AssociationsPerformanceTips = completeId("https://www.jpa-buddy.com/documentation/entity-designer/#associations-performance-tips")

        @JvmField
        val IdAndGenerationStrategy = completeId("https://www.jpa-buddy.com/documentation/entity-designer/#id-and-generation-strategy")

        val dbPreviewWindow = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#preview-window")
        val flywayCallbacks = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#flyway-callbacks")
        /**
         * The anchor keeps its percent-encoded slash exactly as written, because completeId
         * neither encodes nor decodes anything.
         */
        val queriesMethodsGeneration = completeId("https://www.jpa-buddy.com/documentation/spring-data/#queries%2Fmethods-generation")
        val projectionCreation = completeId("https://www.jpa-buddy.com/documentation/spring-data/#projection-creation")

        @JvmField
        val DatabaseConnection = completeId("https://www.jpa-buddy.com/documentation/database-connections/#database-connections")

        @JvmField
        val EntityCreation = completeId("https://www.jpa-buddy.com/documentation/entity-designer/#entity-creation")

        @JvmField
        val RepositoryCreation = completeId("https://www.jpa-buddy.com/documentation/spring-data/#repository-creation")

        /**
         * This id points to the Spring Data reference documentation, not to the plugin's own
         * pages.
         */
        val repositoryMethodInfixAdding = completeId("https://docs.spring.io/spring-data/jpa/docs/current/reference/html/#repositories.query-methods.query-creation")

        @JvmField
        val ShowDdlAction = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#show-ddl----action")

        val sqlCallbacks = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#sql-callbacks")
        val previewWindowActions = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#preview-window-actions")
        val generalDifferentialScriptsGenerationFlow = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#general-differential-scripts-generation-flow")
        val hibernateTypesAndJpaConverters = completeId("https://www.jpa-buddy.com/documentation/entity-designer/#hibernate-types---jpa-converters")
        val liquibaseUpdate = completeId("https://www.jpa-buddy.com/documentation/database-versioning/#running-liquibase-changelogs-previewing-sql-without-gradle-maven-plugins")

    }

    /**
     * Ids for Flyway concept pages covering callbacks and migration kinds.
     */
    object Flyway {
        val callbacks = completeId("https://flywaydb.org/documentation/concepts/callbacks")
        val versionedMigrations = completeId("https://flywaydb.org/documentation/concepts/migrations#versioned-migrations")
        val javaBasedMigrations = completeId("https://flywaydb.org/documentation/concepts/migrations.html#java-based-migrations")
    }

    /**
     * A single id for the Liquibase change-types reference.
     */
    object Liquibase {
        val changeTypes = completeId("https://docs.liquibase.com/change-types")
    }

    /**
     * Ids pinned to the Hibernate 5.6 user guide. The version is part of each address, so these
     * ids keep pointing to that guide.
     */
    object Jboss {
        @JvmField
        val Version = completeId("https://docs.jboss.org/hibernate/orm/5.6/userguide/html_single/Hibernate_User_Guide.html#annotations-jpa-version")

        @JvmField
        val DomainModelEntity = completeId("https://docs.jboss.org/hibernate/orm/5.6/userguide/html_single/Hibernate_User_Guide.html#basic")

        val hibernateEnvers = completeId("https://docs.jboss.org/hibernate/orm/5.6/userguide/html_single/Hibernate_User_Guide.html#envers-configuration")
    }

    /**
     * A single id for an external article on the DTO pattern.
     */
    object Baeldung {
        val javaDtoPattern = completeId("https://www.baeldung.com/java-dto-pattern")
    }
}
