package com.intellij.jpa.jpb.model.core.multilanguage

import com.intellij.openapi.extensions.ExtensionBean
import com.intellij.openapi.extensions.PluginDescriptor
import com.intellij.openapi.project.Project

/**
 * A language service registered in plugin.xml: for a language id, the service interface and the
 * class that implements it there.
 */
class HLanguageServiceEP : ExtensionBean() {
  var language: String = ""
  var serviceInterface: String = ""
  var implementationClass: String = ""

  val loaderForClass: ClassLoader
    get() = pluginDescriptor.pluginClassLoader

  /** The implementation, given the project when it takes one. */
  fun createInstance(project: Project, pluginDescriptor: PluginDescriptor): Any =
    project.createInstance(pluginDescriptor.pluginClassLoader.loadClass(implementationClass).name)
}
