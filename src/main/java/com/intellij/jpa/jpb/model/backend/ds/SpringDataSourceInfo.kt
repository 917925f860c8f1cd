package com.intellij.jpa.jpb.model.backend.ds

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties

/**
 * A data source to write into Spring properties: its connection and the JPA settings that go with it.
 */
class SpringDataSourceInfo(val dbProperties: DbProperties, val ddlAuto: String?, val showSql: Boolean?, val formatSql: Boolean?)
