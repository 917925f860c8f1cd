/*
 * An entity whose @Id is on the getter, so JPA uses property access.
 */
package com.example.shop;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Vet {
    private Long code;

    @Id
    public Long getCode() { return code; }

    public void setCode(Long code) { this.code = code; }
}
