/*
 * Builds Properties holding a Hibernate in-memory H2 URL and a user name, plus an unrelated
 * greeting entry.
 */
package com.example.literals;

import java.util.Properties;

public class Setup {
    Properties settings() {
        Properties props = new Properties();
        props.put("hibernate.connection.url", "jdbc:h2:mem:x");
        props.put("hibernate.connection.username", "sa");
        props.put("greeting", "hello");
        return props;
    }
}
