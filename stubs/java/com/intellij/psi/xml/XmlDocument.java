// Stands in for the IDE host: the document of an XML file, which holds its root tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlDocument extends PsiElement {
}
