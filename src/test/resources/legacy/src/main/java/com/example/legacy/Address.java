/*
 * A plain class with no persistence annotations that holds a street.
 */
package com.example.legacy;

public class Address {
    private String street;
}
