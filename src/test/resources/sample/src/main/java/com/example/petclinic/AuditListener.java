/*
 * An empty class that Owner names in @EntityListeners.
 */
package com.example.petclinic;

public class AuditListener {
}
