package com.intellij.jpa.generation;

import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.javaee.utils.JavaeeType;
import com.intellij.jpa.model.manipulators.JpaUnitManipulator;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * Makes the mapping of a persistence unit from another description of it: database tables, Hibernate mappings, EJB
 * entity beans. A run works on a clone: beforeGenerate asks what to generate, generate writes it.
 */
public abstract class JpaMappingGenerator implements Cloneable {
  PersistenceFacet myFacet;
  XmlFile myFile;
  String myUnitName;

  public abstract @NotNull String getTitle();

  public abstract boolean isAvailableOnDataContext(@NotNull DataContext dataContext);

  public abstract boolean beforeGenerate(@NotNull DataContext dataContext);

  public abstract void generate();

  public @NotNull Project getProject() {
    return myFacet.getModule().getProject();
  }

  /** Takes the facet and unit of the context: the unit selected, else the facet's first. */
  boolean initFromContext(@NotNull DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    if (myFacet == null || myFacet.getPersistenceUnits().isEmpty()) return false;
    PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(dataContext);
    myUnitName = (unit != null ? unit : myFacet.getPersistenceUnits().get(0)).getName().getValue();
    return true;
  }

  @Nullable PersistencePackage getUnit() {
    if (myFacet == null) return null;
    return myFacet.getPersistenceUnits().stream().filter(unit -> myUnitName == null || myUnitName.equals(unit.getName().getValue())).findFirst().orElse(null);
  }

  @Nullable PersistenceUnitManipulator getUnitManipulator() {
    PersistencePackage unit = getUnit();
    return unit == null ? null : PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit, PersistenceUnitManipulator.class);
  }

  /** Where the unit's new classes go. */
  @Nullable PsiDirectory getTargetDirectory() {
    return getUnitManipulator() instanceof JpaUnitManipulator manipulator ? manipulator.getTargetDirectory() : null;
  }

  /** Adds an annotation, with string attributes, unless the element has it already. */
  static void annotate(@NotNull PsiModifierListOwner owner, @NotNull JavaeeClass annotation, @NotNull Map<String, String> attributes) {
    JavaeeType type = JavaeeType.discover(owner, annotation);
    String name = annotation.fqn(type);
    if (owner.getModifierList() == null || owner.getModifierList().hasAnnotation(name)) return;
    PsiAnnotation added = owner.getModifierList().addAnnotation(name);
    for (Map.Entry<String, String> attribute : attributes.entrySet()) {
      added.setDeclaredAttributeValue(attribute.getKey(), JavaPsiFacade.getElementFactory(owner.getProject())
        .createExpressionFromText("\"" + attribute.getValue().replace("\"", "\\\"") + "\"", owner));
    }
    JavaCodeStyleManager.getInstance(owner.getProject()).shortenClassReferences(owner);
  }

  /** Lists a class in the unit, when the generation settings say so. */
  void addToUnit(@NotNull PsiClass psiClass) {
    if (!GenerationSettings.getInstance().isAddToUnit()) return;
    PersistenceUnitManipulator manipulator = getUnitManipulator();
    if (manipulator != null) manipulator.ensureClassIncluded(psiClass);
  }

  @Override
  public JpaMappingGenerator clone() {
    try {
      return (JpaMappingGenerator)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
