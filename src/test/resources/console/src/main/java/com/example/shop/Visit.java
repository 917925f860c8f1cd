/*
 * An entity with many-to-one links to Vet and to Room, whose key is embedded.
 */
package com.example.shop;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Visit {
    @Id
    private Long id;

    @ManyToOne
    private Vet vet;

    @ManyToOne
    private Room room;
}
