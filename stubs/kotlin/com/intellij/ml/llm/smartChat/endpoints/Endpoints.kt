// Stands in for the IDE host: functions the assistant's chat may call; plugin.xml registers their providers.
package com.intellij.ml.llm.smartChat.endpoints

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

abstract class SmartChatEndpoint(val functionName: String, val description: String) {
  /** The function's answer to an argument; null when it has none. */
  abstract fun call(project: Project, argument: String): String?
}

abstract class SmartChatEndpointProvider {
  abstract fun getEndpoints(): List<SmartChatEndpoint>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<SmartChatEndpointProvider> = ExtensionPointName.create("com.intellij.ml.llm.smartChatEndpointProvider")
  }
}
