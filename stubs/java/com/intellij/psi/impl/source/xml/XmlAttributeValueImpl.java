// Stands in for the IDE host: an XML attribute value made from its value, standing in no file.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

public final class XmlAttributeValueImpl extends FakePsiElement implements XmlAttributeValue {
  private final Project myProject;
  private final String myValue;

  public XmlAttributeValueImpl(@NotNull Project project, @NotNull String value) {
    myProject = project;
    myValue = value;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public @NotNull String getValue() {
    return myValue;
  }

  @Override
  public String getText() {
    return '"' + myValue + '"';
  }
}
