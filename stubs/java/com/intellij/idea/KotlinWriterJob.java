// Stands in for the IDE host: the runner's ktwrite job: the entity model of a Java entity, changed as the entity designer would, written into a Kotlin class through the EntityWriter that plugin.xml registers for Kotlin.
package com.intellij.idea;

import com.intellij.jpa.jpb.model.backend.ed.EntityWriter;
import com.intellij.jpa.jpb.model.core.multilanguage.LanguageServiceManager;
import com.intellij.jpa.jpb.model.model.Datatypes;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttributeModel;
import com.intellij.jpa.jpb.model.model.EntityModel;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.kotlin.idea.KotlinLanguage;
import org.jetbrains.kotlin.psi.KtFile;

import java.nio.file.Path;
import java.util.List;

final class KotlinWriterJob {
  private KotlinWriterJob() {
  }

  /**
   * The model of the entity, with the edits (table=NAME, name=NAME, attr.length=N, +attr:type for an attribute with a
   * getter only, -attr), committed to the first class of the Kotlin file.
   */
  static void run(Project project, String kotlinFile, String entityFqn, List<String> edits) {
    PsiClass source = JavaPsiFacade.getInstance(project).findClass(entityFqn, GlobalSearchScope.allScope(project));
    if (source == null) throw new IllegalArgumentException("no class " + entityFqn);
    EntityModel model = EntityPsi.getInstance(source).getModel();
    for (String edit : edits) edit(project, model, edit);
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.getBasePath(), kotlinFile));
    if (file == null || !(PsiManager.getInstance(project).findFile(file) instanceof KtFile ktFile) || ktFile.getClasses().length == 0) {
      throw new IllegalArgumentException("no Kotlin class in " + kotlinFile);
    }
    EntityWriter writer = LanguageServiceManager.getInstance(project).getService(KotlinLanguage.INSTANCE, EntityWriter.class);
    if (writer == null) throw new IllegalStateException("no entity writer for Kotlin");
    writer.commitEntityToPsi(model, ktFile.getClasses()[0], true);
  }

  private static void edit(Project project, EntityModel model, String edit) {
    if (edit.startsWith("+")) {
      String[] nameAndType = edit.substring(1).split(":", 2);
      EntityAttributeModel attribute = new EntityAttributeModel();
      attribute.setName(nameAndType[0]);
      attribute.setType(Datatypes.of(JavaPsiFacade.getElementFactory(project).createTypeFromText(nameAndType[1], null)));
      attribute.setCreateField(false);
      model.getAttributes().add(attribute);
      return;
    }
    if (edit.startsWith("-")) {
      model.getAttributes().remove(attribute(model, edit.substring(1)));
      return;
    }
    String[] keyAndValue = edit.split("=", 2);
    switch (keyAndValue[0]) {
      case "table" -> model.setTable(keyAndValue[1]);
      case "name" -> model.setName(keyAndValue[1]);
      default -> {
        if (!keyAndValue[0].endsWith(".length")) throw new IllegalArgumentException("unknown edit " + edit);
        ((EntityAttributeModel)attribute(model, keyAndValue[0].substring(0, keyAndValue[0].length() - ".length".length()))).setLength(keyAndValue[1]);
      }
    }
  }

  private static EntityAttribute attribute(EntityModel model, String name) {
    EntityAttribute attribute = model.getAttribute(name);
    if (attribute == null) throw new IllegalArgumentException("no attribute " + name);
    return attribute;
  }
}
