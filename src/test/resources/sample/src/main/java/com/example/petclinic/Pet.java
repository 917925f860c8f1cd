/*
 * An entity with a LocalDate birthDate and the owning many-to-one side of Owner.pets.
 */
package com.example.petclinic;

import java.time.LocalDate;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class Pet {
    private String name;

    private LocalDate birthDate;

    @ManyToOne
    private Owner owner;
}
