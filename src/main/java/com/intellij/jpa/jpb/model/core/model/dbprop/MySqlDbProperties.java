package com.intellij.jpa.jpb.model.core.model.dbprop;

/**
 * Connection properties of MySQL, where a schema is a database: the one to start in is named in
 * the URL, never passed as a separate current schema.
 */
public class MySqlDbProperties extends DbProperties {
    @Override
    public String getCurrentSchema() {
        return null;
    }
}
