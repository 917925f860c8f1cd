/*
 * Finds the entity that describes a class in its module's entity-mappings XML files, and then the
 * attribute within that entity for a field or accessor. The second function takes an entity such
 * as the first returns.
 */
package com.intellij.persistence.util

import com.intellij.jpa.model.common.persistence.mapping.AttributeBase
import com.intellij.jpa.model.xml.persistence.mapping.Entity
import com.intellij.jpa.model.xml.persistence.mapping.EntityMappings
import com.intellij.openapi.module.ModuleUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMember
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PropertyUtilBase
import com.intellij.psi.xml.XmlFile
import com.intellij.util.xml.DomManager
import com.intellij.util.xml.DomService

fun findMappingInXmlConfigurationFile(psiClass: PsiClass): Entity? {
  val qualifiedName = psiClass.qualifiedName
  // Classes without a qualified name cannot match a class attribute, so they yield null.
  if (qualifiedName == null) return null
  val module = ModuleUtil.findModuleForFile(psiClass.containingFile)
  // Only the class's own module is searched, and a class outside any module yields null.
  if (module == null) return null
  val scope = GlobalSearchScope.moduleScope(module)
  // Candidates may not all parse as entity-mappings, so the steps below drop those.
  val candidateFiles = DomService.getInstance().getDomFileCandidates(EntityMappings::class.java, scope)
  val psiManager: PsiManager = PsiManager.getInstance(psiClass.getProject())
  val domManager: DomManager = DomManager.getDomManager(psiClass.getProject())

  // Looks through the module's entity-mappings files for an entity whose class attribute names this class
  return candidateFiles
    .asSequence()
    .mapNotNull { psiManager.findFile(it) as? XmlFile }
    .mapNotNull { domManager.getFileElement(it, EntityMappings::class.java)?.rootElement }
    .flatMap { it.entities }
    .firstOrNull { it.clazz.xmlAttributeValue?.value == qualifiedName }
}

/**
 * Matching is by property name only, so a field and a getter of the same property resolve to the
 * same attribute.
 */
fun findAttributeDefinitionInXmlConfigurationFile(member: PsiMember, mapping: Entity): AttributeBase? {
  // A getter such as getFoo gives "foo"; other members fall back to their plain name.
  val memberName = PropertyUtilBase.getPropertyName(member) ?: member.getName()
  val allAttributes = mapping.getAllAttributes()
  if (allAttributes == null) return null
  // If several attributes share the name, the first one wins.
  return allAttributes.firstOrNull { it.getName().getValue() == memberName }
}
