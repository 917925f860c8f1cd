/*
 * Helpers for XML PSI editing: unescaping entity references, finding the XmlTag around the editor
 * caret, and appending child tags. findTag takes the PSI leaf at the caret and climbs to its tag.
 * When the caret sits in whitespace, it first asks findTagForWhiteSpaceCase for a neighbouring
 * element, which that method picks from the editor highlighter's token boundaries and the caret's
 * line. The two addSubTag overloads build a new tag from its name and insert it under a given
 * parent.
 */
package com.intellij.jpa.jpb.model.backend.util;

import com.intellij.codeInsight.highlighting.BraceHighlightingHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public class JpbXmlUtil {

    /**
     * Converts escaped entity names to normal characters
     * @param value string to search escaped symbols like &#8212 &lt; and other.
     * @return unescaped string
     */
    @Contract(value = "null -> null; !null -> !null", pure = true)
    public static String unescape(@Nullable String value) {
        // Null passes through as null, as the contract states; for example "a &lt; b" becomes "a <
        // b".
        return value != null ? StringUtil.unescapeXmlEntities(value) : null;
    }

    @Nullable
    public static XmlTag findTag(Editor editor, PsiFile file) {
        final int offset = editor.getCaretModel().getOffset();
        PsiElement child = file.findElementAt(offset);
        if (child == null) return null;

        if (child instanceof XmlTag) {
            return (XmlTag)child;
        } else if (child.getParent() instanceof XmlTag) {
            return (XmlTag)child.getParent();
        }

        // Elements that are neither tags nor direct children of one resolve to their nearest
        // XmlTag ancestor. Whitespace is first swapped for a neighbouring element, and any other
        // element yields null.
        PsiElement childTag = null;
        if (child instanceof XmlElement) {
          childTag = child;
        } else if (offset > 0 && child instanceof PsiWhiteSpace) {
          childTag = findTagForWhiteSpaceCase(editor, file, offset);
        }

        return (childTag == null) ? null : PsiTreeUtil.getParentOfType(childTag, XmlTag.class);
    }

    @Nullable
    public static PsiElement findTagForWhiteSpaceCase(Editor editor, PsiFile file, int offset) {
        EditorHighlighter highlighter = BraceHighlightingHandler.getLazyParsableHighlighterIfAny(file.getProject(), editor, file);
        HighlighterIterator iterator = highlighter.createIterator(offset);
        if (iterator.atEnd()) return null;

        // The iterator starts at the highlighter token that covers the caret. startIdx is the last
        // character before that token and endIdx the first character after it.
        final int startIdx = iterator.getStart() - 1;
        final int endIdx = iterator.getEnd();

        // Both neighbouring positions must lie inside the document.
        final Document document = editor.getDocument();
        // Whitespace touching the start or end of the document therefore gives null.
        if (startIdx < 0 || endIdx >= document.getTextLength()) return null;

        final int currentLine = document.getLineNumber(offset);
        final int endLine = document.getLineNumber(endIdx);
        final int startLine = document.getLineNumber(startIdx);

        final PsiElement endElement = file.findElementAt(endIdx);
        final PsiElement startElement = file.findElementAt(startIdx);

        // Prefers a neighbour on the caret's line. When both neighbours share it, the later one
        // wins unless it is itself whitespace; for example, a caret in the spaces of "<a>  <b>"
        // gets the leaf at the "<" of "<b>".
        if (currentLine == startLine && currentLine == endLine && endElement instanceof PsiWhiteSpace) {
          // If it's on the same line as both.
          return startElement;
        } else if (currentLine == endLine) {
          return endElement;
        } else if (currentLine == startLine) {
          return startElement;
        } else {
          // When neither neighbour shares the caret's line, the element under the caret itself is
          // returned.
          return file.findElementAt(offset);
        }
        
      }

    public static XmlTag addSubTag(XmlTag ancestorTag, String newTagName) {
        // Inserts the new tag as the last child.
        return addSubTag(ancestorTag, newTagName, false);
    }

    public static XmlTag addSubTag(XmlTag ancestorTag, String newTagName, boolean first) {
        // The child is created from the parent with null namespace and body arguments. first
        // chooses insertion as the first child rather than the last, and the tag returned is the
        // one added to the tree.
        return ancestorTag.addSubTag(ancestorTag.createChildTag(newTagName, null, null, false), first);
    }
}
