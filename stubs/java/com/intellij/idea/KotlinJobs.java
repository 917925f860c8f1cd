// Stands in for the IDE host: the runner's jobs on Kotlin classes (kt command), through the language services that plugin.xml registers for Kotlin.
package com.intellij.idea;

import com.intellij.jpa.jpb.model.backend.ed.FqnResolverProviderKt;
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationAppender;
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationInfo;
import com.intellij.jpa.jpb.model.backend.ed.annotation.TargetType;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ExpressionParameter;
import com.intellij.jpa.jpb.model.util.AnnotationParser;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UastContextKt;

import com.intellij.jpa.jpb.model.action.creation.DTOModel;
import com.intellij.jpa.jpb.model.action.creation.DtoAttributeModel;
import com.intellij.jpa.jpb.model.action.creation.DtoCreator;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.idea.KotlinLanguage;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Objects;
import java.util.List;

final class KotlinJobs {
  private final PrintStream out;

  KotlinJobs(PrintStream out) {
    this.out = out;
  }

  /**
   * annotate <class>.<property> <annotation> [name=value...]: writes the annotation on the property's field (@field:);
   * set <class>.<property> <annotation> <name> <value>: sets an argument of it; parse <class>: the classes its
   * @EntityListeners names; dto <entity> <name> <package dir> [<attribute>,...]: a Kotlin DTO of the entity's attributes
   * (all by default).
   */
  int run(Project project, List<String> args) {
    String job = args.get(0);
    String target = args.get(1);
    if (job.equals("parse")) return parse(findClass(project, target));
    if (job.equals("dto")) return dto(project, findClass(project, target), args.get(2), args.get(3), args.size() > 4 ? List.of(args.get(4).split(",")) : null);
    PsiClass psiClass = findClass(project, target.substring(0, target.lastIndexOf('.')));
    PsiField field = psiClass.findFieldByName(target.substring(target.lastIndexOf('.') + 1), false);
    if (field == null) throw new IllegalArgumentException("no property " + target);
    String fqn = fqn(field, args.get(2));
    AnnotationAppender appender = AnnotationAppender.Companion.getInstance(field);
    if (job.equals("annotate")) {
      AnnotationModelBuilder builder = AnnotationModel.builder(fqn);
      for (String parameter : args.subList(3, args.size())) {
        builder.add(parameter.substring(0, parameter.indexOf('=')), new ExpressionParameter(parameter.substring(parameter.indexOf('=') + 1)));
      }
      AnnotationInfo[] infos = {new AnnotationInfo(builder.build())};
      if (appender.append((UDeclaration)UastContextKt.toUElement(field), infos, true, TargetType.FIELD).isEmpty()) {
        out.println(field.getName() + " has @" + fqn + " already");
      }
    }
    else if (field.getAnnotation(fqn) == null) {
      out.println("no @" + fqn + " on " + field.getName());
      return 1;
    }
    else appender.setAnnotationAttributeValue(field.getAnnotation(fqn), args.get(3), args.get(4), false);
    PsiAnnotation annotation = field.getAnnotation(fqn);
    if (annotation != null) out.println(annotation.getText());
    return 0;
  }

  private int parse(PsiClass psiClass) {
    PsiAnnotation listeners = psiClass.getAnnotation(fqn(psiClass, "EntityListeners"));
    if (listeners == null) {
      out.println("no @EntityListeners on " + psiClass.getName());
      return 1;
    }
    AnnotationParser.Companion.getInstance(listeners).getParameterElementsClasses(listeners).forEach(c -> out.println(c.getQualifiedName()));
    return 0;
  }

  private int dto(Project project, PsiClass entity, String name, String packageDir, @Nullable List<String> attributes) {
    VirtualFile folder = LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.getBasePath(), packageDir));
    PsiDirectory directory = folder == null ? null : PsiManager.getInstance(project).findDirectory(folder);
    if (directory == null) throw new IllegalArgumentException("no folder " + packageDir);
    DTOModel model = new DTOModel();
    model.setClassName(name);
    model.setPackageName(Objects.requireNonNullElse(JavaDirectoryService.getInstance().getPackageName(directory), ""));
    for (EntityAttribute attribute : EntityPsi.getInstance(entity).getAttributes()) {
      if (attributes == null || attributes.contains(attribute.getName())) model.getAttributes().add(new DtoAttributeModel(attribute));
    }
    DtoCreator creator = DtoCreator.Companion.getInstance(project, KotlinLanguage.INSTANCE);
    if (creator == null) throw new IllegalStateException("no DTO creator for Kotlin");
    PsiClass dto = creator.create(model, directory);
    out.println(dto == null ? "no class written" : "data class " + dto.getQualifiedName());
    return dto == null ? 1 : 0;
  }

  private static PsiClass findClass(Project project, String fqn) {
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project));
    if (psiClass == null) throw new IllegalArgumentException("no class " + fqn);
    return psiClass;
  }

  /** A qualified name as given; a simple one in the JPA package of the element's module. */
  private static String fqn(PsiElement element, String name) {
    return name.contains(".") ? name : FqnResolverProviderKt.getJpaPrefix(element.getProject(), ModuleUtilCore.findModuleForPsiElement(element)) + "." + name;
  }
}
