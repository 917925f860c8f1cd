package com.intellij.jpa.jpb.model.core.model.dbprop;

/**
 * Connection properties of an HSQLDB database kept in files.
 */
public class HsqlFileDbProperties extends DbProperties {
    public HsqlFileDbProperties(String url, String user, String password, String driver) {
        super(url, user, password, driver);
    }
}
