/*
 * Models a class as an embeddable persistent entity whose attributes come from all of its fields,
 * inherited ones included. Instances are built only through getInstance, which caches one per
 * class and drops it when the class's navigation element changes.
 */
package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.util.EntityUtil
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

class CompositeTypeEntity private constructor(private val psiClass: PsiClass) : EntityPsi(psiClass) {
    override fun isPersistentEntity(): Boolean = true

    override fun isEmbeddable(): Boolean = true

    override fun getAttributes(): List<EntityAttribute> {
        // Builds a new list on every call, and each copied attribute is forced persistent whatever
        // value it carried over.
        return psiClass.allFields.map { EntityAttributeModel().apply { copyFrom(EntityAttributePsi.getInstance(it)); isPersistent = true } }.toMutableList()
    }

    companion object {
        fun getInstance(psiClass: PsiClass): CompositeTypeEntity {
            return EntityUtil.ra(Computable {
                CachedValuesManager.getCachedValue(psiClass) {
                    val entity = CompositeTypeEntity(psiClass)
                    CachedValueProvider.Result.create(entity, psiClass.navigationElement)
                }
            })
        }
    }
}
