// Stands in for the IDE host: an element that shows a Kotlin declaration as Java sees it.
package org.jetbrains.kotlin.asJava.elements;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.psi.KtElement;

public interface KtLightElement<T extends KtElement, D extends PsiElement> extends PsiElement {
  @Nullable T getKotlinOrigin();
}
