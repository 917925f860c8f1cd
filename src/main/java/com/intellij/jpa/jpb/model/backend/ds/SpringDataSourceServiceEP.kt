/*
 * Declares an extension point through which handlers for Spring configuration files write and read
 * datasource and JPA settings. extensionForFile picks the registered extension that accepts a
 * file, and callers then use its addProperties or findPropertiesByInfo. The protected helpers turn
 * a SpringDataSourceInfo into an ordered map of property keys to string values and flag the values
 * that count as defaults, so subclasses can build and filter what they write.
 */
package com.intellij.jpa.jpb.model.backend.ds

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

abstract class SpringDataSourceServiceEP {

    companion object {
        val EP_NAME = ExtensionPointName.create<SpringDataSourceServiceEP>("com.intellij.jpa.springDataSourceService")

        const val URL_PROP = "spring.datasource.url"
        const val USERNAME_PROP = "spring.datasource.username"
        const val PASSWORD_PROP = "spring.datasource.password"
        const val DRIVER_PROP = "spring.datasource.driverClassName"

        const val DATABASE_PROP = "spring.jpa.database"
        const val DATABASE_PLATFORM_PROP = "spring.jpa.database-platform"
        const val SHOW_SQL_PROP = "spring.jpa.show-sql"
        const val FORMAT_SQL_PROP = "spring.jpa.properties.hibernate.format_sql"
        const val DDL_AUTO = "spring.jpa.hibernate.ddl-auto"

        /**
         * Registration order decides which extension wins when several accept the same file; the
         * result is null when none does.
         */
        fun extensionForFile(file: PsiFile): SpringDataSourceServiceEP? = EP_NAME.extensionList.firstOrNull { it.canHandle(file) }
    }

    abstract fun canHandle(file: PsiFile): Boolean
    abstract fun addProperties(file: PsiFile, project: Project, info: SpringDataSourceInfo)
    abstract fun findPropertiesByInfo(file: PsiFile, info: SpringDataSourceInfo): LinkedHashMap<String, String>

    /**
     * True only for ddl-auto equal to the text "null" and for show-sql or format_sql equal to
     * "false"; since string templates render null as "null", these match what propertiesFromDialog
     * writes for a null ddlAuto and false flags.
     */
    protected fun isPropertyWithDefaultValue(key: String, value: String): Boolean =
        when {
            key == DDL_AUTO && value == "null" ||
                key == SHOW_SQL_PROP && value == "false" ||
                key == FORMAT_SQL_PROP && value == "false" -> true
            else -> false
        }

    /**
     * LinkedHashMap keeps insertion order, so keys come out as URL, username, password, driver,
     * ddl-auto, show-sql, format_sql; templated values such as the URL become the text "null" when
     * null rather than being left out.
     */
    protected fun propertiesFromDialog(info: SpringDataSourceInfo): LinkedHashMap<String, String> {
        return LinkedHashMap<String, String>().also {
            val dbProperties = info.dbProperties
            it[URL_PROP] = "${dbProperties.url}"
            it[USERNAME_PROP] = dbProperties.user
            it[PASSWORD_PROP] = dbProperties.password
            it[DRIVER_PROP] = dbProperties.driver
            it[DDL_AUTO] = "${info.ddlAuto}"
            it[SHOW_SQL_PROP] = "${info.showSql}"
            it[FORMAT_SQL_PROP] = "${info.formatSql}"
        }
    }

}
