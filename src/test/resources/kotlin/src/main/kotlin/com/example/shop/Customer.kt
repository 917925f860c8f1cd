/*
 * An entity whose id and email are constructor properties, whose name maps to column FULL_NAME,
 * and which names listeners from two packages.
 */
package com.example.shop

import javax.persistence.*

/**
 * A customer of the shop.
 */
@Entity
@EntityListeners(AuditListener::class, com.example.shop.audit.Trace::class)
class Customer(
    @Id
    var id: Long? = null,
    var email: String? = null,
) {
    @Column(name = "FULL_NAME", length = 80)
    var name: String? = null

    var orders: MutableSet<Order> = mutableSetOf()

    // Has no backing field; it is true while id is null.
    val isNew: Boolean
        get() = id == null
}
