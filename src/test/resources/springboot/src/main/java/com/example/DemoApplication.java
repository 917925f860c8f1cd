/*
 * An empty Spring Boot application; its package, com.example, is the root for scanning.
 */
package com.example;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class DemoApplication {
}
