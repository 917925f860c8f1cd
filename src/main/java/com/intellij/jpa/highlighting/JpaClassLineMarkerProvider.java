/*
 * Adds gutter markers for JPA persistence classes and their attributes, working on UAST
 * declarations. All markers come from the slow pass. It finds the module of the first element and
 * stops unless that module has JPA support, then takes one of two routes. While indexes are not
 * ready, it matches annotation short names as text and produces icons whose click only shows a
 * dumb-mode notification. Otherwise it asks JpaLineMarkersDetector and the shared persistence
 * model about classes and attributes, and builds markers whose popup menus are assembled from
 * smart pointers only when shown.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.daemon.GutterName;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.icons.AllIcons;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.JpaEntityLineMarkerActionsProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaRelationshipMemberReferencesUtil;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.facet.JpaModuleConfiguration;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbModeBlockedFunctionality;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.suggested.UtilsKt;
import com.intellij.uast.UastSmartPointer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ModelMergerUtil;

import icons.JavaUltimateIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UIdentifier;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UastUtils;

/**
 * Implementing DumbAware lets the platform run this provider during indexing, which is why the
 * slow pass needs the separate dumb route below.
 */
final class JpaClassLineMarkerProvider extends LineMarkerProviderDescriptor implements DumbAware {
  @Override
  public @NotNull @GutterName String getName() {
    return JpaMessages.message("jpa.gutter.name");
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.Javaee.PersistenceEntity;
  }

  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    // Returning null here means the fast pass produces nothing; every marker is created in
    // collectSlowLineMarkers.
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
    // Only the first element is used to find the project and module, and that result decides for
    // the whole batch. An empty list yields no markers.
    PsiElement firstElement = ContainerUtil.getFirstItem(elements);
    if (firstElement == null) return;
    Project project = firstElement.getProject();
    boolean isDumb = DumbService.isDumb(project);
    // In dumb mode the module lookup can throw IndexNotReadyException, so the wrapping helper is
    // used and turns that into null. The null then skips annotation entirely.
    Module module = isDumb
                    ? findModuleForElementWhenDumb(firstElement)
                    : ModuleUtilCore.findModuleForPsiElement(firstElement);
    if (module == null || !JpaConfigurationModel.hasJpaSupport(module)) return;

    if (isDumb) {
      annotateWhenDumb(elements, result);
    }
    else {
      annotateWhenSmart(elements, result);
    }
  }

  private static void annotateWhenSmart(@NotNull List<? extends PsiElement> elements,
                                        @NotNull Collection<? super LineMarkerInfo<?>> result) {
    for (PsiElement element : elements) {
      // Checking for cancellation between elements lets the highlighting pass abort a long batch
      // promptly.
      ProgressManager.checkCanceled();
      annotate(element, result);
    }
  }

  private static void annotateWhenDumb(@NotNull List<? extends PsiElement> elements,
                                       @NotNull Collection<? super LineMarkerInfo<?>> result) {
    for (PsiElement element : elements) {
      ProgressManager.checkCanceled();
      // Maps an identifier to the declaration it names. Only class and field declarations get
      // dumb-mode markers; every other element falls through the loop without output.
      UElement uParent = UastUtils.getUParentForIdentifier(element);
      if (uParent instanceof UClass uClass) {
        for (UAnnotation annotation : uClass.getUAnnotations()) {
          UIdentifier uAnchor = annotation.getUastAnchor();
          if (uAnchor == null) continue;

          // Annotations cannot be resolved without indexes, so they are matched only by the text
          // of their anchor name. Any annotation whose name reads Entity, MappedSuperclass or
          // Embeddable gets the corresponding icon.
          Icon icon = switch (uAnchor.getName()) {
            case "Entity" -> JavaUltimateIcons.Javaee.Gutter.PersistenceEntity;
            case "MappedSuperclass" -> JavaUltimateIcons.Javaee.Gutter.PersistenceMappedSuperclass;
            case "Embeddable" -> JavaUltimateIcons.Javaee.Gutter.PersistenceEmbeddable;
            default -> null;
          };
          if (icon == null) continue;

          // The navigation handler only shows the dumb-mode notification, because the real entity
          // navigation needs indexes that are not ready yet.
          result.add(new LineMarkerInfo<>(element,
                                          element.getTextRange(),
                                          icon,
                                          el -> JpaMessages.message("jpa.composite.entity.gutter.name"),
                                          (event, __) -> DumbService.getInstance(element.getProject())
                                            .showDumbModeNotificationForFunctionality(
                                              CodeInsightBundle.message("message.navigation.is.not.available.here.during.index.update"),
                                              DumbModeBlockedFunctionality.Jpa),
                                          GutterIconRenderer.Alignment.LEFT,
                                          () -> JpaMessages.message("jpa.composite.entity.gutter.name")));
          // Stops after the first recognised annotation, so a class gets at most one marker,
          // chosen by annotation order.
          break;
        }
        // Skips the field check, since the declaration has already been handled as a class.
        continue;
      }

      if (uParent instanceof UField uField) {
        for (UAnnotation annotation : uField.getUAnnotations()) {
          UIdentifier uAnchor = annotation.getUastAnchor();
          if (uAnchor == null) continue;

          // Id gets the id icon, Column the plain attribute icon, and the listed relationship and
          // join annotations the relationship icon. Other names are ignored.
          Icon icon = switch (uAnchor.getName()) {
            case "Id" -> JavaUltimateIcons.Javaee.Gutter.PersistenceId;
            case "Column" -> JavaUltimateIcons.Javaee.Gutter.PersistenceAttribute;
            case "OneToMany",
              "ManyToOne",
              "ManyToMany",
              "JoinColumn" -> JavaUltimateIcons.Javaee.Gutter.PersistenceRelationship;
            default -> null;
          };
          if (icon == null) continue;

          UClass containing = UastUtils.getContainingUClass(uField);
          // A field is marked only when its containing class carries one of the entity short-name
          // annotations, so annotated fields in ordinary classes stay unmarked.
          if (containing == null || !isAnnotatedEntityInDumbMode(containing)) continue;
          result.add(new LineMarkerInfo<>(element,
                                          element.getTextRange(),
                                          icon,
                                          el -> JpaMessages.message("jpa.composite.attribute.gutter.name"),
                                          (event, __) -> DumbService.getInstance(element.getProject())
                                            .showDumbModeNotificationForFunctionality(
                                              CodeInsightBundle.message("message.navigation.is.not.available.here.during.index.update"),
                                              DumbModeBlockedFunctionality.Jpa),
                                          GutterIconRenderer.Alignment.LEFT,
                                          () -> JpaMessages.message("jpa.composite.attribute.gutter.name")));
          // One marker per field, taken from the first matching annotation. For example, a field
          // annotated @Id then @Column gets the id icon, while @Column then @Id gets the attribute
          // icon.
          break;
        }
      }
    }
  }

  /**
   * Smart-mode annotation of one element. It handles three kinds of declaration named by the
   * identifier: a class, a constructor parameter, and a field or method. In each case the
   * containing class must be recognised by JpaLineMarkersDetector before anything is added.
   */
  public static void annotate(PsiElement element, Collection<? super LineMarkerInfo<?>> result) {
    final UElement uParent = UastUtils.getUParentForIdentifier(element);
    // Elements that are not the name identifier of a declaration, or whose declaration has no Java
    // PSI, produce nothing.
    if (uParent == null) return;
    final PsiElement psiParent = uParent.getJavaPsi();
    if (psiParent == null) return;

    if (uParent instanceof UClass uClass) {
      // The detector returns null for classes it does not treat as persistence classes. The marker
      // builder may also return null, hence addIfNotNull.
      JpaLineMarkersDetector.MarkerEntityClass markerEntityClass = JpaLineMarkersDetector.getMarkerEntityClass(uClass);
      if (markerEntityClass != null) {
        ContainerUtil.addIfNotNull(result, createClassLineMarkerInfo(markerEntityClass));
      }
    }
    else if (uParent instanceof UParameter) {
      // adds attribute targets if parameter is a constructor argument
      final UMethod parentMethod = UastUtils.getParentOfType(uParent, UMethod.class);
      // Only constructor parameters are considered; parameters of ordinary methods never get a
      // marker.
      if (parentMethod == null || !parentMethod.isConstructor()) return;
      final UClass containingClass = UastUtils.getContainingUClass(uParent);
      if (containingClass == null) return;
      final JpaLineMarkersDetector.MarkerEntityClass markerClass = JpaLineMarkersDetector.getMarkerEntityClass(containingClass);
      // The constructor's class must itself be a recognised persistence class, otherwise the
      // parameter is not marked.
      if (markerClass == null) return;


      // Attributes reached through methods that access the parameter are preferred. The field
      // lookup below runs only when that search finds none.
      List<PersistentAttribute> attributes = collectAttributesFromAccessingMethods(element);
      if (attributes.isEmpty()) {
        // fall back to the attributes of a corresponding field
        attributes = collectAttributesFromCorrespondingFields((UParameter)uParent);
      }

      // if attributes were found - proceed to add a marker
      if (!attributes.isEmpty()) {
        // An attribute marker is built only when at least one attribute was found by either route.
        ContainerUtil.addIfNotNull(result, createAttributeLineMarkerInfo((UDeclaration)uParent, attributes));
      }
    }
    else if (uParent instanceof UField || uParent instanceof UMethod) {
      UClass containingClass = UastUtils.getContainingUClass(uParent);
      if (containingClass == null) return;
      JpaLineMarkersDetector.MarkerEntityClass markerClass = JpaLineMarkersDetector.getMarkerEntityClass(containingClass);
      if (markerClass == null) return;

      // psiParent is the Java PSI of the field or method, so it is a member whose persistence
      // attributes can be looked up in the shared model.
      List<PersistentAttribute> attributes = getPersistentAttributesFor((PsiMember)psiParent);
      // This branch runs when attributes were found, or when the identifier sits inside a PsiClass
      // in the PSI tree. With an empty list it still adds nothing, because
      // createAttributeLineMarkerInfo returns null when there is no first attribute. The
      // accessing-method fallback below is used only when both conditions fail.
      if (!attributes.isEmpty() || PsiTreeUtil.getParentOfType(element, PsiClass.class) != null) {
        ContainerUtil.addIfNotNull(result, createAttributeLineMarkerInfo((UDeclaration)uParent, attributes));
      }
      else {
        // try to find attributes through the accessing methods of this element
        attributes = collectAttributesFromAccessingMethods(element);
        ContainerUtil.addIfNotNull(result, createAttributeLineMarkerInfo((UDeclaration)uParent, attributes));
      }
    }
  }

  /**
   * Uses whichever corresponding field findAny returns, not all of them, and returns that field's
   * attributes. If no field corresponds, the result is an empty list.
   */
  private static List<PersistentAttribute> collectAttributesFromCorrespondingFields(UParameter uParameter) {
    return JpaUtil.getCorrespondingFieldsFor(uParameter).stream()
      .findAny()
      .map(JpaClassLineMarkerProvider::getPersistentAttributesFor)
      .orElseGet(ContainerUtil::emptyList);
  }

  /**
   * Concatenates the attributes of every accessing method in stream order, with no deduplication.
   * For example, two methods mapping one attribute each give a two-element list.
   */
  private static List<PersistentAttribute> collectAttributesFromAccessingMethods(PsiElement element) {
    return JpaUtil.getAccessingMethodsFor(element).stream()
      .flatMap(method -> getPersistentAttributesFor(method).stream())
      .collect(Collectors.toList());
  }

  private static List<PersistentAttribute> getPersistentAttributesFor(PsiMember member) {
    // Reads from the model browser shared through PersistenceHelper, so results reflect the merged
    // persistence model rather than this file alone.
    return PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member);
  }

  /**
   * Builds an attribute marker anchored on the declaration's source identifier. It returns null
   * when the anchor, its source PSI or the Java PSI is missing, or when attributes is empty. The
   * icon comes from the first attribute only, while navigation targets are collected from all of
   * them.
   */
  private static @Nullable RelatedItemLineMarkerInfo<?> createAttributeLineMarkerInfo(
    @NotNull UDeclaration uParent,
    @NotNull List<? extends PersistentAttribute> attributes) {
    UElement uAnchor = uParent.getUastAnchor();
    if (uAnchor == null) {
      return null;
    }
    final PsiElement anchor = uAnchor.getSourcePsi();
    PsiElement parent = uParent.getJavaPsi();
    if (anchor == null || parent == null) {
      return null;
    }

    final Collection<CommonModelElement> targets = JpaRelationshipMemberReferencesUtil.collectAttributeTargets(uParent, attributes);
    PersistentAttribute attribute = ContainerUtil.getFirstItem(attributes);
    if (attribute == null) return null;
    // The model's presentation icon is converted to its gutter-sized variant by mapAttributeIcon
    // before use.
    final Icon icon = ElementPresentationManager.getIcon(attribute);

    return createAttributeMaker(anchor, uParent, targets, mapAttributeIcon(icon), attribute);
  }

  @Nullable
  private static LineMarkerInfo<?> createClassLineMarkerInfo(@NotNull JpaLineMarkersDetector.MarkerEntityClass mappedEntityClass) {
    final UElement anchor = mappedEntityClass.uClass.getUastAnchor();
    if (anchor == null) return null;
    final PsiElement psiAnchor = anchor.getSourcePsi();
    if (psiAnchor == null) return null;

    if (mappedEntityClass instanceof JpaLineMarkersDetector.AnnotatedMarkerEntityClass) {
      return createEntityMarker(psiAnchor, mappedEntityClass.uClass, null);
    }
    if (mappedEntityClass instanceof JpaLineMarkersDetector.RoleMarkerEntityClass roleMappedEntityClass) {
      PersistenceClassRole[] roles = roleMappedEntityClass.getRoles();
      PersistenceClassRole role = ArrayUtil.getFirstElement(roles);
      // An empty roles array gives no first role and therefore no marker.
      if (role == null) return null;

      Collection<? extends CommonModelElement> targets = collectClassTargets(roles);
      if (targets.isEmpty()) {
        return createEntityMarker(psiAnchor, mappedEntityClass.uClass, role);
      }

      return createAttributeMaker(psiAnchor, mappedEntityClass.uClass, targets, mapClassIcon(role.getIcon()), null);
    }
    // Marker classes of any other subtype produce no marker.
    return null;
  }

  @NotNull
  private static Icon mapClassIcon(@NotNull Icon icon) {
    // Icons are compared by identity against the shared constants. Any icon that is not one of the
    // three known ones is returned unchanged.
    if (icon == AllIcons.Javaee.PersistenceEntity) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceEntity;
    }
    else if (icon == JavaUltimateIcons.Javaee.PersistenceMappedSuperclass) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceMappedSuperclass;
    }
    else if (icon == JavaUltimateIcons.Javaee.PersistenceEmbeddable) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceEmbeddable;
    }
    return icon;
  }

  private static @Nullable LineMarkerInfo<PsiElement> createEntityMarker(@NotNull PsiElement anchor,
                                                                         @NotNull UClass aClass,
                                                                         @Nullable PersistenceClassRole role) {
    // With no role and none of the three JAM annotations found on the class, there is no icon and
    // therefore no marker.
    Icon icon = getClassRoleIcon(aClass, role);
    if (icon == null) {
      return null;
    }
    // A smart pointer is kept instead of the UClass, so actions built later, possibly after edits,
    // resolve the current class rather than a stale one.
    final UastSmartPointer<UClass> uPointer = new UastSmartPointer<>(aClass, UClass.class);
    return new LineMarkerInfo<>(anchor,
                                anchor.getTextRange(),
                                icon,
                                __ -> null,
                                null,
                                GutterIconRenderer.Alignment.LEFT,
                                JpaMessages.messagePointer("jpa.composite.entity.gutter.name")) {
      @Override
      public GutterIconRenderer createGutterRenderer() {
        // The entity popup actions are passed as a supplier, so they are built only when the menu
        // is requested.
        return createPopupRenderer(this, JpaMessages.messagePointer("jpa.composite.entity.gutter.name"), getEntityActionsSupplier(uPointer));
      }
    };
  }

  private static @Nullable Icon getClassRoleIcon(@NotNull UClass aClass, @Nullable PersistenceClassRole role) {
    // A role, when given, takes precedence over the annotations. Without one, entity, mapped
    // superclass and embeddable are checked in that order, and the first match wins.
    if (role != null) {
      return mapClassIcon(role.getIcon());
    }
    PsiClass javaPsi = aClass.getJavaPsi();
    if (EntityImpl.ENTITY_META.getJamElement(javaPsi) != null) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceEntity;
    }
    else if (MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(javaPsi) != null) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceMappedSuperclass;
    }
    else if (EmbeddableImpl.EMBEDDABLE_META.getJamElement(javaPsi) != null) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceEmbeddable;
    }
    return null;
  }

  private static @NotNull Supplier<ActionGroup> getEntityActionsSupplier(@NotNull UastSmartPointer<UClass> uPointer) {
    // Wraps action creation in a supplier so that nothing is resolved until the popup is built.
    return () -> createEntityActions(uPointer);
  }

  private static RelatedItemLineMarkerInfo<?> createAttributeMaker(@NotNull PsiElement anchor,
                                                                   @NotNull UDeclaration uParent,
                                                                   Collection<? extends CommonModelElement> targets,
                                                                   Icon icon,
                                                                   PersistentAttribute attribute) {
    // Both pointers survive PSI changes, so the popup actions created later can still locate the
    // declaration and its anchor.
    UastSmartPointer<UDeclaration> attributePointer = new UastSmartPointer<>(uParent, UDeclaration.class);
    SmartPsiElementPointer<PsiElement> anchorElementPointer = UtilsKt.createSmartPointer(anchor);

    return new RelatedItemLineMarkerInfo<PsiElement>(anchor, anchor.getTextRange(),
                                           icon,
                                           __ -> null,
                                           null,
                                           GutterIconRenderer.Alignment.LEFT,
                                           () -> targets.stream()
                                             .flatMap(it -> GotoRelatedItem.createItems(Arrays.asList(JamCommonUtil.getTargetPsiElements(it))).stream())
                                             .collect(Collectors.toList())
    ) {
      @Override
      public GutterIconRenderer createGutterRenderer() {
        // Attribute actions are created on demand from the pointers, the targets captured here,
        // and the attribute, which is null for role-based class markers.
        return createPopupRenderer(this,
                                   JpaMessages.messagePointer("jpa.composite.attribute.gutter.name"),
                                   () -> createAttributeActions(attributePointer, anchorElementPointer, targets, attribute));
      }
    };
  }

  private static Icon mapAttributeIcon(Icon icon) {
    // Uses the same identity-based mapping as mapClassIcon for attribute icons; unrecognised icons
    // pass through unchanged.
    if (icon == JavaUltimateIcons.Javaee.PersistenceId) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceId;
    }
    if (icon == JavaUltimateIcons.Javaee.PersistenceIdRelationship) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceIdRelationship;
    }
    if (icon == JavaUltimateIcons.Javaee.PersistenceRelationship) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceRelationship;
    }
    if (icon == JavaUltimateIcons.Javaee.PersistenceAttribute) {
      return JavaUltimateIcons.Javaee.Gutter.PersistenceAttribute;
    }
    return icon;
  }

  private static @NotNull ActionGroup createEntityActions(@NotNull UastSmartPointer<UClass> uPointer) {
    UClass uClass = uPointer.getElement();
    // If the class has been invalidated or has no source PSI by the time the menu opens, an empty
    // group is shown.
    if (uClass == null || uClass.getSourcePsi() == null) return ActionGroup.EMPTY_GROUP;
    ActionManager actionManager = ActionManager.getInstance();
    final DefaultActionGroup actionGroup = new DefaultActionGroup();
    actionGroup.add(new OpenJpaViewAction(uPointer));
    actionGroup.add(new OpenInDatabaseViewAction(uPointer));
    actionGroup.add(new RunQueryInJpaConsoleAction(uPointer));
    // Registered actions are looked up by id and wrapped only when present, so a missing action
    // simply leaves its entry out.
    final AnAction showDiagramAction = actionManager.getAction("OpenPersistenceERDiagramAction");
    if (showDiagramAction != null) {
      actionGroup.add(new ShowDiagramAction(showDiagramAction, uPointer));
    }
    // The separator divides the view and query actions from the configuration actions below.
    actionGroup.add(new Separator());
    final AnAction assignDataSourceOriginal = actionManager.getAction("Jpa.AssignDataSources");
    if (assignDataSourceOriginal != null) {
      actionGroup.add(new AssignDatasourceAction(assignDataSourceOriginal, uPointer));
    }
    final AnAction assignNamingStrategyOriginal = actionManager.getAction("Hibernate.SessionFactorySettings");
    if (assignNamingStrategyOriginal != null) {
      actionGroup.add(new AssignStrategyAction(assignNamingStrategyOriginal, uPointer));
    }

    // Without extensions the group is complete, and the module and facet lookup below is skipped.
    if (!JpaEntityLineMarkerActionsProvider.EP_NAME.hasAnyExtensions()) {
      return actionGroup;
    }

    // The facet of the module containing the class's file is passed to every extension along with
    // a pointer to the class.
    JpaModuleConfiguration configuration =
      JpaUtil.getJpaFacet(ModuleUtilCore.findModuleForFile(uClass.getSourcePsi().getContainingFile()));
    SmartPsiElementPointer<PsiElement> entityElementPointer = UtilsKt.createSmartPointer(uClass.getJavaPsi());
    // forEachExtensionSafe keeps one failing provider from stopping the others from adding their
    // actions.
    JpaEntityLineMarkerActionsProvider.EP_NAME.forEachExtensionSafe(
      provider -> actionGroup.addAll(provider.getEntityActions(entityElementPointer, configuration)));

    return actionGroup;
  }

  private static ActionGroup createAttributeActions(UastSmartPointer<UDeclaration> uPointer,
                                                    SmartPsiElementPointer<PsiElement> anchorPointer,
                                                    Collection<? extends CommonModelElement> targets,
                                                    PersistentAttribute attribute
  ) {
    // Navigation entries come first, one for each valid target whose identifying PSI is a valid
    // Navigatable. Invalid targets are skipped silently.
    final DefaultActionGroup actionGroup = new DefaultActionGroup();
    for (CommonModelElement target : targets) {
      if (!target.isValid()) continue;
      final PsiElement targetElement = target.getIdentifyingPsiElement();
      if (targetElement instanceof Navigatable && targetElement.isValid()) {
        actionGroup.add(new NavigateToTargetAction(UtilsKt.createSmartPointer(targetElement)));
      }
    }
    // The separator is added only when at least one navigation entry exists, so the menu never
    // starts with a divider.
    if (actionGroup.getChildrenCount() > 0) actionGroup.add(new Separator());
    // The view and find-usages actions are always present, even when the declaration can no longer
    // be resolved.
    actionGroup.add(new OpenJpaViewAction(uPointer, attribute));
    actionGroup.add(new FindUsagesOfAttributeAction(uPointer, anchorPointer));

    UDeclaration uElement = uPointer.getElement();
    // Extension actions need the declaration's Java PSI; if the pointer no longer resolves, the
    // menu keeps only the entries added so far.
    if (uElement == null) return actionGroup;
    PsiElement psiElement = uElement.getJavaPsi();
    if (psiElement == null) return actionGroup;
    SmartPsiElementPointer<PsiElement> attributeElementPointer = UtilsKt.createSmartPointer(psiElement);
    JpaEntityLineMarkerActionsProvider.EP_NAME.forEachExtensionSafe(
      provider -> actionGroup.addAll(provider.getAttributeActions(attributeElementPointer, anchorPointer, attribute)));

    return actionGroup;
  }

  private static @NotNull Collection<? extends CommonModelElement> collectClassTargets(PersistenceClassRole @NotNull [] roles) {
    // A HashSet removes duplicates when several roles share the same model element.
    Set<CommonModelElement> result = new HashSet<>();
    for (PersistenceClassRole role : roles) {
      // Prefers the role's persistent object and uses its entity listener only when there is no
      // persistent object.
      CommonModelElement model = role.getPersistentObject() != null ? role.getPersistentObject() : role.getEntityListener();
      DomElement domModel = ModelMergerUtil.getImplementation(model, DomElement.class);
      // Only models that have a DOM implementation become targets. Roles without one add nothing,
      // which can leave the set empty and send the caller to the plain entity marker.
      if (domModel != null) result.add((CommonModelElement)domModel);
    }
    return result;
  }

  private static GutterIconRenderer createPopupRenderer(LineMarkerInfo<PsiElement> markerInfo,
                                                        Supplier<@NlsContexts.Tooltip String> tooltipProvider,
                                                        Supplier<? extends ActionGroup> popupFactory) {
    // The renderer supplies no click action. Its menu comes from popupFactory, which is called
    // each time the actions are requested, so they are built from current PSI.
    return new LineMarkerInfo.LineMarkerGutterIconRenderer<>(markerInfo) {
      @Override
      public String getTooltipText() {
        return tooltipProvider.get();
      }

      @Override
      public AnAction getClickAction() {
        return null;
      }

      @Override
      public boolean isNavigateAction() {
        return true;
      }

      @Override
      public ActionGroup getPopupMenuActions() {
        return popupFactory.get();
      }
    };
  }

  /**
   * Returns null for a null element, or when the lookup needs indexes that are not ready, instead
   * of letting IndexNotReadyException escape.
   */
  static @Nullable Module findModuleForElementWhenDumb(@Nullable PsiElement element) {
    if (element == null) return null;
    try {
      return ModuleUtilCore.findModuleForPsiElement(element);
    }
    catch (IndexNotReadyException ignored) {
      return null;
    }
  }

  private static boolean isAnnotatedEntityInDumbMode(@NotNull UClass uClass) {
    // Dumb-mode entity check by name text only: true if any annotation anchor's name is in
    // ENTITY_SHORTNAME_ANNOTATIONS. Annotations without an anchor never count.
    return ContainerUtil.exists(uClass.getUAnnotations(),
                                uAnnotation -> {
                                  UIdentifier uAnchor = uAnnotation.getUastAnchor();
                                  if (uAnchor == null) return false;
                                  String name = uAnchor.getName();
                                  return JpaDumbModeAnnotations.ENTITY_SHORTNAME_ANNOTATIONS.contains(name);
                                });
  }
}
