/*
 * An abstract class with only abstract getters for a Long number and a BigDecimal total.
 */
package com.example.legacy;

public abstract class InvoiceBean {
    public abstract Long getNumber();

    public abstract java.math.BigDecimal getTotal();
}
