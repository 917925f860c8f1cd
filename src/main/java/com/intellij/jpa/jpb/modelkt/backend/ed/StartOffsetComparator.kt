/*
 * Orders type parameters by their start offset in the file, so sorting restores source order;
 * equal offsets compare equal.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import org.jetbrains.kotlin.psi.KtTypeParameter
import org.jetbrains.kotlin.psi.psiUtil.startOffset

internal object StartOffsetComparator : Comparator<KtTypeParameter> {
    override fun compare(a: KtTypeParameter, b: KtTypeParameter): Int {
        return compareValues(a.startOffset, b.startOffset)
    }
}
