package com.intellij.jpa.jpb.model.core

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValue
import java.util.concurrent.ConcurrentHashMap

/**
 * The keys of a project's cached values by name: the same name gives the same key, so values computed under a name share
 * one cache entry.
 */
@Service(Service.Level.PROJECT)
class CacheKeyStore {
    private val keys = ConcurrentHashMap<String, Key<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getKey(name: String): Key<CachedValue<T>> =
        keys.computeIfAbsent(name) { Key.create<CachedValue<T>>(it) } as Key<CachedValue<T>>

    companion object {
        @JvmStatic
        fun getInstance(project: Project): CacheKeyStore = project.service<CacheKeyStore>()

        /**
         * The keys of the classes cached on elements of a kind under names, "<default>" for a value without one: every name
         * has its key.
         */
        @JvmStatic
        fun getKeys(project: Project, element: PsiElement): Map<String, Key<CachedValue<PsiClass?>>> =
            object : AbstractMap<String, Key<CachedValue<PsiClass?>>>() {
                private val prefix = element.javaClass.name + ":"
                override val entries: Set<Map.Entry<String, Key<CachedValue<PsiClass?>>>>
                    get() = getInstance(project).keys.keys.filter { it.startsWith(prefix) }.associate { it.removePrefix(prefix) to get(it.removePrefix(prefix)) }.entries

                override fun get(key: String): Key<CachedValue<PsiClass?>> = getInstance(project).getKey(prefix + key)
                override fun containsKey(key: String) = true
            }
    }
}
