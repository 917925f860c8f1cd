/*
 * A JPA entity with a Long @Id and two unannotated String fields.
 */
package com.example.shop;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Owner {
    @Id
    private Long id;

    private String name;

    private String city;
}
