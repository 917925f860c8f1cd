/*
 * An empty class that shares the simple name Pet with the Java entity.
 */
package com.example.kt

class Pet
