package com.intellij.jpa.ql.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Wraps the builder so that EXTENDS_SETS_ and the recursion guards used by every rule take
    // effect.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section is collapsed, and exit with TRUE_CONDITION ends the parse even when root
    // fails.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    // Depth starts at 1; each nested call passes l + 1 so recursion_guard_ can stop deep nesting.
    return root(b, l + 1);
  }

  /* ********************************************************** */
  // 'avg' | 'max' | 'min' | 'sum'
  static boolean agg_function(PsiBuilder b, int l) {
    // Every rule checks the recursion guard first and fails without consuming input when the depth
    // limit is reached.
    if (!recursion_guard_(b, l, "agg_function")) return false;
    boolean r;
    r = consumeToken(b, QL_AVG);
    if (!r) r = consumeToken(b, QL_MAX);
    if (!r) r = consumeToken(b, QL_MIN);
    if (!r) r = consumeToken(b, QL_SUM);
    return r;
  }

  /* ********************************************************** */
  // agg_function'(' 'distinct'? value_or_reference ')'
  static boolean agg_function_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "agg_function_item")) return false;
    boolean r;
    // Plain section: on failure after agg_function matched, the tokens already consumed are rolled
    // back.
    Marker m = enter_section_(b);
    r = agg_function(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && agg_function_item_2(b, l + 1);
    r = r && value_or_reference(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'distinct'?
  private static boolean agg_function_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "agg_function_item_2")) return false;
    // 'distinct' is optional; this helper succeeds whether or not the token is present.
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // aggregate_expression comparison_operator comparison_operand
  public static boolean aggregate_comparation_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_comparation_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops this node when it would hold a single child, so a lone aggregate is not
    // wrapped in an extra comparison node.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_AGGREGATE_COMPARATION_EXPRESSION, "<expression>");
    r = aggregate_expression(b, l + 1);
    r = r && comparison_operator(b, l + 1);
    r = r && comparison_operand(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (agg_function_item|count_item|aggregate_function) filter_item? over_item? within_group?
  public static boolean aggregate_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression")) return false;
    boolean r;
    // Collapsed like the comparison node above, keeping the tree shallow when there is no trailing
    // clause.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_AGGREGATE_EXPRESSION, "<expression>");
    r = aggregate_expression_0(b, l + 1);
    r = r && aggregate_expression_1(b, l + 1);
    r = r && aggregate_expression_2(b, l + 1);
    r = r && aggregate_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Alternatives are tried in order; the first one that parses wins, so the specific forms must
  // come before aggregate_function.
  private static boolean aggregate_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_0")) return false;
    boolean r;
    r = agg_function_item(b, l + 1);
    if (!r) r = count_item(b, l + 1);
    if (!r) r = aggregate_function(b, l + 1);
    return r;
  }

  // filter_item?
  private static boolean aggregate_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_1")) return false;
    // Each optional clause ignores its own result, so a missing filter, over or within group never
    // fails the aggregate.
    filter_item(b, l + 1);
    return true;
  }

  // over_item?
  private static boolean aggregate_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_2")) return false;
    over_item(b, l + 1);
    return true;
  }

  // within_group?
  private static boolean aggregate_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_3")) return false;
    within_group(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // list_agg|inverse_distribution_function|rank_func|dense_rank_func|percent_rank_func|cume_dist_func
  static boolean aggregate_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_function")) return false;
    boolean r;
    r = list_agg(b, l + 1);
    if (!r) r = inverse_distribution_function(b, l + 1);
    if (!r) r = rank_func(b, l + 1);
    if (!r) r = dense_rank_func(b, l + 1);
    if (!r) r = percent_rank_func(b, l + 1);
    if (!r) r = cume_dist_func(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(('as'|'fetch'|'from'|'group' 'by'|'having'|'in'|'inner'|'join'|'left'|'order' 'by'|'set'|'where'|'on'))
  static boolean alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_condition")) return false;
    boolean r;
    // _NOT_ section runs as a lookahead only: whatever alias_condition_0 consumes is rolled back,
    // and the result is inverted.
    Marker m = enter_section_(b, l, _NOT_);
    r = !alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'as'|'fetch'|'from'|'group' 'by'|'having'|'in'|'inner'|'join'|'left'|'order' 'by'|'set'|'where'|'on'
  private static boolean alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_AS);
    if (!r) r = consumeToken(b, QL_FETCH);
    if (!r) r = consumeToken(b, QL_FROM);
    // Two-token keywords match only as a pair, so "group" alone does not block an alias.
    if (!r) r = parseTokens(b, 0, QL_GROUP, QL_BY);
    if (!r) r = consumeToken(b, QL_HAVING);
    if (!r) r = consumeToken(b, QL_IN);
    if (!r) r = consumeToken(b, QL_INNER);
    if (!r) r = consumeToken(b, QL_JOIN);
    if (!r) r = consumeToken(b, QL_LEFT);
    if (!r) r = parseTokens(b, 0, QL_ORDER, QL_BY);
    if (!r) r = consumeToken(b, QL_SET);
    if (!r) r = consumeToken(b, QL_WHERE);
    if (!r) r = consumeToken(b, QL_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'as'? alias_condition identifier
  public static boolean alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_definition")) return false;
    boolean r;
    // _LEFT_ lets the alias node attach to the path expression already parsed before it, with 'as'
    // being optional.
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, "<alias definition>");
    r = alias_definition_0(b, l + 1);
    // Stops a keyword that opens the next clause, such as "where" or "order by", from being taken
    // as an alias when 'as' is absent.
    r = r && alias_condition(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'as'?
  private static boolean alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_definition_0")) return false;
    consumeToken(b, QL_AS);
    return true;
  }

  /* ********************************************************** */
  // ('all'|'any'|'some'|'every') collection_expression
  static boolean all_or_any_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_or_any_expression")) return false;
    boolean r;
    // Keyword and collection are one unit: if the collection fails, the section rolls back the
    // consumed keyword too.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = all_or_any_expression_0(b, l + 1);
    r = r && collection_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'all'|'any'|'some'|'every'
  private static boolean all_or_any_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_or_any_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ALL);
    if (!r) r = consumeToken(b, QL_ANY);
    if (!r) r = consumeToken(b, QL_SOME);
    if (!r) r = consumeToken(b, QL_EVERY);
    return r;
  }

  /* ********************************************************** */
  // 'and' conditional_factor
  public static boolean and_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_expression")) return false;
    // Fast check on the next token so the marker is never opened unless 'and' is present; the
    // "<expression>" text feeds the expected-token error message.
    if (!nextTokenIs(b, "<expression>", QL_AND)) return false;
    boolean r, p;
    // _LEFT_ makes the new node wrap the operand already parsed to its left, so "a and b" becomes
    // one and-expression holding both sides.
    Marker m = enter_section_(b, l, _LEFT_, QL_AND_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_AND);
    // Once 'and' is consumed the rule is pinned: a malformed right operand still yields an
    // and-expression with an error instead of rolling back. Returning r || p keeps the caller's
    // loop going after the error.
    p = r; // pin = 1
    r = r && conditional_factor(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (arithmetic_factor (is_hql date_function_names)? | (is_hql|is_ql_extension) string_expression) plus_minus_expression*
  static boolean arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = arithmetic_expression_0(b, l + 1);
    r = r && arithmetic_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arithmetic_factor (is_hql date_function_names)? | (is_hql|is_ql_extension) string_expression
  private static boolean arithmetic_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The factor branch is tried first; the string branch is reached only if no arithmetic factor
    // parses at this position.
    r = arithmetic_expression_0_0(b, l + 1);
    if (!r) r = arithmetic_expression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // arithmetic_factor ((is_hql date_function_names)?)
  private static boolean arithmetic_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_factor(b, l + 1);
    r = r && arithmetic_expression_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql date_function_names)?
  private static boolean arithmetic_expression_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0_1")) return false;
    arithmetic_expression_0_0_1_0(b, l + 1);
    return true;
  }

  // is_hql date_function_names
  private static boolean arithmetic_expression_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The date unit suffix after a factor applies only in HQL mode; elsewhere this optional part
    // always fails and consumes nothing.
    r = is_hql(b, l + 1);
    r = r && date_function_names(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql|is_ql_extension) string_expression
  private static boolean arithmetic_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The string operand is allowed only when is_hql or is_ql_extension succeeds, so plain JPQL
    // rejects it here.
    r = arithmetic_expression_0_1_0(b, l + 1);
    r = r && string_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql|is_ql_extension
  private static boolean arithmetic_expression_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // plus_minus_expression*
  private static boolean arithmetic_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!plus_minus_expression(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise repeat
      // forever on the same position.
      if (!empty_element_parsed_guard_(b, "arithmetic_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // arithmetic_primary mul_div_expression*
  static boolean arithmetic_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_primary(b, l + 1);
    r = r && arithmetic_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // mul_div_expression*
  private static boolean arithmetic_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_factor_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mul_div_expression(b, l + 1)) break;
      // Same zero-progress guard as in arithmetic_expression_1; c must be refreshed after each
      // successful item.
      if (!empty_element_parsed_guard_(b, "arithmetic_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  static boolean arithmetic_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // A leading sign is tried before the plain term so that "-x" becomes a unary node rather than
    // failing on the operator.
    r = unary_arithmetic_expression(b, l + 1);
    if (!r) r = arithmetic_primary_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean arithmetic_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term(b, l + 1);
    r = r && arithmetic_primary_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional tail after arithmetic_term
  private static boolean arithmetic_primary_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1_1")) return false;
    // The tail is optional: its result is ignored and the rule succeeds even when nothing follows
    // the term.
    arithmetic_primary_1_1_0(b, l + 1);
    return true;
  }

  // Grammar element types grouped so that a node of one type in a set may extend or replace a
  // marker of another type in the same set. Adding an expression type without listing it here
  // keeps the builder from collapsing it into its parent expression node.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(QL_SELECT_CLAUSE, QL_SIMPLE_SELECT_CLAUSE),
    create_token_set_(QL_DELETE_STATEMENT, QL_HQL_WHERE_STATEMENT, QL_INSERT_STATEMENT, QL_SELECT_STATEMENT,
      QL_STATEMENT, QL_UPDATE_STATEMENT),
    create_token_set_(QL_AGGREGATE_COMPARATION_EXPRESSION, QL_AGGREGATE_EXPRESSION, QL_ALIAS_DEFINITION, QL_AND_EXPRESSION,
      QL_ARRAY_FUNCTION_EXPRESSION, QL_ARRAY_ITEM_EXPRESSION, QL_BETWEEN_EXPRESSION, QL_BOOLEAN_LITERAL,
      QL_CASE_EXPRESSION, QL_CAST_EXPRESSION, QL_COALESCE_EXPRESSION, QL_COLLECTION_EXPRESSION,
      QL_COLUMN_EXPRESSION, QL_COMPARISON_EXPRESSION, QL_CONCAT_FUNCTION_EXPRESSION, QL_CONDITIONAL_EXPRESSION,
      QL_CONSTRUCTOR_EXPRESSION, QL_DATETIME_FUNCTION_EXPRESSION, QL_DATE_TIME_LITERAL, QL_DATE_TRUNC_FUNCTION_EXPRESSION,
      QL_ELEMENT_EXPRESSION, QL_EXISTS_EXPRESSION, QL_EXPRESSION, QL_EXTRACT_EXPRESSION,
      QL_FUNCTION_CALL_EXPRESSION, QL_FUNCTION_INVOCATION_EXPRESSION, QL_HQL_CTE_EXPRESSION, QL_HQL_CTE_WITH_EXPRESSION,
      QL_HQL_DATETIME_TYPE_EXPRESSION, QL_HQL_TYPE_EXPRESSION, QL_INDICES_EXPRESSION, QL_INPUT_PARAMETER,
      QL_IN_EXPRESSION, QL_IN_VARIABLE_EXPRESSION, QL_IS_BOOLEAN_EXPRESSION, QL_IS_DISTINCT_EXPRESSION,
      QL_IS_EMPTY_EXPRESSION, QL_IS_NULL_EXPRESSION, QL_JOIN_EXPRESSION, QL_KEY_VALUE_EXPRESSION,
      QL_LIKE_EXPRESSION, QL_LOGICAL_FUNCTION_EXPRESSION, QL_MEMBER_OF_EXPRESSION, QL_MUL_DIV_EXPRESSION,
      QL_NEW_EXPRESSION, QL_NOT_EXPRESSION, QL_NULLIF_EXPRESSION, QL_NULL_EXPRESSION,
      QL_NUMERIC_FUNCTION_EXPRESSION, QL_NUMERIC_LITERAL, QL_OBJECT_SELECT_EXPRESSION, QL_OPERATOR_EXPRESSION,
      QL_OR_EXPRESSION, QL_OVERLAY_FUNCTION_EXPRESSION, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, QL_PLUS_MINUS_EXPRESSION,
      QL_QUERY_EXPRESSION, QL_REFERENCE_EXPRESSION, QL_ROW_CONSTRUCTOR_EXPRESSION, QL_SET_ASSIGNMENT,
      QL_SIMPLE_COND_EXPRESSION, QL_SQL_EXPRESSION, QL_STRING_FUNCTION_EXPRESSION, QL_STRING_LITERAL,
      QL_TABLE_EXPRESSION, QL_TREAT_EXPRESSION, QL_TRUNC_FUNCTION_EXPRESSION, QL_TYPE_EXPRESSION,
      QL_UNARY_ARITHMETIC_EXPRESSION, QL_UNION_INTERSECT_EXCEPT_EXPRESSION),
  };
}
