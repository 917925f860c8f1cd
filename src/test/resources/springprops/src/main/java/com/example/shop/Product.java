/*
 * An entity audited by Envers: notes is left out of auditing, version is the optimistic-lock
 * counter, and tags is an element collection.
 */
package com.example.shop;

import jakarta.persistence.*;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

import java.util.List;

@Entity
@Audited
public class Product {
  @Id
  private Long id;

  @Column(name = "TITLE")
  private String name;

  @NotAudited
  private String notes;

  @Version
  private int version;

  @ElementCollection
  private List<String> tags;
}
