// Stands in for the IDE host: reads Kotlin text into the syntax tree: every token is kept in order; declarations, annotations, types and the expressions of arguments and initializers get their structure, bodies stay as tokens.
package org.jetbrains.kotlin.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.kotlin.KtNodeTypes;
import org.jetbrains.kotlin.lexer.KtKeywordToken;
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class KtParsing {
  private record Tok(IElementType type, String text) {
  }

  private static final Tok EOF = new Tok(null, "");
  private static final String[] OPERATORS = {"===", "!==", "..<", "?.", "?:", "::", "..", "->", "==", "!=", "<=", ">=", "&&", "||", "++",
    "--", "+=", "-=", "*=", "/=", "%=", "!!"};
  private static final Set<String> TARGETS = Set.of("field", "get", "set", "param", "setparam", "property", "file", "receiver", "delegate");
  private static final Set<IElementType> DECLARATION_KEYWORDS = Set.of(KtTokens.CLASS_KEYWORD, KtTokens.INTERFACE_KEYWORD, KtTokens.FUN_KEYWORD,
    KtTokens.VAL_KEYWORD, KtTokens.VAR_KEYWORD, KtTokens.OBJECT_KEYWORD, KtTokens.TYPE_ALIAS_KEYWORD);

  private final List<Tok> myToks;
  private int myPos;
  /** Whether a type being read is the receiver of an extension: its name stops before the declaration's name. */
  private boolean myReceiver;

  private KtParsing(String text) {
    myToks = lex(text);
  }

  static KtFile parseFile(Project project, String name, VirtualFile file, String text) {
    KtFile ktFile = new KtFile(name, file);
    ktFile.myProject = project;
    new KtParsing(text).file(ktFile);
    return ktFile;
  }

  static KtLeafElement leaf(IElementType type, String text) {
    if (type == KtTokens.WHITE_SPACE) return new KtWhiteSpace(text);
    if (type == KtTokens.EOL_COMMENT || type == KtTokens.BLOCK_COMMENT || type == KtTokens.DOC_COMMENT) return new KtComment(type, text);
    return new KtLeafElement(type, text);
  }

  /** A name without the backticks it may be written in. */
  static String unquote(String name) {
    return name.length() > 1 && name.startsWith("`") && name.endsWith("`") ? name.substring(1, name.length() - 1) : name;
  }

  /** The dotted name written from a child on (names and dots, white space skipped). */
  static String nameText(KtNode node, int from) {
    StringBuilder name = new StringBuilder();
    for (int i = from; i < node.myKids.size(); i++) {
      KtNode kid = node.myKids.get(i);
      if (kid.getElementType() == KtTokens.IDENTIFIER) name.append(unquote(kid.getText()));
      else if (kid.getElementType() == KtTokens.DOT) name.append('.');
      else if (!(kid instanceof KtWhiteSpace) && !(kid instanceof KtComment)) break;
    }
    return name.toString().replaceAll("\\.$", "");
  }

  static boolean hasTemplates(String literal) {
    return literal.matches("(?s).*(?<!\\\\)\\$[{A-Za-z_].*");
  }

  /** Adds an item to a list in brackets (arguments, parameters) before its closing token, after a comma and a space when it has items. */
  static KtNode addListItem(KtNode list, PsiElement item, IElementType closing) {
    KtNode close = list.token(closing);
    int index = close == null ? list.myKids.size() : list.myKids.indexOf(close);
    while (index > 0 && list.myKids.get(index - 1) instanceof KtWhiteSpace) index--;
    boolean first = list.myKids.stream().noneMatch(k -> k.getClass() == item.getClass());
    if (!first) {
      list.addAt(index++, leaf(KtTokens.COMMA, ","));
      list.addAt(index++, leaf(KtTokens.WHITE_SPACE, " "));
    }
    return list.addAt(index, item);
  }

  /** Removes an item of a list in brackets with the comma and space that part it from the others. */
  static void removeListItem(KtNode list, KtNode item) {
    int index = list.myKids.indexOf(item);
    if (index < 0) return;
    int from = index, to = index;
    int after = skipBlank(list, index + 1, 1);
    int before = skipBlank(list, index - 1, -1);
    if (after < list.myKids.size() && list.myKids.get(after).getElementType() == KtTokens.COMMA) to = skipBlank(list, after + 1, 1) - 1;
    else if (before >= 0 && list.myKids.get(before).getElementType() == KtTokens.COMMA) from = before;
    for (int i = to; i >= from; i--) list.myKids.get(i).delete();
  }

  /** Removes an element with the line break before it (after it, when it comes first). */
  static void removeLine(KtNode list, KtNode item) {
    int index = list.myKids.indexOf(item);
    KtNode before = index > 0 ? list.myKids.get(index - 1) : null;
    KtNode after = index + 1 < list.myKids.size() ? list.myKids.get(index + 1) : null;
    if (before instanceof KtWhiteSpace) before.delete();
    else if (after instanceof KtWhiteSpace) after.delete();
    item.delete();
  }

  private static int skipBlank(KtNode list, int i, int step) {
    while (i >= 0 && i < list.myKids.size() && list.myKids.get(i) instanceof KtWhiteSpace) i += step;
    return i;
  }

  // ---------------------------------------------------------------- lexer

  private static List<Tok> lex(String s) {
    List<Tok> toks = new ArrayList<>();
    int i = 0, n = s.length();
    while (i < n) {
      char c = s.charAt(i);
      int start = i;
      IElementType type;
      if (Character.isWhitespace(c)) {
        while (i < n && Character.isWhitespace(s.charAt(i))) i++;
        type = KtTokens.WHITE_SPACE;
      }
      else if (s.startsWith("//", i)) {
        while (i < n && s.charAt(i) != '\n') i++;
        type = KtTokens.EOL_COMMENT;
      }
      else if (s.startsWith("/*", i)) {
        int depth = 0;
        do {
          if (s.startsWith("/*", i)) { depth++; i += 2; }
          else if (s.startsWith("*/", i)) { depth--; i += 2; }
          else i++;
        } while (depth > 0 && i < n);
        type = s.startsWith("/**", start) && !s.startsWith("/**/", start) ? KtTokens.DOC_COMMENT : KtTokens.BLOCK_COMMENT;
      }
      else if (c == '`') {
        i = s.indexOf('`', i + 1);
        i = i < 0 ? n : i + 1;
        type = KtTokens.IDENTIFIER;
      }
      else if (Character.isJavaIdentifierStart(c)) {
        while (i < n && Character.isJavaIdentifierPart(s.charAt(i))) i++;
        KtKeywordToken keyword = KtTokens.KEYWORDS.get(s.substring(start, i));
        type = keyword != null && !keyword.isSoft() ? keyword : KtTokens.IDENTIFIER;
      }
      else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1))) {
        boolean hex = s.startsWith("0x", i) || s.startsWith("0X", i);
        while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' ||
                         s.charAt(i) == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
          i++;
        }
        String number = s.substring(start, i);
        type = !hex && (number.contains(".") || number.matches(".*[eEfF].*")) ? KtTokens.FLOAT_LITERAL : KtTokens.INTEGER_LITERAL;
      }
      else if (c == '\'') {
        i++;
        while (i < n && s.charAt(i) != '\'' && s.charAt(i) != '\n') i += s.charAt(i) == '\\' ? 2 : 1;
        i = Math.min(n, i + 1);
        type = KtTokens.CHARACTER_LITERAL;
      }
      else if (c == '"') {
        i = endOfString(s, i);
        type = KtTokens.STRING_LITERAL;
      }
      else {
        String op = String.valueOf(c);
        for (String candidate : OPERATORS) {
          if (s.startsWith(candidate, i)) {
            op = candidate;
            break;
          }
        }
        i += op.length();
        type = switch (op) {
          case "(" -> KtTokens.LPAR;
          case ")" -> KtTokens.RPAR;
          case "[" -> KtTokens.LBRACKET;
          case "]" -> KtTokens.RBRACKET;
          case "{" -> KtTokens.LBRACE;
          case "}" -> KtTokens.RBRACE;
          case "<" -> KtTokens.LT;
          case ">" -> KtTokens.GT;
          case "," -> KtTokens.COMMA;
          case "." -> KtTokens.DOT;
          case "?." -> KtTokens.SAFE_ACCESS;
          case ":" -> KtTokens.COLON;
          case "::" -> KtTokens.COLONCOLON;
          case ";" -> KtTokens.SEMICOLON;
          case "@" -> KtTokens.AT;
          case "=" -> KtTokens.EQ;
          case "?" -> KtTokens.QUEST;
          case "*" -> KtTokens.MUL;
          case "->" -> KtTokens.ARROW;
          default -> KtTokens.OPERATION;
        };
      }
      toks.add(new Tok(type, s.substring(start, i)));
    }
    return toks;
  }

  /** The end of the string literal that starts at i, its ${...} templates included. */
  private static int endOfString(String s, int i) {
    int n = s.length();
    if (s.startsWith("\"\"\"", i)) {
      int end = s.indexOf("\"\"\"", i + 3);
      if (end < 0) return n;
      while (end + 3 < n && s.charAt(end + 3) == '"') end++;
      return end + 3;
    }
    i++;
    while (i < n && s.charAt(i) != '"' && s.charAt(i) != '\n') {
      if (s.charAt(i) == '\\') i += 2;
      else if (s.startsWith("${", i)) {
        int depth = 0;
        i++;
        do {
          char c = s.charAt(i);
          if (c == '"') { i = endOfString(s, i); continue; }
          if (c == '{') depth++;
          else if (c == '}') depth--;
          i++;
        } while (depth > 0 && i < n);
      }
      else i++;
    }
    return Math.min(n, i + 1);
  }

  // ---------------------------------------------------------------- token stream

  private static boolean isTrivia(Tok tok) {
    return tok.type == KtTokens.WHITE_SPACE || tok.type == KtTokens.EOL_COMMENT || tok.type == KtTokens.BLOCK_COMMENT ||
           tok.type == KtTokens.DOC_COMMENT;
  }

  private Tok la(int k) {
    for (int i = myPos; i < myToks.size(); i++) {
      if (isTrivia(myToks.get(i))) continue;
      if (k-- == 0) return myToks.get(i);
    }
    return EOF;
  }

  /** The index in the tokens of the k-th token ahead that is no white space or comment. */
  private int indexOf(int k) {
    for (int i = myPos; i < myToks.size(); i++) {
      if (!isTrivia(myToks.get(i)) && k-- == 0) return i;
    }
    return myToks.size();
  }

  private IElementType at() {
    return la(0).type;
  }

  private boolean atText(String text) {
    return la(0).type == KtTokens.IDENTIFIER && la(0).text.equals(text);
  }

  private boolean atEnd() {
    return la(0) == EOF;
  }

  /** Whether the next token starts a new line. */
  private boolean newLineBefore() {
    for (int i = myPos; i < myToks.size() && isTrivia(myToks.get(i)); i++) {
      if (myToks.get(i).text.contains("\n")) return true;
    }
    return false;
  }

  /** Whether the next token follows the last one with nothing between. */
  private boolean adjacent() {
    return myPos < myToks.size() && !isTrivia(myToks.get(myPos));
  }

  private void trivia(KtNode into) {
    while (myPos < myToks.size() && isTrivia(myToks.get(myPos))) {
      Tok tok = myToks.get(myPos++);
      into.append(leaf(tok.type, tok.text));
    }
  }

  private KtNode bump(KtNode into) {
    return bump(into, null);
  }

  private KtNode bump(KtNode into, IElementType as) {
    trivia(into);
    if (myPos >= myToks.size()) return null;
    Tok tok = myToks.get(myPos++);
    KtNode leaf = leaf(as != null ? as : tok.type, tok.text);
    into.append(leaf);
    return leaf;
  }

  private <T extends KtNode> T open(KtNode parent, T node) {
    trivia(parent);
    parent.append(node);
    return node;
  }

  /** Puts a node in place of the parent's last child and the child into it. */
  private static <T extends KtNode> T wrap(KtNode parent, KtNode last, T node) {
    parent.myKids.remove(last);
    parent.append(node);
    node.append(last);
    return node;
  }

  // ---------------------------------------------------------------- declarations

  private void file(KtFile file) {
    if (at() == KtTokens.AT && la(1).text.equals("file")) {
      KtElementImpl annotations = open(file, new KtElementImpl(KtNodeTypes.of("FILE_ANNOTATION_LIST")));
      while (at() == KtTokens.AT) annotationEntry(annotations);
    }
    boolean hasPackage = at() == KtTokens.PACKAGE_KEYWORD;
    KtPackageDirective packageDirective = hasPackage ? open(file, new KtPackageDirective()) : new KtPackageDirective();
    if (!hasPackage) file.append(packageDirective);
    else {
      bump(packageDirective);
      qualifiedName(packageDirective);
    }
    boolean hasImports = at() == KtTokens.IMPORT_KEYWORD;
    KtImportList imports = hasImports ? open(file, new KtImportList()) : new KtImportList();
    if (!hasImports) file.append(imports);
    while (at() == KtTokens.IMPORT_KEYWORD) {
      KtImportDirective directive = open(imports, new KtImportDirective());
      bump(directive);
      qualifiedName(directive);
      if (at() == KtTokens.AS_KEYWORD) {
        bump(directive);
        bump(directive);
      }
    }
    while (!atEnd()) {
      if (!declaration(file, false)) bump(file);
    }
    trivia(file);
  }

  private void qualifiedName(KtNode into) {
    if (at() == KtTokens.IDENTIFIER) bump(into);
    while (at() == KtTokens.DOT && (la(1).type == KtTokens.IDENTIFIER || la(1).type == KtTokens.MUL) &&
           (!myReceiver || la(2).type == KtTokens.DOT || la(2).type == KtTokens.LT || la(2).type == KtTokens.QUEST)) {
      bump(into);
      bump(into);
    }
  }

  private boolean isModifierAt(int k) {
    Tok tok = la(k);
    if (tok.type != KtTokens.IDENTIFIER || !(KtTokens.KEYWORDS.get(tok.text) instanceof KtModifierKeywordToken)) return false;
    Tok next = la(k + 1);
    return next.type == KtTokens.IDENTIFIER || next.type == KtTokens.AT || DECLARATION_KEYWORDS.contains(next.type);
  }

  private KtModifierList modifierList() {
    KtModifierList list = null;
    while (true) {
      if (at() == KtTokens.AT) {
        if (list == null) list = new KtModifierList();
        annotationEntry(list);
      }
      else if (isModifierAt(0)) {
        if (list == null) list = new KtModifierList();
        bump(list, KtTokens.KEYWORDS.get(la(0).text));
      }
      else return list;
    }
  }

  /** The white space and comments before a declaration go to the parent, but a KDoc comment right before it goes into it. */
  private List<KtNode> leadingDoc(KtNode parent) {
    int end = myPos;
    while (end < myToks.size() && isTrivia(myToks.get(end))) end++;
    int doc = end - 1;
    while (doc >= myPos && myToks.get(doc).type == KtTokens.WHITE_SPACE) doc--;
    List<KtNode> lead = new ArrayList<>();
    if (doc < myPos || myToks.get(doc).type != KtTokens.DOC_COMMENT) return lead;
    while (myPos < doc) {
      Tok tok = myToks.get(myPos++);
      parent.append(leaf(tok.type, tok.text));
    }
    while (myPos < end) {
      Tok tok = myToks.get(myPos++);
      lead.add(leaf(tok.type, tok.text));
    }
    return lead;
  }

  private boolean declaration(KtNode parent, boolean enumEntries) {
    int start = myPos;
    List<KtNode> lead = leadingDoc(parent);
    if (lead.isEmpty()) trivia(parent);
    KtModifierList modifiers = modifierList();
    IElementType type = at();
    KtDeclarationImpl declaration;
    if (type == KtTokens.CLASS_KEYWORD || type == KtTokens.INTERFACE_KEYWORD) declaration = new KtClass();
    else if (type == KtTokens.OBJECT_KEYWORD) declaration = new KtObjectDeclaration();
    else if (type == KtTokens.FUN_KEYWORD) declaration = new KtNamedFunction();
    else if (type == KtTokens.VAL_KEYWORD || type == KtTokens.VAR_KEYWORD) declaration = new KtProperty();
    else if (atText("init") && la(1).type == KtTokens.LBRACE) declaration = new KtDeclarationImpl(KtNodeTypes.of("CLASS_INITIALIZER"));
    else if (atText("constructor")) declaration = new KtDeclarationImpl(KtNodeTypes.of("SECONDARY_CONSTRUCTOR"));
    else if (type == KtTokens.TYPE_ALIAS_KEYWORD) declaration = new KtDeclarationImpl(KtNodeTypes.of("TYPEALIAS"));
    else if (enumEntries && type == KtTokens.IDENTIFIER) declaration = new KtEnumEntry();
    else {
      lead.forEach(parent::append);
      if (modifiers != null) parent.append(modifiers);
      return myPos > start;
    }
    parent.append(declaration);
    lead.forEach(declaration::append);
    if (modifiers != null) declaration.append(modifiers);
    if (declaration instanceof KtClassOrObject classOrObject) classOrObject(classOrObject);
    else if (declaration instanceof KtNamedFunction) function(declaration);
    else if (declaration instanceof KtProperty) property(declaration);
    else if (declaration.getElementType().toString().equals("TYPEALIAS")) rest(declaration, true);
    else {
      bump(declaration, atText("init") ? KtTokens.INIT_KEYWORD : KtTokens.CONSTRUCTOR_KEYWORD);
      if (at() == KtTokens.LPAR) parameterList(declaration);
      if (at() == KtTokens.COLON) {
        bump(declaration);
        expression(declaration, true);
      }
      if (at() == KtTokens.LBRACE) balanced(open(declaration, new KtExpressionImpl(KtNodeTypes.of("BLOCK"))));
    }
    return true;
  }

  private void classOrObject(KtClassOrObject declaration) {
    if (declaration instanceof KtEnumEntry) {
      bump(declaration);
      if (at() == KtTokens.LPAR && adjacent()) valueArgumentList(declaration);
      if (at() == KtTokens.LBRACE) classBody(declaration, false);
      return;
    }
    bump(declaration);
    if (at() == KtTokens.IDENTIFIER) bump(declaration);
    if (at() == KtTokens.LT) angles(open(declaration, new KtElementImpl(KtNodeTypes.of("TYPE_PARAMETER_LIST"))));
    if (at() == KtTokens.LPAR || constructorAhead()) {
      KtPrimaryConstructor constructor = open(declaration, new KtPrimaryConstructor());
      KtModifierList modifiers = modifierList();
      if (modifiers != null) constructor.append(modifiers);
      if (atText("constructor")) bump(constructor, KtTokens.CONSTRUCTOR_KEYWORD);
      if (at() == KtTokens.LPAR) parameterList(constructor);
    }
    if (at() == KtTokens.COLON) {
      bump(declaration);
      KtSuperTypeList list = open(declaration, new KtSuperTypeList());
      do {
        if (at() == KtTokens.COMMA) bump(list);
        KtSuperTypeListEntry entry = open(list, new KtSuperTypeListEntry());
        typeReference(entry);
        if (at() == KtTokens.LPAR && adjacent()) valueArgumentList(entry);
        if (atText("by")) {
          bump(entry, KtTokens.BY_KEYWORD);
          expression(entry, true);
        }
      } while (at() == KtTokens.COMMA);
    }
    if (atText("where")) where(declaration);
    if (at() == KtTokens.LBRACE) classBody(declaration, declaration instanceof KtClass c && c.isEnum());
  }

  /** Whether modifiers and annotations ahead lead to the keyword constructor of a primary constructor. */
  private boolean constructorAhead() {
    for (int k = 0; ; k++) {
      Tok tok = la(k);
      if (tok.type == KtTokens.IDENTIFIER && tok.text.equals("constructor")) return true;
      if (tok.type != KtTokens.AT && tok.type != KtTokens.IDENTIFIER && tok.type != KtTokens.DOT && tok.type != KtTokens.COLON) return false;
      if (tok.type == KtTokens.IDENTIFIER && !(KtTokens.KEYWORDS.get(tok.text) instanceof KtModifierKeywordToken) && la(k - 1).type != KtTokens.AT &&
          la(k - 1).type != KtTokens.DOT && la(k - 1).type != KtTokens.COLON) {
        return false;
      }
    }
  }

  private void classBody(KtNode declaration, boolean enumEntries) {
    KtClassBody body = open(declaration, new KtClassBody());
    bump(body);
    while (!atEnd() && at() != KtTokens.RBRACE) {
      if (at() == KtTokens.SEMICOLON) {
        bump(body);
        enumEntries = false;
      }
      else if (at() == KtTokens.COMMA) bump(body);
      else if (!declaration(body, enumEntries)) bump(body);
    }
    if (at() == KtTokens.RBRACE) bump(body);
  }

  private void function(KtNode function) {
    bump(function);
    if (at() == KtTokens.LT) angles(open(function, new KtElementImpl(KtNodeTypes.of("TYPE_PARAMETER_LIST"))));
    receiver(function);
    if (at() == KtTokens.IDENTIFIER) bump(function);
    if (at() == KtTokens.LPAR) parameterList(function);
    if (at() == KtTokens.COLON) {
      bump(function);
      typeReference(function);
    }
    if (atText("where")) where(function);
    body(function);
  }

  /** The receiver type of an extension, where a dot comes before the parameters, type or initializer of the declaration. */
  private void receiver(KtNode declaration) {
    int depth = 0;
    for (int k = 0; ; k++) {
      IElementType type = la(k).type;
      if (type == KtTokens.LT) depth++;
      else if (type == KtTokens.GT) depth--;
      else if (depth == 0 && type == KtTokens.DOT) break;
      else if (depth == 0 && type == KtTokens.SAFE_ACCESS) {
        int index = indexOf(k);
        myToks.set(index, new Tok(KtTokens.QUEST, "?"));
        myToks.add(index + 1, new Tok(KtTokens.DOT, "."));
        break;
      }
      else if (type == null || depth == 0 && (type == KtTokens.LPAR || type == KtTokens.COLON || type == KtTokens.EQ || type == KtTokens.LBRACE)) return;
      else if (depth == 0 && k > 0 && type == KtTokens.IDENTIFIER && la(k - 1).type == KtTokens.IDENTIFIER) return;
    }
    myReceiver = true;
    typeReference(declaration);
    myReceiver = false;
    if (at() == KtTokens.DOT) bump(declaration);
  }

  private void body(KtNode declaration) {
    if (at() == KtTokens.EQ) {
      bump(declaration);
      expression(declaration, true);
    }
    else if (at() == KtTokens.LBRACE) balanced(open(declaration, new KtExpressionImpl(KtNodeTypes.of("BLOCK"))));
  }

  private void property(KtNode property) {
    bump(property);
    if (at() == KtTokens.LT) angles(open(property, new KtElementImpl(KtNodeTypes.of("TYPE_PARAMETER_LIST"))));
    receiver(property);
    if (at() == KtTokens.IDENTIFIER) bump(property);
    if (at() == KtTokens.COLON) {
      bump(property);
      typeReference(property);
    }
    if (at() == KtTokens.EQ || atText("by")) {
      bump(property, at() == KtTokens.EQ ? null : KtTokens.BY_KEYWORD);
      expression(property, true);
    }
    if (at() == KtTokens.SEMICOLON && !newLineBefore()) bump(property);
    while (accessorAhead()) {
      KtPropertyAccessor accessor = open(property, new KtPropertyAccessor());
      KtModifierList modifiers = modifierList();
      if (modifiers != null) accessor.append(modifiers);
      bump(accessor, la(0).text.equals("get") ? KtTokens.GET_KEYWORD : KtTokens.SET_KEYWORD);
      if (at() == KtTokens.LPAR) parameterList(accessor);
      if (at() == KtTokens.COLON) {
        bump(accessor);
        typeReference(accessor);
      }
      body(accessor);
    }
  }

  private boolean accessorAhead() {
    int k = 0;
    while (la(k).type == KtTokens.IDENTIFIER && KtTokens.KEYWORDS.get(la(k).text) instanceof KtModifierKeywordToken) k++;
    Tok tok = la(k), next = la(k + 1);
    return tok.type == KtTokens.IDENTIFIER && (tok.text.equals("get") || tok.text.equals("set")) &&
           (next.type == KtTokens.LPAR || next.type == KtTokens.EQ || next.type == KtTokens.RBRACE || next == EOF ||
            next.type == KtTokens.IDENTIFIER && (next.text.equals("get") || next.text.equals("set") ||
                                                 KtTokens.KEYWORDS.get(next.text) instanceof KtModifierKeywordToken) ||
            DECLARATION_KEYWORDS.contains(next.type) || next.type == KtTokens.AT);
  }

  private void parameterList(KtNode owner) {
    KtParameterList list = open(owner, new KtParameterList());
    bump(list);
    while (!atEnd() && at() != KtTokens.RPAR) {
      if (at() == KtTokens.COMMA) bump(list);
      else if (!parameter(list)) bump(list);
    }
    if (at() == KtTokens.RPAR) bump(list);
  }

  private boolean parameter(KtNode list) {
    int start = myPos;
    KtParameter parameter = open(list, new KtParameter());
    KtModifierList modifiers = modifierList();
    if (modifiers != null) parameter.append(modifiers);
    if (at() == KtTokens.VAL_KEYWORD || at() == KtTokens.VAR_KEYWORD) bump(parameter);
    if (at() == KtTokens.IDENTIFIER) bump(parameter);
    if (at() == KtTokens.COLON) {
      bump(parameter);
      typeReference(parameter);
    }
    if (at() == KtTokens.EQ) {
      bump(parameter);
      expression(parameter, false);
    }
    if (myPos == start || parameter.myKids.isEmpty()) {
      list.myKids.remove(parameter);
      return myPos > start;
    }
    return true;
  }

  // ---------------------------------------------------------------- annotations and types

  private void annotationEntry(KtNode into) {
    KtAnnotationEntry entry = open(into, new KtAnnotationEntry());
    bump(entry);
    if (at() == KtTokens.IDENTIFIER && TARGETS.contains(la(0).text) && adjacent() && myPos + 1 < myToks.size() &&
        myToks.get(myPos + 1).type == KtTokens.COLON) {
      bump(open(entry, new KtAnnotationUseSiteTarget()));
      bump(entry);
    }
    KtConstructorCalleeExpression callee = open(entry, new KtConstructorCalleeExpression());
    KtTypeReference type = open(callee, new KtTypeReference());
    userType(type, false);
    if (at() == KtTokens.LPAR && adjacent()) valueArgumentList(entry);
  }

  private KtNode userType(KtNode into, boolean typeArguments) {
    KtUserType type = open(into, new KtUserType());
    qualifiedName(type);
    if (typeArguments && at() == KtTokens.LT) typeArgumentList(type);
    return type;
  }

  private void typeReference(KtNode into) {
    KtTypeReference reference = open(into, new KtTypeReference());
    while (at() == KtTokens.AT) annotationEntry(reference);
    KtNode element;
    if (at() == KtTokens.LPAR) {
      element = open(reference, new KtElementImpl(KtNodeTypes.of("FUNCTION_TYPE")));
      balanced(element);
      if (at() == KtTokens.ARROW) {
        bump(element);
        typeReference(element);
      }
    }
    else if (at() == KtTokens.MUL) element = bump(reference);
    else element = userType(reference, true);
    if (at() == KtTokens.DOT && la(1).type == KtTokens.LPAR && !myReceiver) {
      element = wrap(reference, element, new KtElementImpl(KtNodeTypes.of("FUNCTION_TYPE")));
      bump(element);
      balanced(element);
      if (at() == KtTokens.ARROW) {
        bump(element);
        typeReference(element);
      }
    }
    while (at() == KtTokens.QUEST && adjacent()) {
      element = wrap(reference, element, new KtNullableType());
      bump(element);
    }
  }

  private void typeArgumentList(KtNode into) {
    KtTypeArgumentList list = open(into, new KtTypeArgumentList());
    bump(list);
    while (!atEnd() && at() != KtTokens.GT) {
      if (at() == KtTokens.COMMA) bump(list);
      else if (at() == KtTokens.MUL) bump(open(list, new KtTypeProjection()));
      else if (at() == KtTokens.IDENTIFIER || at() == KtTokens.LPAR || at() == KtTokens.IN_KEYWORD) {
        KtTypeProjection projection = open(list, new KtTypeProjection());
        if (at() == KtTokens.IN_KEYWORD || atText("out") && la(1).type == KtTokens.IDENTIFIER) bump(projection);
        typeReference(projection);
      }
      else break;
    }
    if (at() == KtTokens.GT) bump(list);
  }

  /** Whether type arguments of a call follow: angle brackets holding only type syntax, then parentheses. */
  private boolean typeArgumentsAhead() {
    int depth = 0;
    for (int k = 0; ; k++) {
      IElementType type = la(k).type;
      if (type == KtTokens.LT) depth++;
      else if (type == KtTokens.GT) {
        if (--depth == 0) return la(k + 1).type == KtTokens.LPAR || la(k + 1).type == KtTokens.LBRACE;
      }
      else if (type != KtTokens.IDENTIFIER && type != KtTokens.DOT && type != KtTokens.COMMA && type != KtTokens.QUEST && type != KtTokens.MUL &&
                 type != KtTokens.LPAR && type != KtTokens.RPAR && type != KtTokens.ARROW) {
        return false;
      }
    }
  }

  // ---------------------------------------------------------------- expressions

  private void valueArgumentList(KtNode into) {
    KtValueArgumentList list = open(into, new KtValueArgumentList());
    bump(list);
    while (!atEnd() && at() != KtTokens.RPAR) {
      if (at() == KtTokens.COMMA) bump(list);
      else if (!valueArgument(list)) bump(list);
    }
    if (at() == KtTokens.RPAR) bump(list);
  }

  private boolean valueArgument(KtNode list) {
    KtValueArgument argument = open(list, new KtValueArgument());
    if (at() == KtTokens.IDENTIFIER && la(1).type == KtTokens.EQ) {
      bump(open(open(argument, new KtValueArgumentName()), new KtNameReferenceExpression()));
      bump(argument);
    }
    if (at() == KtTokens.MUL) bump(argument);
    if (expression(argument, false) == null && argument.myKids.isEmpty()) {
      list.myKids.remove(argument);
      return false;
    }
    return true;
  }

  private static boolean isBinary(Tok tok) {
    return tok.type == KtTokens.OPERATION && !tok.text.equals("!!") && !tok.text.equals("++") && !tok.text.equals("--") && !tok.text.equals("!") ||
           tok.type == KtTokens.LT || tok.type == KtTokens.GT || tok.type == KtTokens.MUL || tok.type == KtTokens.IN_KEYWORD ||
           tok.type == KtTokens.IS_KEYWORD || tok.type == KtTokens.AS_KEYWORD || tok.type == KtTokens.EQ;
  }

  /** Whether the next token goes on with an expression from the line before. */
  private boolean continuesLine() {
    Tok tok = la(0);
    return tok.type == KtTokens.DOT || tok.type == KtTokens.SAFE_ACCESS || tok.type == KtTokens.ELSE_KEYWORD ||
           tok.type == KtTokens.IDENTIFIER && (tok.text.equals("catch") || tok.text.equals("finally")) ||
           tok.type == KtTokens.OPERATION && (tok.text.equals("?:") || tok.text.equals("&&") || tok.text.equals("||"));
  }

  /** An expression; where newLines, a line break ends it unless the next line goes on with it. */
  private KtNode expression(KtNode into, boolean newLines) {
    KtNode left = prefix(into, newLines);
    while (left != null && !(newLines && newLineBefore() && !continuesLine())) {
      Tok tok = la(0);
      boolean infix = tok.type == KtTokens.IDENTIFIER && !newLineBefore();
      if (!isBinary(tok) && !infix) break;
      KtNode binary = wrap(into, left, new KtExpressionImpl(KtNodeTypes.of("BINARY_EXPRESSION")));
      bump(binary);
      if (tok.type == KtTokens.AS_KEYWORD || tok.type == KtTokens.IS_KEYWORD) {
        if (at() == KtTokens.QUEST && adjacent()) bump(binary);
        typeReference(binary);
      }
      else if (prefix(binary, newLines) == null) break;
      left = binary;
    }
    return left;
  }

  private KtNode prefix(KtNode into, boolean newLines) {
    Tok tok = la(0);
    if (tok.type == KtTokens.OPERATION && (tok.text.equals("-") || tok.text.equals("+") || tok.text.equals("!") || tok.text.equals("++") ||
                                           tok.text.equals("--"))) {
      KtNode prefix = open(into, new KtExpressionImpl(KtNodeTypes.of("PREFIX_EXPRESSION")));
      bump(prefix);
      prefix(prefix, newLines);
      return prefix;
    }
    return postfix(into, newLines);
  }

  private KtNode postfix(KtNode into, boolean newLines) {
    KtNode expression = primary(into, newLines);
    while (expression != null) {
      IElementType type = at();
      if ((type == KtTokens.DOT || type == KtTokens.SAFE_ACCESS) && la(1).type == KtTokens.IDENTIFIER) {
        expression = wrap(into, expression, type == KtTokens.DOT ? new KtDotQualifiedExpression()
                                                               : new KtExpressionImpl(KtNodeTypes.of("SAFE_ACCESS_EXPRESSION")));
        bump(expression);
        KtNode selector = bump(open(expression, new KtNameReferenceExpression())).myParent;
        if ((at() == KtTokens.LPAR || at() == KtTokens.LBRACE || at() == KtTokens.LT && typeArgumentsAhead()) && !newLineBefore()) {
          call(expression, selector);
        }
        continue;
      }
      if (newLineBefore()) break;
      if (type == KtTokens.COLONCOLON) {
        boolean literal = la(1).type == KtTokens.CLASS_KEYWORD;
        expression = wrap(into, expression, literal ? new KtClassLiteralExpression()
                                                    : new KtExpressionImpl(KtNodeTypes.of("CALLABLE_REFERENCE_EXPRESSION")));
        bump(expression);
        bump(expression);
      }
      else if (type == KtTokens.LPAR || type == KtTokens.LT && expression instanceof KtNameReferenceExpression && typeArgumentsAhead() ||
               type == KtTokens.LBRACE && (expression instanceof KtNameReferenceExpression || expression instanceof KtCallExpression)) {
        expression = call(into, expression);
      }
      else if (type == KtTokens.LBRACKET) {
        expression = wrap(into, expression, new KtExpressionImpl(KtNodeTypes.of("ARRAY_ACCESS_EXPRESSION")));
        balanced(expression);
      }
      else if (type == KtTokens.OPERATION && (la(0).text.equals("!!") || la(0).text.equals("++") || la(0).text.equals("--"))) {
        expression = wrap(into, expression, new KtExpressionImpl(KtNodeTypes.of("POSTFIX_EXPRESSION")));
        bump(expression);
      }
      else break;
    }
    return expression;
  }

  private KtNode call(KtNode into, KtNode callee) {
    if (callee instanceof KtCallExpression call) {
      balanced(open(call, new KtExpressionImpl(KtNodeTypes.of("LAMBDA_ARGUMENT"))));
      return call;
    }
    KtCallExpression call = wrap(into, callee, new KtCallExpression());
    if (at() == KtTokens.LT) typeArgumentList(call);
    if (at() == KtTokens.LPAR) valueArgumentList(call);
    if (at() == KtTokens.LBRACE && !newLineBefore()) balanced(open(call, new KtExpressionImpl(KtNodeTypes.of("LAMBDA_ARGUMENT"))));
    return call;
  }

  private KtNode primary(KtNode into, boolean newLines) {
    Tok tok = la(0);
    IElementType type = tok.type;
    if (type == KtTokens.IDENTIFIER) return bump(open(into, new KtNameReferenceExpression())).myParent;
    IElementType constant = type == KtTokens.INTEGER_LITERAL ? KtNodeTypes.INTEGER_CONSTANT
                            : type == KtTokens.FLOAT_LITERAL ? KtNodeTypes.FLOAT_CONSTANT
                            : type == KtTokens.CHARACTER_LITERAL ? KtNodeTypes.CHARACTER_CONSTANT
                            : type == KtTokens.TRUE_KEYWORD || type == KtTokens.FALSE_KEYWORD ? KtNodeTypes.BOOLEAN_CONSTANT
                            : type == KtTokens.NULL_KEYWORD ? KtNodeTypes.NULL : null;
    if (constant != null) {
      KtConstantExpression expression = open(into, new KtConstantExpression());
      expression.myType = constant;
      bump(expression);
      return expression;
    }
    if (type == KtTokens.STRING_LITERAL) return bump(open(into, new KtStringTemplateExpression())).myParent;
    if (type == KtTokens.THIS_KEYWORD || type == KtTokens.SUPER_KEYWORD) return bump(open(into, new KtExpressionImpl(KtNodeTypes.of("THIS_EXPRESSION")))).myParent;
    if (type == KtTokens.LBRACKET) {
      KtCollectionLiteralExpression literal = open(into, new KtCollectionLiteralExpression());
      bump(literal);
      while (!atEnd() && at() != KtTokens.RBRACKET) {
        if (at() == KtTokens.COMMA) bump(literal);
        else if (expression(literal, false) == null) bump(literal);
      }
      if (at() == KtTokens.RBRACKET) bump(literal);
      return literal;
    }
    if (type == KtTokens.LPAR) {
      KtNode parenthesized = open(into, new KtExpressionImpl(KtNodeTypes.of("PARENTHESIZED")));
      balanced(parenthesized);
      return parenthesized;
    }
    if (type == KtTokens.OBJECT_KEYWORD) {
      KtNode literal = open(into, new KtExpressionImpl(KtNodeTypes.of("OBJECT_LITERAL")));
      classOrObject(open(literal, new KtObjectDeclaration()));
      return literal;
    }
    if (type == KtTokens.LBRACE) {
      KtNode lambda = open(into, new KtExpressionImpl(KtNodeTypes.of("LAMBDA_EXPRESSION")));
      balanced(lambda);
      return lambda;
    }
    if (type == null || type == KtTokens.COMMA || type == KtTokens.RPAR || type == KtTokens.RBRACKET || type == KtTokens.RBRACE ||
        type == KtTokens.SEMICOLON || type == KtTokens.GT || type == KtTokens.EQ) {
      return null;
    }
    KtNode other = open(into, new KtExpressionImpl(KtNodeTypes.of("EXPRESSION")));
    bump(other);
    rest(other, newLines);
    return other;
  }

  /** Takes the tokens up to the end of the construct: a comma or closing bracket outside brackets, or where newLines the end of the line. */
  private void rest(KtNode into, boolean newLines) {
    while (!atEnd()) {
      IElementType type = at();
      if (type == KtTokens.COMMA || type == KtTokens.RPAR || type == KtTokens.RBRACKET || type == KtTokens.RBRACE || type == KtTokens.SEMICOLON) return;
      if (newLines && newLineBefore() && !continuesLine() && !endsWithOperator(into)) return;
      if (type == KtTokens.LPAR || type == KtTokens.LBRACKET || type == KtTokens.LBRACE) balanced(into);
      else bump(into);
    }
  }

  private static boolean endsWithOperator(KtNode node) {
    for (int i = node.myKids.size() - 1; i >= 0; i--) {
      KtNode kid = node.myKids.get(i);
      if (kid instanceof KtWhiteSpace || kid instanceof KtComment) continue;
      IElementType type = kid.getElementType();
      return type == KtTokens.OPERATION || type == KtTokens.EQ || type == KtTokens.ARROW || type == KtTokens.DOT || type == KtTokens.COMMA ||
             type == KtTokens.ELSE_KEYWORD;
    }
    return true;
  }

  /** The type constraints after where, up to the body. */
  private void where(KtNode into) {
    KtNode last;
    do {
      last = bump(into);
    } while (!atEnd() && at() != KtTokens.LBRACE && at() != KtTokens.EQ && (!newLineBefore() || last.getElementType() == KtTokens.COMMA));
  }

  /** Takes a bracketed construct whole: the opening token, all up to its closing one, and that. */
  private void balanced(KtNode into) {
    int depth = 0;
    do {
      IElementType type = at();
      if (type == KtTokens.LPAR || type == KtTokens.LBRACKET || type == KtTokens.LBRACE) depth++;
      else if (type == KtTokens.RPAR || type == KtTokens.RBRACKET || type == KtTokens.RBRACE) depth--;
      bump(into);
    } while (depth > 0 && !atEnd());
  }

  private void angles(KtNode into) {
    int depth = 0;
    do {
      if (at() == KtTokens.LT) depth++;
      else if (at() == KtTokens.GT) depth--;
      bump(into);
    } while (depth > 0 && !atEnd());
  }
}
