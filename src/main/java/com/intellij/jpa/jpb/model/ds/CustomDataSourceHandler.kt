package com.intellij.jpa.jpb.model.ds

import com.intellij.util.messages.Topic

/**
 * Told when the project's custom data sources are added, edited or removed.
 */
interface CustomDataSourceHandler {
  fun dataSourcesChanged()

  companion object {
    @JvmField
    val TOPIC: Topic<CustomDataSourceHandler> = Topic.create("Custom data sources changed", CustomDataSourceHandler::class.java)
  }
}
