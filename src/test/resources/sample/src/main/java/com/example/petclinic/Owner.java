/*
 * An entity on table OWNER that inherits its generated id from BaseEntity, with name in column
 * NAME and nickname in NAMEX.
 */
package com.example.petclinic;

import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "OWNER")
@EntityListeners(AuditListener.class)
public class Owner extends BaseEntity {
    @Column(name = "NAME")
    private String name;

    @Column(name = "NAMEX")
    private String nickname;

    private int age;

    /**
     * mappedBy makes Pet.owner the owning side, so the link is written from Pet and not from this
     * list.
     */
    @OneToMany(mappedBy = "owner")
    private List<Pet> pets;
}
