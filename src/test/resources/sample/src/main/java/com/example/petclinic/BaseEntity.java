/*
 * A mapped superclass that gives subclasses such as Owner a generated Integer id, readable through
 * getId.
 */
package com.example.petclinic;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class BaseEntity {
    @Id
    @GeneratedValue
    private Integer id;

    public Integer getId() {
        return id;
    }
}
