/*
 * Reports entities whose persistence model has no id attribute, and offers a quick fix that adds
 * one. checkClass restricts the check to classes in the entity role. checkObjectHasId searches the
 * attributes returned by a facet-and-unit model browser for one marked as id. When none is found,
 * it attaches an AddIdAttributeFix holding a smart pointer to the class anchor and the role.
 * addIdAttribute then takes the attribute name and type from test data, a fixed preview value or
 * the default user response, and generates an annotated property in an editor.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.jpa.util.JpaCodeGenerationUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclarationKt;
import org.jetbrains.uast.UastContextKt;

public final class JpaMissingIdInspection extends AbstractUastJpaInspection {

  @Override
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    PersistentObject object = role.getPersistentObject();
    // The cast to PersistentEntity is guarded by the ENTITY role check; other roles are not
    // checked.
    if (object != null && role.getType() == PersistenceClassRoleEnum.ENTITY) {
      checkObjectHasId(aClass, (PersistentEntity)object, role, holder);
    }
  }

  private static void checkObjectHasId(UClass uClass, PersistentEntity object, PersistenceClassRole role, ProblemsHolder holder) {
    final PsiElement sourcePsi = UDeclarationKt.getAnchorPsi(uClass);
    if (sourcePsi == null) {
      return;
    }

    PersistenceModelBrowser browser =
      PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);

    // FindProcessor stops iterating at the first attribute for which accept returns true, so
    // isFound tells whether any id attribute exists.
    CommonProcessors.FindProcessor<PersistentAttribute> idSearcher = new CommonProcessors.FindProcessor<PersistentAttribute>() {
      @Override
      protected boolean accept(PersistentAttribute persistentAttribute) {
        return persistentAttribute.getAttributeModelHelper().isIdAttribute();
      }
    };
    browser.queryAttributes(object).forEach(idSearcher);
    if (idSearcher.isFound()) { // already has id
      return;
    }

    // The pointer targets the anchor element, not the class itself; addIdAttribute later climbs
    // back to the enclosing UClass.
    SmartPsiElementPointer<PsiElement> classPointer = SmartPointerManager.getInstance(sourcePsi.getProject()).createSmartPsiElementPointer(sourcePsi);
    holder.registerProblem(sourcePsi,
                           JpaHighlightingMessages.message("persistent.entity.0.should.have.id", object.getName().getValue()),
                           new AddIdAttributeFix(classPointer, role));
  }

  /**
   * Preview copies share the role unchanged, and only the pointer is rebound to the copied file.
   */
  private static class AddIdAttributeFix implements LocalQuickFix  {

    @SafeFieldForPreview
    private final SmartPsiElementPointer<PsiElement> classPointer;

    @SafeFieldForPreview
    private final PersistenceClassRole role;

    private AddIdAttributeFix(SmartPsiElementPointer<PsiElement> classPointer, PersistenceClassRole role) {
      this.classPointer = classPointer;
      this.role = role;
    }

    @Override
    public @Nullable FileModifier getFileModifierForPreview(@NotNull PsiFile target) {
      // Rebinds to the same anchor inside the preview copy; if no matching element exists, there
      // is no preview fix.
      PsiElement sameElementInCopy = PsiTreeUtil.findSameElementInCopy(classPointer.getElement(), target);
      if (sameElementInCopy == null) {
        return null;
      }
      SmartPsiElementPointer<PsiElement> classPointer =
        SmartPointerManager.getInstance(target.getProject()).createSmartPsiElementPointer(sameElementInCopy);
      return new AddIdAttributeFix(classPointer, role);
    }

    @Override
    public @NotNull String getName() {
      return getFamilyName();
    }

    @Override
    public @NotNull @IntentionFamilyName String getFamilyName() {
      return JpaHighlightingMessages.message("quick.fix.name.add.id.attribute");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      addIdAttribute(role, classPointer);
    }

    @Override
    public boolean startInWriteAction() {
      // The fix does not start in a write action; addIdAttribute first gathers the attribute info,
      // possibly through DefaultUserResponse, and only then generates the property.
      return false;
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
      PsiElement element = previewDescriptor.getStartElement();
      if (element == null) return IntentionPreviewInfo.EMPTY;
      PsiFile file = element.getContainingFile();
      // Applies a copy of this fix bound to the preview file and reports the resulting diff. EMPTY
      // is returned when there is no start element or no copy can be made.
      LocalQuickFix fix = ObjectUtils.tryCast(getFileModifierForPreview(file), LocalQuickFix.class);
      if (fix == null) return IntentionPreviewInfo.EMPTY;
      fix.applyFix(project, previewDescriptor);
      return IntentionPreviewInfo.DIFF;
    }
  }

  private static void addIdAttribute(PersistenceClassRole role, SmartPsiElementPointer<PsiElement> classPointer) {
    PsiElement targetClass = classPointer.getElement();
    if (targetClass == null) {
      return;
    }
    // The pointer holds the anchor, so the enclosing UClass is found by walking up the UAST
    // parents.
    UClass uClass = UastContextKt.getUastParentOfType(targetClass, UClass.class);
    if (uClass == null) {
      return;
    }
    PersistentObject persistentObject = role.getPersistentObject();
    // A persistent object that is no longer valid stops the fix.
    if (!persistentObject.isValid()) {
      return;
    }
    UserResponse.AttributeInfo attributeInfo;
    boolean isPreviewElement = IntentionPreviewUtils.isPreviewElement(uClass.getJavaPsi());
    // The attribute comes from one of three sources: a fixed test response in unit-test mode, a
    // boxed Long named "id" with both flags true in previews, and otherwise DefaultUserResponse.
    // That last source is given the model validator, the fix name as title and "id" as the default
    // name.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      attributeInfo = JpaUtil.getTestUserResponse();
    }
    else if (isPreviewElement) {
      PsiClassType longBoxedType = PsiTypes.longType().getBoxedType(targetClass);
      attributeInfo = new UserResponse.AttributeInfo("id", longBoxedType, true, true);
    }
    else {
      attributeInfo =
        new DefaultUserResponse().getAttributeName(role.getPersistentObject(), JpaAttributeType.ID, null,
                                                   role.getFacet().getModelValidator(role.getPersistenceUnit()),
                                                   JpaHighlightingMessages.message("quick.fix.name.add.id.attribute"), "id");
    }
    // A null result means no attribute was chosen, so nothing is generated.
    if (attributeInfo == null) {
      return;
    }

    Project project = uClass.getJavaPsi().getProject();
    Editor editor;
    // Previews write into the preview editor; otherwise the currently selected text editor is
    // used, and without one the fix stops.
    if (isPreviewElement) {
      editor = IntentionPreviewUtils.getPreviewEditor();
    } else {
      editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    }
    if (editor == null) {
      return;
    }

    JpaCodeGenerationUtil.createAnnotatedProperty(
      attributeInfo.name, attributeInfo.type, attributeInfo.fieldAccess, attributeInfo.generated, uClass, project, editor);
  }

}
