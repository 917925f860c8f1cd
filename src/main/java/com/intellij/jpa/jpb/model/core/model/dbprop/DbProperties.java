package com.intellij.jpa.jpb.model.core.model.dbprop;

/**
 * The JDBC connection properties of a database: URL, credentials and driver class.
 */
public class DbProperties {
    private final String url;
    private final String user;
    private final String password;
    private final String driver;

    public DbProperties(String url, String user, String password, String driver) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getDriver() {
        return driver;
    }
}
