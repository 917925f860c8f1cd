package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Grammar-Kit style recursive-descent parser for the query language; every rule method takes the
 * builder and a nesting level l, returns true on a match, and passes l + 1 to sub-rules so
 * recursion_guard_ can stop runaway depth.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // COALESCE '(' nullable_value_expression (',' nullable_value_expression)+ ')'
  public static boolean coalesce_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_COALESCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_COALESCE_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_COALESCE, QL_LEFT_PAREN);
    // Once COALESCE and '(' are consumed the rule is pinned: later failures are reported as errors
    // but the method still returns true, so callers do not backtrack into other alternatives.
    p = r; // pin = 1
    r = r && report_error_(b, nullable_value_expression(b, l + 1));
    // The "&& r" at the end keeps parsing the remaining parts after an earlier failure, so error
    // recovery still consumes the tail while the overall result stays false.
    r = p && report_error_(b, coalesce_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but broken coalesce still counts as matched for the caller.
    return r || p;
  }

  // (',' nullable_value_expression )+
  private static boolean coalesce_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first ", expr" pair is required; this makes the grammar demand at least two arguments in
    // total, so COALESCE(a) fails at this step.
    r = coalesce_expression_3_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!coalesce_expression_3_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens, which would otherwise spin forever on a
      // zero-width match.
      if (!empty_element_parsed_guard_(b, "coalesce_expression_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' nullable_value_expression
  private static boolean coalesce_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && nullable_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // is_hql (some | all | exists | any)? collection_expression_tail | jpql_subquery
  public static boolean collection_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops the QL_COLLECTION_EXPRESSION node when it would wrap a single child, so a
    // bare jpql_subquery is not wrapped twice.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_COLLECTION_EXPRESSION, "<expression>");
    r = collection_expression_0(b, l + 1);
    // The HQL-only branch is tried first; when is_hql fails, its section rolls back and the JPQL
    // subquery form is tried from the same position.
    if (!r) r = jpql_subquery(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql (some | all | exists | any)? collection_expression_tail
  private static boolean collection_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && collection_expression_0_1(b, l + 1);
    r = r && collection_expression_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (some | all | exists | any)?
  private static boolean collection_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0_1")) return false;
    // The quantifier is optional, so its result is ignored and the rule always succeeds.
    collection_expression_0_1_0(b, l + 1);
    return true;
  }

  // some | all | exists | any
  private static boolean collection_expression_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_SOME);
    if (!r) r = consumeToken(b, QL_ALL);
    if (!r) r = consumeToken(b, QL_EXISTS);
    if (!r) r = consumeToken(b, QL_ANY);
    return r;
  }

  /* ********************************************************** */
  // indices_expression | element_expression | subquery
  static boolean collection_expression_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_tail")) return false;
    boolean r;
    // Order matters: the first alternative that matches wins, with no longest-match comparison.
    r = indices_expression(b, l + 1);
    if (!r) r = element_expression(b, l + 1);
    if (!r) r = subquery(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // COLUMN '(' string_literal ',' reference_expression ')'
  public static boolean column_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_COLUMN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_COLUMN_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_COLUMN, QL_LEFT_PAREN);
    // Pinned after COLUMN '(' so a malformed argument list is reported inside this node instead of
    // being reparsed as something else.
    p = r; // pin = 1
    r = r && report_error_(b, string_literal(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, reference_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Expression (',' Expression)*
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The element parser is supplied by the caller, so one comma-list rule serves any element
    // kind; the element is parsed at the same level l, not l + 1.
    r = _param.parse(b, l);
    r = r && comma_list_1(b, l + 1, _param);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' Expression)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!comma_list_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    // Zero repetitions is valid, so this always returns true.
    return true;
  }

  // ',' Expression
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && _param.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // input_parameter | aggregate_expression | function_invocation_expression | case_expression |
  //           coalesce_expression | nullif_expression
  static boolean common_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_primary")) return false;
    boolean r;
    // Alternatives are tried in this order; input_parameter and aggregate_expression get first
    // chance at a token before the more general function_invocation_expression.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = input_parameter(b, l + 1);
    if (!r) r = aggregate_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    if (!r) r = case_expression(b, l + 1);
    if (!r) r = coalesce_expression(b, l + 1);
    if (!r) r = nullif_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comparison_operator comparison_operand
  public static boolean comparison_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_expression")) return false;
    boolean r;
    // _LEFT_ makes this node adopt the already-parsed left operand as its first child, so this
    // rule parses only the operator and right-hand side.
    Marker m = enter_section_(b, l, _LEFT_, QL_COMPARISON_EXPRESSION, "<expression>");
    r = comparison_operator(b, l + 1);
    r = r && comparison_operand(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // is_hql (null_expression | row_constructor_expression | collection_expression) | is_eql null_expression |
  //          all_or_any_expression | trunc_function_expression | date_trunc_function_expression | value_expression
  static boolean comparison_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Dialect branches come first: HQL accepts null, row constructors and collection expressions,
    // EQL accepts only null; value_expression is the general fallback and is tried last.
    r = comparison_operand_0(b, l + 1);
    if (!r) r = comparison_operand_1(b, l + 1);
    if (!r) r = all_or_any_expression(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql (null_expression | row_constructor_expression | collection_expression)
  private static boolean comparison_operand_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && comparison_operand_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // null_expression | row_constructor_expression | collection_expression
  private static boolean comparison_operand_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand_0_1")) return false;
    boolean r;
    r = null_expression(b, l + 1);
    if (!r) r = row_constructor_expression(b, l + 1);
    if (!r) r = collection_expression(b, l + 1);
    return r;
  }

  // is_eql null_expression
  private static boolean comparison_operand_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && null_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OP_EQ | OP_GT | OP_GE | OP_LT | OP_LE | OP_NE | (is_hql | is_eql) (OP_HQL_NE | OP_HQL_EQ)
  static boolean comparison_operator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_EQ);
    if (!r) r = consumeToken(b, QL_OP_GT);
    if (!r) r = consumeToken(b, QL_OP_GE);
    if (!r) r = consumeToken(b, QL_OP_LT);
    if (!r) r = consumeToken(b, QL_OP_LE);
    if (!r) r = consumeToken(b, QL_OP_NE);
    // The dialect-specific HQL_NE and HQL_EQ operators are tried only after all standard
    // comparison tokens have failed.
    if (!r) r = comparison_operator_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_eql) (OP_HQL_NE | OP_HQL_EQ)
  private static boolean comparison_operator_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comparison_operator_6_0(b, l + 1);
    r = r && comparison_operator_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql |
  //                           is_eql
  private static boolean comparison_operator_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator_6_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_eql(b, l + 1);
    return r;
  }

  // OP_HQL_NE | OP_HQL_EQ
  private static boolean comparison_operator_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator_6_1")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_HQL_NE);
    if (!r) r = consumeToken(b, QL_OP_HQL_EQ);
    return r;
  }

  /* ********************************************************** */
  // (OP_CONCAT | OP_PLUS) string_expression
  public static boolean concat_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "concat_function_expression")) return false;
    // Fails fast without opening a section unless the next token is CONCAT or PLUS.
    if (!nextTokenIs(b, "<expression>", QL_OP_CONCAT, QL_OP_PLUS)) return false;
    boolean r, p;
    // _LEFT_ means the left string operand was parsed by the caller and becomes the first child
    // here.
    Marker m = enter_section_(b, l, _LEFT_, QL_CONCAT_FUNCTION_EXPRESSION, "<expression>");
    r = concat_function_expression_0(b, l + 1);
    // Pinned on the operator: once the operator is present, a missing right operand is reported as
    // an error here.
    p = r; // pin = 1
    r = r && string_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OP_CONCAT | OP_PLUS
  private static boolean concat_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "concat_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_CONCAT);
    if (!r) r = consumeToken(b, QL_OP_PLUS);
    return r;
  }

  /* ********************************************************** */
  // conditional_term or_expression*
  public static boolean conditional_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_expression")) return false;
    boolean r;
    // Collapses to the single conditional_term when no OR follows, so plain predicates get no
    // extra conditional-expression node.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_CONDITIONAL_EXPRESSION, "<expression>");
    // AND binds tighter than OR because conditional_term gathers the and_expression chain before
    // any or_expression is tried.
    r = conditional_term(b, l + 1);
    r = r && conditional_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // or_expression*
  private static boolean conditional_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_expression_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!or_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "conditional_expression_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // not_expression | conditional_primary
  static boolean conditional_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_factor")) return false;
    boolean r;
    // NOT is tried before the plain primary, so a leading NOT token is always taken by
    // not_expression.
    r = not_expression(b, l + 1);
    if (!r) r = conditional_primary(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // simple_cond_expression
  static boolean conditional_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_primary")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = simple_cond_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // conditional_factor and_expression*
  static boolean conditional_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_term")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = conditional_factor(b, l + 1);
    r = r && conditional_term_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // and_expression*
  private static boolean conditional_term_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_term_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!and_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "conditional_term_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // constructor_item (',' constructor_item)*
  public static boolean constructor_arguments_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_arguments_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_ARGUMENTS_LIST, "<constructor arguments list>");
    r = constructor_item(b, l + 1);
    // Pinned on the first item, so a bad item after a comma is reported without discarding the
    // items already parsed.
    p = r; // pin = 1
    r = r && constructor_arguments_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' constructor_item)*
  private static boolean constructor_arguments_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_arguments_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!constructor_arguments_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "constructor_arguments_list_1", c)) break;
    }
    return true;
  }

  // ',' constructor_item
  private static boolean constructor_arguments_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_arguments_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    // The pin on the comma means a trailing comma with no item produces an error instead of ending
    // the list quietly.
    p = r; // pin = 1
    r = r && constructor_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NEW qualified_reference_strict '(' constructor_arguments_list ')'
  public static boolean constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NEW);
    // Pinned right after NEW: everything that follows is reported as a constructor error, never
    // reparsed as another expression.
    p = r; // pin = 1
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_LEFT_PAREN)) && r;
    r = p && report_error_(b, constructor_arguments_list(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_select_item
  static boolean constructor_item(PsiBuilder b, int l) {
    // The nesting level is still increased here even though this rule has no recursion guard of
    // its own.
    return simple_select_item(b, l + 1);
  }

  /* ********************************************************** */
  // COUNT '(' (is_hql hql_asterisk | case_expression | count_item_2_2_0 qualified_reference) ')'
  static boolean count_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item")) return false;
    // Checks COUNT up front so the rule does not open a section for other tokens.
    if (!nextTokenIs(b, QL_COUNT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin (0): if COUNT or '(' is missing, or any later part fails, the whole section rolls
    // back and the caller can try other alternatives.
    r = consumeTokens(b, 0, QL_COUNT, QL_LEFT_PAREN);
    r = r && count_item_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql hql_asterisk | case_expression | count_item_2_2_0 qualified_reference
  private static boolean count_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The HQL asterisk form comes first; case_expression is tried before a qualified reference so
    // that CASE is not read as a path.
    r = count_item_2_0(b, l + 1);
    if (!r) r = case_expression(b, l + 1);
    if (!r) r = count_item_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql hql_asterisk
  private static boolean count_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && hql_asterisk(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // count_item_2_2_0 qualified_reference
  private static boolean count_item_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = count_item_2_2_0(b, l + 1);
    r = r && qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
