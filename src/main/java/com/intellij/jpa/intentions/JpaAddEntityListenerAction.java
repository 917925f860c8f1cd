/*
 * Adds a listener class to the @EntityListeners annotation of a JPA entity or mapped superclass,
 * offered when the caret is on that class's declaration header. isAvailable filters by file, caret
 * position and parse errors, and takes its menu text from getExplanation, which is non-null only
 * for JAM entities or mapped superclasses. invoke commits documents and calls
 * generateEntityListenerAnnotation, which gathers candidate listener classes from the persistence
 * facet, extends or rebuilds the annotation, and runs a live template with a "class" variable.
 * When the template finishes, its listener resolves the typed name and, through
 * ensureEntityListenerClassExists, can create the missing class and its callback methods.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.java.JavaBundle;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.jpa.model.common.persistence.JpaAnnotationConstants;
import com.intellij.jpa.model.common.persistence.mapping.EntityBase;
import com.intellij.jpa.model.common.persistence.mapping.EntityListener;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JpaAddEntityListenerAction extends PsiElementBaseIntentionAction {
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (element instanceof PsiWhiteSpace) return false;
    final PsiFile file = element.getContainingFile();
    // Only plain Java files qualify; a file whose language differs from JavaLanguage.INSTANCE is
    // rejected even if it is a PsiJavaFile.
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != JavaLanguage.INSTANCE) {
      return false;
    }

    final int offset = editor.getCaretModel().getOffset();

    final PsiClass myClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Anonymous and local classes have no qualified name, so they are excluded along with invalid
    // classes.
    if (myClass == null || !myClass.isValid() || myClass.getQualifiedName() == null) {
      return false;
    }

    // The character right after the caret, range [offset, offset + 1), must lie in the declaration
    // header, so a caret inside the class body gives no intention.
    if (!HighlightNamesUtil.getClassDeclarationTextRange(myClass).containsRange(offset, offset + 1)) {
      return false;
    }
    // Only error elements that are direct children of the class are checked; any one of them
    // disables the intention.
    if(PsiTreeUtil.getChildOfType(myClass, PsiErrorElement.class) != null) return false;
    if (myClass.getDocComment() != null && myClass.getDocComment().getTextRange().containsRange(offset, offset + 1)) return false;

    // A non-null text means the class is an entity or mapped superclass, and it becomes the
    // displayed intention text with the class name filled in.
    final String text = getExplanation(myClass);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.add.entity.listener.family");
  }

  @Nls
  @Nullable
  public static String getExplanation(@Nullable final PsiClass member) {
    if (member == null) return null;
    // The entity model is tried first and the mapped-superclass model only when no entity element
    // exists.
    EntityBase entityBase = (EntityBase)EntityImpl.ENTITY_META.getJamElement(member);
    if (entityBase == null) {
      entityBase = (EntityBase)MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(member);
    }
    return entityBase != null ? JpaMessages.message("intention.persistence.add.entity.listener.text", member.getName()):null;
  }

  @Nullable
  private static PersistenceClassRole findAvailableFacet(@Nullable final PsiClass psiClass) {
    if (psiClass == null) return null;
    final PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
    for (PersistenceClassRole role : roles) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY || role.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        return role;
      }
    }
    return null;
  }

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Committing makes the PSI match the document before the caret element is looked up again
    // below.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    // Stops without changes when the file cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementForWrite(element)) return;

    generateEntityListenerAnnotation(project, editor, element.getContainingFile());
  }

  private static void generateEntityListenerAnnotation(final Project project,
                                                       final Editor editor,
                                                       final PsiFile file) throws IncorrectOperationException {
    final int offset = editor.getCaretModel().getOffset();
    // The class is found again from the caret offset rather than from the element passed to
    // invoke.
    final PsiElement element = file.findElementAt(offset);
    final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);

    assert psiClass != null;

    final PsiModifierList modifiers = psiClass.getModifierList();
    if (modifiers == null) return;

    PsiAnnotation listenersAnnotCur = modifiers.findAnnotation(JpaAnnotationConstants.ENTITY_LISTENERS_ANNO.fqn(file));
    List<? extends AnnotationGenericValue<PsiClass>> curValue = AnnotationModelUtil.getPsiClassArrayValue(listenersAnnotCur, "value");

    // Classes already named in the annotation; they are left out of the offered candidates.
    final HashSet<PsiClass> excluded = new HashSet<>();
    for (AnnotationGenericValue<PsiClass> value : curValue) {
      excluded.add(value.getValue());
    }



    // requireNonNull turns a class without an entity or mapped-superclass role into a
    // NullPointerException here.
    final PersistenceFacet facet = Objects.requireNonNull(findAvailableFacet(psiClass)).getFacet();
    // Maps every role of the facet to its entity-listener class, returning null for roles that are
    // not listeners, whose class does not resolve, or whose class is already listed.
    final HashSet<PsiClass> psiClasses = PersistenceCommonUtil.mapPersistenceRoles(new HashSet<>(), project, facet, null, role -> {
      EntityListener listener = null;
      if (role.getEntityListener() instanceof EntityListener) listener = (EntityListener)role.getEntityListener();
      if (listener == null) return null;
      PsiClass targetClass = listener.getClazz().getValue();
      if (targetClass != null && !excluded.contains(targetClass)) return targetClass;
      return null;
    });

    // Holds the text of a single non-array value, e.g. "A.class" from @EntityListeners(A.class),
    // so it can be carried into the rebuilt array form.
    String singleClause = null;
    if (listenersAnnotCur != null && listenersAnnotCur.isValid()) {
      PsiAnnotationMemberValue listenersValue = listenersAnnotCur.findAttributeValue("value");
      boolean remove = false;
      if (listenersValue instanceof PsiArrayInitializerMemberValue) {
        PsiAnnotationMemberValue[] initializers = ((PsiArrayInitializerMemberValue)listenersValue).getInitializers();
        // For a non-empty array the annotation is kept and the caret moves after the last element,
        // e.g. after "B.class" in {A.class, B.class}, where the template appends ", X.class".
        if (initializers.length != 0) {
          editor.getCaretModel().moveToOffset(initializers[initializers.length - 1].getTextRange().getEndOffset());
        }
        else {
          // An empty array, a single value and a missing value all lead to deleting the annotation
          // so it can be reinserted in array form.
          remove = true;
        }
      }
      else if (listenersValue != null) {
        singleClause = listenersValue.getText();
        remove = true;
      }
      else {
        remove = true;
      }
      if (remove) {
        // The deletion needs its own write action because startInWriteAction returns false.
        ApplicationManager.getApplication().runWriteAction((Runnable)() -> {
          try {
            listenersAnnotCur.delete();
          }
          catch (IncorrectOperationException e) {
            Logger.getInstance(JpaAddEntityListenerAction.class).error(e);
          }
        });
      }
    }

    // The variable starts with no value and offers each candidate listener class as a lookup item.
    final Expression classExpression = new ConstantNode((Result)null).withLookupItems(ContainerUtil.map(psiClasses, psiClass1 -> JavaClassNameCompletionContributor.
      createClassLookupItem(psiClass1, true)));
    Template template = TemplateManager.getInstance(project).createTemplate("", "");
    // After deletion the annotation is no longer valid, so this check chooses between appending to
    // a kept array and inserting a whole new annotation.
    if (listenersAnnotCur != null && listenersAnnotCur.isValid()) {
      template.addTextSegment(", ");
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class");
    }
    else {
      // The new annotation goes at the start of the modifier list; e.g. @EntityListeners(A.class)
      // becomes "@<fqn>({A.class, X.class})" followed by a newline.
      editor.getCaretModel().moveToOffset(modifiers.getTextOffset());
      template.addTextSegment("@" + JpaAnnotationConstants.ENTITY_LISTENERS_ANNO.fqn(file) + "({");
      if (singleClause != null) {
        template.addTextSegment(singleClause + ", ");
      }

      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class})\n");
    }
    final TemplateState templateState = TemplateManager.getInstance(project).runTemplate(editor, template);

    templateState.addTemplateStateListener(new TemplateEditingAdapter() {
      @Override
      public void beforeTemplateFinished(@NotNull final TemplateState state, final Template template) {
        final TextResult result = state.getVariableValue("class");
        // An empty variable leaves the inserted text as it is and resolves nothing.
        if (result.getText().length() > 0) {
          final TextRange segment = state.getVariableRange("class");

          // Walks up from the start of the variable to the enclosing "X.class" expression; it
          // stops when either lookup fails.
          PsiElement element = file.findElementAt(segment.getStartOffset());
          if (element == null) return;
          PsiClassObjectAccessExpression expression = PsiTreeUtil.getParentOfType(element, PsiClassObjectAccessExpression.class);
          if (expression == null) return;

          // The canonical text is the typed name as the type sees it, which may be a short name
          // that does not resolve.
          PsiClassType type = (PsiClassType)expression.getOperand().getType();
          String classFQN = type.getCanonicalText();
          final PsiClass final_target = ensureEntityListenerClassExists(project, file, classFQN);

          // The operand is replaced only when the found or created class has a different qualified
          // name, e.g. typed "Listener" created as com.a.Listener is rewritten to reference that
          // class.
          if (final_target != null && !classFQN.equals(final_target.getQualifiedName())) {
            try {
              PsiElementFactory factory = JavaPsiFacade.getInstance(final_target.getProject()).getElementFactory();
              expression.getOperand().replace(factory.createTypeElement(factory.createType(final_target)));
            }
            catch (IncorrectOperationException e) {
              Logger.getInstance(JpaAddEntityListenerAction.class).error(e);
            }
          }
        }
      }
    });
  }

  @Nullable
  private static PsiClass ensureEntityListenerClassExists(Project project, PsiFile file, final String classFQN) {
    if (classFQN == null) return null;
    // An existing class visible from the file's module, its dependencies or libraries is reused
    // and no dialog is shown.
    PsiClass target = JavaPsiFacade.getInstance(file.getProject()).findClass(classFQN, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(
      ModuleUtilCore.findModuleForPsiElement(file)));
    if (target != null) return target;
    // create target

    final String shortClassName = PsiNameHelper.getShortClassName(classFQN);
    final String defaultPackageName;
    // A qualified name supplies the default package: "com.a.Listener" gives short name "Listener"
    // and package "com.a", the minus one dropping the dot; an unqualified name uses the package of
    // the file's directory, or "" when there is none.
    if (shortClassName.length() < classFQN.length()) {
      defaultPackageName = classFQN.substring(0, classFQN.lastIndexOf(shortClassName) - 1);
    }
    else {
      final PsiDirectory directory = file.getContainingDirectory();
      final PsiPackage psiPackage = JavaDirectoryService.getInstance().getPackage(directory);
      defaultPackageName = psiPackage != null ? psiPackage.getQualifiedName() : "";
    }

    CreateClassDialog dialog = new CreateClassDialog(project, JpaMessages.message("dialog.title.new.typename", JpaMessages.message(
      "persistence.entity.listener.type")), shortClassName, defaultPackageName, CreateClassKind.CLASS, false,
                                                     ModuleUtilCore.findModuleForPsiElement(file));
    // Cancelling returns null, so the typed text stays unchanged in the annotation.
    if (!dialog.showAndGet()) return null;

    final PsiDirectory directory = dialog.getTargetDirectory();
    if (directory == null) return null;

    try {
      // The class is created inside a write action, and the current place is recorded in the
      // navigation history first.
      target = WriteAction.compute(() -> {
          final IdeDocumentHistory documentHistory = IdeDocumentHistory.getInstance(project);
          documentHistory.includeCurrentPlaceAsChangePlace();
          return JavaDirectoryService.getInstance().createClass(directory, dialog.getClassName());
      });
      // The cursor goes to the new class's opening brace and, when an editor opens, entity
      // listener callback methods are generated there.
      final Editor editor = CodeInsightUtil.positionCursorAtLBrace(project, target.getContainingFile(), target);
      if (editor != null) {
        GenerateEntityListenerMethods generator = new GenerateEntityListenerMethods();
        generator.actionPerformedImpl(project, editor);
      }
      return target;
    }
    catch (IncorrectOperationException e) {
      // A creation failure is reported in an error dialog and yields null, leaving the annotation
      // text as typed.
      Messages.showErrorDialog(project, StringUtil.getMessage(e), JavaBundle.message("title.cannot.create.class"));
      return null;
    }

  }

  /**
   * Write actions are taken explicitly only around the annotation deletion and class creation, so
   * the create-class dialog and the template run outside them.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }
}
