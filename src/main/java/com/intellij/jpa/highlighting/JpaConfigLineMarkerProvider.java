/*
 * Puts a gutter icon on the root tag name of JPA and Hibernate configuration files:
 * persistence.xml, orm.xml, *.cfg.xml and *.hbm.xml. Clicking the icon opens the persistence tool
 * window. No markers are made in the fast pass; all of them come from collectSlowLineMarkers.
 * Collecting a marker and clicking it both find the window through getToolWindow, which picks the
 * legacy "Persistence" window or the "ORM" window from one registry key.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.GutterName;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework;
import com.intellij.jpa.jpb.model.orm.toolwindow.structure.OrmStructurePanel;
import com.intellij.jpa.jpb.model.util.OrmUtil;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlTagUtil;

import icons.JavaUltimateIcons;

import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JpaConfigLineMarkerProvider extends LineMarkerProviderDescriptor {
  @NotNull
  @Override
  public @GutterName String getName() { return JpaMessages.message("jpa.config.gutter.name"); }

  @NotNull
  @Override
  public Icon getIcon() { return JavaUltimateIcons.Javaee.JpaFacet; }

  /**
   * Always null, so nothing is produced per element in the fast pass and every marker comes from
   * collectSlowLineMarkers.
   */
  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element){
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
    for (PsiElement element : elements) {
      // Keeps only the name token of a root start tag. In <persistence ...> at the top of
      // persistence.xml, the "persistence" token passes. The name token of a nested
      // <persistence-unit> fails, because its tag's parent is not the XmlDocument.
      PsiElement parent = element.getParent();
      if (!(parent instanceof XmlTag)) continue;
      final XmlTag parentTag = (XmlTag) parent;
      if (XmlTagUtil.getStartTagNameElement(parentTag) != element) continue;
      PsiElement parentParent = parent.getParent();
      if (!(parentParent instanceof XmlDocument)) continue;
      final String tagName = parentTag.getLocalName();
      // JPA files must match the file name exactly, while Hibernate files only need the suffix. So
      // "user.hbm.xml" qualifies, but "my-persistence.xml" with a <persistence> root does not.
      if (
           (  "persistence".equals(tagName) && isInsideConfig(element, "persistence.xml")
            || "entity-mappings".equals(tagName) && isInsideConfig(element, "orm.xml")
            || "hibernate-configuration".equals(tagName) && isInsideConfigExt(element, ".cfg.xml")
            || "hibernate-mapping".equals(tagName) && isInsideConfigExt(element, ".hbm.xml")
          ) == false)
      {
        continue;
      }
      PsiFile file = element.getContainingFile();
      if (!JamCommonUtil.isPlainXmlFile(file)) {
        continue;
      }
      Project project = file.getProject();
      ToolWindow toolWindow = getToolWindow(project);
      // Without a registered tool window the click would have nothing to open, so no marker is
      // added.
      if (toolWindow == null) {
        continue;
      }
      Module module = ModuleUtilCore.findModuleForFile(file);
      // A file that belongs to no module still gets a marker; only a module found to lack JPA
      // support is skipped.
      if (module != null && !JpaConfigurationModel.hasJpaSupport(module)) {
        continue;
      }
      result.add(createLineMarker(element, JavaUltimateIcons.Javaee.Gutter.JpaFacet, project));
    }
  }

  @NotNull
  private static LineMarkerInfo<PsiElement> createLineMarker(PsiElement sourcePsi, Icon icon, Project project) {
    // The marker spans the whole tag-name token, and the tooltip and the accessible name use the
    // same message.
    return new LineMarkerInfo<>(
      sourcePsi, sourcePsi.getTextRange(), icon,
      t -> JpaMessages.message("jpa.open.persistence.tool.window"),
      (e, elt) -> {
        ToolWindow window = getToolWindow(project);
        if (window != null) {
          window.activate(null);
        }
        // With the newer ORM window, activating it is not enough; the JPA framework node is also
        // selected in the active structure panel, if one exists.
        if (!Registry.is("jpa.old.persistence.toolwindow", false)) {
          OrmStructurePanel activeOrmContentPanel = OrmUtil.INSTANCE.getActiveOrmContentPanel(project);
          if(activeOrmContentPanel != null) {
            activeOrmContentPanel.selectInStructure(JpaOrmFramework.INSTANCE);
          }
        }
      },
      GutterIconRenderer.Alignment.LEFT,
      JpaMessages.messagePointer("jpa.open.persistence.tool.window")
    );
  }

  @Nullable
  private static ToolWindow getToolWindow(Project project) {
    // The registry key defaults to false, which gives the "ORM" window; true gives the legacy
    // "Persistence" window. This may return null when no such window is registered.
    return Registry.is("jpa.old.persistence.toolwindow", false)
           ? ToolWindowManager.getInstance(project).getToolWindow("Persistence")
           : ToolWindowManager.getInstance(project).getToolWindow("ORM");
  }

  private static boolean isInsideConfig(@NotNull PsiElement element, @NotNull String configName) {
    PsiFile file = element.getContainingFile();
    // The name must be equal, not just end with the given text; a file-less element gives false.
    return file != null && configName.equals(file.getName());
  }

  private static boolean isInsideConfigExt(@NotNull PsiElement element, @NotNull String configNameExt) {
    PsiFile file = element.getContainingFile();
    return file != null && file.getName().endsWith(configNameExt);
  }

}
