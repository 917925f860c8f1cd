package com.example.petclinic;

import java.util.List;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.OneToMany;

@Entity
@EntityListeners(AuditListener.class)
public class Owner extends BaseEntity {
    private String name;

    private int age;

    @OneToMany(mappedBy = "owner")
    private List<Pet> pets;
}
