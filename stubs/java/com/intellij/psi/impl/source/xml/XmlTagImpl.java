// Stands in for the IDE host: an XML tag over a DOM element.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

public class XmlTagImpl extends UserDataHolderBase implements XmlTag {
  private final XmlFileImpl myFile;
  private final Element myElement;

  XmlTagImpl(XmlFileImpl file, Element element) {
    myFile = file;
    myElement = element;
  }

  public @NotNull Element getElement() {
    return myElement;
  }

  /** The line (1-based) where the tag starts. */
  public int getLineNumber() {
    int[] position = myFile.myPositions.get(myElement);
    return position == null ? -1 : position[0];
  }

  @Override
  public @NotNull String getName() {
    return myElement.getTagName();
  }

  @Override
  public @NotNull String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  @Override
  public @NotNull String getNamespace() {
    return myElement.getNamespaceURI() == null ? "" : myElement.getNamespaceURI();
  }

  @Override
  public @Nullable String getAttributeValue(@NotNull String name) {
    return myElement.hasAttribute(name) ? myElement.getAttribute(name) : null;
  }

  @Override
  public XmlTag @NotNull [] getSubTags() {
    List<XmlTag> result = new ArrayList<>();
    for (Node node = myElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element element) result.add(myFile.tag(element));
    }
    return result.toArray(XmlTag.EMPTY);
  }

  @Override
  public XmlTag @NotNull [] findSubTags(@NotNull String name) {
    return java.util.Arrays.stream(getSubTags()).filter(t -> t.getLocalName().equals(name) || t.getName().equals(name)).toArray(XmlTag[]::new);
  }

  @Override
  public @Nullable XmlTag findFirstSubTag(@NotNull String name) {
    XmlTag[] tags = findSubTags(name);
    return tags.length == 0 ? null : tags[0];
  }

  @Override
  public @Nullable XmlTag getParentTag() {
    return myElement.getParentNode() instanceof Element parent ? myFile.tag(parent) : null;
  }

  @Override
  public @NotNull XmlTagValue getValue() {
    return new XmlTagValue() {
      @Override
      public @NotNull String getText() {
        return myElement.getTextContent();
      }

      @Override
      public @NotNull String getTrimmedText() {
        return myElement.getTextContent().trim();
      }
    };
  }

  @Override
  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return XMLLanguage.INSTANCE;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return getSubTags();
  }

  @Override
  public PsiElement getParent() {
    XmlTag parent = getParentTag();
    return parent != null ? parent : myFile;
  }

  @Override
  public PsiElement getFirstChild() {
    XmlTag[] tags = getSubTags();
    return tags.length == 0 ? null : tags[0];
  }

  @Override
  public PsiElement getLastChild() {
    XmlTag[] tags = getSubTags();
    return tags.length == 0 ? null : tags[tags.length - 1];
  }

  private PsiElement sibling(int delta) {
    PsiElement[] siblings = getParent().getChildren();
    int i = java.util.Arrays.asList(siblings).indexOf(this) + delta;
    return i >= 0 && i < siblings.length ? siblings[i] : null;
  }

  @Override
  public PsiElement getNextSibling() {
    return sibling(1);
  }

  @Override
  public PsiElement getPrevSibling() {
    return sibling(-1);
  }

  @Override
  public PsiFile getContainingFile() {
    return myFile;
  }

  @Override
  public @Nullable TextRange getTextRange() {
    int[] position = myFile.myPositions.get(myElement);
    if (position == null) return null;
    int end = myFile.offsetOf(position[0], position[1]);
    int start = myFile.getText().lastIndexOf('<', Math.max(0, end - 1));
    return new TextRange(start, end);
  }

  @Override
  public String getText() {
    return myElement.getTextContent();
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public String toString() {
    return "XmlTag:" + getName();
  }
}
