package com.intellij.jpa.jpb.model.backend.ed.indexing;

import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

/**
 * Finds where entity classes are registered in persistence.xml files.
 */
public interface EntityRegisterSearch {
  /** Passes each {@code <class>} tag naming the class to the processor, until it returns false. */
  void findPersistenceRecords(PsiClass entityClass, GlobalSearchScope scope, Processor<XmlTag> processor);

  /** Passes each persistence.xml file in the scope that registers a class to the processor, until it returns false. */
  void getAllConfigs(GlobalSearchScope scope, Processor<XmlFile> processor);
}
