/*
 * An empty class that Customer names as its second entity listener.
 */
package com.example.shop.audit

class Trace
