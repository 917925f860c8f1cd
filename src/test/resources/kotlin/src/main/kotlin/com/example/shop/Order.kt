/*
 * An entity whose lateinit fields throw if they are read before being set.
 */
package com.example.shop

import javax.persistence.Entity
import javax.persistence.Id

@Entity
class Order {
    @Id
    var id: Long? = null

    lateinit var number: String

    lateinit var placedAt: java.time.LocalDateTime
}
