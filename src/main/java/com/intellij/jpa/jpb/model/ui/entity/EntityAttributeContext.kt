/*
 * Read-only holder pairing an entity model with an optional module, PSI class pointer, sequence
 * generators and UUID-generation and Hibernate 6 flags; only entity has no default.
 */
package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.SequenceGenerator
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiClass
import com.intellij.psi.SmartPsiElementPointer

class EntityAttributeContext(
    val entity: EntityModel?,
    val module: Module? = null,
    val entityPsiPointer: SmartPsiElementPointer<PsiClass>? = null,
    val sequenceGenerators: List<SequenceGenerator> = emptyList(),
    val useUuidGenerationStrategy: Boolean = false,
    val isHibernate6: Boolean = false,
)
