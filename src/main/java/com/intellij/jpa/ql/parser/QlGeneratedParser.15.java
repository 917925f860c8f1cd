package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Recursive-descent parser over PsiBuilder; each method returns true on match, and the grammar
 * rule it implements is in the comment above it. Every method first calls recursion_guard_ with
 * depth l and passes l + 1 to children, so deep nesting fails the rule instead of overflowing the
 * stack.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // ',' | 'FROM'
  private static boolean string_function_expression_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_3")) return false;
    boolean r;
    r = consumeToken(b, QL_COMMA);
    if (!r) r = consumeToken(b, "FROM");
    return r;
  }

  // ((',' | 'FOR') arithmetic_expression)?
  private static boolean string_function_expression_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5")) return false;
    string_function_expression_1_5_0(b, l + 1);
    return true;
  }

  // (',' | 'FOR') arithmetic_expression
  private static boolean string_function_expression_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = string_function_expression_1_5_0_0(b, l + 1);
    r = r && arithmetic_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' | 'FOR'
  private static boolean string_function_expression_1_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5_0_0")) return false;
    boolean r;
    r = consumeToken(b, QL_COMMA);
    if (!r) r = consumeToken(b, "FOR");
    return r;
  }

  // !is_ejb jpa_string_functions
  private static boolean string_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_function_expression_2_0(b, l + 1);
    r = r && jpa_string_functions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean string_function_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2_0")) return false;
    boolean r;
    // Entered as a negative-lookahead section (mode 16): whatever is_ejb consumes is rolled back,
    // so this only tests the condition and never advances the builder.
    Marker m = enter_section_(b, l, 16);
    // Succeeds only when is_ejb fails, so the JPA-only string functions are rejected in EJB mode.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_STRING
  public static boolean string_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_literal")) return false;
    if (!nextTokenIs(b, "<expression>", QL_STRING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_STRING_LITERAL, "<expression>");
    r = consumeToken(b, QL_STRING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' query_expression union_intersect_except_expression* ')'
  static boolean subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && subquery_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // union_intersect_except_expression*
  private static boolean subquery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_2")) return false;
    subquery_2_0(b, l + 1);
    return true;
  }

  // union_intersect_except_expression*
  private static boolean subquery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_2_0")) return false;
    // c records the position before each iteration so the empty-element guard can compare against
    // it.
    int c = current_position_(b);
    while (true) {
      if (!union_intersect_except_expression(b, l + 1)) break;
      // Stops the loop if an iteration matched without advancing, which would otherwise spin
      // forever on an empty match.
      if (!empty_element_parsed_guard_(b, "subquery_2_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // simple_select_clause subquery_from_clause table_clause_tail
  public static boolean subquery_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_QUERY_EXPRESSION, "<expression>");
    r = simple_select_clause(b, l + 1);
    r = r && subquery_from_clause(b, l + 1);
    r = r && table_clause_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'FROM' subquery_from_item ((',' !('IN' '(') subquery_from_item) | in_variable)*
  public static boolean subquery_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    // Pin at the first element: once FROM is consumed, the rule counts as matched even if later
    // parts fail, and errors are reported in place instead of backtracking.
    p = r; // pin = 1
    // report_error_ records a missing item but still lets parsing continue with the remaining
    // clauses.
    r = r && report_error_(b, subquery_from_item(b, l + 1));
    // Evaluated whenever FROM was consumed (p), even if the item failed, so trailing items are
    // still parsed for recovery; r stays false if any part failed.
    r = p && subquery_from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned, partially broken clause still count as present to the
    // caller.
    return r || p;
  }

  // ((',' !('IN' '(') subquery_from_item) | in_variable)*
  private static boolean subquery_from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subquery_from_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subquery_from_clause_2", c)) break;
    }
    return true;
  }

  // (',' !('IN' '(') subquery_from_item) | in_variable
  private static boolean subquery_from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_from_clause_2_0_0(b, l + 1);
    if (!r) r = in_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' !('IN' '(') subquery_from_item
  private static boolean subquery_from_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && subquery_from_clause_2_0_0_1(b, l + 1);
    r = r && subquery_from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('IN' '(')
  private static boolean subquery_from_clause_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1")) return false;
    boolean r;
    // Negative lookahead again: the tokens 'IN' '(' are only peeked and then rolled back, leaving
    // them for subquery_from_item.
    Marker m = enter_section_(b, l, 16);
    // A comma followed by IN( is not taken as another from item, so this branch fails and the loop
    // stops; no from item may start with IN( after a comma.
    r = !subquery_from_clause_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'IN' '('
  private static boolean subquery_from_clause_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_IN, QL_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_from_item | derived_collection_member_declaration
  static boolean subquery_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_item")) return false;
    boolean r;
    r = simple_from_item(b, l + 1);
    if (!r) r = derived_collection_member_declaration(b, l + 1);
    return r;
  }

  // qualified_reference_strict
  public static boolean subtype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_SUBTYPE, "<subtype>");
    r = qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_clause table_clause_tail order_by_clause?
  static boolean table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause")) return false;
    // Cheap first-token check so the marker is only created when the clause can start here.
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = from_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, table_clause_tail(b, l + 1));
    // order_by_clause is optional, so table_clause_2 always returns true; this only keeps r false
    // if the tail had failed.
    r = p && table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // order_by_clause?
  private static boolean table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_2")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // where_clause? (!is_ejb group_by_clause)? having_clause?
  static boolean table_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each part of the tail is optional and always returns true, so the tail matches even on empty
    // input and consumes nothing then.
    r = table_clause_tail_0(b, l + 1);
    r = r && table_clause_tail_1(b, l + 1);
    r = r && table_clause_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean table_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_0")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // (!is_ejb group_by_clause)?
  private static boolean table_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1")) return false;
    table_clause_tail_1_0(b, l + 1);
    return true;
  }

  // !is_ejb group_by_clause
  private static boolean table_clause_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // GROUP BY is allowed only outside EJB mode; in EJB mode the group is skipped and the GROUP
    // tokens stay unconsumed.
    r = table_clause_tail_1_0_0(b, l + 1);
    r = r && group_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean table_clause_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // having_clause?
  private static boolean table_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_2")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // 'TABLE' '(' string_literal ')'
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_TABLE_EXPRESSION, "<expression>");
    // consumeTokens with pin 1: once TABLE is consumed the rule is committed even if '(' is
    // missing.
    r = consumeTokens(b, 1, QL_TABLE, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_literal(b, l + 1));
    // The closing paren is still checked when the literal failed, so a missing ')' is reported
    // too.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'THEN' value_expression
  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, QL_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_THEN_CLAUSE, null);
    r = consumeToken(b, QL_THEN);
    p = r; // pin = 1
    // Pinned on THEN: a missing value after THEN is an error inside this clause, not a failed
    // match.
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'TREAT' '(' qualified_reference_strict 'AS' subtype ')'
  public static boolean treat_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TREAT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_TREAT_EXPRESSION, "<expression>");
    // No pin here: if any part fails the whole TREAT section is rolled back so callers can try
    // other alternatives.
    r = consumeTokens(b, 0, QL_TREAT, QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    r = r && subtype(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // treat_expression qualified_expression*
  static boolean treat_qualified_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_qualified_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TREAT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = treat_expression(b, l + 1);
    r = r && treat_qualified_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean treat_qualified_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_qualified_expression_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more trailing qualifiers, e.g. TREAT(x AS Y).a.b applies two qualified_expression
      // steps.
      if (!qualified_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "treat_qualified_expression_1", c)) break;
    }
    return true;
  }

  // trim_specification pattern_or_trim_from | pattern_or_trim_from
  static boolean trim_spec_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_spec_opt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried first; on failure the section rolls back and the plain pattern_or_trim_from
    // alternative is tried from the same point.
    r = trim_spec_opt_0(b, l + 1);
    if (!r) r = pattern_or_trim_from(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trim_specification pattern_or_trim_from
  private static boolean trim_spec_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_spec_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trim_specification(b, l + 1);
    // Once LEADING, TRAILING or BOTH is seen this alternative is committed, so the fallback
    // without a specification is not attempted.
    p = r; // pin = 1
    r = r && pattern_or_trim_from(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'LEADING' | 'TRAILING' | 'BOTH'
  static boolean trim_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_specification")) return false;
    boolean r;
    r = consumeToken(b, QL_LEADING);
    if (!r) r = consumeToken(b, QL_TRAILING);
    if (!r) r = consumeToken(b, QL_BOTH);
    return r;
  }

  // ('TRUNC' | 'TRUNCATE') '(' value_expression (',' string_expression)? ')'
  public static boolean trunc_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TRUNC, QL_TRUNCATE)) return false;
    boolean r, p;
    // Marker mode 1 with a result type, rather than _NONE_ as in the other rules, for this
    // expression.
    Marker m = enter_section_(b, l, 1, QL_TRUNC_FUNCTION_EXPRESSION, "<expression>");
    r = trunc_function_expression_0(b, l + 1);
    // Pinned after TRUNC or TRUNCATE; every following part is still attempted and reported so one
    // missing token does not hide later errors.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    // The optional (',' string_expression) part always succeeds, so report_error_ here never flags
    // anything on its own.
    r = p && report_error_(b, trunc_function_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'TRUNC' | 'TRUNCATE'
  private static boolean trunc_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_TRUNC);
    if (!r) r = consumeToken(b, QL_TRUNCATE);
    return r;
  }

  // (',' string_expression)?
  private static boolean trunc_function_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression_3")) return false;
    trunc_function_expression_3_0(b, l + 1);
    return true;
  }

  // ',' string_expression
  private static boolean trunc_function_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TYPE' '(' (input_parameter | qualified_reference) ')'
  public static boolean type_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_TYPE_EXPRESSION, "<expression>");
    // Pin 2: the rule commits only after both TYPE and '(' are consumed, so TYPE alone can still
    // fall back to other alternatives.
    r = consumeTokens(b, 2, QL_TYPE, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, type_expression_2(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // input_parameter | qualified_reference
  private static boolean type_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression_2")) return false;
    boolean r;
    // Input parameter is tried before qualified_reference; the first that matches wins.
    r = input_parameter(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

}
