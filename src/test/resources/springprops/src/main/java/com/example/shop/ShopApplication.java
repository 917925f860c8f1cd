/*
 * A Spring Boot application that also loads extra.properties from the classpath into the
 * environment.
 */
package com.example.shop;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.PropertySource;

@SpringBootApplication
@PropertySource("classpath:extra.properties")
public class ShopApplication {
}
