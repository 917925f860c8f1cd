/*
 * A project-level service that builds an EntityAttributeContext for an entity model. It looks up
 * the entity's PSI class, the project's sequence generators, the module and the project-wide
 * Jakarta and Hibernate version flags, then bundles them together. The companion gives static
 * access. The one-argument overload passes no context element, so the module is taken from the
 * entity class.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.ui.entity.EntityAttributeContext
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.refactoring.suggested.createSmartPointer

@Service(Service.Level.PROJECT)
class EntityAttributeContextResolver(
    val project: Project
) {
    private val log = Logger.getInstance(EntityAttributeContextResolver::class.java)

    companion object {
        fun getInstance(project: Project): EntityAttributeContextResolver {
            return project.service<EntityAttributeContextResolver>()
        }

        // Static shortcut that resolves the project service and calls its one-argument overload,
        // so no context element is used.
        fun createContext(project: Project, entityModel: EntityModel): EntityAttributeContext {
            return getInstance(project).createContext(entityModel)
        }
    }

    fun createContext(entityModel: EntityModel?, contextElement: PsiElement?): EntityAttributeContext {
        // The looked-up class may be null, which the safe calls below handle by passing a null
        // pointer and possibly a null module.
        val entityClass = EntitySearch.getInstance(project).findEntityPsiClass(entityModel)
        val referenceManager = JpabReferenceManager.getInstance(project)
        val sequenceInfos = referenceManager.getSequenceGenerators()
        // the module is taken from the context element, or from the entity class if there is none
        val findModuleFor = contextElement ?: entityClass
        // When both the context element and the entity class are null, the module is null, and
        // that null module is also passed to the Hibernate 6 check.
        val module = findModuleFor?.module()

        return EntityAttributeContext(
            entityModel,
            module,
            entityClass?.createSmartPointer(),
            sequenceInfos,
            JpaUtils.isJakarta3_1Project(project),
            JpaUtils.isHibernate6Project(project, module)
        )
    }

    /**
     * Same as the two-argument form with no context element.
     */
    fun createContext(entityModel: EntityModel?): EntityAttributeContext {
        return createContext(entityModel, null)
    }
}
