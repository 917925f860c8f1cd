// Stands in for the IDE host: the Java views of a Kotlin property's parts.
package org.jetbrains.kotlin.asJava

import com.intellij.psi.PsiField
import org.jetbrains.kotlin.asJava.elements.KtLightFieldImpl
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtParameter

object LightClassUtil {
    class PropertyAccessorsPsiMethods(val backingField: PsiField?)
}

/** For a constructor parameter: the backing field of the property it declares (with val or var), else none. */
fun KtParameter.getAccessorLightMethods(): LightClassUtil.PropertyAccessorsPsiMethods {
    val owner = parent?.parent?.parent as? KtClassOrObject
    val lightClass = owner?.let { KotlinAsJavaSupport.getInstance(project).getLightClass(it) }
    return LightClassUtil.PropertyAccessorsPsiMethods(if (hasValOrVar() && lightClass != null) KtLightFieldImpl.of(this, lightClass) else null)
}
