/*
 * The entity is named PetVisit, so queries must use PetVisit, not Visit.
 */
package com.example.petclinic;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "PetVisit")
public class Visit {
    @Id
    private Long id;

    private String description;
}
