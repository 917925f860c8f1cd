package com.intellij.jpa.jpb.model.core.model;

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;

/**
 * A data store of a relational database, reached through JDBC with its connection properties.
 */
public abstract class AbstractRdbmsStore implements DataStore {
    public abstract DbProperties getDbProperties();
}
