/*
 * Finds persistence configuration XML files through a file-based index and walks their tags.
 * findPersistenceRecords narrows the candidate files by the index key derived from a class's
 * qualified name. It then visits every class tag of every persistence-unit and passes on only tags
 * whose text equals that name. getAllConfigs walks every index key to reach each indexed file once
 * and hands each persistence XML file to the processor. Both run in a read action, stop when the
 * processor returns false, and log IndexNotReadyException, so the processor may see nothing or
 * only part of the files.
 */
package com.intellij.jpa.jpb.model.backend.ed.indexing;

import com.intellij.jpa.jpb.model.util.JavaPersistence;
import com.intellij.jpa.jpb.model.util.XmlHelper;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class EntityRegisterSearchImpl implements EntityRegisterSearch {
  private final static Logger LOGGER = Logger.getInstance(EntityRegisterSearchImpl.class);

  /**
   * One index instance is obtained per search object and shared by all its calls.
   */
  private final FileBasedIndex fileBasedIndex = FileBasedIndex.getInstance();

  private final Project project;

  public EntityRegisterSearchImpl(Project project) {
    this.project = project;
  }

  @Override
  public void findPersistenceRecords(final PsiClass entityClass, final GlobalSearchScope scope, final Processor<XmlTag> processor) {
    ReadAction.run(() -> {
      try {
        String fqn = entityClass.getQualifiedName();
        // Classes without a qualified name, such as anonymous or local classes, yield no records.
        if (fqn == null) return;
        String key = EntityRegisterFileIndex.getPersistenceKey(fqn);
        processClasses(key, scope, tag -> {
          // The index key only narrows the set of files; this exact comparison keeps other class
          // tags in those files away from the processor, and returning true for them keeps the
          // scan going.
          if (fqn.equals(tag.getValue().getText()))
            return processor.process(tag);
          return true;
        });
      }
      catch (IndexNotReadyException ignore) {
        LOGGER.warn("IndexNotReady on EntityRegisterSearchImpl.findPersistenceRecords");
      }
    });
  }

  @Override
  public void getAllConfigs(final GlobalSearchScope scope, final Processor<XmlFile> processor) {
    ReadAction.run(() -> {
      try {
        // A file can be listed under several keys, so this set lets each file reach the processor
        // at most once.
        Set<VirtualFile> processed = new HashSet<>();
        Collection<String> allKeys = fileBasedIndex.getAllKeys(JpaEntityRegisterFileIndex.NAME, project);
        PsiManager psiManager = PsiManager.getInstance(project);
        for (String key : allKeys) {
          Collection<VirtualFile> files = fileBasedIndex.getContainingFiles(JpaEntityRegisterFileIndex.NAME, key, scope);
          for (VirtualFile file : files) {
            if (file.isValid() && processed.add(file)) {
              PsiFile psiFile = psiManager.findFile(file);
              if (psiFile instanceof XmlFile && isPersistence((XmlFile)psiFile)) {
                boolean more = processor.process((XmlFile)psiFile);
                // Returning here leaves the whole lambda, ending both loops.
                if (!more) return;
              }
            }
          }
        }
      }
      catch (IndexNotReadyException ignore) {
        // The exception is only logged, so the caller cannot tell a partial or empty result from a
        // complete one.
        LOGGER.warn("IndexNotReady on EntityRegisterSearchImpl.getAllConfigs");
      }
    });
  }

  /**
   * Files are accepted only when their namespace is one of PERSISTENCE_NAMESPACES, so indexed XML
   * with any other namespace is skipped.
   */
  public static boolean isPersistence(XmlFile xmlFile) {
    return JavaPersistence.PERSISTENCE_NAMESPACES.contains(XmlHelper.getNamespace(xmlFile));
  }

  /**
   * Returns false only when the processor asked to stop, so processClasses can stop as well.
   */
  private boolean processFile(final XmlFile xmlFile, final Processor<XmlTag> processor) {
    XmlTag rootTag = xmlFile.getRootTag();
    if (rootTag == null) {
      // A file without a root tag has nothing to visit, and the scan continues with the next file.
      return true;
    }
    String configElementTagName = "persistence-unit";

    // Every persistence-unit is scanned, so class tags in all units are visited.
    for (XmlTag configTag : rootTag.findSubTags(configElementTagName)) {
      for (XmlTag classTag : configTag.findSubTags("class")) {
        boolean more = processor.process(classTag);
        if (!more) return false;
      }
    }
    return true;
  }

  /**
   * Runs only inside the read action started by findPersistenceRecords; invalid files and repeats
   * are skipped.
   */
  private void processClasses(String key, final GlobalSearchScope scope, final Processor<XmlTag> processor) {
    Collection<VirtualFile> files = fileBasedIndex.getContainingFiles(JpaEntityRegisterFileIndex.NAME, key, scope);
    Set<VirtualFile> processed = new HashSet<>();
    for (VirtualFile file : files) {
      if (file.isValid() && processed.add(file)) {
        PsiManager psiManager = PsiManager.getInstance(project);
        PsiFile psiFile = psiManager.findFile(file);
        if (psiFile instanceof XmlFile && isPersistence((XmlFile)psiFile)) {
          XmlFile config = (XmlFile)psiFile;
          boolean more = processFile(config, processor);
          // Stops at the first file in which the processor returned false.
          if (!more) return;
        }
      }
    }
  }


}
