// Stands in for the IDE host: a Kotlin class or object as Java sees it.
package org.jetbrains.kotlin.asJava.classes

import com.intellij.psi.PsiClass
import org.jetbrains.kotlin.asJava.elements.KtLightElement
import org.jetbrains.kotlin.psi.KtClassOrObject

interface KtLightClass : PsiClass, KtLightElement<KtClassOrObject, PsiClass>
