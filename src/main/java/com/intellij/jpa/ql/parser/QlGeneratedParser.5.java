package com.intellij.jpa.ql.parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

/**
 * Recursive-descent parser for the QL grammar; every rule method takes the builder and a nesting
 * level, and each nested rule call passes l + 1 so recursion_guard_ can stop runaway depth.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * extract_expression ::= QL_EXTRACT '(' extract_from_expression ')'
   */
  public static boolean extract_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extract_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_EXTRACT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_EXTRACT_EXPRESSION, "<expression>");
    // The 2 passed to consumeTokens matches pin = 2: once EXTRACT and "(" are both present the
    // rule is committed, and if the parenthesis is missing the rule fails without claiming the
    // input.
    r = consumeTokens(b, 2, QL_EXTRACT, QL_LEFT_PAREN);
    p = r; // pin = 2
    // report_error_ records a failed sub-rule but lets the sequence continue, so later parts are
    // still matched for error recovery.
    r = r && report_error_(b, extract_from_expression(b, l + 1));
    // The closing parenthesis is still consumed when the inner expression failed, because p is
    // checked before r; this keeps the tree aligned after an error inside the parentheses.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success for a pinned but malformed rule, so callers do not
    // backtrack past input already committed to this construct.
    return r || p;
  }

  /**
   * extract_from_expression ::= hql_datetime_type_expression QL_FROM value_expression
   */
  static boolean extract_from_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extract_from_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = hql_datetime_type_expression(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * fetch_all ::= QL_FETCH QL_ALL QL_PROPERTIES
   */
  static boolean fetch_all(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_all")) return false;
    if (!nextTokenIs(b, QL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, FETCH alone commits the rule; a missing ALL or PROPERTIES then becomes an error
    // instead of a mismatch.
    r = consumeTokens(b, 1, QL_FETCH, QL_ALL, QL_PROPERTIES);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * fetch_clause
   *   ::= QL_FETCH
   *   {
   *     pin = 1
   *   }
   *   fetch_clause_1 fetch_clause_2 fetch_clause_3 fetch_clause_4
   */
  public static boolean fetch_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause")) return false;
    // Quick first-token check avoids opening a marker when the clause cannot start here.
    if (!nextTokenIs(b, QL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FETCH_CLAUSE, null);
    r = consumeToken(b, QL_FETCH);
    p = r; // pin = 1
    r = r && report_error_(b, fetch_clause_1(b, l + 1));
    r = p && report_error_(b, fetch_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, fetch_clause_3(b, l + 1)) && r;
    r = p && fetch_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FIRST | NEXT]
  private static boolean fetch_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_1")) return false;
    // Optional part: the result is ignored and true returned, so an absent FIRST or NEXT is not an
    // error.
    fetch_clause_1_0(b, l + 1);
    return true;
  }

  // FIRST | NEXT
  private static boolean fetch_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_FIRST);
    if (!r) r = consumeToken(b, QL_NEXT);
    return r;
  }

  // numeric_literal | input_parameter
  private static boolean fetch_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_2")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // [ROW | ROWS]
  private static boolean fetch_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_3")) return false;
    fetch_clause_3_0(b, l + 1);
    return true;
  }

  // ROW | ROWS
  private static boolean fetch_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_3_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ROW);
    if (!r) r = consumeToken(b, QL_ROWS);
    return r;
  }

  // [ONLY | WITH TIES]
  private static boolean fetch_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_4")) return false;
    fetch_clause_4_0(b, l + 1);
    return true;
  }

  // ONLY | WITH TIES
  private static boolean fetch_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_4_0")) return false;
    boolean r;
    // The marker lets a failed WITH TIES attempt be rolled back as a whole.
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_ONLY);
    // WITH TIES is parsed with pin 1, so WITH without TIES is reported as an error inside this
    // alternative.
    if (!r) r = parseTokens(b, 1, QL_WITH, QL_TIES);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * filter_item ::= (is_hql | is_ql_extension) QL_FILTER QL_LEFT_PAREN where_clause QL_RIGHT_PAREN
   */
  public static boolean filter_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_FILTER_ITEM, "<filter item>");
    // FILTER is accepted only when one of the dialect checks succeeds, either is_hql or
    // is_ql_extension.
    r = filter_item_0(b, l + 1);
    // Pin 0 means no commit: filter_item fails and rolls back fully unless every part matches.
    r = r && consumeTokens(b, 0, QL_FILTER, QL_LEFT_PAREN);
    r = r && where_clause(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean filter_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_item_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /**
   * from_clause
   *   ::= QL_FROM
   *   {
   *     pin = 1
   *   }
   *    simple_from_item from_clause_2 from_clause_3
   */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    p = r; // pin = 1
    r = r && report_error_(b, simple_from_item(b, l + 1));
    r = p && report_error_(b, from_clause_2(b, l + 1)) && r;
    r = p && from_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_clause_2_0*
  private static boolean from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2")) return false;
    while (true) {
      // Position is recorded before each iteration so the guard can tell whether input was
      // consumed.
      int c = current_position_(b);
      if (!from_clause_2_0(b, l + 1)) break;
      // Stops the repetition if an iteration matched without advancing, which would otherwise loop
      // forever.
      if (!empty_element_parsed_guard_(b, "from_clause_2", c)) break;
    }
    return true;
  }

  // QL_COMMA ((in_variable | secondary_from_item) join_expression* | simple_from_item)
  private static boolean from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A comma starts each further from item; without it the loop ends and from_clause_2 still
    // succeeds with zero items.
    r = consumeToken(b, QL_COMMA);
    r = r && from_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (in_variable | secondary_from_item) join_expression* | simple_from_item
  private static boolean from_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The in_variable or secondary_from_item form is tried before a plain simple_from_item, so the
    // more specific shape wins when both could start here.
    r = from_clause_2_0_1_0(b, l + 1);
    if (!r) r = simple_from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (in_variable | secondary_from_item) join_expression*
  private static boolean from_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = from_clause_2_0_1_0_0(b, l + 1);
    r = r && from_clause_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_variable | secondary_from_item
  private static boolean from_clause_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1_0_0")) return false;
    boolean r;
    r = in_variable(b, l + 1);
    if (!r) r = secondary_from_item(b, l + 1);
    return r;
  }

  // join_expression*
  private static boolean from_clause_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2_0_1_0_1", c)) break;
    }
    return true;
  }

  // fetch_all?
  private static boolean from_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_3")) return false;
    // fetch_all is optional; its result is ignored.
    fetch_all(b, l + 1);
    return true;
  }

  /**
   * !(QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION) identifier QL_LEFT_PAREN [function_call_parameters] QL_RIGHT_PAREN over_item?
   */
  public static boolean function_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FUNCTION_CALL_EXPRESSION, "<expression>");
    r = function_call_expression_0(b, l + 1);
    r = r && identifier(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // Pin sits on the left parenthesis, so "name" alone still fails cleanly and other alternatives
    // can be tried, but "name(" commits to a function call even if the arguments are broken.
    p = r; // pin = 3
    r = r && report_error_(b, function_call_expression_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_RIGHT_PAREN)) && r;
    r = p && function_call_expression_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION)
  private static boolean function_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_0")) return false;
    // Section modifier 16 marks a negative lookahead: the inner alternatives are tried and then
    // rolled back, so no token is consumed whatever the outcome.
    Marker m = enter_section_(b, l, 16);
    boolean r;
    // The result is inverted, so a call expression is rejected when it starts with KEY, VALUE,
    // ENTRY or FUNCTION, leaving those to their own rules.
    r = !function_call_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION
  private static boolean function_call_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_0_0")) return false;
    boolean r;
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    if (!r) r = consumeToken(b, QL_FUNCTION);
    return r;
  }

  // [function_call_parameters]
  private static boolean function_call_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_3")) return false;
    // Parameters are optional, so "f()" parses as an empty call.
    function_call_parameters(b, l + 1);
    return true;
  }

  // over_item?
  private static boolean function_call_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_5")) return false;
    over_item(b, l + 1);
    return true;
  }

  /**
   * nullable_value_expression function_call_parameters_1
   */
  static boolean function_call_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = nullable_value_expression(b, l + 1);
    r = r && function_call_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_call_parameters_1_0*
  private static boolean function_call_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_parameters_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_call_parameters_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_call_parameters_1", c)) break;
    }
    return true;
  }

  // QL_COMMA nullable_value_expression
  private static boolean function_call_parameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_parameters_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && nullable_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * QL_FUNCTION | is_eql QL_FUNC
   */
  static boolean function_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_func")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The FUNC keyword is accepted only when is_eql holds; FUNCTION is tried first and is allowed
    // for any dialect.
    r = consumeToken(b, QL_FUNCTION);
    if (!r) r = function_func_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_eql QL_FUNC
  private static boolean function_func_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_func_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && consumeToken(b, QL_FUNC);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * function_func
   *   {
   *     pin = 1
   *   }
   *    QL_LEFT_PAREN string_literal function_invocation_expression_3 QL_RIGHT_PAREN
   */
  public static boolean function_invocation_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression")) return false;
    boolean r, p;
    // Section modifier 1 on this rule's marker differs from the _NONE_ used by the other rules
    // here.
    Marker m = enter_section_(b, l, 1, QL_FUNCTION_INVOCATION_EXPRESSION, "<expression>");
    r = function_func(b, l + 1);
    // Pinned on the function keyword itself, so any following error is kept within this
    // expression.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, string_literal(b, l + 1)) && r;
    r = p && report_error_(b, function_invocation_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_invocation_expression_3_0*
  private static boolean function_invocation_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_invocation_expression_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_invocation_expression_3", c)) break;
    }
    return true;
  }

  // QL_COMMA value_expression
  private static boolean function_invocation_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    // After a comma the argument is committed; a missing value_expression is reported instead of
    // ending the list.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * QL_GROUP
   *   {
   *     pin = 1
   *   }
   *    QL_BY group_by_item group_by_clause_3
   */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, QL_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_GROUP_BY_CLAUSE, null);
    // Only GROUP is pinned, so GROUP without BY already reports an error inside this clause.
    r = consumeTokens(b, 1, QL_GROUP, QL_BY);
    p = r; // pin = 1
    r = r && report_error_(b, group_by_item(b, l + 1));
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // group_by_clause_3_0*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!group_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
    }
    return true;
  }

  // QL_COMMA group_by_item
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    p = r; // pin = 1
    r = r && group_by_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * value_expression
   */
  static boolean group_by_item(PsiBuilder b, int l) {
    // No guard of its own; value_expression receives l + 1 and guards its own depth.
    return value_expression(b, l + 1);
  }

  /**
   * QL_HAVING
   *   {
   *     pin = 1
   *   }
   *    conditional_expression
   */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, QL_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_HAVING_CLAUSE, null);
    r = consumeToken(b, QL_HAVING);
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * QL_OP_MUL
   */
  static boolean hql_asterisk(PsiBuilder b, int l) {
    // The multiplication token is used as the asterisk in HQL.
    return consumeToken(b, QL_OP_MUL);
  }

  /**
   * identifier QL_AS hql_cte_expression_2 QL_LEFT_PAREN select_statement QL_RIGHT_PAREN hql_cte_expression_6 hql_cte_expression_7
   */
  public static boolean hql_cte_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression")) return false;
    boolean r;
    // No pin: a CTE that fails anywhere, even after AS, rolls back completely.
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CTE_EXPRESSION, "<expression>");
    r = identifier(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    r = r && hql_cte_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && select_statement(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    r = r && hql_cte_expression_6(b, l + 1);
    r = r && hql_cte_expression_7(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [hql_cte_expression_2_0]
  private static boolean hql_cte_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression_2")) return false;
    // The optional part's result is ignored, so the rule always succeeds here.
    hql_cte_expression_2_0(b, l + 1);
    return true;
  }

}
