/*
 * Supplies a comparator for custom type models that orders the model whose Java type is exactly
 * java.lang.Object after all others, then orders by the simple name of the type class, with a null
 * name treated as empty.
 */
package com.intellij.jpa.jpb.model.backend.ed.indexing

import com.google.common.collect.ComparisonChain
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiClass
import java.util.Comparator

class CustomTypeModelComparator {
  companion object{
    @JvmStatic
    val comparator: Comparator<CustomTypeModel> get(){
      val langObject = "java.lang.Object"
      return Comparator { m1, m2 ->
        val class1: PsiClass? = m1.typeClass
        val class2: PsiClass? = m2.typeClass
        // A model whose type class can't be resolved compares equal to any other model.
        if (class1 == null || class2 == null) {
          0
        } else ComparisonChain.start()

          //object should be compared with the whole text
          .compareFalseFirst(langObject == m1.javaTypeFqn, langObject == m2.javaTypeFqn)
          .compare(class1.name, class2.name) { s1: String?, s2: String? ->
            StringUtil.notNullize(s1).compareTo(  //nulls
              StringUtil.notNullize(s2))
          }.result()
      }
    }
  }

}
