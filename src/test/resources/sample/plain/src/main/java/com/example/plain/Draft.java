/*
 * An entity class whose only field is a String title.
 */
package com.example.plain;

import javax.persistence.Entity;

@Entity
public class Draft {
    private String title;
}
