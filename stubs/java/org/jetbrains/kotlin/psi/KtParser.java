// Stands in for the IDE host: reads Kotlin text into the stand-in tree: declarations, types, annotations and their arguments; bodies as tokens.
package org.jetbrains.kotlin.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.kotlin.lexer.KtKeywordToken;
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken;
import org.jetbrains.kotlin.lexer.KtSingleValueToken;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Unlike the Kotlin compiler's parser, which builds a full tree, this stub keeps function and
 * accessor bodies, lambdas and if, when, try, object and jump expressions as flat tokens rather
 * than as KtIfExpression, KtWhenExpression and the like.
 */
public final class KtParser {
  private enum Kind { WS, COMMENT, DOC, IDENT, NUMBER, STRING, CHAR, SIGN }

  private record Tok(Kind kind, String text) {
  }

  private static final String[] SIGNS = {"===", "!==", "?.", "?:", "::", "->", "..", "==", "!=", "&&", "||", "<=", ">=", "+=", "-=", "*=",
    "/=", "%=", "++", "--", "!!"};
  private static final Set<String> MODIFIERS = Set.of("public", "private", "protected", "internal", "open", "final", "abstract", "sealed",
    "override", "data", "enum", "annotation", "companion", "inner", "lateinit", "const", "value", "inline", "operator", "infix", "suspend",
    "external", "vararg", "noinline", "crossinline", "reified", "expect", "actual", "tailrec", "in", "out");
  private static final Set<String> BINARY = Set.of("+", "-", "*", "/", "%", "==", "!=", "===", "!==", "<", ">", "<=", ">=", "&&", "||", "?:",
    "..", "as", "is", "in");
  private static final Set<String> CONTINUING = Set.of(".", "?.", "?:", "&&", "||");

  private final List<Tok> myTokens;
  private final Project myProject;
  private final boolean myGenerated;
  private int p;

  private KtParser(String text, Project project, boolean generated) {
    myTokens = lex(text);
    myProject = project;
    myGenerated = generated;
  }

  /** A file of the project, or (without a file) one the element factory makes. */
  public static KtFile parseFile(String text, KtFile file, Project project, boolean generated) {
    KtParser parser = new KtParser(text, project, generated);
    file.project = project;
    parser.file(file);
    return file;
  }

  /** Text made into one element of a kind: a declaration, an annotation, a type, an expression, an argument or arguments. */
  public static KtTreeNode parse(String text, Project project, Class<?> kind) {
    KtParser parser = new KtParser(text, project, true);
    KtTreeNode result = parser.element(kind);
    if (parser.sig(parser.p) < parser.myTokens.size()) throw new IllegalArgumentException("Cannot parse as " + kind.getSimpleName() + ": " + text);
    return result;
  }

  /** White space that the element factory makes. */
  public static LeafPsiElement whiteSpace(String text, Project project) {
    LeafPsiElement ws = new LeafPsiElement.WhiteSpace(text);
    ws.project = project;
    ws.generated = true;
    return ws;
  }

  private KtTreeNode element(Class<?> kind) {
    while (kind == LeafPsiElement.Comment.class && myTokens.get(p).kind == Kind.WS) p++;
    if (kind == LeafPsiElement.Comment.class) return leaf(myTokens.get(p++), null);
    skipTrivia();
    if (kind == KtAnnotationEntry.class) return annotation();
    if (kind == KtTypeReference.class) return type();
    if (kind == KtValueArgument.class) return argument();
    if (kind == KtValueArgumentList.class) return arguments();
    if (kind == KtExpression.class) return (KtTreeNode)expression(false);
    if (kind == KtSuperTypeListEntry.class) return superTypeEntry();
    KtTreeNode declaration = declaration();
    if (!kind.isInstance(declaration)) throw new IllegalArgumentException("Not a " + kind.getSimpleName() + ": " + declaration.getText());
    return declaration;
  }

  // tokens

  private static List<Tok> lex(String s) {
    List<Tok> tokens = new ArrayList<>();
    int i = 0, n = s.length();
    while (i < n) {
      char c = s.charAt(i);
      int j = i + 1;
      Kind kind;
      if (Character.isWhitespace(c)) {
        while (j < n && Character.isWhitespace(s.charAt(j))) j++;
        kind = Kind.WS;
      }
      else if (s.startsWith("//", i)) {
        while (j < n && s.charAt(j) != '\n') j++;
        kind = Kind.COMMENT;
      }
      else if (s.startsWith("/*", i)) {
        int depth = 1;
        j = i + 2;
        while (j < n && depth > 0) {
          if (s.startsWith("/*", j)) { depth++; j += 2; }
          else if (s.startsWith("*/", j)) { depth--; j += 2; }
          else j++;
        }
        kind = s.startsWith("/**", i) && !s.startsWith("/**/", i) ? Kind.DOC : Kind.COMMENT;
      }
      else if (Character.isLetter(c) || c == '_') {
        while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_')) j++;
        kind = Kind.IDENT;
      }
      else if (c == '`') {
        j = s.indexOf('`', i + 1) + 1;
        if (j == 0) j = n;
        kind = Kind.IDENT;
      }
      else if (Character.isDigit(c)) {
        while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_'
                         || s.charAt(j) == '.' && j + 1 < n && Character.isDigit(s.charAt(j + 1)))) j++;
        kind = Kind.NUMBER;
      }
      else if (s.startsWith("\"\"\"", i)) {
        j = s.indexOf("\"\"\"", i + 3);
        j = j < 0 ? n : j + 3;
        while (j < n && s.charAt(j) == '"') j++;
        kind = Kind.STRING;
      }
      else if (c == '"' || c == '\'') {
        j = quoted(s, i);
        kind = c == '"' ? Kind.STRING : Kind.CHAR;
      }
      else {
        for (String sign : SIGNS) {
          if (s.startsWith(sign, i)) {
            j = i + sign.length();
            break;
          }
        }
        kind = Kind.SIGN;
      }
      tokens.add(new Tok(kind, s.substring(i, j)));
      i = j;
    }
    return tokens;
  }

  /** The end of a quoted literal starting at i, templates ${...} included. */
  private static int quoted(String s, int i) {
    char quote = s.charAt(i);
    int j = i + 1, depth = 0;
    while (j < s.length()) {
      char c = s.charAt(j);
      if (c == '\\') j += 2;
      else if (depth == 0 && c == quote) return j + 1;
      else if (c == '$' && j + 1 < s.length() && s.charAt(j + 1) == '{') { depth++; j += 2; }
      else if (depth > 0 && c == '}') { depth--; j++; }
      else if (depth > 0 && c == '"') j = quoted(s, j);
      else j++;
    }
    return s.length();
  }

  private static boolean trivia(Tok tok) {
    return tok.kind == Kind.WS || tok.kind == Kind.COMMENT || tok.kind == Kind.DOC;
  }

  private int sig(int from) {
    while (from < myTokens.size() && trivia(myTokens.get(from))) from++;
    return from;
  }

  /** The k-th significant token ahead (0: the next one); null at the end. */
  private String la(int k) {
    int i = sig(p);
    for (; k > 0 && i < myTokens.size(); k--) i = sig(i + 1);
    return i < myTokens.size() ? myTokens.get(i).text : null;
  }

  private Kind laKind() {
    int i = sig(p);
    return i < myTokens.size() ? myTokens.get(i).kind : null;
  }

  private boolean at(String text) {
    return text.equals(la(0));
  }

  private boolean newlineAhead() {
    for (int i = p; i < myTokens.size() && trivia(myTokens.get(i)); i++) if (myTokens.get(i).text.contains("\n")) return true;
    return false;
  }

  private boolean spaceAhead() {
    return p < myTokens.size() && trivia(myTokens.get(p));
  }

  private void skipTrivia() {
    p = sig(p);
  }

  private LeafPsiElement leaf(Tok tok, IElementType type) {
    LeafPsiElement leaf = switch (tok.kind) {
      case WS -> new LeafPsiElement.WhiteSpace(tok.text);
      case COMMENT -> new LeafPsiElement.Comment(tok.text.startsWith("//") ? KtTokens.EOL_COMMENT : KtTokens.BLOCK_COMMENT, tok.text);
      case DOC -> new LeafPsiElement.Comment(KtTokens.DOC_COMMENT, tok.text);
      default -> new LeafPsiElement(type != null ? type : typeOf(tok), tok.text);
    };
    leaf.project = myProject;
    leaf.generated = myGenerated;
    return leaf;
  }

  private static IElementType typeOf(Tok tok) {
    KtSingleValueToken known = KtTokens.BY_TEXT.get(tok.text);
    return switch (tok.kind) {
      case IDENT -> known instanceof KtKeywordToken && !(known instanceof KtModifierKeywordToken) ? known : KtTokens.IDENTIFIER;
      case NUMBER -> KtTokens.NUMBER;
      case STRING -> KtTokens.STRING;
      case CHAR -> KtTokens.CHARACTER_LITERAL;
      default -> known != null ? known : KtTokens.OPERATION;
    };
  }

  /** Moves the white space and comments ahead into the node. */
  private void trivia(KtTreeNode into) {
    while (p < myTokens.size() && trivia(myTokens.get(p))) into.append(leaf(myTokens.get(p++), null));
  }

  /** The next significant token into the node, after the trivia before it. */
  private LeafPsiElement take(KtTreeNode into) {
    return take(into, null);
  }

  private LeafPsiElement take(KtTreeNode into, IElementType type) {
    trivia(into);
    return into.append(leaf(myTokens.get(p++), type));
  }

  private <T extends KtTreeNode> T node(T node) {
    node.project = myProject;
    return node;
  }

  /** A child node of the parent, after the trivia before it. */
  private <T extends KtTreeNode> T child(KtTreeNode parent, java.util.function.Supplier<T> child) {
    trivia(parent);
    return parent.append(child.get());
  }

  private boolean end() {
    return sig(p) >= myTokens.size();
  }

  // declarations

  private void file(KtFile file) {
    if (at("package")) {
      KtPackageDirective directive = child(file, () -> node(new KtPackageDirective()));
      take(directive);
      qualifiedName(directive);
    }
    if (at("import")) {
      KtImportList imports = child(file, () -> node(new KtImportList()));
      while (at("import")) {
        KtImportDirective directive = child(imports, () -> node(new KtImportDirective()));
        take(directive);
        qualifiedName(directive);
        if (at(".") && "*".equals(la(1))) { take(directive); take(directive); }
        if (at("as")) { take(directive); take(directive); }
        if (at("import")) trivia(imports);
      }
    }
    members(file, null);
    trivia(file);
  }

  private void qualifiedName(KtTreeNode into) {
    take(into);
    while (at(".") && !"*".equals(la(1)) && !newlineAhead()) { take(into); take(into); }
  }

  /** Declarations until the closing brace (or the end). */
  private void members(KtTreeNode into, String close) {
    while (!end() && !(close != null && at(close))) {
      if (at(";") || at(",")) { take(into); continue; }
      docTrivia(into);
      into.append(declaration());
    }
  }

  /** Trivia into the node, but a doc comment right before a declaration stays for the declaration. */
  private void docTrivia(KtTreeNode into) {
    int doc = -1;
    for (int i = p; i < myTokens.size() && trivia(myTokens.get(i)); i++) {
      if (myTokens.get(i).kind == Kind.DOC) doc = i;
      else if (myTokens.get(i).kind == Kind.COMMENT) doc = -1;
    }
    if (doc < 0) {
      trivia(into);
      return;
    }
    while (p < doc) into.append(leaf(myTokens.get(p++), null));
  }

  private boolean modifierAhead() {
    String next = la(0);
    if ("@".equals(next)) return true;
    if (next == null || !MODIFIERS.contains(next) || laKind() != Kind.IDENT) return false;
    String after = la(1);
    return after != null && (after.equals("@") || Character.isLetter(after.charAt(0)) || after.charAt(0) == '`');
  }

  private KtModifierList modifiers() {
    KtModifierList list = node(new KtModifierList());
    while (modifierAhead()) {
      if (at("@")) child(list, () -> annotation());
      else take(list, KtTokens.BY_TEXT.containsKey(la(0)) ? KtTokens.BY_TEXT.get(la(0)) : KtTokens.IDENTIFIER);
    }
    return list;
  }

  private KtTreeNode declaration() {
    List<LeafPsiElement> doc = new ArrayList<>();
    while (p < myTokens.size() && trivia(myTokens.get(p))) doc.add(leaf(myTokens.get(p++), null));
    KtModifierList modifiers = modifierAhead() ? modifiers() : null;
    String keyword = la(0);
    KtDeclarationImpl declaration = switch (keyword == null ? "" : keyword) {
      case "class", "interface" -> new KtClass();
      case "object" -> new KtObjectDeclaration();
      case "fun" -> new KtNamedFunction();
      case "val", "var" -> new KtProperty();
      case "constructor" -> new KtSecondaryConstructor();
      // A typealias, an init block or any other declaration this switch does not name becomes a
      // plain KtDeclarationImpl holding tokens, where Kotlin builds a KtTypeAlias or a
      // KtClassInitializer.
      default -> new KtDeclarationImpl();
    };
    node(declaration);
    doc.forEach(declaration::append);
    if (modifiers != null) declaration.append(modifiers);
    if (declaration instanceof KtClassOrObject c) classOrObject(c);
    else if (declaration instanceof KtNamedFunction f) function(f);
    else if (declaration instanceof KtProperty property) property(property);
    else rest(declaration, true);
    return declaration;
  }

  private void classOrObject(KtClassOrObject declaration) {
    take(declaration);
    if (laKind() == Kind.IDENT && !at("constructor")) take(declaration, KtTokens.IDENTIFIER);
    if (at("<")) typeParameters(declaration);
    if (at("(") || at("constructor") || (modifierAhead() && !newlineAhead())) {
      KtPrimaryConstructor constructor = child(declaration, () -> node(new KtPrimaryConstructor()));
      if (modifierAhead()) constructor.append(modifiers());
      if (at("constructor")) take(constructor);
      parameters(constructor);
    }
    if (at(":")) {
      take(declaration);
      KtSuperTypeList list = child(declaration, () -> node(new KtSuperTypeList()));
      list.append(superTypeEntry());
      while (at(",")) {
        take(list);
        child(list, () -> superTypeEntry());
      }
    }
    while (at("where")) rest(declaration, false);
    if (at("{")) {
      KtClassBody body = child(declaration, () -> node(new KtClassBody()));
      take(body);
      if (declaration instanceof KtClass c && c.isEnum()) enumEntries(body);
      members(body, "}");
      if (at("}")) take(body);
    }
  }

  private void enumEntries(KtClassBody body) {
    while (!end() && !at("}") && !at(";")) {
      if (at(",")) { take(body); continue; }
      KtDeclarationImpl entry = child(body, () -> node(new KtEnumEntry()));
      if (modifierAhead()) entry.append(modifiers());
      take(entry, KtTokens.IDENTIFIER);
      if (at("(")) entry.append(argumentsAfterTrivia(entry));
      // An enum entry's body stays as bracketed tokens in the entry itself, where Kotlin gives the
      // entry a KtClassBody with parsed members.
      if (at("{")) balanced(entry);
    }
    if (at(";")) take(body);
  }

  private KtValueArgumentList argumentsAfterTrivia(KtTreeNode parent) {
    trivia(parent);
    return arguments();
  }

  private void typeParameters(KtTreeNode owner) {
    KtTypeParameterList list = child(owner, () -> node(new KtTypeParameterList()));
    take(list);
    while (!end() && !at(">")) {
      if (at(",")) { take(list); continue; }
      KtTypeParameter parameter = child(list, () -> node(new KtTypeParameter()));
      if (modifierAhead()) parameter.append(modifiers());
      take(parameter, KtTokens.IDENTIFIER);
      if (at(":")) {
        take(parameter);
        child(parameter, () -> type());
      }
    }
    take(list);
  }

  private void parameters(KtTreeNode owner) {
    KtParameterList list = child(owner, () -> node(new KtParameterList()));
    take(list);
    while (!end() && !at(")")) {
      if (at(",")) { take(list); continue; }
      KtParameter parameter = child(list, () -> node(new KtParameter()));
      if (modifierAhead()) parameter.append(modifiers());
      if (at("val") || at("var")) take(parameter);
      take(parameter, KtTokens.IDENTIFIER);
      if (at(":")) {
        take(parameter);
        child(parameter, () -> type());
      }
      if (at("=")) {
        take(parameter);
        child(parameter, () -> (KtTreeNode)expression(false));
      }
    }
    take(list);
  }

  private KtSuperTypeListEntry superTypeEntry() {
    KtTypeReference type = type();
    if (at("(") && !spaceAhead()) {
      KtSuperTypeCallEntry entry = node(new KtSuperTypeCallEntry());
      entry.append(node(new KtConstructorCalleeExpression())).append(type);
      entry.append(arguments());
      return entry;
    }
    KtSuperTypeListEntry entry = node(at("by") ? new KtDelegatedSuperTypeEntry() : new KtSuperTypeEntry());
    entry.append(type);
    if (at("by")) {
      take(entry);
      child(entry, () -> (KtTreeNode)expression(true));
    }
    return entry;
  }

  private void function(KtNamedFunction function) {
    take(function);
    if (at("<")) typeParameters(function);
    if (la(1) != null && la(1).equals(".")) {
      child(function, () -> type());
      take(function);
    }
    take(function, KtTokens.IDENTIFIER);
    parameters(function);
    if (at(":")) {
      take(function);
      child(function, () -> type());
    }
    while (at("where")) rest(function, false);
    body(function);
  }

  private void body(KtDeclarationImpl declaration) {
    if (at("=")) {
      take(declaration);
      child(declaration, () -> (KtTreeNode)expression(true));
    }
    else if (at("{")) {
      trivia(declaration);
      // The block holds its statements only as tokens, where Kotlin's KtBlockExpression holds the
      // parsed statements.
      KtBlockExpression block = declaration.append(node(new KtBlockExpression()));
      balancedInto(block);
    }
  }

  private void property(KtProperty property) {
    take(property);
    if (at("<")) typeParameters(property);
    take(property, KtTokens.IDENTIFIER);
    if (at(":")) {
      take(property);
      child(property, () -> type());
    }
    if (at("=") || at("by")) {
      take(property);
      // A by-delegate expression is appended straight to the property, where Kotlin wraps it in a
      // KtPropertyDelegate node.
      child(property, () -> (KtTreeNode)expression(true));
    }
    while (accessorAhead()) {
      KtPropertyAccessor accessor = child(property, () -> node(new KtPropertyAccessor()));
      if (modifierAhead()) accessor.append(modifiers());
      take(accessor, new KtKeywordToken(la(0)));
      if (at("(") && !spaceAhead()) {
        take(accessor);
        if (!at(")")) {
          // A setter parameter goes straight into the accessor with no KtParameterList around it,
          // unlike Kotlin, whose accessor keeps its parameter in a parameter list.
          KtParameter parameter = child(accessor, () -> node(new KtParameter()));
          take(parameter, KtTokens.IDENTIFIER);
          if (at(":")) {
            take(parameter);
            child(parameter, () -> type());
          }
        }
        take(accessor);
      }
      if (at(":")) {
        take(accessor);
        child(accessor, () -> type());
      }
      body(accessor);
    }
  }

  private boolean accessorAhead() {
    if (!newlineAhead() && !at(";")) return false;
    int k = 0;
    while (la(k) != null && MODIFIERS.contains(la(k))) k++;
    String keyword = la(k), after = la(k + 1);
    return ("get".equals(keyword) || "set".equals(keyword))
           && (after == null || after.equals("(") || after.equals("=") || after.equals("{") || after.equals("}") || after.equals(":")
               || la(k + 1) != null && nextOnNewLine(k + 1));
  }

  /** Whether the k-th significant token ahead starts a new line. */
  private boolean nextOnNewLine(int k) {
    int i = sig(p);
    for (int m = 0; m < k; m++) i = sig(i + 1);
    for (int j = i - 1; j >= 0 && trivia(myTokens.get(j)); j--) if (myTokens.get(j).text.contains("\n")) return true;
    return false;
  }

  /** The rest of a declaration the stand-in keeps as tokens: to the end of its line, blocks included. */
  private void rest(KtTreeNode into, boolean whole) {
    do {
      if (at("{") || at("(") || at("[")) balanced(into);
      else take(into);
    }
    while (!end() && !newlineAhead() && !at("}") && !at(";") && (whole || !at("{")));
  }

  /** Tokens from an opening bracket to its closing one, into the node. */
  private void balanced(KtTreeNode into) {
    trivia(into);
    balancedInto(into);
  }

  private void balancedInto(KtTreeNode into) {
    int depth = 0;
    do {
      String t = myTokens.get(p).text;
      if (trivia(myTokens.get(p))) {
        into.append(leaf(myTokens.get(p++), null));
        continue;
      }
      if (t.equals("{") || t.equals("(") || t.equals("[")) depth++;
      if (t.equals("}") || t.equals(")") || t.equals("]")) depth--;
      into.append(leaf(myTokens.get(p++), null));
    }
    while (depth > 0 && p < myTokens.size());
  }

  // types

  private KtTypeReference type() {
    KtTypeReference reference = node(new KtTypeReference());
    while (at("@")) child(reference, () -> annotation());
    KtTypeElement element;
    if (at("(") || at("suspend")) {
      // A function type becomes a KtTypeElementImpl whose parameters stay as bracketed tokens,
      // where Kotlin builds a KtFunctionType with a parsed parameter list.
      KtTypeElementImpl function = child(reference, () -> node(new KtTypeElementImpl()));
      if (at("suspend")) take(function);
      balanced(function);
      if (at("->")) {
        take(function);
        child(function, () -> type());
      }
      element = function;
    }
    else {
      element = child(reference, () -> userType());
    }
    if (at("?") && !spaceAhead()) {
      reference.kids.remove(element);
      KtNullableType nullable = reference.append(node(new KtNullableType()));
      nullable.append((KtTreeNode)element);
      while (at("?") && !spaceAhead()) take(nullable);
    }
    return reference;
  }

  private KtUserType userType() {
    KtUserType type = node(new KtUserType());
    KtNameReferenceExpression name = type.append(node(new KtNameReferenceExpression()));
    take(name, KtTokens.IDENTIFIER);
    if (at("<")) typeArguments(type);
    while (at(".") && !spaceAhead() && la(1) != null && laKindAt(1) == Kind.IDENT) {
      KtUserType outer = node(new KtUserType());
      outer.append(type);
      take(outer);
      KtNameReferenceExpression next = outer.append(node(new KtNameReferenceExpression()));
      take(next, KtTokens.IDENTIFIER);
      if (at("<")) typeArguments(outer);
      type = outer;
    }
    return type;
  }

  private Kind laKindAt(int k) {
    int i = sig(p);
    for (; k > 0 && i < myTokens.size(); k--) i = sig(i + 1);
    return i < myTokens.size() ? myTokens.get(i).kind : null;
  }

  private void typeArguments(KtTreeNode owner) {
    KtTypeArgumentList list = child(owner, () -> node(new KtTypeArgumentList()));
    take(list);
    while (!end() && !at(">")) {
      if (at(",")) { take(list); continue; }
      KtTypeProjection projection = child(list, () -> node(new KtTypeProjection()));
      if (at("*")) take(projection);
      else {
        if ((at("in") || at("out")) && laKindAt(1) == Kind.IDENT) take(projection);
        child(projection, () -> type());
      }
    }
    take(list);
  }

  // annotations, arguments, expressions

  private KtAnnotationEntry annotation() {
    KtAnnotationEntry entry = node(new KtAnnotationEntry());
    take(entry);
    // A use-site target such as get: stays as plain tokens of the entry, where Kotlin puts it in a
    // KtAnnotationUseSiteTarget node.
    if (":".equals(la(1)) && !spaceAhead()) {
      take(entry);
      take(entry);
    }
    KtConstructorCalleeExpression callee = entry.append(node(new KtConstructorCalleeExpression()));
    callee.append(node(new KtTypeReference())).append(userType());
    if (at("(") && !spaceAhead()) entry.append(arguments());
    return entry;
  }

  private KtValueArgumentList arguments() {
    KtValueArgumentList list = node(new KtValueArgumentList());
    take(list);
    while (!end() && !at(")")) {
      if (at(",")) { take(list); continue; }
      child(list, () -> argument());
    }
    take(list);
    return list;
  }

  private KtValueArgument argument() {
    KtValueArgument argument = node(new KtValueArgument());
    if (laKind() == Kind.IDENT && "=".equals(la(1))) {
      KtValueArgumentName name = argument.append(node(new KtValueArgumentName()));
      take(name, KtTokens.IDENTIFIER);
      take(argument);
    }
    if (at("*")) take(argument);
    child(argument, () -> (KtTreeNode)expression(false));
    return argument;
  }

  /** An expression; where a line end ends it, it goes on only after an operator or before a dot, elvis or boolean operator. */
  private KtExpression expression(boolean lineEnds) {
    KtTreeNode first = (KtTreeNode)postfix(lineEnds);
    KtExpressionImpl binary = null;
    while (!end()) {
      String next = la(0);
      if (next == null || !BINARY.contains(next) && !(next.equals("!") && ("is".equals(la(1)) || "in".equals(la(1))))) break;
      if (lineEnds && newlineAhead() && !CONTINUING.contains(next)) break;
      if (next.equals("=") && !lineEnds) break;
      if (binary == null) {
        // Every binary operation, including as and is, becomes a KtExpressionImpl, where Kotlin
        // builds a KtBinaryExpression, KtBinaryExpressionWithTypeRHS or KtIsExpression.
        binary = node(new KtExpressionImpl());
        binary.append(first);
      }
      take(binary);
      if (next.equals("!")) take(binary);
      if ((next.equals("as") || next.equals("is") || next.equals("!")) && (at("?") || laKind() == Kind.IDENT)) {
        if (at("?")) take(binary);
        child(binary, () -> type());
      }
      else {
        child(binary, () -> (KtTreeNode)postfix(lineEnds));
      }
    }
    return binary != null ? binary : (KtExpression)first;
  }

  private KtExpression postfix(boolean lineEnds) {
    KtTreeNode result = (KtTreeNode)primary(lineEnds);
    while (!end()) {
      if (lineEnds && newlineAhead() && !at(".") && !at("?.")) break;
      if (at(".") || at("?.")) {
        // A safe call ?. becomes a KtExpressionImpl here, where Kotlin builds a
        // KtSafeQualifiedExpression.
        KtTreeNode qualified = node(at(".") ? new KtDotQualifiedExpression() : new KtExpressionImpl());
        qualified.append(result);
        take(qualified);
        child(qualified, () -> (KtTreeNode)primary(lineEnds));
        result = qualified;
      }
      else if (at("::")) {
        boolean classLiteral = "class".equals(la(1));
        // A callable reference other than ::class becomes a KtExpressionImpl, where Kotlin builds
        // a KtCallableReferenceExpression.
        KtTreeNode reference = node(classLiteral ? new KtClassLiteralExpression() : new KtExpressionImpl());
        reference.append(result);
        take(reference);
        take(reference);
        result = reference;
      }
      else if ((at("(") || at("{")) && !newlineAhead() && callable(result)) {
        KtCallExpression call = node(new KtCallExpression());
        call.append(result);
        if (at("(")) call.append(arguments());
        // A trailing lambda stays as bracketed tokens of the call, where Kotlin wraps it in a
        // KtLambdaArgument.
        if (at("{")) balanced(call);
        result = call;
      }
      else if (at("<") && typeArgumentsOfCall()) {
        KtCallExpression call = node(new KtCallExpression());
        call.append(result);
        typeArguments(call);
        if (at("(")) call.append(argumentsAfterTrivia(call));
        if (at("{")) balanced(call);
        result = call;
      }
      else if (at("!!") || at("[")) {
        // Both !! and indexing become a KtExpressionImpl, where Kotlin builds a
        // KtPostfixExpression or a KtArrayAccessExpression.
        KtExpressionImpl other = node(new KtExpressionImpl());
        other.append(result);
        if (at("[")) balanced(other);
        else take(other);
        result = other;
      }
      else break;
    }
    return (KtExpression)result;
  }

  private static boolean callable(KtTreeNode callee) {
    return callee instanceof KtNameReferenceExpression || callee instanceof KtCallExpression || callee instanceof KtDotQualifiedExpression;
  }

  /** Whether type arguments of a call are ahead: <...> closed and followed by an opening parenthesis. */
  private boolean typeArgumentsOfCall() {
    int depth = 0;
    for (int i = sig(p); i < myTokens.size(); i = sig(i + 1)) {
      String t = myTokens.get(i).text;
      if (t.equals("<")) depth++;
      else if (t.equals(">")) {
        if (--depth == 0) {
          int next = sig(i + 1);
          return next < myTokens.size() && (myTokens.get(next).text.equals("(") || myTokens.get(next).text.equals("{"));
        }
      }
      else if (!(myTokens.get(i).kind == Kind.IDENT || t.equals(",") || t.equals(".") || t.equals("?") || t.equals("*"))) return false;
    }
    return false;
  }

  private KtExpression primary(boolean lineEnds) {
    String t = la(0);
    Kind kind = laKind();
    if (kind == Kind.STRING) {
      KtStringTemplateExpression string = node(new KtStringTemplateExpression());
      // A string literal, templates included, is one token here, where Kotlin splits a
      // KtStringTemplateExpression into template entries.
      take(string);
      return string;
    }
    if (kind == Kind.NUMBER || kind == Kind.CHAR || "true".equals(t) || "false".equals(t) || "null".equals(t)) {
      KtConstantExpression constant = node(new KtConstantExpression());
      take(constant);
      return constant;
    }
    if (kind == Kind.IDENT && !Set.of("if", "when", "try", "object", "fun", "return", "throw").contains(t)) {
      KtNameReferenceExpression name = node(new KtNameReferenceExpression());
      // this and super become name references, where Kotlin builds a KtThisExpression or a
      // KtSuperExpression.
      take(name, "this".equals(t) || "super".equals(t) ? KtTokens.BY_TEXT.getOrDefault(t, null) : KtTokens.IDENTIFIER);
      return name;
    }
    if ("[".equals(t)) {
      KtCollectionLiteralExpression collection = node(new KtCollectionLiteralExpression());
      take(collection);
      while (!end() && !at("]")) {
        if (at(",")) { take(collection); continue; }
        child(collection, () -> (KtTreeNode)expression(false));
      }
      take(collection);
      return collection;
    }
    if ("(".equals(t)) {
      KtParenthesizedExpression parenthesized = node(new KtParenthesizedExpression());
      take(parenthesized);
      child(parenthesized, () -> (KtTreeNode)expression(false));
      take(parenthesized);
      return parenthesized;
    }
    KtExpressionImpl other = node(new KtExpressionImpl());
    if ("{".equals(t)) {
      // A lambda stays as bracketed tokens in a KtExpressionImpl, where Kotlin builds a
      // KtLambdaExpression.
      balanced(other);
      return other;
    }
    if ("-".equals(t) || "!".equals(t) || "+".equals(t) || "*".equals(t) || "++".equals(t) || "--".equals(t)) {
      // A prefix operation becomes a KtExpressionImpl, where Kotlin builds a KtPrefixExpression.
      take(other);
      child(other, () -> (KtTreeNode)postfix(lineEnds));
      return other;
    }
    // if, when, try, object expressions, jumps: tokens to the end of the expression
    take(other);
    int depth = 0;
    while (!end()) {
      String next = la(0);
      if (depth == 0 && (next.equals(",") || next.equals(")") || next.equals("]") || next.equals("}") || next.equals(";"))) break;
      if (depth == 0 && lineEnds && newlineAhead() && !next.equals("else") && !next.equals("{") && !next.equals("catch")
          && !next.equals("finally") && !next.equals(".")) break;
      if (next.equals("{") || next.equals("(") || next.equals("[")) {
        balanced(other);
        continue;
      }
      take(other);
    }
    return other;
  }
}
