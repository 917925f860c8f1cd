/*
 * Works out which JPA persistence units a project has by merging the units stored in
 * PersistenceUnitConfig with a computed unit named "Default", and maps entity classes to units. A
 * class belongs to a unit when PersistenceUnitLoader.isSuitableEntityPack accepts it for one of
 * the unit's packages, or when its qualified name is in the unit's entities list. The default
 * unit's packages come from Spring annotations found by JpaAnnotationHelper, or else from the
 * project directory. Methods that change units edit the list in config.state and then publish the
 * affected units on the project message bus.
 */
package com.intellij.jpa.jpb.model.backend.persistenceunit

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.config.PersistenceUnit
import com.intellij.jpa.jpb.model.config.PersistenceUnitConfig
import com.intellij.jpa.jpb.model.ed.JpaAnnotationHelper
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope

class PersistenceUnitLoaderImpl(val project: Project) : PersistenceUnitLoader {

    val config = PersistenceUnitConfig.getInstance(project)
    val javaDirectoryService = JavaDirectoryService.getInstance()
    val psiManager = PsiManager.getInstance(project)
    val javaPsiFacade = JavaPsiFacade.getInstance(project)

    override fun getPersistenceUnits(): Set<PersistenceUnit> {
        // The stored units are copied into a new mutable set, so adding the default never changes
        // the stored list; return@also skips the add when there is no default. When the state or
        // its list is null, the result is empty even if a default could be computed.
        return config.state?.persistenceUnits?.toMutableSet()?.also {
            it.add(getDefaultPersistenceUnit() ?: return@also)
        } ?: emptySet()
    }

    override fun getPersistenceUnits(module: Module): Set<PersistenceUnit> {
        // The module's default is null only when the module is disposed, and computing it can
        // write a new unit into the stored configuration.
        return config.state?.persistenceUnits?.filter { it.moduleName == module.name }?.toMutableSet()?.also {
            it.add(getDefaultPersistenceUnit(module) ?: return@also)
        } ?: emptySet()
    }

    override fun getDefaultPersistenceUnit(): PersistenceUnit? {
        // Any stored "Default" is used whatever its module; a computed project default is returned
        // but not stored.
        return config.state?.persistenceUnits?.firstOrNull { it.name == "Default" }
                ?: calculateDefaultPersistenceUnit()
    }

    override fun getDefaultPersistenceUnit(module: Module): PersistenceUnit? {
        if (module.isDisposed) return null
        val allDefaultPersistenceUnits = config.state?.persistenceUnits?.filter { it.name == "Default" }
        // With no stored "Default" for this module, one is computed and appended, and a stored
        // "Default" without a module is removed. For example, stored [Default(module=null)] with
        // module "app" becomes [Default(module="app")]. The removal looks in the list filtered
        // before the append, and the new unit has a module name, so it is never the one removed.
        return allDefaultPersistenceUnits?.firstOrNull { it.moduleName == module.name } ?: calculateDefaultPersistenceUnit(module).also {
            config.state?.persistenceUnits?.add(it)
            allDefaultPersistenceUnits?.firstOrNull { pu -> pu.moduleName == null }?.let { newPu ->
                config.state?.persistenceUnits?.remove(newPu)
            }
        }
    }

    override fun calculateDefaultPersistenceUnit(module: Module?): PersistenceUnit {
        val packages: MutableList<String> = arrayListOf()

        val searchScope = if (module == null) GlobalSearchScope.projectScope(project) else GlobalSearchScope.moduleScope(module)

        // The sources are tried in order, and the first one that yields a package returns from the
        // read action. Only the EntityScan step can add several packages, and the project
        // directory is used only when every earlier step adds nothing.
        runReadAction {
            // Only the first class carrying EntityScan is read; "value" is consulted only when
            // "basePackages" gives nothing.
            JpaAnnotationHelper.findAnnotatedClasses("org.springframework.boot.autoconfigure.domain.EntityScan", searchScope, project)?.let { annotatedClasses ->
                annotatedClasses.toList().firstOrNull()?.getAnnotation("org.springframework.boot.autoconfigure.domain.EntityScan")?.let { annotation ->
                    packages.addAll(annotation.findAttributeValue("basePackages")?.let { getPackages(it) } ?: emptyList())
                    if (packages.isEmpty()) {
                        packages.addAll(annotation.findAttributeValue("value")?.let { getPackages(it) } ?: emptyList())
                    }
                    // An EntityScan that lists no packages falls through to the next source.
                    if (packages.isNotEmpty()) return@runReadAction
                }
            }

            JpaAnnotationHelper.findAnnotatedClasses("org.springframework.boot.autoconfigure.SpringBootApplication", searchScope, project)?.let { annotatedClasses ->
                annotatedClasses.toList().firstOrNull()?.containingFile?.containingDirectory?.let { dir ->
                    javaDirectoryService.getPackage(dir)?.qualifiedName?.let { packages.add(it); return@runReadAction }
                }
            }

            JpaAnnotationHelper.findAnnotatedClasses("org.springframework.context.annotation.Configuration", searchScope, project)?.let { configurationClasses ->
                configurationClasses.toList().mapNotNull { it.containingFile?.containingDirectory }.reduceRightOrNull { dirPrev, dirNext ->
                    if (dirPrev.virtualFile.path.startsWith(dirNext.virtualFile.path)) dirNext else dirPrev
                }?.let { dir ->
                    javaDirectoryService.getPackage(dir)?.qualifiedName?.let { packages.add(it); return@runReadAction }
                }
            }

            getRootDirectory()?.let { rootDirectory ->
                javaDirectoryService.getPackage(rootDirectory)?.qualifiedName?.let { packages.add(it) }
            }
        }

        // The unit is always named "Default", and its moduleName is null when it was computed for
        // the whole project.
        return PersistenceUnit().apply {
            name = "Default"
            moduleName = module?.name
            this.packages.addAll(packages)
        }
    }

    override fun getEntitiesForPersistenceUnit(
            persistenceUnit: PersistenceUnit,
            project: Project,
            scope: GlobalSearchScope
    ): List<Entity> {
        val entitySearch = EntitySearch.getInstance(project)
        val entities: Collection<PsiClass> = entitySearch.getEntities(scope)

        val scannedEntities: MutableList<PsiClass> = arrayListOf()
        val addedEntities: MutableList<PsiClass> = arrayListOf()

        // A package match wins over an explicit listing, so each entity is added at most once.
        entities.forEach { entity: PsiClass ->
            if (persistenceUnit.packages.any { PersistenceUnitLoader.isSuitableEntityPack(entity.qualifiedName, it) }) scannedEntities.add(entity)
            else if (persistenceUnit.entities.contains(entity.qualifiedName)) addedEntities.add(entity)
        }

        // Explicitly listed entities come before package-scanned ones in the result.
        return (addedEntities + scannedEntities).map { EntityPsi.getInstance(it) }
    }

    override fun getUnmappedEntities(scope: GlobalSearchScope): List<PsiClass> {
        val entities = EntitySearch.getInstance(project).getEntities(scope)
        // An entity is unmapped only if no unit covers its package and no unit lists it by name.
        return getPersistenceUnits().let { pus -> entities.filter { entity -> pus.all { pu -> !pu.packages.any { pack -> PersistenceUnitLoader.isSuitableEntityPack(entity.qualifiedName, pack) } && entity.qualifiedName !in pu.entities } } }
    }

    override fun createPersistenceUnit(persistenceUnit: PersistenceUnit) {
        // Unlike saving or deleting, this publishes no change notification.
        config.persistenceUnits?.add(persistenceUnit)
    }

    override fun savePersistenceUnit(oldConfigName: String, persistenceUnit: PersistenceUnit, moduleName: String?) {
        config.state?.apply {
            // Only a unit matching both the old name and the module is replaced, so same-named
            // units in other modules stay. The new unit is appended even when nothing matched.
            persistenceUnits.removeIf { it.name == oldConfigName && it.moduleName == moduleName }
            persistenceUnits.add(persistenceUnit)
            notifyPersistenceUnitsChanged(listOf(persistenceUnit))
        }
    }

    override fun deletePersistenceUnit(persistenceUnit: PersistenceUnit) {
        config.state?.apply {
            persistenceUnits.remove(persistenceUnit)
            notifyPersistenceUnitsChanged(listOf(persistenceUnit))
        }
    }

    override fun moveEntity(entity: Entity, from: PersistenceUnit?, to: PersistenceUnit?) {
        config.state?.apply {
            // Units are found by name alone, taking the first match whatever its module. A null
            // from or to changes nothing and is left out of the notification.
            persistenceUnits.firstOrNull { it.name == from?.name }?.let { it.entities.remove(entity.fqn) }
            persistenceUnits.firstOrNull { it.name == to?.name }?.let { it.entities.add(entity.fqn) }

            notifyPersistenceUnitsChanged(listOfNotNull(from, to))
        }
    }

    override fun getPersistenceUnitForEntity(entity: Entity): PersistenceUnit? {
        // Only stored units are searched, so the computed default is never returned here. The
        // first unit that lists or covers the entity wins.
        val persistenceUnits = config.state?.persistenceUnits ?: return null

        return persistenceUnits.find {
            it.entities.contains(entity.fqn) || it.packages.any { pu -> PersistenceUnitLoader.isSuitableEntityPack(entity.fqn, pu) }
        }
    }

    override fun getPersistenceUnitsForEntity(entity: PsiClass): List<PersistenceUnit> {
        // The default unit is included here, and every matching unit is returned. The read action
        // covers the PSI access made through qualifiedName.
        return runReadAction {
            getPersistenceUnits().filter { it.entities.contains(entity.qualifiedName) || it.packages.any { pu -> PersistenceUnitLoader.isSuitableEntityPack(entity.qualifiedName, pu) } }
        }
    }

    override fun notifyPersistenceUnitsChanged(persistenceUnits: List<PersistenceUnit>) {
        (project.messageBus.syncPublisher(PersistenceUnitModifiedHandler.PERSISTENCE_UNIT_MODIFIED_TOPIC) as PersistenceUnitModifiedHandler).modified(persistenceUnits)
    }

    override fun getPersistenceUnitsWithConstantsClass() = getPersistenceUnits().filter { it.constantClass.isNotEmpty() }

    override fun getPersistenceUnit(name: String): PersistenceUnit? = getPersistenceUnits().firstOrNull { it.name == name }

    /**
     * A single string literal or an array of strings is accepted, and any other value kind yields
     * an empty list. A literal that is not a string adds "".
     */
    private fun getPackages(value: PsiAnnotationMemberValue): List<String> {
        val packages = arrayListOf<String>()

        when (value) {
            is PsiLiteralExpression -> packages.add(AnnotationUtil.getStringAttributeValue(value) ?: "")
            is PsiArrayInitializerMemberValue -> packages.addAll(StudioAnnotationUtil.getArrayAttributeValue(value))
        }

        return packages.apply {
            // Wildcard entries are cut back to their package, for example "com.acme.*" becomes
            // "com.acme".
            replaceAll { item -> if (item.endsWith(".*")) item.substringBeforeLast(".") else item }
        }
    }

    private fun getRootDirectory(): PsiDirectory? {
        if (project.isDisposed) return null
        val projectDir = ProjectUtil.guessProjectDir(project)
        // A directory is returned only when the guessed project directory exists and is still
        // valid.
        return if (projectDir != null) if (projectDir.isValid) psiManager.findDirectory(projectDir) else null else null
    }
}
