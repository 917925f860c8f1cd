// Stands in for the IDE host: XML PSI over the JDK's DOM, each element remembering the line and column where it starts.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One object is both the file and its document, unlike IntelliJ, where the XML document is a child
 * element of the file.
 */
public class XmlFileImpl extends UserDataHolderBase implements XmlFile, com.intellij.psi.xml.XmlDocument {
  private final Project myProject;
  private final VirtualFile myFile;
  private final String myText;
  private final Element myRoot;
  private final Map<Element, XmlTagImpl> myTags = new IdentityHashMap<>();
  final Map<Element, int[]> myPositions = new IdentityHashMap<>();
  final Map<Element, int[]> myEndPositions = new IdentityHashMap<>();
  private final java.util.TreeMap<Integer, String> myInsertions = new java.util.TreeMap<>();

  public XmlFileImpl(@NotNull Project project, @NotNull VirtualFile file) throws Exception {
    myProject = project;
    myFile = file;
    myText = Files.readString(file.toNioPath());
    myRoot = parse(myText.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  private Element parse(byte[] bytes) throws Exception {
    DocumentBuilderFactory builders = DocumentBuilderFactory.newInstance();
    builders.setNamespaceAware(true);
    Document document = builders.newDocumentBuilder().newDocument();
    SAXParserFactory parsers = SAXParserFactory.newInstance();
    parsers.setNamespaceAware(true);
    parsers.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Deque<Element> stack = new ArrayDeque<>();
    StringBuilder text = new StringBuilder();
    parsers.newSAXParser().parse(new ByteArrayInputStream(bytes), new DefaultHandler() {
      private Locator myLocator;

      @Override
      public void setDocumentLocator(Locator locator) {
        myLocator = locator;
      }

      private void flushText() {
        if (!stack.isEmpty() && text.length() > 0) stack.peek().appendChild(document.createTextNode(text.toString()));
        text.setLength(0);
      }

      @Override
      public void startElement(String uri, String localName, String qName, Attributes attributes) {
        flushText();
        Element element = document.createElementNS(uri.isEmpty() ? null : uri, qName);
        for (int i = 0; i < attributes.getLength(); i++) element.setAttribute(attributes.getQName(i), attributes.getValue(i));
        myPositions.put(element, new int[]{myLocator.getLineNumber(), myLocator.getColumnNumber()});
        if (stack.isEmpty()) document.appendChild(element);
        else stack.peek().appendChild(element);
        stack.push(element);
      }

      @Override
      public void endElement(String uri, String localName, String qName) {
        flushText();
        myEndPositions.put(stack.peek(), new int[]{myLocator.getLineNumber(), myLocator.getColumnNumber()});
        stack.pop();
      }

      @Override
      public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
      }
    });
    return document.getDocumentElement();
  }

  XmlTagImpl tag(Element element) {
    return element == null ? null : myTags.computeIfAbsent(element, e -> new XmlTagImpl(this, e));
  }

  /** The offset of a line and column (both 1-based). */
  int offsetOf(int line, int column) {
    int offset = 0;
    for (int l = 1; l < line && offset >= 0; l++) offset = myText.indexOf('\n', offset) + 1;
    return Math.max(0, offset) + column - 1;
  }

  /** The text as read, which the tags' offsets refer to. */
  String getOriginalText() {
    return myText;
  }

  /** Inserts text at an offset of the text as read; the file is written back when saved. */
  void insert(int offset, String text) {
    myInsertions.merge(offset, text, String::concat);
  }

  public boolean isModified() {
    return !myInsertions.isEmpty();
  }

  /** Writes the edited XML files of a project back to disk; returns them. */
  public static @NotNull java.util.List<XmlFileImpl> saveAll(@NotNull Project project) {
    java.util.List<XmlFileImpl> saved = new java.util.ArrayList<>();
    for (XmlFile file : com.intellij.psi.PsiManager.getInstance(project).getXmlFiles()) {
      if (!(file instanceof XmlFileImpl impl) || !impl.isModified()) continue;
      try {
        Files.writeString(impl.myFile.toNioPath(), impl.getText());
      }
      catch (java.io.IOException e) {
        throw new java.io.UncheckedIOException(e);
      }
      saved.add(impl);
    }
    return saved;
  }

  @Override
  public @Nullable XmlTag getRootTag() {
    return tag(myRoot);
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public @NotNull FileType getFileType() {
    return XmlFileType.INSTANCE;
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull Language getLanguage() {
    return XMLLanguage.INSTANCE;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return new PsiElement[]{getRootTag()};
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public PsiElement getFirstChild() {
    return getRootTag();
  }

  @Override
  public PsiElement getLastChild() {
    return getRootTag();
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    // Spans only the text as read, while getText adds the pending insertions, so after an edit the
    // range and the text disagree, unlike IntelliJ, where they match.
    return new TextRange(0, myText.length());
  }

  @Override
  public String getText() {
    StringBuilder text = new StringBuilder(myText);
    for (Map.Entry<Integer, String> insertion : myInsertions.descendingMap().entrySet()) text.insert(insertion.getKey(), insertion.getValue());
    return text.toString();
  }

  @Override
  public ASTNode getNode() {
    // No syntax tree backs this file, so there is no node here, unlike a parsed file in IntelliJ.
    return null;
  }

  @Override
  public String toString() {
    return "XmlFile:" + getName();
  }
}
