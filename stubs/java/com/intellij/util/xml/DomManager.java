// Stands in for the IDE host: the DOM models of XML files, made by the classes that plugin.xml registers for root tags.
package com.intellij.util.xml;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DomManager {
  private static final ExtensionPointName<DomFileDescriptionBean> EP_NAME = ExtensionPointName.create("com.intellij.dom.fileMetaData");
  private final Project myProject;

  private DomManager(Project project) {
    myProject = project;
  }

  public static @NotNull DomManager getDomManager(@NotNull Project project) {
    // Each call makes a new manager here, whereas the host keeps one per project.
    return new DomManager(project);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  @SuppressWarnings("unchecked")
  public <T extends DomElement> @Nullable DomFileElement<T> getFileElement(@NotNull XmlFile file, @NotNull Class<T> domClass) {
    XmlTag root = file.getRootTag();
    if (root == null) return null;
    for (DomFileDescriptionBean bean : EP_NAME.getExtensionList()) {
      if (!root.getLocalName().equals(bean.rootTagName)) continue;
      try {
        // A new root element is made on each call here, whereas the host reuses the file's cached
        // model.
        Object element = Class.forName(bean.implementation, true, DomManager.class.getClassLoader()).getConstructor(XmlTag.class).newInstance(root);
        return domClass.isInstance(element) ? new DomFileElement<>(file, (T)element) : null;
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + bean.implementation, e);
      }
    }
    return null;
  }
}
