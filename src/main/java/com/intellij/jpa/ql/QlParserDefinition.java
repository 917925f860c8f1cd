/*
 * Tells the platform how to build PSI for query text: a fresh QlLexer and QlGeneratedParser per
 * request, one file node type, and QlFile as the file wrapper. Element nodes come from the QlTypes
 * factory. The comment and string token sets let the platform treat those tokens as comments and
 * literals.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.parser.QlGeneratedParser;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.QlFile;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/**
 * Lexer, parser and PSI of the query language; the dialect languages share it through their base language.
 */
public class QlParserDefinition implements ParserDefinition {
  /**
   * The file node is bound to the base JPQL language, so this one element type serves EJBQL, HQL
   * and EQL files alike.
   */
  public static final IFileElementType FILE = new IFileElementType("QL_FILE", JpqlLanguage.JPQL);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new QlLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new QlGeneratedParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    // QL_COMMENT comes from the lexer rather than QlTypes, because the lexer emits both line and
    // block comments under this single type.
    return TokenSet.create(QlLexer.QL_COMMENT);
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.create(QlTypes.QL_STRING);
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return QlTypes.Factory.createElement(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new QlFile(viewProvider);
  }
}
