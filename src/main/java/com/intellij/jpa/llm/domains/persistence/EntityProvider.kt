/*
 * Supplies JPA entities as a domain. It decides whether a scope has JPA, collects classes carrying
 * the javax or jakarta Entity annotation, and turns an entity into a context item for the language
 * model. getItems scans each module once per annotation and merges the results into one hash set,
 * so an entity found twice appears once. asContext reads attributes through the entity's model
 * helper and records the class name, file path, id type and attributes. findItem goes the other
 * way, from a context back to an entity through its containing class.
 */
package com.intellij.jpa.llm.domains.persistence

import com.intellij.jam.JamService
import com.intellij.jpa.model.annotations.mapping.EntityImpl
import com.intellij.jpa.model.common.persistence.mapping.Entity
import com.intellij.jpa.model.common.persistence.mapping.Id
import com.intellij.jpa.util.JpaUtil
import com.intellij.ml.llm.domains.DomainContext
import com.intellij.ml.llm.domains.DomainSearchScope
import com.intellij.ml.llm.domains.context.DomainItemContext
import com.intellij.ml.llm.domains.ide.presentation.DomainItemPresentation
import com.intellij.ml.llm.domains.ide.presentation.PresentableProvider
import com.intellij.ml.llm.domains.ide.utils.DomainProviderUtils
import com.intellij.ml.llm.domains.mapper.DomainProviderContextMapper
import com.intellij.openapi.application.ReadAction
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.search.GlobalSearchScope
import icons.JavaUltimateIcons
import javax.swing.Icon

class EntityProvider : DomainProviderContextMapper<Entity>, PresentableProvider<Entity> {
  companion object {
    const val ID = "Entities"
  }

  /**
   * The presentation is built inside a read action because reading the entity's name and icon
   * touches PSI.
   */
  override fun getItemPresentation(item: Entity): DomainItemPresentation =
    ReadAction.compute<EntityItemPresentation, Throwable> { EntityItemPresentation(item) }

  override fun getId(): String = ID

  /**
   * Available when any source module in scope has JPA.
   */
  override fun isAvailable(searchScope: DomainSearchScope): Boolean {
    // A scope without a module list never offers this provider.
    val modules = searchScope.modules ?: return false
    for (module in modules) {
      if (DomainProviderUtils.isSourceModule(module) && JpaUtil.isJpaAvailable(module)) return true
    }
    return false
  }

  override fun getItems(searchScope: DomainSearchScope): Set<Entity> {
    val modules = searchScope.modules
    val scope = searchScope.scope
    // Both a module list and a GlobalSearchScope are needed, since the JAM lookup takes a global
    // scope; otherwise the result is empty.
    if (modules == null || scope !is GlobalSearchScope) return emptySet()
    val items = hashSetOf<Entity>();
    modules.forEach { module ->
      ENTITY_ANNOTATIONS.forEach { annotation ->
        items.addAll(
          JamService.getJamService(module.project).getJamClassElements(EntityImpl.ENTITY_META, annotation, scope))
      }
    }
    return items
  }

  override fun asContext(t: Entity, scope: DomainSearchScope): DomainItemContext {
    val model = t.objectModelHelper
    // The cast assumes the helper is a PersistentEntityModelHelper; a null attribute name becomes
    // an empty string in Attr.
    val attributes = (model as PersistentEntityModelHelper).attributes
    val attrs = attributes.map { Attr(it.name.stringValue.orEmpty(), it.psiType!!.canonicalText) }.toSet()
    val className = t.clazz.value!!.name ?: return DomainItemContext.EMPTY
    return DomainItemContext.create(TYPE_ID, className, SmartPointerManager.createPointer(t.clazz.value!!))
      .with("class", t.clazz.value!!.qualifiedName)
      .with("path", t.clazz.value!!.containingFile.virtualFile.path)
      .with("idType", attributes.filterIsInstance<Id>().map { it.psiType!!.canonicalText }.firstOrNull() ?: "Long")
      .with("attributes", attrs)
  }

  override fun findItem(domainContext: DomainContext): Entity? {
    val containingClass = DomainProviderUtils.getContainingClass(domainContext) ?: return null;
    // Returns null when the containing class has no entity JAM element.
    return EntityImpl.ENTITY_META.getJamElement(containingClass) as Entity?;
  }

  override fun getIcon(unused: Boolean): Icon = JavaUltimateIcons.Javaee.Gutter.PersistenceEntity

  private val TYPE_ID = "persistence-entity"

  data class Attr(val name: String, val type: String)
}

/**
 * Both the javax and jakarta namespaces are scanned, so entities written against either API are
 * found.
 */
private val ENTITY_ANNOTATIONS = arrayOf("javax.persistence.Entity", "jakarta.persistence.Entity")
