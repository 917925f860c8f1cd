/*
 * Holds the tables that translate framework-specific connection property keys into standard JPA
 * keys, plus the reverse tables. Each createJpaMappings call yields five entries. A slot left out
 * falls back to the JPA key itself, which gives an identity entry. Five of the tables are merged
 * and compiled into regexes that the providers match against keys. markerKeysSet supplies plain
 * words that narrow the candidate files before any regex is tried.
 */
package com.intellij.jpa.model.implicit

import com.intellij.jpa.PersistenceUnitConstants
import com.intellij.util.containers.reverse
import kotlin.text.Regex

/**
 * !!! Disclaimer !!! do not try to read this, it will burn your eyes for good.
 * NB! All regexes are literal! Like ".*" etc.
 *
 * [allKeyValuesRegexSet] maps regex patterns of keys for multiple technologies
 * to appropriate jpa specific key
 *
 * [markerKeysSet] allows to filter files for applying all [allKeyValuesRegexSet] regexes
 *
 * [jpaToHibernate] maps JPA properties keys to Hibernate specific properties keys
 */
internal object FrameworkSpecificUnitOptions {
  private val hibernateToJpa = createJpaMappings(
      url = "hibernate.connection.url",
      password = "hibernate.connection.password",
      username = "hibernate.connection.username",
      dialect = "hibernate.dialect",
      driver = "hibernate.connection.driver_class"
  )
  /**
   * No dialect argument, so this table maps the JPA dialect key to itself.
   */
  private val openJpaToJpa = createJpaMappings(
      url = "openjpa.ConnectionURL",
      password = "openjpa.ConnectionPassword",
      username = "openjpa.ConnectionUserName",
      driver = "openjpa.ConnectionDriverName"
  )
  private val eclipseLinkToJpa = createJpaMappings(
      url = "eclipselink.jdbc.url",
      password = "eclipselink.jdbc.password",
      username = "eclipselink.jdbc.user",
      driver = "eclipselink.jdbc.driver"
  )
  private val toplinkToJpa = createJpaMappings(
      url = "toplink.jdbc.url",
      password = "toplink.jdbc.password",
      username = "toplink.jdbc.user",
      driver = "toplink.jdbc.driver"
  )

  private val springToJpa = createJpaMappings(
      url = "spring.datasource.url",
      password = "spring.datasource.password",
      username = "spring.datasource.username",
      dialect = "spring.datasource.dialect",
      driver = "spring.datasource.driver"
  )
  /**
   * The "*" is used as regex text here. Together with the preceding dot, it matches any name
   * segment, as in "datasources.default.url".
   */
  private val micronautToJpa = createJpaMappings(
      url = "datasources.*.url",
      password = "datasources.*.password",
      username = "datasources.*.username",
      dialect = "jpa.*.properties.hibernate.dialect",
      driver = "datasources.*.driverClassName"
  )
  private val quarkusToJpa = createJpaMappings(
      url = "quarkus.datasource.url",
      password = "quarkus.datasource.password",
      username = "quarkus.datasource.username",
      dialect = "quarkus.hibernate-orm.dialect",
      driver = "quarkus.datasource.driver"
  )
  private val helidonToJpa = createJpaMappings(
      url = "javax.sql.DataSource.*.dataSource.url",
      password = "javax.sql.DataSource.*.dataSource.password",
      username = "javax.sql.DataSource.*.dataSource.user",
      driver = "javax.sql.DataSource.*.dataSourceClassName"
  )

  /**
   * Merges only the hibernate, spring, micronaut, quarkus and helidon tables. On a duplicate key,
   * the right-hand table's entry wins. Since helidon has no dialect argument, the merged map holds
   * an identity entry for the JPA dialect key, so that key itself is also recognised.
   */
  val allKeyValuesSet = hibernateToJpa + springToJpa + micronautToJpa + quarkusToJpa + helidonToJpa

  /**
   * The keys are compiled without escaping, so every dot matches any character, not just a literal
   * dot.
   */
  val allKeyValuesRegexSet: Map<Regex, String> = allKeyValuesSet.mapKeys { Regex(it.key) }

  /**
   * These are whole words for a word-index search, not regexes. A file needs only one of them to
   * be considered.
   */
  val markerKeysSet: Set<String> = setOf(
      "javax",
      "persistence",
      "datasource",
      "quarkus",
      "spring",
      "hibernate",
      "openjpa",
      "eclipselink",
      "datasources",
      "jakarta"
  )

  /**
   * Every parameter is nullable with a null default, so callers name only the keys their framework
   * defines.
   */
  private fun createJpaMappings(
      url: String? = null,
      password: String? = null,
      username: String? = null,
      dialect: String? = null,
      driver: String? = null
  ): Map<String, String> {
    return mapOf(
        (url ?: PersistenceUnitConstants.CONNECTION_URL.javax()) to PersistenceUnitConstants.CONNECTION_URL.javax(),
        (password ?: PersistenceUnitConstants.PASSWORD.javax()) to PersistenceUnitConstants.PASSWORD.javax(),
        (username ?: PersistenceUnitConstants.USERNAME.javax()) to PersistenceUnitConstants.USERNAME.javax(),
        (dialect ?: PersistenceUnitConstants.DIALECT.javax()) to PersistenceUnitConstants.DIALECT.javax(),
        (driver ?: PersistenceUnitConstants.DRIVER_CLASS.javax()) to PersistenceUnitConstants.DRIVER_CLASS.javax()
    )
  }

  /**
   * Swaps keys and values, giving JPA key to framework key. Identity entries from defaulted slots
   * map a JPA key to itself.
   */
  val jpaToHibernate = hibernateToJpa.reverse()

  val jpaToOpenJpa = openJpaToJpa.reverse()

  val jpaToEclipseLink = eclipseLinkToJpa.reverse()

  val jpaToToplink = toplinkToJpa.reverse()
}
