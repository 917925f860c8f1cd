/*
 * A Jakarta entity on table OWNERS with a generated id, a non-null FULL_NAME column of up to 80
 * characters, and pets as the inverse of Pet.owner.
 */
package com.example.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import java.util.List;

@Entity
@Table(name = "OWNERS")
public class Owner {
    @Id
    @GeneratedValue
    private Long id;

    @Column(name = "FULL_NAME", nullable = false, length = 80)
    private String name;

    @OneToMany(mappedBy = "owner")
    private List<Pet> pets;
}
