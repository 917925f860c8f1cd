/*
 * A Jakarta entity with a LocalDate birthDate whose owner is joined through column OWNER_ID, the
 * owning side of Owner.pets.
 */
package com.example.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import java.time.LocalDate;

@Entity
public class Pet {
    @Id
    private Long id;

    private String name;

    private LocalDate birthDate;

    @ManyToOne
    @JoinColumn(name = "OWNER_ID")
    private Owner owner;
}
