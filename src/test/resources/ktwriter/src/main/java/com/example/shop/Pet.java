/*
 * A Jakarta entity on table PETS, with name in column PET_NAME and owner joined through OWNER_ID.
 */
package com.example.shop;

import jakarta.persistence.*;

@Entity
@Table(name = "PETS")
public class Pet {
  @Id
  private Long id;

  @Column(name = "PET_NAME", length = 40)
  private String name;

  @ManyToOne
  @JoinColumn(name = "OWNER_ID")
  private Owner owner;
}
