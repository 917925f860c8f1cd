/*
 * Offers the Persistence tool window as a target of the Select In action. getPathToSelect turns
 * the selected PSI element into a tree path. For a class with persistence roles, that is the path
 * JpaViewPathUtils gives for it. For an element in an XML file, it is the path of the first facet
 * that lists the file as a descriptor or whose units include its mappings, then the matching unit
 * if there is one, then the file. An empty path means the target is not offered; selectIn
 * recomputes the path and hands it to JpaView.select.
 */
package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.ide.SelectInContext;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.FrameworkSelectInTarget;
import com.intellij.javaee.module.view.SelectInTargetUtil;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class JpaSelectInTarget extends FrameworkSelectInTarget {



  /**
   * The path runs from the outermost tree node down to the selected one. It is empty for a non-PSI
   * selector, an invalid element, a class without persistence roles, or an XML file that no facet
   * claims.
   */
  private static Object[] getPathToSelect(SelectInContext context) {
    final Object selectorInFile = context.getSelectorInFile();
    if (selectorInFile instanceof PsiElement) {
      PsiElement selectedElement = (PsiElement)selectorInFile;
      if (!selectedElement.isValid()) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
      final PsiClass aClass = SelectInTargetUtil.getClassSelected(selectedElement);
      final List<Object> treePath = new ArrayList<>();
      final Project project = context.getProject();
      if (aClass != null) {
        // A class with no persistence role adds nothing, so the path stays empty and the target is
        // not offered.
        if (PersistenceCommonUtil.getPersistenceRoles(aClass).length > 0) {
          ContainerUtil.addAll(treePath, JpaViewPathUtils.getContainingClassTreePath(aClass));
        }
      }
      else {
        final PsiFile containingFile = selectedElement.getContainingFile();
        if (containingFile instanceof XmlFile) {
          final XmlFile xmlFile = (XmlFile) containingFile;
          final DomFileElement<DomElement> fileElement = DomManager.getDomManager(project).getFileElement(xmlFile, DomElement.class);
          final DomElement rootElement = fileElement != null ? fileElement.getRootElement() : null;
          // mappings is non-null only when the file's DOM root is a PersistenceMappings; otherwise
          // only a descriptor match can place the file.
          final PersistenceMappings mappings = rootElement instanceof PersistenceMappings ? (PersistenceMappings)rootElement : null;
          // A facet that lists the file as a descriptor ends the search. A mapping-file match does
          // too, so only one facet contributes entries.
          for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
            final ConfigFile configFile = ContainerUtil.find(facet.getDescriptors(), file -> file.getPsiFile() == xmlFile);
            if (configFile != null) {
              ContainerUtil.addAll(treePath, getFacetTreePath(facet));
              treePath.add(xmlFile);
              break;
            }
            else if (mappings != null) {
              // A unit matches if the mappings appear either among its default entity mappings or
              // among the DOM entity mappings found for it.
              final PersistencePackage unit =
                ContainerUtil.find(facet.getPersistenceUnits(), persistenceUnit -> facet.getDefaultEntityMappings(persistenceUnit).contains(mappings)
                                                                        || PersistenceCommonUtil.getDomEntityMappings(PersistenceMappings.class, persistenceUnit, facet).contains(mappings)
              );
              if (unit != null) {
                ContainerUtil.addAll(treePath, getFacetTreePath(facet));
                treePath.add(unit);
                treePath.add(xmlFile);
                break;
              }
            }
          }
        }
      }
      return ArrayUtil.toObjectArray(treePath);
    }

    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  /**
   * Facets that are platform Facets use FacetUrl.getPath; others get a two-step path of project,
   * then facet.
   */
  private static Object @NotNull [] getFacetTreePath(@NotNull final PersistenceFacet facet) {
    if (!(facet instanceof Facet)) return new Object [] {facet.getModule().getProject(), facet};
    return FacetUrl.getPath((Facet<?>)facet);
  }


  /**
   * Computes the full path just to test that it is non-empty; selectIn computes it again.
   */
  public boolean canSelect(SelectInContext context) {
    return getPathToSelect(context).length > 0;
  }


  public void selectIn(SelectInContext context, boolean requestFocus) {
    final Project project = context.getProject();
    JpaView.select(project, requestFocus, getPathToSelect(context));
  }


  /**
   * Points Select In at the tool window whose id constant JpaToolWindowFactory defines.
   */
  public String getToolWindowId() {
    return JpaToolWindowFactory.TOOL_WINDOW_ID;
  }


  /**
   * Weight 3 places this target among the other Select In targets.
   */
  public float getWeight() {
    return 1 * 3;
  }

  @NotNull
  protected String getPresentableName() {
    return JpaFacetType.getInstance().getPresentableName();
  }
}
