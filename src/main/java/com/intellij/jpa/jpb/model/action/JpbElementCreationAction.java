/*
 * Base class for project actions that pick a target directory and then let a subclass create PSI
 * elements in it. doActionPerformed calls getDir first. getDir tries the directory implied by the
 * action's data context and, if that is unusable, searches in this order: a Spring Boot
 * application's directory, a persistence-unit package directory, then the first module source
 * root. createElements is left to subclasses, and afterCreation then selects the results in the
 * IDE view. customUpdate decides visibility on its own, from the IDE view's directories or from
 * the event data aggregator.
 */
package com.intellij.jpa.jpb.model.action;

import com.intellij.ide.IdeView;
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP;
import com.intellij.jpa.jpb.model.backend.persistenceunit.PersistenceUnitLoader;
import com.intellij.jpa.jpb.model.config.PersistenceUnit;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager;
import com.intellij.jpa.jpb.model.service.BeanService;
import com.intellij.jpa.jpb.model.util.JpaUtils;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.WriteActionAware;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.JavaProjectRootsUtil;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.sequences.Sequence;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaModuleSourceRootTypes;

public abstract class JpbElementCreationAction extends JpbProjectAction implements WriteActionAware {

    /**
     * Update runs on a background thread, so the index and PSI lookups in customUpdate stay off
     * the UI thread.
     */
    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    protected void doActionPerformed(@NotNull AnActionEvent e, @NotNull Project project) {
        PsiDirectory dir = getDir(project, e);
        // A null directory ends the action without creating anything; the only message the user
        // may see is the no-modules notification from foundPackageForCreation.
        if (dir == null) {
            return;
        }
        // The subclass may return null or an array holding nulls; afterCreation handles both.
        PsiElement[] psiElements = createElements(project, e, dir);
        afterCreation(e, psiElements);
    }

    protected @Nullable PsiDirectory getDir(@NotNull Project project, @NotNull AnActionEvent e) {
        PsiDirectory dir = findDirByActionDataElement(project, e);
        // A context directory counts only if it is writable and lies under a suitable destination
        // source root; otherwise the fallback search ignores the context directory entirely, and
        // its result is not rechecked here.
        if (dir == null || !dir.isWritable() || !isFromSourceRoot(dir)) {
            dir = foundPackageForCreation(project, e);
        }
        return dir;
    }

    /**
     * Tries each data source only while the earlier ones gave null: the IDE view
     * (getOrChooseDirectory may ask the user to choose), the PSI element's file directory, the
     * editor file's directory, then the first selected virtual file that maps to a PSI directory.
     */
    protected @Nullable PsiDirectory findDirByActionDataElement(@NotNull Project project,
                                                                @NotNull AnActionEvent e) {
        IdeView view = e.getData(LangDataKeys.IDE_VIEW);

        PsiDirectory dir = null;
        if (view != null) {
            dir = view.getOrChooseDirectory();
        }

        if (dir == null) {
            PsiElement psiElement = e.getData(CommonDataKeys.PSI_ELEMENT);
            if (psiElement != null && psiElement.getContainingFile() != null) {
                dir = psiElement.getContainingFile().getContainingDirectory();
            }
        }

        if (dir == null) {
            Editor editor = e.getData(CommonDataKeys.EDITOR);
            PsiFile editorFile = editor == null
                    ? null
                    : PsiUtilBase.getPsiFileInEditor(editor, project);
            if (editorFile != null) {
                dir = editorFile.getContainingDirectory();
            }
        }

        if (dir == null) {
            VirtualFile[] virtualFiles = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
            if (virtualFiles != null) {
                for (VirtualFile virtualFile : virtualFiles) {

                    // A selected file stands for its parent directory; a file with no parent
                    // yields null and the loop moves to the next file.
                    VirtualFile directoryVf = virtualFile.isDirectory()
                            ? virtualFile
                            : virtualFile.getParent();
                    dir = directoryVf == null
                            ? null
                            : PsiManager.getInstance(project).findDirectory(directoryVf);

                    if (dir != null) {
                        break;
                    }
                }
            }
        }

        return dir;
    }

    private static boolean isFromSourceRoot(PsiDirectory dir) {
        List<VirtualFile> sourceRoots = JavaProjectRootsUtil.getSuitableDestinationSourceRoots(dir.getProject());
        VirtualFile dirVirtualFile = dir.getVirtualFile();
        // The ancestor check is non-strict, so a source root itself qualifies, e.g. src/main/java
        // as well as src/main/java/com/app.
        return ContainerUtil.or(sourceRoots, sourceRoot -> VfsUtilCore.isAncestor(sourceRoot, dirVirtualFile, false));
    }

    /**
     * Spring Boot is checked before JPA, so in a project that is both, a found application class
     * directory wins over any persistence-unit package.
     */
    protected @Nullable PsiDirectory foundPackageForCreation(@NotNull Project project, @NotNull AnActionEvent e) {
        if (JpaUtils.isSpringBootProject(project)) {
            PsiDirectory bootClassDir = findSpringBootDir(project);
            if (bootClassDir != null) {
                return bootClassDir;
            }
        }

        if (JpaUtils.isJpaProject(project, null)) {
            PsiDirectory foundDir = findPersistenceUnitDir(project, e);
            if (foundDir != null) {
                return foundDir;
            }
        }

        Module[] modules = ModuleManager.getInstance(project).getModules();
        // With no modules there is no source root to fall back to, so the user is told to pick a
        // directory and null is returned.
        if (modules.length == 0) {
            HNotificationManager.getInstance(project).showNotification(
                    JpaModelBundle.message("notification.title.project.not.contains.modules"),
                    JpaModelBundle.message("notification.content.please.select.directory.for.create.action")
            );
            return null;
        }

        // getSourceRoots(false) leaves out test roots; the first root of the first module, in
        // ModuleManager order, that maps to a PSI directory is used.
        for (Module module : modules) {
            for (VirtualFile sourceRoot : ModuleRootManager.getInstance(module).getSourceRoots(false)) {
                PsiDirectory psiDirectory = PsiManager.getInstance(project).findDirectory(sourceRoot);
                if (psiDirectory != null) {
                    return psiDirectory;
                }
            }
        }

        return null;
    }

    private static @Nullable PsiDirectory findSpringBootDir(@NotNull Project project) {
        // The search uses allScope, which takes in library classes as well as project sources.
        Sequence<PsiClass> psiClassSequence = BeanService.getInstance(project)
                .collectSpringBootApplications(GlobalSearchScope.allScope(project));

        // The sequence is consumed lazily and stops at the first application class whose file has
        // a containing directory.
        return StreamEx.of(psiClassSequence.iterator())
                .<PsiDirectory>map(psiClass -> {
                    PsiFile containingFile = psiClass.getContainingFile();
                    return containingFile == null
                            ? null
                            : containingFile.getContainingDirectory();
                })
                .nonNull()
                .findFirst()
                .orElse(null);
    }

    /**
     * Packages form the outer loop and roots the inner one, so an earlier package always beats a
     * later one, whichever root holds it. Packages that do not exist as directories under any root
     * are skipped.
     */
    private static @Nullable PsiDirectory findPersistenceUnitDir(@NotNull Project project,
                                                                 @NotNull AnActionEvent e) {
        Set<PersistenceUnit> persistenceUnits = getPersistenceUnits(project, e);
        List<VirtualFile> sourceRoots = getSuitableSourceRoots(project, e);

        List<String> allPuPackages = StreamEx.of(persistenceUnits)
                .flatMap(persistenceUnit -> persistenceUnit.getPackages().stream())
                .toList();

        for (String puPackage : allPuPackages) {
            for (VirtualFile sourceRoot : sourceRoots) {
                // A package name such as com.acme.model becomes the relative path com/acme/model
                // under each source root.
                VirtualFile dirVf = sourceRoot.findFileByRelativePath(puPackage.replace(".", "/"));
                if (dirVf == null) {
                    continue;
                }

                PsiDirectory directory = PsiManager.getInstance(project).findDirectory(dirVf);
                if (directory != null) {
                    return directory;
                }
            }
        }

        return null;
    }

    private static @NotNull List<VirtualFile> getSuitableSourceRoots(@NotNull Project project, @NotNull AnActionEvent e) {
        List<VirtualFile> sourceRootsFromScope = new ArrayList<>();
        ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();

        // A module in the event data narrows the roots to that module; otherwise the roots of the
        // whole project are used.
        Module module = e.getData(PlatformCoreDataKeys.MODULE);
        if (module != null) {
            // This overload fills the supplied list in place, while the other branch replaces the
            // list outright.
            JavaProjectRootsUtil.collectSuitableDestinationSourceRoots(module, sourceRootsFromScope);
        } else {
            sourceRootsFromScope = JavaProjectRootsUtil.getSuitableDestinationSourceRoots(project);
        }

        List<VirtualFile> list = StreamEx.of(sourceRootsFromScope)
                .filter(virtualFile -> !fileIndex.isInTestSourceContent(virtualFile))
                .toList();
        return list;
    }

    private static @NotNull Set<PersistenceUnit> getPersistenceUnits(@NotNull Project project,
                                                                     @NotNull AnActionEvent e) {
        // As with source roots, a module from the event limits the lookup to that module's
        // persistence units; otherwise every unit in the project is returned.
        Module module = e.getData(PlatformCoreDataKeys.MODULE);
        if (module != null) {
            Set<PersistenceUnit> persistenceUnits =
                    PersistenceUnitLoader.getInstance(project).getPersistenceUnits(module);
            return persistenceUnits;
        }

        Set<PersistenceUnit> persistenceUnits =
                PersistenceUnitLoader.getInstance(project).getPersistenceUnits();
        return persistenceUnits;
    }

    @Nullable
    protected abstract PsiElement[] createElements(@NotNull Project project, @NotNull AnActionEvent e,
                                                   @NotNull PsiDirectory dir);

    /**
     * Does nothing when the subclass returned null or there is no IDE view. Otherwise it selects
     * each non-null element in array order.
     */
    protected void afterCreation(@NotNull AnActionEvent e, @Nullable PsiElement[] createdElements) {
        if (createdElements != null) {
            IdeView view = e.getData(LangDataKeys.IDE_VIEW);
            if (view != null) {
                StreamEx.of(createdElements).nonNull().forEachOrdered(l -> {
                    try {
                        view.selectElement(l);
                    } catch (PsiInvalidElementAccessException ignored) {
                    }
                });
            }
        }
    }

    @Override
    public void customUpdate(@NotNull AnActionEvent e, @NotNull Project project) {
        Presentation presentation = e.getPresentation();
        // In a global action place the action is always shown, skipping every check below; a null
        // or false answer falls through to the checks.
        if (EventDataProviderEP.Companion.getAGGREGATOR().isGlobalActionPlace(e) == Boolean.TRUE) {
            presentation.setEnabledAndVisible(true);
            return;
        }

        IdeView view = e.getData(LangDataKeys.IDE_VIEW);
        boolean isEnabledAndVisible = false;
        if (view != null) {
            JavaDirectoryService javaDirectoryService = JavaDirectoryService.getInstance();
            ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(project).getFileIndex();
            // Every directory is checked without breaking early; one directory that lies under a
            // Java source root (test roots included in SOURCES) and maps to a package is enough to
            // enable the action.
            for (PsiDirectory dir : view.getDirectories()) {
                if (projectFileIndex.isUnderSourceRootOfType(dir.getVirtualFile(), JavaModuleSourceRootTypes.SOURCES)) {
                    if (javaDirectoryService.getPackage(dir) != null) {
                        isEnabledAndVisible = true;
                    }
                }
            }
        } else {
            // Without an IDE view, for example from an editor or another tool window, visibility
            // depends on the event data instead.
            isEnabledAndVisible = isNonIdeaViewVisibleAction(e);
        }

        presentation.setEnabledAndVisible(isEnabledAndVisible);
    }

    protected boolean isNonIdeaViewVisibleAction(@NotNull AnActionEvent e) {
        PsiElement psiElement = e.getData(CommonDataKeys.PSI_ELEMENT);
        PsiFile containingFile = psiElement == null ? null : psiElement.getContainingFile();
        // A class-owning file decides the answer alone: it must hold at least one class, and an
        // empty one returns false without consulting the aggregator.
        if (containingFile instanceof PsiClassOwner) {
            // findFirst is used only to test whether the class array is non-empty.
            PsiClass anyClass = StreamEx.of(((PsiClassOwner) containingFile).getClasses())
                    .findFirst()
                    .orElse(null);
            return anyClass != null;
        }
        Project project = e.getData(CommonDataKeys.PROJECT);
        if (project == null) {
            return false;
        }
        EventDataProviderEP eventDataProvider = EventDataProviderEP.Companion.getAGGREGATOR();
        // Otherwise the action is shown if the aggregator can resolve either an entity PSI element
        // or a persistence unit from the event.
        return eventDataProvider.getEntityPsi(e) != null || eventDataProvider.getPersistenceUnit(e) != null;
    }
}
