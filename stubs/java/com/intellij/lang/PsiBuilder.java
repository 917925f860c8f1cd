// Stands in for the IDE host: the token stream a parser reads and marks into a tree.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the real PsiBuilder, this interface omits members such as setDebugMode, so callers of
 * those won't compile against it.
 */
public interface PsiBuilder extends UserDataHolder {
  @Nullable Project getProject();

  @NotNull CharSequence getOriginalText();

  void advanceLexer();

  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  int getCurrentOffset();

  void remapCurrentToken(IElementType type);

  @Nullable IElementType lookAhead(int steps);

  @Nullable IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  @NotNull Marker mark();

  void error(@NotNull String message);

  boolean eof();

  @NotNull ASTNode getTreeBuilt();

  @Nullable Marker getLatestDoneMarker();

  interface Marker {
    @NotNull Marker precede();

    void drop();

    void rollbackTo();

    void done(@NotNull IElementType type);

    void collapse(@NotNull IElementType type);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before);

    void error(@NotNull String message);

    void errorBefore(@NotNull String message, @NotNull Marker before);
  }
}
