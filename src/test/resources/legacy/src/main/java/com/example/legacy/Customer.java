/*
 * A class with no annotations that holds scalars, single Agent and Address references, and a Set
 * and a List of Agents.
 */
package com.example.legacy;

import java.util.List;
import java.util.Set;

public class Customer {
    private Long id;

    private int version;

    private String name;

    private String city;

    private Agent agent;

    private Address address;

    private Set<Agent> contacts;

    private List<Agent> advisers;
}
