// Stands in for the IDE host: base class of hand-written lexers.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
}
