/*
 * Links a JPA entity to the database table it maps to, for the MAPS association from the entity
 * domain to the database domain. Table lookup uses only the first data source attached to the
 * entity's class.
 */
package com.intellij.jpa.llm.domains.persistence

import com.intellij.database.model.DasTable
import com.intellij.database.util.DasUtil
import com.intellij.jpa.llm.domains.db.DBProvider
import com.intellij.jpa.model.annotations.mapping.EntityImpl
import com.intellij.jpa.model.common.persistence.mapping.Entity
import com.intellij.ml.llm.domains.DomainProvider
import com.intellij.ml.llm.domains.DomainSearchScope
import com.intellij.ml.llm.domains.associations.DomainAssociation
import com.intellij.ml.llm.domains.associations.DomainAssociationDescriptor
import com.intellij.ml.llm.domains.associations.DomainAssociationType
import com.intellij.persistence.util.PersistenceUtil

class EntityDbAssociation : DomainAssociation<Entity, DasTable> {
  override fun getDescriptor(): DomainAssociationDescriptor<Entity, DasTable> = DomainAssociationDescriptor(
    DomainProvider.find(EntityProvider::class.java), DomainProvider.find(DBProvider::class.java), DomainAssociationType.MAPS,
  )

  override fun fetch(r: Entity, scope: DomainSearchScope): Set<DasTable> {
    // Only EntityImpl entities are resolved; any other Entity kind, or a class without a data
    // source, yields an empty set.
    if (r is EntityImpl) {
      val psiClass = r.psiClass ?: return emptySet()
      val dataSource = PersistenceUtil.getDataSources(psiClass).firstOrNull() ?: return emptySet()
      // Tables are matched by the name in the entity's table mapping, and the first match is kept;
      // the type check below keeps only DasTable results.
      val table = DasUtil.getTables(dataSource).filter(DasUtil.byName(r.table.tableName.value)).first()
      if (table is DasTable) return setOf(table)
    }
    return emptySet()
  }
}
