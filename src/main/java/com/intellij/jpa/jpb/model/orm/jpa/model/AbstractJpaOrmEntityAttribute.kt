/*
 * Common supertype for attributes of JPA mapped classes; it adds no members.
 */
package com.intellij.jpa.jpb.model.orm.jpa.model

import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute

abstract class AbstractJpaOrmEntityAttribute : OrmEntityAttribute
