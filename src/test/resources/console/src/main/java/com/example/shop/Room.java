/*
 * An entity keyed by an embedded composite id made of a wing string and an int number.
 */
package com.example.shop;

import java.io.Serializable;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class Room {
    @EmbeddedId
    private Key key;

    @Embeddable
    public static class Key implements Serializable {
        private String wing;
        private int no;

        /**
         * Joins the two parts with no separator: wing "A" and no 12 give "A12".
         */
        @Override
        public String toString() { return wing + no; }
    }
}
