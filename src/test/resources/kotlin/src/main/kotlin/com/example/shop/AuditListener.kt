/*
 * An empty class that Customer names as an entity listener.
 */
package com.example.shop

class AuditListener
