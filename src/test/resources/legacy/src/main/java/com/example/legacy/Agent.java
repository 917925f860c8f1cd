/*
 * A plain class with no annotations that holds only a Long id.
 */
package com.example.legacy;

public class Agent {
    private Long id;
}
