package com.example.shop;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Pet {
    @Id
    private Long id;

    private String name;

    @ManyToOne
    private Owner owner;
}
