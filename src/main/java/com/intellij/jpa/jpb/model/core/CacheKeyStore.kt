package com.intellij.jpa.jpb.model.core

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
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
    }
}
