/*
 * Models a Hibernate custom type bound to one entity Java type, holding its type class through a
 * smart pointer. The descriptor pair is read lazily from the first constructor of that class whose
 * super-constructor call passes one or two arguments with resolvable types. The SQL and Java
 * descriptor names are the two halves of that pair. toAnnotation renders the model as a TypeDef
 * annotation string.
 */
package com.intellij.jpa.jpb.model.backend.ed.indexing

import com.intellij.jpa.jpb.model.core.KotlinAsJavaSmartPointerFactory
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiMethodCallExpression
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.impl.compiled.ClsMethodImpl
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.JavaPsiConstructorUtil

class HibernateCustomTypeModel(
  private val entityTypeFqn: String,
  typeClass: PsiClass,
  var name: String? = null,
  var defaultForType: Boolean = false) : CustomTypeModel {

  private val classPointer: SmartPsiElementPointer<PsiClass> = KotlinAsJavaSmartPointerFactory.createPointer(typeClass)

  val descriptors: Pair<String?, String?>? by lazy {
    classPointer.element?.constructors?.mapNotNull { getReturnValue(it) }?.firstOrNull()
  }

  val sqlTypeDescriptorFqn: String? by lazy { descriptors?.first }
  val javaTypeDescriptorFqn: String? by lazy { descriptors?.second }

  @NlsSafe
  override fun getJavaTypeFqn(): String = entityTypeFqn

  private fun getReturnValue(method: PsiMethod): Pair<String?, String?>? {

    /**
     * compiled definitions has no body but with specific location in mirror element
     */
    var rightMethod = method
    if (method is ClsMethodImpl) {
      val m = method.mirror
      rightMethod = m as PsiMethod
    }

    rightMethod.let {
      PsiTreeUtil.findChildrenOfType(it, PsiMethodCallExpression::class.java)
    }
      .firstOrNull { JavaPsiConstructorUtil.isSuperConstructorCall(it) }
      ?.let {
        it.argumentList.expressions.let { expressions ->
          when (expressions.size) {
            1 -> expressions[0].type?.canonicalText?.let { t2 -> Pair(null, t2) }
            2 -> {
              val t1 = expressions[0].type?.canonicalText
              val t2 = expressions[1].type?.canonicalText
              if (t1 != null && t2 != null)
                Pair(t1, t2)
              else
                null
            }
            else -> null
          }
        }
      }
      ?.let {
        return it
      }

    return null
  }

  override fun getTypeClass() = classPointer.element

  fun toAnnotation(): String {
    // With name "n", type class a.B and defaultForType false, this gives
    // @org.hibernate.annotations.TypeDef(name = "n", typeClass = a.B.class).
    return "@org.hibernate.annotations.TypeDef(${if (name != null) "name = \"$name\", " else ""}typeClass = ${typeClass?.qualifiedName}.class${if (defaultForType) ", defaultForType = $entityTypeFqn.class" else ""})"
  }

  override fun toString(): String =
    classPointer.element?.qualifiedName ?: super.toString()
}
