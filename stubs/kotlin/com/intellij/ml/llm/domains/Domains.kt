// Stands in for the IDE host: the AI assistant's domains: providers of items (tables, entities …), their contexts, presentations, associations and commands; plugin.xml registers them. No model is called.
@file:JvmName("Domains")
package com.intellij.ml.llm.domains

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import javax.swing.Icon

/** Where items are looked for: the project, its modules and a search scope. */
class DomainSearchScope(val project: Project, val modules: List<Module>?, val scope: GlobalSearchScope?) {
  companion object {
    fun forProject(project: Project): DomainSearchScope = DomainSearchScope(project, project.modules, GlobalSearchScope.projectScope(project))
  }
}

/** Where the user is: an element in the editor. */
class DomainContext(val project: Project, val element: PsiElement?)

interface DomainProvider<T> {
  fun getId(): String

  fun isAvailable(searchScope: DomainSearchScope): Boolean

  fun getIcon(unused: Boolean): Icon?

  fun getItems(searchScope: DomainSearchScope): Set<T>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DomainProvider<*>> = ExtensionPointName.create("com.intellij.ml.llm.domainProvider")

    @JvmStatic
    fun <P : DomainProvider<*>> find(providerClass: Class<P>): P? = EP_NAME.extensionList.firstNotNullOfOrNull { providerClass.cast(it.takeIf(providerClass::isInstance)) }

    @JvmStatic
    fun findById(id: String): DomainProvider<*>? = EP_NAME.extensionList.firstOrNull { it.getId() == id }
  }
}
