// Stands in for the IDE host: lexes the whole text, hands tokens to the parser and builds the tree from its markers.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final Project myProject;
  private final ParserDefinition myDefinition;
  private final CharSequence myText;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final TokenSet mySkipped;
  private final List<MarkerImpl> myProduction = new ArrayList<>();
  private int myCurrent;
  private int myOrder;

  public PsiBuilderImpl(Project project, PsiFile file, ParserDefinition definition, Lexer lexer, CharSequence text) {
    myProject = project;
    myDefinition = definition;
    myText = text;
    mySkipped = TokenSet.orSet(definition.getWhitespaceTokens(), definition.getCommentTokens());
    if (file != null) putUserData(FileContextUtil.CONTAINING_FILE_KEY, file);
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
      lexer.advance();
    }
    myStarts.add(text.length());
    skipWhitespace();
  }

  private boolean isSkipped(int index) {
    return mySkipped.contains(myTypes.get(index));
  }

  private void skipWhitespace() {
    while (myCurrent < myTypes.size() && isSkipped(myCurrent)) myCurrent++;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public void advanceLexer() {
    if (myCurrent < myTypes.size()) myCurrent++;
    skipWhitespace();
  }

  @Override
  public IElementType getTokenType() {
    return myCurrent < myTypes.size() ? myTypes.get(myCurrent) : null;
  }

  @Override
  public String getTokenText() {
    return myCurrent < myTypes.size() ? myText.subSequence(myStarts.get(myCurrent), myStarts.get(myCurrent + 1)).toString() : null;
  }

  @Override
  public int getCurrentOffset() {
    return myStarts.get(Math.min(myCurrent, myTypes.size()));
  }

  @Override
  public void remapCurrentToken(IElementType type) {
    if (myCurrent < myTypes.size()) myTypes.set(myCurrent, type);
  }

  @Override
  public IElementType lookAhead(int steps) {
    int i = myCurrent;
    while (steps > 0 && i < myTypes.size()) {
      i++;
      while (i < myTypes.size() && isSkipped(i)) i++;
      steps--;
    }
    return i < myTypes.size() ? myTypes.get(i) : null;
  }

  @Override
  public IElementType rawLookup(int steps) {
    int i = myCurrent + steps;
    return i >= 0 && i < myTypes.size() ? myTypes.get(i) : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int i = Math.max(0, Math.min(myCurrent + steps, myTypes.size()));
    return myStarts.get(i);
  }

  @Override
  public int rawTokenIndex() {
    return myCurrent;
  }

  @Override
  public @NotNull Marker mark() {
    MarkerImpl marker = new MarkerImpl(myCurrent);
    myProduction.add(marker);
    return marker;
  }

  /**
   * Each call adds a new empty error marker at the current token. The real PsiBuilderImpl ignores
   * the call when the last production item is already an error at that same token. Here, two calls
   * in a row leave two error nodes.
   */
  @Override
  public void error(@NotNull String message) {
    MarkerImpl marker = (MarkerImpl)mark();
    marker.error(message);
  }

  @Override
  public boolean eof() {
    return myCurrent >= myTypes.size();
  }

  @Override
  public Marker getLatestDoneMarker() {
    MarkerImpl latest = null;
    for (MarkerImpl marker : myProduction) {
      if (marker.myType != null && (latest == null || marker.myDoneOrder > latest.myDoneOrder)) latest = marker;
    }
    return latest;
  }

  /** Whether only whitespace and comments lie between an index and the current token. */
  public boolean wasAutoSkipped(int from) {
    for (int i = from; i < myCurrent; i++) {
      if (!isSkipped(i)) return false;
    }
    return true;
  }

  /** The end of a node: its trailing whitespace and comments stay outside. */
  private int backOffSkipped(int start, int end) {
    while (end > start && isSkipped(end - 1)) end--;
    return end;
  }

  /**
   * Markers that were never done are dropped silently here. The first done marker is also
   * stretched over every token, so tokens the parser never consumed still land inside the root.
   * The real builder instead logs an error for unbalanced markers and for tokens left outside the
   * root.
   */
  @Override
  public @NotNull ASTNode getTreeBuilt() {
    List<MarkerImpl> done = myProduction.stream().filter(m -> m.myType != null).toList();
    if (done.isEmpty()) throw new IllegalStateException("Parser left no root marker");
    // the parser marks the root first; what it reports after the root is done still lies inside it
    MarkerImpl root = done.get(0);
    root.myStart = 0;
    root.myEnd = myTypes.size();
    List<List<MarkerImpl>> children = new ArrayList<>();
    List<MarkerImpl> stack = new ArrayList<>();
    for (MarkerImpl marker : done) {
      marker.myChildren = new ArrayList<>();
      if (marker == root) continue;
      while (!stack.isEmpty() && !contains(stack.get(stack.size() - 1), marker)) stack.remove(stack.size() - 1);
      (stack.isEmpty() ? root : stack.get(stack.size() - 1)).myChildren.add(marker);
      stack.add(marker);
    }
    return build(root);
  }

  private static boolean contains(MarkerImpl outer, MarkerImpl inner) {
    return outer.myDoneOrder > inner.myDoneOrder && outer.myStart <= inner.myStart && inner.myEnd <= outer.myEnd;
  }

  private int offset(int index) {
    return myStarts.get(index);
  }

  private TreeElement build(MarkerImpl marker) {
    boolean collapsed = marker.myCollapsed;
    TreeElement node = new TreeElement(marker.myType, myText, offset(marker.myStart), offset(marker.myEnd), collapsed,
                                       marker.myError, psiFactory(marker));
    if (collapsed) return node;
    int i = marker.myStart;
    for (MarkerImpl child : marker.myChildren) {
      for (; i < child.myStart; i++) node.addChild(leaf(i));
      node.addChild(build(child));
      i = Math.max(i, child.myEnd);
    }
    for (; i < marker.myEnd; i++) node.addChild(leaf(i));
    return node;
  }

  private TreeElement leaf(int index) {
    return new TreeElement(myTypes.get(index), myText, offset(index), offset(index + 1), true, null, LeafPsiElement::new);
  }

  private Function<ASTNode, PsiElement> psiFactory(MarkerImpl marker) {
    if (marker.myError != null) return n -> new PsiErrorElementImpl((TreeElement)n);
    if (marker.myCollapsed) return LeafPsiElement::new;
    return myDefinition::createElement;
  }

  public final class MarkerImpl implements Marker {
    private final int myCreationOrder = myOrder++;
    private int myStart;
    private int myEnd;
    private IElementType myType;
    private int myDoneOrder;
    private boolean myCollapsed;
    private String myError;
    private List<MarkerImpl> myChildren;

    MarkerImpl(int start) {
      myStart = start;
    }

    public IElementType getTokenType() {
      return myType;
    }

    public int getStartIndex() {
      return myStart;
    }

    public int getEndIndex() {
      return myEnd;
    }

    @Override
    public @NotNull Marker precede() {
      MarkerImpl marker = new MarkerImpl(myStart);
      myProduction.add(myProduction.indexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myProduction.remove(this);
    }

    @Override
    public void rollbackTo() {
      myCurrent = myStart;
      myProduction.removeIf(m -> m.myCreationOrder >= myCreationOrder);
    }

    private void finish(IElementType type, int end) {
      myType = type;
      myEnd = backOffSkipped(myStart, end);
      myDoneOrder = myOrder++;
    }

    @Override
    public void done(@NotNull IElementType type) {
      finish(type, myCurrent);
    }

    @Override
    public void collapse(@NotNull IElementType type) {
      finish(type, myCurrent);
      myCollapsed = true;
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before) {
      finish(type, ((MarkerImpl)before).myStart);
    }

    @Override
    public void error(@NotNull String message) {
      myError = message;
      finish(TokenType.ERROR_ELEMENT, myCurrent);
    }

    @Override
    public void errorBefore(@NotNull String message, @NotNull Marker before) {
      myError = message;
      finish(TokenType.ERROR_ELEMENT, ((MarkerImpl)before).myStart);
    }

    @Override
    public String toString() {
      return myType + "[" + myStart + "," + myEnd + ")";
    }
  }
}
