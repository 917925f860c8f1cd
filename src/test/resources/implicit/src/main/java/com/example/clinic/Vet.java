/*
 * A JPA entity with a Long @Id and a String name.
 */
package com.example.clinic;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Vet {
    @Id
    private Long id;

    private String name;
}
