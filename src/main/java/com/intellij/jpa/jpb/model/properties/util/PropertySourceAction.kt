/*
 * Base for popup actions that each stand for one property source and take their label from it. The
 * label is recomputed in update on a background thread: for a YAML document it is the one-based
 * document number, followed by the spring.profiles value when the document sets a non-blank one.
 * Other sources fall back to toString, and subclasses decide what choosing the action does.
 */
package com.intellij.jpa.jpb.model.properties.util

import com.intellij.jpa.jpb.model.properties.CorePropertiesBundle
import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.jpa.jpb.model.properties.impl.YamlPropertiesFileSource
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.util.text.nullize

/**
 * Action to select property source from popup window
 */
abstract class PropertySourceAction(val propertySource: PropertySource): AnAction() {

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        super.update(e)
        e.presentation.text = getPresentableText(propertySource)
    }

    private fun getPresentableText(propertySource: PropertySource): String {
        return when(propertySource) {
            is YamlPropertiesFileSource -> {
                buildString {
                    // documentIndex is zero-based, so the first document is labelled 1.
                    append(CorePropertiesBundle.message("yaml.document", (propertySource.documentIndex + 1)))
                    findProfilePropertyValue(propertySource)?.let { profileValue ->
                        append(" "); append(CorePropertiesBundle.message("profile.name.segment", profileValue))
                    }
                }
            }
            else -> propertySource.toString()
        }
    }

    private fun findProfilePropertyValue(propertySource: PropertySource): String? {
        // nullize(true) turns an empty or whitespace-only value into null, so no profile segment
        // is appended for it.
        return propertySource.findProperty("spring.profiles")?.value?.nullize(true)
    }
}
