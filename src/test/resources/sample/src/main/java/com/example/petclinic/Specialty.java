/*
 * An entity on table OWNR with only a Long id.
 */
package com.example.petclinic;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "OWNR")
public class Specialty {
    @Id
    private Long id;
}
