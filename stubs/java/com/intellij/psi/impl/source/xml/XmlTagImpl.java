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
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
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
    // Only subtags, unlike IntelliJ, which also returns the tag's tokens, attributes and text.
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

  /**
   * Covers the start tag only, from its '<' to where the SAX locator put the end of the start tag,
   * unlike IntelliJ, where the range runs through the end tag. Tags not read from the file give
   * null.
   */
  @Override
  public @Nullable TextRange getTextRange() {
    int[] position = myFile.myPositions.get(myElement);
    if (position == null) return null;
    int end = myFile.offsetOf(position[0], position[1]);
    int start = myFile.getOriginalText().lastIndexOf('<', Math.max(0, end - 1));
    return new TextRange(start, end);
  }

  @Override
  public String getText() {
    // Gives the text content without any markup, unlike IntelliJ, which returns the tag's source
    // text.
    return myElement.getTextContent();
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public void setAttribute(@NotNull String name, @Nullable String value) {
    // Tags read from the file refuse attribute changes, unlike IntelliJ, which edits them in
    // place. Only tags with no recorded position, such as those from createChildTag, can be
    // changed.
    if (myFile.myPositions.containsKey(myElement)) throw new IncorrectOperationException("The stand-in host sets attributes of new tags only");
    if (value == null) myElement.removeAttribute(name);
    else myElement.setAttribute(name, value);
  }

  @Override
  public @NotNull XmlTag createChildTag(@NotNull String localName, @Nullable String namespace, @Nullable String bodyText,
                                        boolean enforceNamespacesDeep) {
    String uri = namespace == null ? myElement.getNamespaceURI() : namespace.isEmpty() ? null : namespace;
    Element child = myElement.getOwnerDocument().createElementNS(uri, localName);
    // The body becomes plain text, so markup in it is not parsed into subtags as IntelliJ does.
    // enforceNamespacesDeep is ignored.
    if (bodyText != null && !bodyText.isEmpty()) child.setTextContent(bodyText);
    return myFile.tag(child);
  }

  @Override
  public @NotNull XmlTag addSubTag(@NotNull XmlTag subTag, boolean first) {
    XmlTag[] subTags = getSubTags();
    return (XmlTag)addBefore(subTag, first && subTags.length > 0 ? subTags[0] : null);
  }

  /** Inserts the tag's text into the file, indented like its siblings, and the tag into the model. */
  @Override
  public @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    Element child = ((XmlTagImpl)element).myElement;
    String text = myFile.getOriginalText();
    if (anchor != null) {
      int start = anchor.getTextRange().getStartOffset();
      myFile.insert(start, render(child) + "\n" + indentAt(text, start));
      myElement.insertBefore(child, ((XmlTagImpl)anchor).myElement);
      return element;
    }
    int[] endPosition = myFile.myEndPositions.get(myElement);
    int end = myFile.offsetOf(endPosition[0], endPosition[1]);
    // Self-closing parents are refused, where IntelliJ would expand them to take the child.
    if (text.startsWith("/>", end - 2)) throw new IncorrectOperationException("The stand-in host adds tags to tags with an end tag only");
    int endTagStart = text.lastIndexOf("</", end - 1);
    String indent = indentAt(text, getTextRange().getStartOffset());
    XmlTag[] subTags = getSubTags();
    String childIndent = subTags.length > 0 && subTags[0].getTextRange() != null ? indentAt(text, subTags[0].getTextRange().getStartOffset()) : indent + "  ";
    int lineStart = text.lastIndexOf('\n', endTagStart - 1) + 1;
    if (text.substring(lineStart, endTagStart).isBlank()) myFile.insert(lineStart, childIndent + render(child) + "\n");
    else myFile.insert(endTagStart, "\n" + childIndent + render(child) + "\n" + indent);
    myElement.appendChild(child);
    return element;
  }

  private static String indentAt(String text, int offset) {
    int lineStart = text.lastIndexOf('\n', offset - 1) + 1;
    int end = lineStart;
    while (end < offset && Character.isWhitespace(text.charAt(end))) end++;
    return text.substring(lineStart, end);
  }

  private static String render(Element element) {
    StringBuilder result = new StringBuilder("<").append(element.getTagName());
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      result.append(' ').append(attributes.item(i).getNodeName()).append("=\"").append(escape(attributes.item(i).getNodeValue())).append('"');
    }
    String body = element.getTextContent();
    return body.isEmpty() ? result.append("/>").toString()
                          : result.append('>').append(escape(body)).append("</").append(element.getTagName()).append('>').toString();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }

  private XmlTagNameToken myNameToken;

  /** The name in the tag's start tag, as an element of its own. */
  public synchronized @NotNull PsiElement getStartTagNameElement() {
    if (myNameToken == null) myNameToken = new XmlTagNameToken(this);
    return myNameToken;
  }

  @Override
  public String toString() {
    return "XmlTag:" + getName();
  }
}
