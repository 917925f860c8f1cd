// Stands in for the IDE host: the backing field of a Kotlin property as Java sees it.
package org.jetbrains.kotlin.asJava.elements;

import com.intellij.psi.PsiField;
import org.jetbrains.kotlin.psi.KtDeclaration;

public interface KtLightField extends PsiField, KtLightElement<KtDeclaration, PsiField> {
}
