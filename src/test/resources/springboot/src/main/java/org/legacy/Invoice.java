/*
 * A Jakarta entity keyed by a Long number, in org.legacy, outside com.example.
 */
package org.legacy;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class Invoice {
    @Id
    private Long number;
}
