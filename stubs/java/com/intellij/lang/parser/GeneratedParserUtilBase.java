// Stands in for the IDE host: the runtime of generated recursive-descent parsers (sections, pins, predicates, recovery, error messages).
package com.intellij.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GeneratedParserUtilBase {
  public static final int MAX_RECURSION_LEVEL = 1000;

  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _LEFT_ = 0x2;
  public static final int _LEFT_INNER_ = 0x4;
  public static final int _AND_ = 0x8;
  public static final int _NOT_ = 0x10;
  /**
   * No code in this class tests _UPPER_, so a section with it closes as its own node.
   * Grammar-Kit's runtime instead drops that marker and gives its element type to the nearest
   * enclosing frame that has a type.
   */
  public static final int _UPPER_ = 0x20;

  /**
   * In this stub this is a plain type with no language, so PsiBuilderImpl builds its PSI through
   * the language's ParserDefinition.createElement. Grammar-Kit's runtime uses a dedicated element
   * type whose nodes create their own PSI.
   */
  public static final IElementType DUMMY_BLOCK = new IElementType("DUMMY_BLOCK", null);

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;
  public static final Parser TOKEN_ADVANCER = (builder, level) -> {
    if (builder.eof()) return false;
    builder.advanceLexer();
    return true;
  };

  private static final Key<ErrorState> ERROR_STATE = Key.create("ERROR_STATE");

  /**
   * Here root and parser are ignored, and the same builder comes back with the error state stored
   * in its user data. Grammar-Kit's runtime returns a wrapping builder that carries the state and
   * the parser.
   */
  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    state.extendsSets = extendsSets == null ? new TokenSet[0] : extendsSets;
    builder.putUserData(ERROR_STATE, state);
    return builder;
  }

  public static TokenSet create_token_set_(IElementType... tokenTypes) {
    return TokenSet.create(tokenTypes);
  }

  private static ErrorState state(PsiBuilder builder) {
    ErrorState state = builder.getUserData(ERROR_STATE);
    if (state == null) {
      state = new ErrorState();
      builder.putUserData(ERROR_STATE, state);
    }
    return state;
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  // ---- tokens

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) {
    return builder.getTokenType() == token;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType token : tokens) {
      if (type == token) return true;
    }
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    addVariant(builder, token);
    return nextTokenIsFast(builder, token);
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    ErrorState state = state(builder);
    if (state.tracking()) {
      if (frameName != null && !frameName.isEmpty()) addVariantInner(state, builder.rawTokenIndex(), frameName);
      else for (IElementType token : tokens) addVariantInner(state, builder.rawTokenIndex(), token);
    }
    return nextTokenIsFast(builder, tokens);
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    addVariant(builder, token);
    if (nextTokenIsFast(builder, token)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, String text) {
    addVariant(builder, text);
    String tokenText = builder.getTokenText();
    if (tokenText != null && tokenText.equalsIgnoreCase(text)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (nextTokenIsFast(builder, token)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    ErrorState state = state(builder);
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      if (result || pinned) {
        if (!consumeToken(builder, tokens[i])) {
          result = false;
          if (pin < 0 || pinned) report_error_(builder, state, false);
        }
      }
    }
    return pinned || result;
  }

  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, pin, tokens);
    if (result) marker.drop();
    else marker.rollbackTo();
    return result;
  }

  private static void addVariant(PsiBuilder builder, Object variant) {
    ErrorState state = state(builder);
    if (state.tracking()) addVariantInner(state, builder.rawTokenIndex(), variant);
  }

  private static void addVariantInner(ErrorState state, int position, Object variant) {
    Variant v = new Variant(position, variant);
    if (state.predicateSign) {
      state.variants.add(v);
      if (state.lastExpectedVariantPos < position) state.lastExpectedVariantPos = position;
    }
    else {
      state.unexpected.add(v);
    }
  }

  // ---- sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    state(builder).level++;
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    ErrorState state = state(builder);
    close_marker_impl_(state.currentFrame, marker, elementType, result);
    state.level--;
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
    ErrorState state = state(builder);
    PsiBuilder.Marker marker = builder.mark();
    state.level++;
    Frame frame = new Frame();
    frame.parentFrame = state.currentFrame;
    frame.position = builder.rawTokenIndex();
    frame.level = level;
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    frame.variantCount = state.variants.size();
    if ((modifiers & (_LEFT_ | _LEFT_INNER_)) != 0) {
      PsiBuilder.Marker left = builder.getLatestDoneMarker();
      if (left instanceof PsiBuilderImpl.MarkerImpl done && done.getEndIndex() <= frame.position) frame.leftMarker = left;
    }
    state.currentFrame = frame;
    if ((modifiers & _AND_) != 0) {
      state.predicateCount++;
    }
    else if ((modifiers & _NOT_) != 0) {
      state.predicateSign = state.predicateCount != 0 && !state.predicateSign;
      state.predicateCount++;
    }
    return marker;
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned, Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, IElementType elementType,
                                   boolean result, boolean pinned, Parser eatMore) {
    ErrorState state = state(builder);
    Frame frame = state.currentFrame;
    state.currentFrame = frame == null ? null : frame.parentFrame;
    if (frame == null || level != frame.level) {
      throw new IllegalStateException("Unbalanced error section: got " + frame + ", expected level " + level);
    }
    if (elementType == null) elementType = frame.elementType;
    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      close_marker_impl_(frame, marker, null, false);
      state.predicateCount--;
      if ((frame.modifiers & _NOT_) != 0) state.predicateSign = !state.predicateSign;
      state.level--;
      return;
    }
    close_frame_impl_(state, frame, builder, marker, elementType, result, pinned);
    exit_section_impl_(state, frame, builder, elementType, result, pinned, eatMore);
    state.level--;
  }

  private static void close_frame_impl_(ErrorState state, Frame frame, PsiBuilder builder, PsiBuilder.Marker marker,
                                        IElementType elementType, boolean result, boolean pinned) {
    if (elementType != null && marker != null) {
      if (result || pinned) {
        if ((frame.modifiers & _COLLAPSE_) != 0) {
          PsiBuilder.Marker latest = builder.getLatestDoneMarker();
          if (latest instanceof PsiBuilderImpl.MarkerImpl last && last != frame.leftMarker &&
              last.getStartIndex() == frame.position && ((PsiBuilderImpl)builder).wasAutoSkipped(last.getEndIndex()) &&
              state.typeExtends(last.getTokenType(), elementType)) {
            elementType = last.getTokenType();
            last.drop();
          }
        }
        if ((frame.modifiers & _LEFT_INNER_) != 0 && frame.leftMarker != null) {
          marker.done(elementType);
          PsiBuilderImpl.MarkerImpl left = (PsiBuilderImpl.MarkerImpl)frame.leftMarker;
          left.precede().done(left.getTokenType());
          left.drop();
        }
        else if ((frame.modifiers & _LEFT_) != 0 && frame.leftMarker != null) {
          marker.drop();
          frame.leftMarker.precede().done(elementType);
        }
        else {
          marker.done(elementType);
        }
      }
      else {
        close_marker_impl_(frame, marker, null, false);
      }
    }
    else if (result || pinned) {
      if (marker != null) marker.drop();
      if ((frame.modifiers & _LEFT_INNER_) != 0 && frame.leftMarker != null) {
        PsiBuilderImpl.MarkerImpl left = (PsiBuilderImpl.MarkerImpl)frame.leftMarker;
        left.precede().done(left.getTokenType());
        left.drop();
      }
    }
    else {
      close_marker_impl_(frame, marker, null, false);
    }
  }

  private static void close_marker_impl_(Frame frame, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    if (marker == null) return;
    if (result) {
      if (elementType != null) marker.done(elementType);
      else marker.drop();
    }
    else {
      if (frame != null) {
        int position = ((PsiBuilderImpl.MarkerImpl)marker).getStartIndex();
        if (frame.errorReportedAt > position) frame.errorReportedAt = frame.errorReportedAtPrev;
      }
      marker.rollbackTo();
    }
  }

  private static void exit_section_impl_(ErrorState state, Frame frame, PsiBuilder builder, IElementType elementType,
                                         boolean result, boolean pinned, Parser eatMore) {
    int initialPos = builder.rawTokenIndex();
    boolean willFail = !result && !pinned;
    if (willFail && initialPos == frame.position && state.lastExpectedVariantPos == frame.position &&
        frame.name != null && state.variants.size() >= frame.variantCount + (elementType == null ? 0 : 2)) {
      state.clearVariants(frame.variantCount);
      addVariantInner(state, initialPos, frame.name);
    }
    int lastErrorPos = state.lastExpectedVariantPos < 0 ? initialPos : state.lastExpectedVariantPos;
    if (!state.suppressErrors && eatMore != null) {
      state.suppressErrors = true;
      boolean eatMoreFlagOnce = !builder.eof() && eatMore.parse(builder, frame.level + 1);
      boolean eatMoreFlag = eatMoreFlagOnce || !result && frame.position == initialPos && lastErrorPos > frame.position;
      while (eatMoreFlag && builder.rawTokenIndex() < lastErrorPos) {
        TOKEN_ADVANCER.parse(builder, frame.level + 1);
        eatMoreFlag = eatMore.parse(builder, frame.level + 1);
      }
      boolean errorReported = frame.errorReportedAt == initialPos || !result && frame.errorReportedAt >= frame.position;
      if (errorReported) {
        if (builder.rawTokenIndex() < lastErrorPos) eatAsBlock(builder, frame, eatMore);
      }
      else if (eatMoreFlag) {
        errorReported = reportError(builder, state, frame, null, true);
        eatAsBlock(builder, frame, eatMore);
      }
      else if (eatMoreFlagOnce || !result && frame.position != builder.rawTokenIndex() || frame.errorReportedAt > initialPos) {
        errorReported = reportError(builder, state, frame, null, false);
      }
      else if (!result && pinned && frame.errorReportedAt < 0 && !(frame.level == 0 && builder.eof() && initialPos == frame.position)) {
        // an input with no tokens is an empty file, not a missing statement
        errorReported = reportError(builder, state, frame, elementType, false);
      }
      state.suppressErrors = false;
      if (errorReported || result) {
        state.clearVariants(0);
        state.unexpected.clear();
        state.lastExpectedVariantPos = -1;
      }
    }
    else if (!result && pinned && frame.errorReportedAt < 0) {
      if (lastErrorPos == initialPos) reportError(builder, state, frame, elementType, false);
      else if (lastErrorPos > initialPos) frame.errorReportedAt = lastErrorPos;
    }
    Frame parent = willFail && eatMore == null ? null : state.currentFrame;
    if (parent != null && parent.errorReportedAt < frame.errorReportedAt) parent.errorReportedAt = frame.errorReportedAt;
  }

  /** Skips the tokens the recovery condition accepts, in one block after the error. */
  private static void eatAsBlock(PsiBuilder builder, Frame frame, Parser eatMore) {
    PsiBuilder.Marker block = builder.mark();
    boolean any = false;
    while (!builder.eof() && eatMore.parse(builder, frame.level + 1)) {
      builder.advanceLexer();
      any = true;
    }
    if (any) block.done(DUMMY_BLOCK);
    else block.drop();
  }

  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) report_error_(builder, state(builder), false);
    return result;
  }

  public static void report_error_(PsiBuilder builder, ErrorState state, boolean advance) {
    Frame frame = state.currentFrame;
    if (frame == null) return;
    int position = builder.rawTokenIndex();
    int lastPos = state.lastExpectedVariantPos < 0 ? position + 1 : state.lastExpectedVariantPos;
    if (frame.errorReportedAt < position && lastPos <= position) {
      reportError(builder, state, frame, null, advance);
    }
  }

  private static boolean reportError(PsiBuilder builder, ErrorState state, Frame frame, IElementType elementType, boolean advance) {
    int position = builder.rawTokenIndex();
    String expected = state.getExpected(position);
    String actual = builder.getTokenText();
    String message;
    if (!expected.isEmpty()) {
      message = expected + " expected, " + (actual == null ? "unexpected end of file" : "got '" + actual.trim() + "'");
    }
    else if (elementType != null) {
      message = elementType + " expected, " + (actual == null ? "unexpected end of file" : "got '" + actual.trim() + "'");
    }
    else {
      message = actual == null ? "unexpected end of file" : "'" + actual.trim() + "' unexpected";
    }
    if (advance && !builder.eof()) {
      PsiBuilder.Marker mark = builder.mark();
      builder.advanceLexer();
      mark.error(message);
    }
    else {
      builder.error(message);
    }
    state.clearVariants(0);
    state.unexpected.clear();
    state.lastExpectedVariantPos = -1;
    frame.errorReportedAtPrev = frame.errorReportedAt;
    frame.errorReportedAt = builder.rawTokenIndex();
    return true;
  }

  public static final class ErrorState {
    TokenSet[] extendsSets = new TokenSet[0];
    final List<Variant> variants = new ArrayList<>();
    final List<Variant> unexpected = new ArrayList<>();
    int lastExpectedVariantPos = -1;
    int predicateCount;
    boolean predicateSign = true;
    boolean suppressErrors;
    int level;
    Frame currentFrame;

    boolean tracking() {
      return !suppressErrors && predicateCount < 2 && predicateSign;
    }

    boolean typeExtends(IElementType child, IElementType parent) {
      if (child == parent) return true;
      for (TokenSet set : extendsSets) {
        if (set.contains(child) && set.contains(parent)) return true;
      }
      return false;
    }

    void clearVariants(int from) {
      while (variants.size() > from) variants.remove(variants.size() - 1);
      if (from == 0) lastExpectedVariantPos = -1;
    }

    /**
     * In this stub, names keep the order they were first added in and are never cut short.
     * Grammar-Kit's runtime sorts them, leaves names starting with '<' or a letter unquoted, and
     * stops after a fixed number of variants. For example, tokens A and B here read "'A' or 'B'
     * expected".
     */
    String getExpected(int position) {
      Set<String> names = new LinkedHashSet<>();
      for (Variant variant : variants) {
        if (variant.position == position) names.add(variant.text());
      }
      List<String> list = new ArrayList<>(names);
      if (list.isEmpty()) return "";
      if (list.size() == 1) return list.get(0);
      return String.join(", ", list.subList(0, list.size() - 1)) + " or " + list.get(list.size() - 1);
    }
  }

  static final class Frame {
    Frame parentFrame;
    int position;
    int level;
    int modifiers;
    IElementType elementType;
    String name;
    int variantCount;
    int errorReportedAt = -1;
    int errorReportedAtPrev = -1;
    PsiBuilder.Marker leftMarker;

    @Override
    public String toString() {
      return "<" + position + ", " + name + ", " + level + ">";
    }
  }

  record Variant(int position, Object object) {
    String text() {
      if (object instanceof String s) return s.startsWith("<") ? s : "'" + s + "'";
      return "'" + object + "'";
    }
  }
}
