/*
 * Generates JavaBean-style properties in a class's source and, for an id, annotates them for JPA.
 * createAnnotatedProperty first calls createProperty to add a private field, a getter and a
 * setter. It then finds the field again by name and puts @Id on the field or the getter, depending
 * on the access type, plus @GeneratedValue when asked. Annotation names follow the flavour found
 * for the class, class references are shortened, and the editor caret is placed on the field.
 */
package com.intellij.jpa.util;

import com.intellij.javaee.utils.JavaeeType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UClass;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.GENERATED_VALUE_ANNO;
import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.ID_ANNO;

public final class JpaCodeGenerationUtil {
  private JpaCodeGenerationUtil() {
  }

  /**
   * Adds an id property to a class: a private field with a getter and a setter. The field carries @Id (and
   * @GeneratedValue when generated) under field access, the getter under property access. The caret goes to the field.
   */
  public static void createAnnotatedProperty(@NotNull String name, @NotNull PsiType type, boolean fieldAccess, boolean generated,
                                             @NotNull UClass uClass, @NotNull Project project, @NotNull Editor editor) {
    PsiClass psiClass = uClass.getJavaPsi();
    PsiMethod getter = createProperty(name, type, psiClass, project);
    // Looked up by name because createProperty returns only the getter.
    PsiField field = psiClass.findFieldByName(name, false);

    PsiModifierListOwner annotated = fieldAccess ? field : getter;
    // The flavour found for the id annotation is used for both annotations, so their qualified
    // names match each other.
    JavaeeType javaeeType = JavaeeType.discover(psiClass, ID_ANNO);
    if (generated) annotated.getModifierList().addAnnotation(GENERATED_VALUE_ANNO.fqn(javaeeType));
    annotated.getModifierList().addAnnotation(ID_ANNO.fqn(javaeeType));

    // The annotations were added by fully qualified name; shortening turns them into imports plus
    // short names.
    JavaCodeStyleManager.getInstance(project).shortenClassReferences(annotated);
    // When the field has no text range, the caret stays where it is.
    if (field.getTextRange() != null) editor.getCaretModel().moveToOffset(field.getTextRange().getStartOffset());
  }

  /** Adds a private field with a getter and a setter; returns the getter. */
  public static @NotNull PsiMethod createProperty(@NotNull String name, @NotNull PsiType type, @NotNull PsiClass psiClass, @NotNull Project project) {
    PsiElementFactory factory = JavaPsiFacade.getElementFactory(project);
    String typeText = type.getCanonicalText();
    String suffix = StringUtil.capitalize(name);
    // Only primitive boolean gets the is prefix; a Boolean wrapper still gets get. For example,
    // name "active" of type boolean gives isActive and setActive.
    String getterPrefix = type.equals(PsiTypes.booleanType()) ? "is" : "get";

    // Members are built from text using the canonical, fully qualified type name, so they resolve
    // before the references are shortened below. Each add returns the element actually inserted,
    // which is the one shortened and returned.
    PsiField field = (PsiField)psiClass.add(factory.createFieldFromText("private " + typeText + " " + name + ";", psiClass));
    PsiMethod getter = (PsiMethod)psiClass.add(factory.createMethodFromText(
      "public " + typeText + " " + getterPrefix + suffix + "() {\n    return " + name + ";\n}", psiClass));
    // The setter assigns through this. because its parameter has the same name as the field and
    // shadows it.
    PsiElement setter = psiClass.add(factory.createMethodFromText(
      "public void set" + suffix + "(" + typeText + " " + name + ") {\n    this." + name + " = " + name + ";\n}", psiClass));

    JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
    codeStyleManager.shortenClassReferences(field);
    codeStyleManager.shortenClassReferences(getter);
    codeStyleManager.shortenClassReferences(setter);
    return getter;
  }
}
