/*
 * For an embeddable JPA entity, lists the entities that embed it, shown under a Usages container.
 * isApplicable admits only embeddable parents. getElements then scans every unit of the parent's
 * ORM framework for entities with an embedded attribute whose type matches the embeddable's
 * qualified class name, and returns those entities sorted by name.
 */
package com.intellij.jpa.orm.structure

import com.intellij.ide.presentation.Presentation
import com.intellij.ide.structureView.logical.ExternalElementsProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.jpa.model.AbstractJpaOrmEntity
import com.intellij.jpa.jpb.model.orm.jpa.model.AbstractJpaOrmEntityAttribute
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.psi.PsiClass

@Presentation(
    provider = JpaOrmEmbeddableUsagesPresentationProvider::class
)
class JpaOrmEmbeddableUsagesProvider : ExternalElementsProvider<OrmEntity, OrmEntity> {
    val containerName: String = "Usages"

    override fun isApplicable(parent: OrmEntity): Boolean = parent is AbstractJpaOrmEntity && parent.isEmbeddable

    override fun getElements(parent: OrmEntity): List<OrmEntity> {
        // Without a project or a resolved class with a qualified name, there is nothing to match,
        // so the result is empty.
        val project = parent.classPsiPointer?.project ?: return emptyList()
        val classFqn = (parent.classPsiPointer?.element as PsiClass?)?.qualifiedName ?: return emptyList()

        // The comparator also merges entities with equal names, because a sorted set keeps one
        // element per key: two units listing an Order entity give one entry.
        val sortedSet = sortedSetOf(compareBy<OrmEntity> { it.name })
        val prov = OrmUnitsProvider.getForFramework(parent.ormFramework)!!
        prov.getUnits(project).forEach { unit ->
            unit.entities.forEach { ent ->
                // An entity is a usage if one of its embedded attributes has the embeddable's type
                for (at in ent.attributes) {
                    at as AbstractJpaOrmEntityAttribute
                    if (at.isEmbedded && at.typeFqn.externalFullName == classFqn) {
                        sortedSet.add(ent)
                        // Stop scanning this entity's attributes once one matches.
                        break
                    }
                }
            }
        }
        return sortedSet.toList()
    }
}
