/*
 * A Jakarta Persistence entity with a Long @Id and a String name.
 */
package com.example.shop;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class Owner {
  @Id
  private Long id;

  private String name;
}
