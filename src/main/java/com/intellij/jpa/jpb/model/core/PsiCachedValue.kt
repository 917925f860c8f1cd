package com.intellij.jpa.jpb.model.core

import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker

/**
 * A value computed for the element and kept on it until the project's PSI changes; each computation (by the class of its
 * lambda, one per place in the code) has a value of its own.
 */
fun PsiElement.cachedValue(compute: () -> Any?): Any? =
    CachedValuesManager.getCachedValue(this, CacheKeyStore.getInstance(project).getKey("cachedValue " + compute.javaClass.name)) {
        CachedValueProvider.Result.create(compute(), PsiModificationTracker.MODIFICATION_COUNT)
    }
