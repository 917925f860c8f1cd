/*
 * Reports entity-listener classes that declare no listener callback method, and offers a quick fix
 * that generates them. checkClass keeps only classes whose role has an entity listener, and
 * checkNoListenerMethodsDefinedWarning registers the problem with a CreateListenerMethodsFix that
 * holds a smart pointer to the class. The fix runs createEntityListenerMethods in two passes. The
 * first pass adds a missing method for each EntityListenerMethodType, and the second re-reads the
 * class and annotates same-named methods that lack the callback annotation. Every edit goes
 * through runAction, which commits the document so the next lookup sees the change.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.javaee.utils.JavaeeType;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaUastInspectionUtil;
import com.intellij.jpa.model.common.persistence.JpaAnnotationConstants;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.requests.SimpleAnnotatedMethodRequest;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.lang.jvm.actions.AnnotationRequestsKt;
import com.intellij.lang.jvm.actions.JvmElementActionFactories;
import com.intellij.lang.jvm.actions.ParametersKt;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJvmSubstitutor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import kotlin.Pair;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclarationKt;
import org.jetbrains.uast.UElementKt;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UastContextKt;

public final class JpaEntityListenerWarningsInspection extends AbstractUastJpaInspection {

  @Override
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    // Classes without an entity-listener role are not checked at all.
    if (role.getEntityListener() == null) {
      return;
    }
    checkNoListenerMethodsDefinedWarning(aClass, holder);
  }

  private static void checkNoListenerMethodsDefinedWarning(UClass aClass, ProblemsHolder holder) {
    // One listener method of any type is enough to suppress the warning, and findAny stops at the
    // first match.
    Optional<Pair<EntityListenerMethodType, UMethod>> annotedMethodOpt = JpaUastInspectionUtil.findEntityListenerMethods(aClass).findAny();
    if (annotedMethodOpt.isPresent()) {
      return;
    }
    PsiElement anchorPsi = UDeclarationKt.getAnchorPsi(aClass);
    PsiElement classSourcePsi = aClass.getSourcePsi();
    // Both elements are needed: the anchor is where the warning is shown, and the class source PSI
    // is what the fix later resolves back to a UClass.
    if (anchorPsi == null || classSourcePsi == null) return;
    // A smart pointer keeps the fix usable after edits shift or rebuild the PSI before the user
    // applies it.
    SmartPsiElementPointer<PsiElement> classPointer = SmartPointerManager.getInstance(holder.getProject()).createSmartPsiElementPointer(classSourcePsi);
    holder.registerProblem(anchorPsi, JpaHighlightingMessages.message("entity.listener.class.has.no.annotated.methods", aClass.getName()),
                           new CreateListenerMethodsFix(classPointer));
  }

  /**
   * Its only state is the pointer to the class source PSI, so a copy that points into another file
   * can be built for previews.
   */
  private static class CreateListenerMethodsFix extends IntentionAndQuickFixAction {

    @SafeFieldForPreview
    private final SmartPsiElementPointer<PsiElement> classPointer;

    private CreateListenerMethodsFix(SmartPsiElementPointer<PsiElement> classPointer) {
      this.classPointer = classPointer;
    }

    @Override
    public @NotNull String getName() {
      return getFamilyName();
    }

    @Override
    public @NotNull @IntentionFamilyName String getFamilyName() {
      return JpaHighlightingMessages.message("intention.family.generate.entity.listener.methods");
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      // If the pointer no longer resolves, or no longer resolves to a class, nothing is generated.
      UClass uClass = UastContextKt.toUElementOfExpectedTypes(classPointer.getElement(), UClass.class);
      if (uClass == null) {
        return;
      }
      createEntityListenerMethods(uClass, project, file, editor);
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
      return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public @Nullable FileModifier getFileModifierForPreview(@NotNull PsiFile target) {
      PsiElement myTargetElement = classPointer.getElement();
      if (myTargetElement == null) return null;
      // Builds a fix bound to the matching element in the preview copy, so applying it edits the
      // copy and not the real file.
      PsiElement sameElementInCopy = PsiTreeUtil.findSameElementInCopy(myTargetElement, target);
      SmartPsiElementPointer<PsiElement> nonPhysicalTarget =
        SmartPointerManager.getInstance(myTargetElement.getProject()).createSmartPsiElementPointer(sameElementInCopy);
      return new CreateListenerMethodsFix(nonPhysicalTarget);
    }
  }


  private static void createEntityListenerMethods(UClass aClass, Project project, PsiFile file, Editor editor) {
    // Generation needs both an editor and a file to run the JVM actions in; without either, the
    // fix does nothing.
    if (file == null || editor == null) return;
    PsiClassType objectType = PsiType.getJavaLangObject(aClass.getJavaPsi().getManager(), aClass.getJavaPsi().getResolveScope());
    Map<String, UMethod> existingMethods = findExistingListenerMethods(aClass, objectType);

    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      // A same-named method with zero or several parameters is not in the map, so a new
      // one-parameter method is still requested.
      if (existingMethods.get(StringUtil.decapitalize(type.getTypeName())) == null) {
        // createMethodAction may return no actions; getFirstItem then yields null, which runAction
        // ignores.
        runAction(ContainerUtil.getFirstItem(createMethodAction(aClass, type, objectType)), project, editor, file);
      }
    }

    UClass uClass = UastContextKt.toUElement(aClass.getSourcePsi(), UClass.class); // uClass need update after adding methods
    if (uClass != null) {
      aClass = uClass;
    }
    else {
      // If re-resolution fails, the old UClass is kept and the second pass may not see the new
      // methods; the file text is attached to the log entry.
      Logger.getInstance(JpaEntityListenerWarningsInspection.class).error("Wasn't able to update uClass", new Attachment(file.getName(), file.getText()));
    }

    existingMethods = findExistingListenerMethods(aClass, objectType);
    // Annotation names are resolved against the variant that JavaeeType.discover picks for this
    // file from the entity annotation.
    JavaeeType javaeeType = JavaeeType.discover(file, JpaAnnotationConstants.ENTITY_ANNO);
    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      UMethod uMethod = existingMethods.get(StringUtil.decapitalize(type.getTypeName()));
      // A method that already has the annotation is left alone. What remains are existing
      // one-parameter methods that match by name but are unannotated.
      if (uMethod == null || uMethod.findAnnotation(type.getMethodAnnotation().fqn(javaeeType)) != null) {
        continue;
      }
      // Annotation actions work on Java PSI, so methods without a PsiMethod view are skipped.
      PsiMethod psiMethod = UElementKt.getAsJavaPsiElement(uMethod, PsiMethod.class);
      if (psiMethod == null) {
        continue;
      }
      runAction(ContainerUtil.getFirstItem(JvmElementActionFactories.createAddAnnotationActions(psiMethod,
                                                                                                AnnotationRequestsKt.annotationRequest(
                                                                                                  type.getMethodAnnotation()
                                                                                                    .fqn(javaeeType)))),
                project, editor, file);
    }
  }

  /**
   * Maps name to method for each method with exactly one parameter assignable to Object. For
   * example, prePersist(Object o) and prePersist(MyEntity e) both qualify, while prePersist() and
   * prePersist(a, b) do not.
   */
  private static Map<String, UMethod> findExistingListenerMethods(UClass aClass, PsiClassType objectType) {
    return StreamEx.of(aClass.getMethods()).filter(uMethod -> {
      List<UParameter> parameters = uMethod.getUastParameters();
      if (parameters.size() != 1) {
        return false;
      }
      return TypeConversionUtil.isAssignable(objectType, parameters.get(0).getType());
    }).toMap(UMethod::getName, Function.identity());
  }

  /**
   * Edits on a preview copy run directly, while edits on the real file are wrapped in a write
   * action.
   */
  private static void runAction(IntentionAction action, Project project, Editor editor, PsiFile file) {
    if (action == null) {
      return;
    }
    if (IntentionPreviewUtils.isPreviewElement(file)) {
      runActionInner(action, project, editor, file);
    }
    else {
      ApplicationManager.getApplication().runWriteAction(() -> runActionInner(action, project, editor, file));
    }
  }

  private static void runActionInner(IntentionAction action, Project project, Editor editor, PsiFile file) {
    action.invoke(project, editor, file);
    // If the action started a live template, gotoEnd(false) finishes it so the next action does
    // not run inside an active template.
    TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
    if (templateState != null) {
      templateState.gotoEnd(false);
    }
    // Committing syncs the PSI with the document so later actions and the second pass see this
    // edit.
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (document != null) {
      PsiDocumentManager.getInstance(project).commitDocument(document);
    }
  }

  /**
   * Requests a public void method named after the decapitalized type name, carrying the type's
   * callback annotation and one Object parameter "o", so findExistingListenerMethods recognises it
   * afterwards.
   */
  private static List<IntentionAction> createMethodAction(UClass aClass, EntityListenerMethodType type, PsiClassType objectType) {
    return JvmElementActionFactories.createMethodActions(aClass.getJavaPsi(),
                                                         new SimpleAnnotatedMethodRequest(StringUtil.decapitalize(type.getTypeName()), Collections
                                                           .singletonList(JvmModifier.PUBLIC), PsiTypes.voidType(),
                                                                                          AnnotationRequestsKt.annotationRequest(type.getMethodAnnotation()
                                                                                                              .fqn(aClass.getPsi())),
                                                                                          ParametersKt.expectedParameter(objectType, "o"), new PsiJvmSubstitutor(
        aClass.getJavaPsi().getProject(), PsiSubstitutor.EMPTY)));
  }
}
