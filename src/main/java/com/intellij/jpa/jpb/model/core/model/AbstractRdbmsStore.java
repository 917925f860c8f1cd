package com.intellij.jpa.jpb.model.core.model;

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;

/**
 * A data store of a relational database, reached through JDBC with its connection properties.
 */
public abstract class AbstractRdbmsStore implements DataStore {
    /** What tells this store apart from others of the same name, also after a rename. */
    public abstract String getId();

    public abstract DbProperties getDbProperties();

    public abstract void setDbProperties(DbProperties dbProperties);

    /** Its name with its database type, as lists show it. */
    public String getDescription() {
        return getName() + " (" + getDbProperties().getType().getCaption() + ")";
    }

    /** Where its database is: the connection URL. */
    public String getLocationString() {
        return getDbProperties().getUrl();
    }
}
