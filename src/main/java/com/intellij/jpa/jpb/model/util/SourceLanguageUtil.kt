/*
 * Picks the source language for generated code and remembers the user's last choice in the
 * per-project plugin config. Kotlin is only offered or returned when JpaUtils reports Kotlin
 * support; otherwise Java is used.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.config.ProjectState
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.openapi.project.Project

object SourceLanguageUtil {
    
    /**
     * With Kotlin support, the stored scaffolding language wins, then the last selected language;
     * null if neither is set or the config is missing. Without Kotlin support, the result is
     * always JAVA.
     */
    fun getLanguage(project: Project): SourceLanguage? {
        if (JpaUtils.isKotlinSupport(project)) {
            val projectState = JpaPluginProjectConfig.getInstance(project)?.state
            return projectState?.getScaffoldingLanguage()
                ?: getLastSelectedLanguage(project)
        }
        return SourceLanguage.JAVA
    }
    
    /**
     * Same lookup, but a null result falls back to JAVA.
     */
    fun getLanguageNN(project: Project): SourceLanguage = getLanguage(project) ?: SourceLanguage.JAVA
    
    private fun getLastSelectedLanguage(project: Project): SourceLanguage? =
        JpaPluginProjectConfig.getInstance(project)?.state?.getLastSelectedLanguage()
    
    /**
     * JAVA is always first; KOTLIN is appended only when Kotlin support is detected.
     */
    fun getSupportedLanguages(project: Project): List<SourceLanguage> = buildList {
        add(SourceLanguage.JAVA)
        if (JpaUtils.isKotlinSupport(project)) {
            add(SourceLanguage.KOTLIN)
        }
    }
    
    /**
     * Does nothing when the config instance or its state is null.
     */
    fun memorizeLastSelectedLanguage(project: Project, sourceLanguage: SourceLanguage) {
        val scaffoldingLanguage = ProjectState.ScaffoldingLanguage.fromSourceLanguage(sourceLanguage)
        JpaPluginProjectConfig.getInstance(project)?.state?.lastSelectedLanguage = scaffoldingLanguage
    }
}
