/*
 * Radio button panel offering Kotlin or Java as the source language, preselected with the
 * project's language from SourceLanguageUtil.
 */
package com.intellij.jpa.jpb.model.ui

import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.config.ProjectState
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.ui.component.RadioButtonPanel
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.model.util.SourceLanguageUtil
import com.intellij.openapi.project.Project

class SourceLanguageRadioButtonPanel(val project: Project) :
    RadioButtonPanel<SourceLanguage>(listOf(SourceLanguage.KOTLIN, SourceLanguage.JAVA)) {

    /**
     * True only when the project has Kotlin support and the scaffolding language setting is ASK; a
     * missing config or state gives false.
     */
    fun shouldBeAdded() = if (JpaUtils.isKotlinSupport(project)) {
        JpaPluginProjectConfig.getInstance(project)?.state?.scaffoldingLanguage == ProjectState.ScaffoldingLanguage.ASK
    } else false

    init {
        selectedItem = SourceLanguageUtil.getLanguage(project)
    }

    /**
     * Throws if nothing is selected.
     */
    fun sourceLanguage(): SourceLanguage = selectedItem!!

    fun postProcess() {
        val jpaPluginProjectConfig = JpaPluginProjectConfig.getInstance(project)
        // Saves the choice as the last selected language; does nothing when the config or its
        // state is null.
        jpaPluginProjectConfig?.state?.let { it.lastSelectedLanguage = ProjectState.ScaffoldingLanguage.fromSourceLanguage(selectedItem) }
    }
}
