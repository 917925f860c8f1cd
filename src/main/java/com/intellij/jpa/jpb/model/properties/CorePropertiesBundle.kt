/*
 * Gives localized messages from the CorePropertiesBundle resource bundle, looked up by key and
 * formatted with the given parameters.
 */
package com.intellij.jpa.jpb.model.properties

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CorePropertiesBundle"

object CorePropertiesBundle : DynamicBundle(CorePropertiesBundle::class.java, BUNDLE) {
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): @Nls String = getMessage(key, *params)
}
