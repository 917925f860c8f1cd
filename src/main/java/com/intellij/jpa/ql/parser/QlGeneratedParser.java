/*
 * Recursive-descent parser that turns the token stream in a PsiBuilder into a tree of QlTypes
 * element types for query text: SELECT, UPDATE, DELETE, INSERT and WITH statements, down to
 * literals, parameters and identifiers. parseLight starts the chain at root and statement. Each
 * rule is a static boolean method that consumes tokens and reports whether it matched, and passes
 * the nesting level plus one to its sub-rules so that recursion_guard_ can stop runaway descent.
 * Ordered alternatives sit inside enter_section_/exit_section_ markers that rewind the builder on
 * failure, while pinned rules commit after their leading tokens and report errors instead of
 * backtracking. Dialect differences are expressed as zero-width checks (is_hql, is_eql, is_ejb,
 * is_ql_extension) that gate whole branches; parse state travels in the builder and in the
 * EXTENDS_SETS_ table handed to it by adapt_builder_.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * The class has no instance fields: every rule is static and works on the builder passed in, so
 * the PsiParser and LightPsiParser entry points differ only in whether the finished tree is
 * returned.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // PsiParser entry: runs parseLight and then asks the builder for the finished tree, whose root
  // node has type t and covers everything parsed.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  // LightPsiParser entry; t is the element type of the root node that this method closes around
  // the whole input.
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // adapt_builder_ attaches the error state and the EXTENDS_SETS_ table to the builder and
    // returns the builder that the rest of the call must use, so b is reassigned before any token
    // is read.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Root section at level 0, marked _COLLAPSE_; it is closed with type t once parse_root_
    // returns.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // Passing true together with TRUE_CONDITION lets exit_section_ absorb whatever tokens remain
    // into the root node, so the tree spans the whole input even when the statement ends early.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  // Overridable hook that begins the rule chain at nesting level 0.
  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  // Static form behind parse_root_; t is not consulted because the starting rule is always root,
  // which is entered one level deeper.
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return root(b, l + 1);
  }

  /* ********************************************************** */
  // 'avg' | 'max' | 'min' | 'sum'
  static boolean agg_function(PsiBuilder b, int l) {
    // Ordered choice over four single tokens. Each is a distinct token type, so the order does not
    // change which input is accepted, and no marker is opened because a failed attempt consumes
    // nothing.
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
    // Plain sequence with no pin: if any part is missing, as in 'sum(e.salary' without ')',
    // exit_section_ rewinds to before the function name and aggregate_expression_0 moves on to
    // count_item.
    if (!recursion_guard_(b, l, "agg_function_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = agg_function(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // The optional DISTINCT sits between '(' and the argument, so both 'avg(distinct e.price)' and
    // 'avg(e.price)' reach value_or_reference with the same builder position for the argument.
    r = r && agg_function_item_2(b, l + 1);
    r = r && value_or_reference(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'distinct'?
  private static boolean agg_function_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "agg_function_item_2")) return false;
    // Optional part: DISTINCT is consumed when present and the method reports success either way,
    // so the enclosing sequence never fails here.
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // aggregate_expression comparison_operator comparison_operand
  public static boolean aggregate_comparation_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_comparation_expression")) return false;
    boolean r;
    // Collapsing section typed QL_AGGREGATE_COMPARATION_EXPRESSION; it lets select_item accept
    // 'count(e) > 5' as one item. Without a comparison operator after the aggregate the section
    // fails and rewinds, and select_item then parses the same aggregate again through expression.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_AGGREGATE_COMPARATION_EXPRESSION, "<expression>");
    r = aggregate_expression(b, l + 1);
    // Operator and operand follow the same rules as comparison_expression, but they are parsed
    // inline here rather than as a separate left-wrapped node.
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
    // Collapsing section typed QL_AGGREGATE_EXPRESSION. The head is one of three function forms
    // and the three trailing clauses are optional, so both 'max(e.age)' and 'count(e) over
    // (partition by e.dept)' yield one aggregate node.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_AGGREGATE_EXPRESSION, "<expression>");
    r = aggregate_expression_0(b, l + 1);
    // The trailing clauses are tried in a fixed sequence, so a FILTER clause must precede OVER,
    // and OVER must precede WITHIN GROUP.
    r = r && aggregate_expression_1(b, l + 1);
    r = r && aggregate_expression_2(b, l + 1);
    r = r && aggregate_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Ordered choice for the aggregate head. Input such as 'count(e)' fails agg_function_item at its
  // first token because COUNT is not one of agg_function's four tokens, and count_item then takes
  // it.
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
    // filter_item begins with an is_hql or is_ql_extension check, so in other dialects this
    // optional part matches empty and consumes nothing.
    filter_item(b, l + 1);
    return true;
  }

  // over_item?
  private static boolean aggregate_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_2")) return false;
    // over_item needs is_hql and then OVER; when either is absent its section rewinds and nothing
    // is consumed here.
    over_item(b, l + 1);
    return true;
  }

  // within_group?
  private static boolean aggregate_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_3")) return false;
    // within_group starts with a nextTokenIs test on WITHIN, so any other next token skips it
    // before a marker is even opened.
    within_group(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // list_agg|inverse_distribution_function|rank_func|dense_rank_func|percent_rank_func|cume_dist_func
  static boolean aggregate_function(PsiBuilder b, int l) {
    // Six ordered alternatives: list_agg needs a dialect check before its keyword, while the
    // distribution and rank functions each start with their own keyword token.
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
    // Negative lookahead: the result is the inverse of alias_condition_0, so an alias is refused
    // when the next tokens form one of the listed clause keywords.
    Marker m = enter_section_(b, l, _NOT_);
    // Example: in 'FROM Employee WHERE ...' the optional alias after Employee stops here because
    // WHERE matches, leaving WHERE for where_clause.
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
    // GROUP and ORDER block the alias only together with BY; parseTokens rewinds when BY is
    // missing, so a lone 'group' or 'order' token does not stop an alias.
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
    // _LEFT_ makes the alias node start where the previously finished node started, so in
    // 'Employee e' the path and the alias identifier end up under one QL_ALIAS_DEFINITION node.
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, "<alias definition>");
    r = alias_definition_0(b, l + 1);
    // The keyword check runs after the optional AS; for 'AS where' it fails, and the whole section
    // rewinds, giving the AS back as well.
    r = r && alias_condition(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'as'?
  private static boolean alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_definition_0")) return false;
    // AS is taken when present, but alias_definition's section still rewinds it if no acceptable
    // alias name follows.
    consumeToken(b, QL_AS);
    return true;
  }

  /* ********************************************************** */
  // ('all'|'any'|'some'|'every') collection_expression
  static boolean all_or_any_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_or_any_expression")) return false;
    boolean r;
    // Section without an element type: it groups the tokens under the frame name '<expression>'
    // for error messages and adds no node of its own; the collection_expression inside supplies
    // the node.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = all_or_any_expression_0(b, l + 1);
    // Example: '> ALL (SELECT ...)' reaches here from comparison_operand; ALL is consumed and the
    // parenthesized query is parsed as a collection_expression.
    r = r && collection_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'all'|'any'|'some'|'every'
  private static boolean all_or_any_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_or_any_expression_0")) return false;
    boolean r;
    // Four single-token quantifiers; at most one token is consumed, so no marker of its own is
    // needed.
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
    // nextTokenIs returns false before any section is opened unless AND is next, which keeps each
    // pass of the conditional_term_1 loop cheap.
    if (!nextTokenIs(b, "<expression>", QL_AND)) return false;
    boolean r, p;
    // _LEFT_ wraps the left operand already parsed, so 'a AND b AND c' becomes AND(AND(a, b), c)
    // as conditional_term_1 loops.
    Marker m = enter_section_(b, l, _LEFT_, QL_AND_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_AND);
    // Once AND is consumed the rule is committed: a missing right operand is reported as an error,
    // yet the method returns true and the loop keeps the AND in the tree.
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
    // Parses one operand and then any number of '+', '-' or concatenation tails. Because
    // plus_minus_expression's right side is itself a whole arithmetic_expression, '1 - 2 - 3'
    // nests the second subtraction inside the first one's right operand, while '*' and '/' bind
    // tighter through arithmetic_factor.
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
    // The outer section rewinds the builder when neither alternative matches, so the caller sees
    // no partial consumption.
    Marker m = enter_section_(b);
    r = arithmetic_expression_0_0(b, l + 1);
    // The string form, allowed under is_hql or is_ql_extension, is tried only when a numeric
    // factor cannot start the expression.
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
    // After a factor, is_hql allows a bare unit keyword from date_function_names, such as DAY; the
    // part is optional, so the factor alone also succeeds.
    r = r && arithmetic_expression_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql date_function_names)?
  private static boolean arithmetic_expression_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0_1")) return false;
    // Optional: the unit part either matches completely or its own section rewinds, and this
    // wrapper returns true in both cases.
    arithmetic_expression_0_0_1_0(b, l + 1);
    return true;
  }

  // is_hql date_function_names
  private static boolean arithmetic_expression_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql consumes nothing, so a unit token can only be consumed here when the dialect check
    // passes.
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
    // The dialect check gates string_expression; when it fails nothing has been consumed, and the
    // section closes with false.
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
    // Zero-or-more loop: each pass remembers the position, and empty_element_parsed_guard_ ends
    // the loop if a pass succeeded without consuming anything, which would otherwise repeat
    // forever.
    int c = current_position_(b);
    while (true) {
      if (!plus_minus_expression(b, l + 1)) break;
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
    // Example: '2 * 3 * 4' parses 2 as the primary, then the loop adds '* 3' and '* 4';
    // mul_div_expression uses _LEFT_, so the result groups as ((2 * 3) * 4).
    r = arithmetic_primary(b, l + 1);
    r = r && arithmetic_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // mul_div_expression*
  private static boolean arithmetic_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_factor_1")) return false;
    // Loop of multiplicative tails; the right operand of each is an arithmetic_primary, which is
    // what keeps these operators left-associative.
    int c = current_position_(b);
    while (true) {
      if (!mul_div_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "arithmetic_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  static boolean arithmetic_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary")) return false;
    boolean r;
    // A leading '+' or '-' goes to unary_arithmetic_expression first; otherwise the primary is a
    // term with an optional is_hql conversion tail.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = unary_arithmetic_expression(b, l + 1);
    if (!r) r = arithmetic_primary_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // A term followed by the optional is_hql tail, for example 'e.duration by day', where 'by day'
  // is read by dateConvert.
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
    // Optional tail: the result of arithmetic_primary_1_1_0 is ignored, and its own section
    // rewinds a partial match.
    arithmetic_primary_1_1_0(b, l + 1);
    return true;
  }

  // Groups of element types treated as kinds of one another, handed to the builder by
  // adapt_builder_. A _COLLAPSE_ section such as conditional_expression may be dropped in favour
  // of its single child when that child's type is in the same group. There are three groups:
  // select clauses, statements, and expression-like nodes.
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


  // <<is_hql>> dateConvert
  private static boolean arithmetic_primary_1_1_0(PsiBuilder b, int l) {
    // BY must be followed by one of six unit tokens; otherwise this section rewinds, leaving BY in
    // place so it can still begin a GROUP BY or ORDER BY clause.
    if (!recursion_guard_(b, l, "arithmetic_primary_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql is zero-width; dateConvert's own nextTokenIs test on BY rejects other inputs before a
    // marker is opened.
    r = is_hql(b, l + 1);
    r = r && dateConvert(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Alternatives are tried in order; the first one that matches wins.
  static boolean arithmetic_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term")) return false;
    boolean r;
    // Example: '3' stops at numeric_literal, '(a + b)' at parenthesized_arithmetic_expression, and
    // 'e.salary' falls through the function forms to qualified_reference, which is the last
    // alternative so that the keyword-led forms get the first claim on their leading tokens.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = numeric_literal(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    if (!r) r = parenthesized_arithmetic_expression(b, l + 1);
    if (!r) r = numeric_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = array_function_expression(b, l + 1);
    if (!r) r = logical_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    if (!r) r = arithmetic_term_11(b, l + 1);
    if (!r) r = arithmetic_term_12(b, l + 1);
    if (!r) r = arithmetic_term_13(b, l + 1);
    if (!r) r = arithmetic_term_14(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<is_ejb>> (datetime_function_expression | cast_expression | extract_expression)
  private static boolean arithmetic_term_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Sequence of a negated is_ejb check and three function forms; when is_ejb holds, these forms
    // are not reachable as arithmetic terms through this branch.
    r = arithmetic_term_11_0(b, l + 1);
    r = r && arithmetic_term_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean arithmetic_term_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The result is the inverse of is_ejb; the _NOT_ section keeps no tokens, so this is a pure
    // test.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // datetime_function_expression | cast_expression | extract_expression
  private static boolean arithmetic_term_11_1(PsiBuilder b, int l) {
    // Date/time functions first, then CAST, then EXTRACT; each alternative rewinds itself on
    // failure, so the next one starts from the same token.
    if (!recursion_guard_(b, l, "arithmetic_term_11_1")) return false;
    boolean r;
    r = datetime_function_expression(b, l + 1);
    if (!r) r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>>) overlay_function_expression
  private static boolean arithmetic_term_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Overlay is available only after is_hql or is_ql_extension; the check consumes nothing, so a
    // failure leaves the builder where it was.
    r = arithmetic_term_12_0(b, l + 1);
    r = r && overlay_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean arithmetic_term_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>>) function_call_expression
  private static boolean arithmetic_term_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Generic 'name(args)' calls come after the other dialect-gated forms, so a name that is not
    // claimed by an earlier alternative can still be read as a function call under these dialects.
    r = arithmetic_term_13_0(b, l + 1);
    r = r && function_call_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean arithmetic_term_13_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // <<is_eql>> (cast_expression | extract_expression)
  private static boolean arithmetic_term_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Under is_eql, CAST and EXTRACT are offered here because arithmetic_term_11 excludes nothing
    // for is_eql but this branch keeps the pair reachable after the overlay and call forms.
    r = is_eql(b, l + 1);
    r = r && arithmetic_term_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cast_expression | extract_expression
  private static boolean arithmetic_term_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14_1")) return false;
    boolean r;
    r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // array_function_names LEFT_PAREN function_call_parameters? RIGHT_PAREN
  public static boolean array_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression")) return false;
    boolean r;
    // Not pinned: if '(' is missing after an array keyword the whole node rewinds and
    // arithmetic_term moves on to the next alternative.
    Marker m = enter_section_(b, l, _NONE_, QL_ARRAY_FUNCTION_EXPRESSION, "<expression>");
    r = array_function_names(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // Arguments are optional, so 'array()' is accepted with an empty list.
    r = r && array_function_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_call_parameters?
  private static boolean array_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression_2")) return false;
    function_call_parameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ARRAY | ARRAY_APPEND | ARRAY_CONCAT
  //                        | ARRAY_CONTAINS | ARRAY_CONTAINS_NULLABLE | ARRAY_FILL | ARRAY_FILL_LIST
  //                        | ARRAY_GET | ARRAY_LENGTH | ARRAY_LIST | ARRAY_OVERLAPS | ARRAY_OVERLAPS_NULLABLE
  //                        | ARRAY_POSITION | ARRAY_POSITIONS | ARRAY_POSITIONS_LIST | ARRAY_PREPEND | ARRAY_REMOVE
  //                        | ARRAY_REMOVE_INDEX | ARRAY_REPLACE | ARRAY_SET | ARRAY_SLICE
  //                        | ARRAY_TO_STRING | ARRAY_TRIM
  static boolean array_function_names(PsiBuilder b, int l) {
    // Twenty-three single-token alternatives. Token types are matched exactly, so a
    // QL_ARRAY_POSITIONS token is not taken for QL_ARRAY_POSITION, and the order does not change
    // what is accepted.
    if (!recursion_guard_(b, l, "array_function_names")) return false;
    boolean r;
    r = consumeToken(b, QL_ARRAY);
    if (!r) r = consumeToken(b, QL_ARRAY_APPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_CONCAT);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS_NULLABLE);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_GET);
    if (!r) r = consumeToken(b, QL_ARRAY_LENGTH);
    if (!r) r = consumeToken(b, QL_ARRAY_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS_NULLABLE);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITION);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_PREPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE_INDEX);
    if (!r) r = consumeToken(b, QL_ARRAY_REPLACE);
    if (!r) r = consumeToken(b, QL_ARRAY_SET);
    if (!r) r = consumeToken(b, QL_ARRAY_SLICE);
    if (!r) r = consumeToken(b, QL_ARRAY_TO_STRING);
    if (!r) r = consumeToken(b, QL_ARRAY_TRIM);
    return r;
  }

  /* ********************************************************** */
  // LEFT_BRACKET value_expression RIGHT_BRACKET
  public static boolean array_item_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    // Reached from value_expression_1 after a dialect check; the nextTokenIs test avoids opening a
    // section unless '[' is next.
    if (!nextTokenIs(b, "<expression>", QL_LEFT_BRACKET)) return false;
    boolean r, p;
    // _LEFT_ makes the indexed value the first child, so 'arr[1]' yields an ARRAY_ITEM node
    // holding arr and the index.
    Marker m = enter_section_(b, l, _LEFT_, QL_ARRAY_ITEM_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_BRACKET);
    p = r; // pin = 1
    // report_error_ records a missing index as an error but lets parsing continue to the closing
    // bracket.
    r = r && report_error_(b, value_expression(b, l + 1));
    // With p true, ']' is still looked for even when the index failed, and the method returns
    // true, keeping '[' in the tree rather than rewinding it.
    r = p && consumeToken(b, QL_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NOT? BETWEEN value_expression AND value_expression
  public static boolean between_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression")) return false;
    // Gate on BETWEEN or NOT, so inputs starting with neither skip the section entirely.
    if (!nextTokenIs(b, "<expression>", QL_BETWEEN, QL_NOT)) return false;
    boolean r, p;
    // _LEFT_ places the value being tested inside the between node as its first child.
    Marker m = enter_section_(b, l, _LEFT_, QL_BETWEEN_EXPRESSION, "<expression>");
    r = between_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_BETWEEN);
    // The pin is on BETWEEN, not NOT: in 'x NOT LIKE y' NOT is consumed, BETWEEN is missing, p
    // stays false and the section rewinds so like_expression sees the NOT again.
    p = r; // pin = QL_BETWEEN
    r = r && report_error_(b, value_expression(b, l + 1));
    // Because p is true, later parts are still attempted after an earlier failure; 'x BETWEEN 1 5'
    // reports a missing AND and still parses 5 as the upper bound.
    r = p && report_error_(b, consumeToken(b, QL_AND)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean between_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression_0")) return false;
    // Optional NOT; the method returns true whether or not it was present.
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // TRUE | FALSE | (<<is_hql>> (YES | NO))
  public static boolean boolean_literal(PsiBuilder b, int l) {
    // Section typed QL_BOOLEAN_LITERAL around three alternatives, tried in order.
    if (!recursion_guard_(b, l, "boolean_literal")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_BOOLEAN_LITERAL, "<expression>");
    r = consumeToken(b, QL_TRUE);
    if (!r) r = consumeToken(b, QL_FALSE);
    // TRUE and FALSE are accepted without a dialect check; YES and NO need is_hql first.
    if (!r) r = boolean_literal_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<is_hql>> (YES | NO)
  private static boolean boolean_literal_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql is zero-width, so the section only ever consumes the YES or NO token.
    r = is_hql(b, l + 1);
    r = r && boolean_literal_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  private static boolean boolean_literal_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2_1")) return false;
    boolean r;
    r = consumeToken(b, QL_YES);
    if (!r) r = consumeToken(b, QL_NO);
    return r;
  }

  /* ********************************************************** */
  // CASE (when_clause+ | case_operand simple_when_clause+)
  //      ((<<is_hql>> else_clause?) | else_clause) END
  public static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    // nextTokenIs on CASE keeps this rule cheap when reached from common_primary's alternatives.
    if (!nextTokenIs(b, "<expression>", QL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CASE_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_CASE);
    // Pinned on CASE: everything after it is attempted with errors reported rather than rewinding,
    // so 'CASE WHEN a THEN b' without END still yields a case node.
    p = r; // pin = QL_CASE
    r = r && report_error_(b, case_expression_1(b, l + 1));
    // The else part is reported when it fails; outside is_hql that happens when ELSE is missing,
    // because only the is_hql branch makes ELSE optional.
    r = p && report_error_(b, case_expression_2(b, l + 1)) && r;
    r = p && consumeToken(b, QL_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // when_clause+ | case_operand simple_when_clause+
  private static boolean case_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Searched form first. For 'CASE e.kind WHEN ...' the first when_clause fails on e before
    // consuming anything, so the section rewinds nothing and the operand form is tried.
    r = case_expression_1_0(b, l + 1);
    if (!r) r = case_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // when_clause+
  private static boolean case_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One-or-more loop: the first when_clause decides r, and further ones are taken while they
    // match and move the builder forward.
    r = when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!when_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expression_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_operand simple_when_clause+
  private static boolean case_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_operand(b, l + 1);
    // The operand is followed by one or more simple WHEN clauses, each comparing a value with the
    // operand.
    r = r && case_expression_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_when_clause+
  private static boolean case_expression_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_when_clause(b, l + 1);
    // Same one-or-more pattern as for when_clause; the loop stops at the first token that does not
    // start another WHEN.
    while (r) {
      int c = current_position_(b);
      if (!simple_when_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expression_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<is_hql>> else_clause?) | else_clause
  private static boolean case_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The is_hql branch is tried first; when it fails, else_clause is required.
    r = case_expression_2_0(b, l + 1);
    if (!r) r = else_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> else_clause?
  private static boolean case_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql consumes nothing, and the optional else after it lets this branch succeed with or
    // without an ELSE.
    r = is_hql(b, l + 1);
    r = r && case_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0_1")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_expression | (<<is_hql>> value_expression) | qualified_reference
  static boolean case_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TYPE(...) first, so 'CASE TYPE(e) WHEN ...' keeps the type node; then, under is_hql, any
    // value; otherwise a path.
    r = type_expression(b, l + 1);
    if (!r) r = case_operand_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> value_expression
  private static boolean case_operand_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check gates a full value_expression as the CASE operand.
    r = is_hql(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CAST LEFT_PAREN
  //              nullable_value_expression AS? (numeric_function_expression | hql_type_expression | qualified_reference)
  //              RIGHT_PAREN
  public static boolean cast_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CAST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CAST_EXPRESSION, "<expression>");
    // CAST and '(' are consumed together, and the node is committed from here: a bad target type
    // is reported, but the CAST node stays.
    r = consumeTokens(b, 2, QL_CAST, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, nullable_value_expression(b, l + 1));
    // AS is optional, so 'CAST(x integer)' and 'CAST(x AS integer)' both reach the target type.
    r = p && report_error_(b, cast_expression_3(b, l + 1)) && r;
    r = p && report_error_(b, cast_expression_4(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS)?
  private static boolean cast_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression_3")) return false;
    consumeToken(b, QL_AS);
    return true;
  }

  // numeric_function_expression | hql_type_expression | qualified_reference
  private static boolean cast_expression_4(PsiBuilder b, int l) {
    // The target is tried as a numeric function, then as hql_type_expression, whose decision comes
    // from hqlType, and last as a path.
    if (!recursion_guard_(b, l, "cast_expression_4")) return false;
    boolean r;
    r = numeric_function_expression(b, l + 1);
    if (!r) r = hql_type_expression(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>> | <<is_eql>>) cast_expression
  static boolean cast_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CAST may start a FROM item only under one of three dialect checks, none of which consume a
    // token.
    r = cast_item_0(b, l + 1);
    r = r && cast_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>> | <<is_eql>>
  private static boolean cast_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_item_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    if (!r) r = is_eql(b, l + 1);
    return r;
  }


  /* ********************************************************** */
  // COALESCE '(' nullable_value_expression (',' nullable_value_expression)+ ')'
  public static boolean coalesce_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression")) return false;
    // nextTokenIs on COALESCE keeps the rule cheap when common_primary tries it.
    if (!nextTokenIs(b, "<expression>", QL_COALESCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_COALESCE_EXPRESSION, "<expression>");
    // Committed once COALESCE and '(' are seen, so argument errors are reported inside the node.
    r = consumeTokens(b, 1, QL_COALESCE, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, nullable_value_expression(b, l + 1));
    // The comma group is one-or-more, so at least two arguments are expected: 'COALESCE(a)'
    // reports an error where the comma should be, then still consumes ')'.
    r = p && report_error_(b, coalesce_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' nullable_value_expression )+
  private static boolean coalesce_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One-or-more: the first ', value' decides the result and later ones are added while they
    // match.
    r = coalesce_expression_3_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!coalesce_expression_3_0(b, l + 1)) break;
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
    // Collapsing section typed QL_COLLECTION_EXPRESSION, so a lone subquery may fold into its
    // child.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_COLLECTION_EXPRESSION, "<expression>");
    // The is_hql form allows an optional quantifier and then INDICES(...), ELEMENTS(...) or a
    // parenthesized query; otherwise jpql_subquery accepts '(SELECT ... FROM ...)'.
    r = collection_expression_0(b, l + 1);
    if (!r) r = jpql_subquery(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql (some | all | exists | any)? collection_expression_tail
  private static boolean collection_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Zero-width check; if it fails, nothing has been consumed and jpql_subquery is tried from the
    // same token.
    r = is_hql(b, l + 1);
    r = r && collection_expression_0_1(b, l + 1);
    r = r && collection_expression_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (some | all | exists | any)?
  private static boolean collection_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0_1")) return false;
    // Optional quantifier: SOME, ALL, EXISTS or ANY, each a single token.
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
    // Tried in order: INDICES, then ELEMENTS, then a parenthesized query; the first two are gated
    // by nextTokenIs on their keywords.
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
    // Example: COLUMN('BONUS', e); committed once COLUMN and '(' are consumed.
    r = consumeTokens(b, 1, QL_COLUMN, QL_LEFT_PAREN);
    p = r; // pin = 1
    // The column name must be a string literal; a missing one is reported and the comma is still
    // looked for.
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
    // The element rule arrives as a Parser argument so one list helper serves several callers;
    // partition_by_clause passes value_expression. The element parser receives the list's own
    // level l.
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
      // Zero-or-more ', element' loop; the position guard ends it if a pass consumes nothing.
      if (!comma_list_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  // ',' Expression
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The section rewinds the comma when the element after it fails, so a trailing comma stays for
    // the caller.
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
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // input_parameter first, so ':name' and '?1' are settled before the function and CASE forms
    // are tried.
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
    // _LEFT_: in 'e.age >= 18' the value e.age is already finished, and this node starts there,
    // giving a comparison node holding e.age, the operator and 18.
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
    // Dialect-specific operands first, then ALL/ANY/SOME/EVERY, then the truncation functions, and
    // last a plain value; under is_hql '= NULL' therefore yields a null_expression operand.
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
    // The three is_hql operands are NULL, a row constructor such as '(a, b)', and a collection
    // expression.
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
    // Under is_eql, NULL is also accepted as an operand, e.g. '= NULL'.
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
    // Six operators without a dialect check; the two extra operator tokens need is_hql or is_eql.
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_EQ);
    if (!r) r = consumeToken(b, QL_OP_GT);
    if (!r) r = consumeToken(b, QL_OP_GE);
    if (!r) r = consumeToken(b, QL_OP_LT);
    if (!r) r = consumeToken(b, QL_OP_LE);
    if (!r) r = consumeToken(b, QL_OP_NE);
    // The section rewinds if none of the operators match, so comparison_expression fails without
    // consuming.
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
    // Zero-width checks; whichever passes, no token is consumed.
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
    // Gate on the concatenation or plus token before any section is opened.
    if (!nextTokenIs(b, "<expression>", QL_OP_CONCAT, QL_OP_PLUS)) return false;
    boolean r, p;
    // _LEFT_ puts the left string operand inside the concat node. The right operand is a full
    // string_expression with its own concat loop, so 'a || b || c' puts '|| c' under the right
    // operand of the first concat.
    Marker m = enter_section_(b, l, _LEFT_, QL_CONCAT_FUNCTION_EXPRESSION, "<expression>");
    r = concat_function_expression_0(b, l + 1);
    // Pinned on the operator: 'a ||' with nothing after still yields a concat node and an error.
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
    // Example: 'a = 1 OR b = 2 AND c = 3' parses 'a = 1' as the first term, then or_expression
    // takes OR plus a whole conditional_term, which absorbs 'b = 2 AND c = 3', so AND binds
    // tighter than OR. With _COLLAPSE_, a condition without OR may fold into its single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_CONDITIONAL_EXPRESSION, "<expression>");
    r = conditional_term(b, l + 1);
    r = r && conditional_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // or_expression*
  private static boolean conditional_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_expression_1")) return false;
    // Zero-or-more OR tails; or_expression's nextTokenIs test ends the loop at the first token
    // that is not OR.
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
    // NOT applies to a single conditional_primary, so 'NOT a = 1 AND b = 2' negates only 'a = 1';
    // the AND is picked up afterwards by conditional_term_1.
    r = not_expression(b, l + 1);
    if (!r) r = conditional_primary(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // simple_cond_expression
  static boolean conditional_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_primary")) return false;
    boolean r;
    // Untyped section: it adds '<expression>' as the frame name for error messages and no node of
    // its own.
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
    // Loop of AND tails after the first factor; each is left-wrapped around what came before.
    r = r && conditional_term_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // and_expression*
  private static boolean conditional_term_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_term_1")) return false;
    while (true) {
      int c = current_position_(b);
      // The position guard stops the loop when an AND pass consumed nothing.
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
    // Typed QL_CONSTRUCTOR_ARGUMENTS_LIST; e.g. 'NEW com.x.Dto(e.id, e.name)' gives one list node
    // holding both items.
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_ARGUMENTS_LIST, "<constructor arguments list>");
    r = constructor_item(b, l + 1);
    // Pinned on the first item, so errors in later items are reported inside the list node rather
    // than rewinding it.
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
    // Each ', item' is pinned on the comma, so a trailing comma before ')' reports a missing item
    // instead of giving the comma back.
    p = r; // pin = 1
    r = r && constructor_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NEW qualified_reference_strict '(' constructor_arguments_list ')'
  public static boolean constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_expression")) return false;
    // nextTokenIs on NEW; expression_1_0 tries this rule first among its three forms.
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NEW);
    p = r; // pin = 1
    // The class name is read by qualified_reference_strict: a dotted name starting with a plain
    // identifier, not KEY(...) or TREAT(...).
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_LEFT_PAREN)) && r;
    // Argument errors are reported and the closing parenthesis is still expected afterwards.
    r = p && report_error_(b, constructor_arguments_list(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_select_item
  static boolean constructor_item(PsiBuilder b, int l) {
    // No recursion guard of its own; it passes straight through to simple_select_item, so each
    // argument is an aggregate or a value.
    return simple_select_item(b, l + 1);
  }

  /* ********************************************************** */
  // COUNT '(' (is_hql hql_asterisk | case_expression | count_item_2_2_0 qualified_reference) ')'
  static boolean count_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item")) return false;
    // nextTokenIs on COUNT skips the section cheaply; the body is a plain sequence, so a malformed
    // count rewinds completely.
    if (!nextTokenIs(b, QL_COUNT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COUNT and '(' must both be present; without the pair the section rewinds.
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
    // '*' is accepted under is_hql, as in 'count(*)'; then a CASE expression; then an optional
    // DISTINCT or ALL before a path, as in 'count(distinct e.dept)'.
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
    // is_hql consumes nothing; hql_asterisk then takes the multiplication token as the star.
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
    // The optional modifier never fails, so the outcome rests on qualified_reference.
    r = count_item_2_2_0(b, l + 1);
    r = r && qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // ('DISTINCT' | 'ALL')?
  private static boolean count_item_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item_2_2_0")) return false;
    count_item_2_2_0_0(b, l + 1);
    return true;
  }

  /* consumeToken(b, QL_DISTINCT) || consumeToken(b, QL_ALL) */
  private static boolean count_item_2_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item_2_2_0_0")) return false;
    boolean r;
    // No section is needed: either DISTINCT or ALL is consumed as one token, or nothing is.
    r = consumeToken(b, QL_DISTINCT);
    if (!r) r = consumeToken(b, QL_ALL);
    return r;
  }

  /* ********************************************************** */
  // 'CUME_DIST' '(' function_call_parameters ')'
  public static boolean cume_dist_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cume_dist_func")) return false;
    // nextTokenIs on CUME_DIST skips the rule cheaply for other tokens.
    if (!nextTokenIs(b, QL_CUME_DIST)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain sequence closed with QL_CUME_DIST_FUNC on success; an argument is required, so
    // 'cume_dist()' fails and rewinds.
    r = consumeTokens(b, 0, QL_CUME_DIST, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_CUME_DIST_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // ('TIMESTAMP' simple_arg_list? | underscore_syntax | spaced_syntax) empty_parens?
  static boolean current_date_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: 'current_date()' matches underscore_syntax and then the optional empty_parens;
    // 'local datetime' matches spaced_syntax.
    r = current_date_expr_0(b, l + 1);
    r = r && current_date_expr_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIMESTAMP' simple_arg_list? | underscore_syntax | spaced_syntax
  private static boolean current_date_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TIMESTAMP is tried before the keyword lists, and may carry a '(value)' argument.
    r = current_date_expr_0_0(b, l + 1);
    if (!r) r = underscore_syntax(b, l + 1);
    if (!r) r = spaced_syntax(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIMESTAMP' simple_arg_list?
  private static boolean current_date_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TIMESTAMP is required in this branch, the argument list after it is optional.
    r = consumeToken(b, QL_TIMESTAMP);
    r = r && current_date_expr_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_arg_list?
  private static boolean current_date_expr_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_0_0_1")) return false;
    simple_arg_list(b, l + 1);
    return true;
  }

  // empty_parens?
  private static boolean current_date_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_1")) return false;
    // Optional '()' after the keyword; succeeds whether or not the pair is present.
    empty_parens(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'by' ('DAY'|'MONTH'|'YEAR'|'HOUR'|'MINUTE'|'SECOND')
  static boolean dateConvert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dateConvert")) return false;
    // nextTokenIs on BY keeps this cheap when the tail after a term is checked.
    if (!nextTokenIs(b, QL_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The section rewinds BY if no unit follows, see arithmetic_primary_1_1_0.
    r = consumeToken(b, QL_BY);
    r = r && dateConvert_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DAY'|'MONTH'|'YEAR'|'HOUR'|'MINUTE'|'SECOND'
  private static boolean dateConvert_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dateConvert_1")) return false;
    boolean r;
    r = consumeToken(b, QL_DAY);
    if (!r) r = consumeToken(b, QL_MONTH);
    if (!r) r = consumeToken(b, QL_YEAR);
    if (!r) r = consumeToken(b, QL_HOUR);
    if (!r) r = consumeToken(b, QL_MINUTE);
    if (!r) r = consumeToken(b, QL_SECOND);
    return r;
  }

  /* ********************************************************** */
  // 'DAY'|'MONTH'|'YEAR'|'HOUR'|'MINUTE'|'SECOND'|'TIMESTAMP'
  static boolean date_function_names(PsiBuilder b, int l) {
    // Seven single-token unit names; at most one is consumed.
    if (!recursion_guard_(b, l, "date_function_names")) return false;
    boolean r;
    r = consumeToken(b, QL_DAY);
    if (!r) r = consumeToken(b, QL_MONTH);
    if (!r) r = consumeToken(b, QL_YEAR);
    if (!r) r = consumeToken(b, QL_HOUR);
    if (!r) r = consumeToken(b, QL_MINUTE);
    if (!r) r = consumeToken(b, QL_SECOND);
    if (!r) r = consumeToken(b, QL_TIMESTAMP);
    return r;
  }

  /* ********************************************************** */
  // date_function_names ('(' extract_from_expression ')' | simple_arg_list)
  static boolean date_functions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_functions")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A unit name followed by either '(unit FROM value)' or '(value)'.
    r = date_function_names(b, l + 1);
    r = r && date_functions_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' extract_from_expression ')' | simple_arg_list
  private static boolean date_functions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_functions_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The extract form is tried first and rewinds on failure, so 'YEAR(e.hired)' falls back to
    // simple_arg_list, which is pinned on '(' and reports a missing ')' instead of rewinding.
    r = date_functions_1_0(b, l + 1);
    if (!r) r = simple_arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' extract_from_expression ')'
  private static boolean date_functions_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_functions_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && extract_from_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // is_ejb simple_date_time | jdbc_date_time | simple_date_time
  public static boolean date_time_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_time_literal")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_DATE_TIME_LITERAL, "<expression>");
    // Under is_ejb a bare string is a date-time literal; jdbc_date_time covers the '{ts ...}'
    // escape form; the last alternative accepts a bare string without a dialect check.
    r = date_time_literal_0(b, l + 1);
    if (!r) r = jdbc_date_time(b, l + 1);
    if (!r) r = simple_date_time(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_ejb simple_date_time
  private static boolean date_time_literal_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_time_literal_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_ejb is zero-width; simple_date_time consumes one string token.
    r = is_ejb(b, l + 1);
    r = r && simple_date_time(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'date_trunc' '(' (date_function_names | datetime_function_expression | value_expression) ',' value_expression ')'
  public static boolean date_trunc_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_trunc_function_expression")) return false;
    // nextTokenIs on DATE_TRUNC before the section is opened.
    if (!nextTokenIs(b, "<expression>", QL_DATE_TRUNC)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_DATE_TRUNC_FUNCTION_EXPRESSION, "<expression>");
    // Committed once DATE_TRUNC and '(' are consumed; later parts report errors instead of
    // rewinding.
    r = consumeTokens(b, 1, QL_DATE_TRUNC, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, date_trunc_function_expression_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // date_function_names | datetime_function_expression | value_expression
  private static boolean date_trunc_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_trunc_function_expression_2")) return false;
    boolean r;
    // The first argument tries a bare unit name, then a date/time function, then any value, e.g.
    // date_trunc(month, e.created).
    r = date_function_names(b, l + 1);
    if (!r) r = datetime_function_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // current_date_expr | date_functions
  public static boolean datetime_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datetime_function_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, QL_DATETIME_FUNCTION_EXPRESSION, "<expression>");
    // Current-date forms first, then unit-named functions such as 'YEAR(e.hired)'.
    r = current_date_expr(b, l + 1);
    if (!r) r = date_functions(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'DELETE' ('FROM' | is_hql) type_variable_definition
  public static boolean delete_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_clause")) return false;
    // nextTokenIs on DELETE keeps statement_0_1 from opening a section for other statements.
    if (!nextTokenIs(b, QL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_DELETE_CLAUSE, null);
    r = consumeToken(b, QL_DELETE);
    p = r; // pin = 1
    // Pinned on DELETE: 'DELETE FROM Employee e' works, and under is_hql so does 'DELETE Employee
    // e', because is_hql consumes no token and can take the place of FROM.
    r = r && report_error_(b, delete_clause_1(b, l + 1));
    r = p && type_variable_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'FROM' | is_hql
  private static boolean delete_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_clause_1")) return false;
    boolean r;
    r = consumeToken(b, QL_FROM);
    // is_hql is zero-width, so this alternative succeeds without consuming anything when the
    // dialect matches.
    if (!r) r = is_hql(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // delete_clause where_clause?
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // nextTokenIs on DELETE, then a plain section closed with QL_DELETE_STATEMENT on success.
    if (!nextTokenIs(b, QL_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = delete_clause(b, l + 1);
    r = r && delete_statement_1(b, l + 1);
    // delete_clause is pinned, so it returns true once DELETE is seen, and the statement node is
    // kept even when the target is malformed.
    exit_section_(b, m, QL_DELETE_STATEMENT, r);
    return r;
  }

  // where_clause?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'DENSE_RANK' '(' function_call_parameters ')'
  public static boolean dense_rank_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dense_rank_func")) return false;
    if (!nextTokenIs(b, QL_DENSE_RANK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_DENSE_RANK, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_DENSE_RANK_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // 'IN' qualified_reference_strict
  public static boolean derived_collection_member_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "derived_collection_member_declaration")) return false;
    // nextTokenIs on IN before a section is opened.
    if (!nextTokenIs(b, QL_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_DERIVED_COLLECTION_MEMBER_DECLARATION, null);
    r = consumeToken(b, QL_IN);
    p = r; // pin = 1
    // Pinned on IN: 'IN e.projects' with a broken path still yields the declaration node with an
    // error.
    r = r && qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'ELEMENTS' simple_arg_list
  public static boolean element_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_expression")) return false;
    // nextTokenIs on ELEMENTS before a section is opened.
    if (!nextTokenIs(b, "<expression>", QL_ELEMENTS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_ELEMENT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_ELEMENTS);
    p = r; // pin = 1
    // Pinned on ELEMENTS; simple_arg_list is itself pinned on '(', so 'ELEMENTS(' without ')'
    // reports the gap.
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'ELSE' nullable_value_expression
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    // nextTokenIs on ELSE, then pinned after it, so 'ELSE' without a value reports an error but
    // keeps the clause.
    if (!nextTokenIs(b, QL_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_ELSE_CLAUSE, null);
    r = consumeToken(b, QL_ELSE);
    p = r; // pin = 1
    r = r && nullable_value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' ')'
  static boolean empty_parens(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "empty_parens")) return false;
    // nextTokenIs on '(' before a section is opened.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens are required; the section rewinds a lone '('.
    r = consumeTokens(b, 0, QL_LEFT_PAREN, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // always matches without consuming anything
  static boolean empty_recover(PsiBuilder b, int l) {
    // Recovery predicate for root. Recovery keeps skipping tokens while the predicate succeeds, so
    // an unconditional true lets root skip whatever tokens remain when its section closes.
    return true;
  }

  /* ********************************************************** */
  // table_expression | column_expression | sql_expression | operator_expression
  static boolean eql_extensions(PsiBuilder b, int l) {
    // Four keyword-led forms, each gated by nextTokenIs on its own keyword: TABLE, COLUMN, SQL,
    // OPERATOR.
    if (!recursion_guard_(b, l, "eql_extensions")) return false;
    boolean r;
    r = table_expression(b, l + 1);
    if (!r) r = column_expression(b, l + 1);
    if (!r) r = sql_expression(b, l + 1);
    if (!r) r = operator_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // 'NOT'? 'EXISTS' (collection_expression | (is_hql | is_ql_extension) element_expression)
  public static boolean exists_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression")) return false;
    // Gate on EXISTS or NOT before a section is opened.
    if (!nextTokenIs(b, "<expression>", QL_EXISTS, QL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_EXISTS_EXPRESSION, "<expression>");
    // Because conditional_factor tries not_expression first, 'NOT EXISTS (...)' there arrives as a
    // NOT node wrapping this one; the inner optional NOT is used when simple_cond_expression is
    // called directly.
    r = exists_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_EXISTS);
    r = r && exists_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [NOT]
  private static boolean exists_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // collection_expression | (is_hql | is_ql_extension) element_expression
  private static boolean exists_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // collection_expression first; the second branch lets is_ql_extension reach ELEMENTS(...) too,
    // since collection_expression's ELEMENTS form sits behind is_hql.
    r = collection_expression(b, l + 1);
    if (!r) r = exists_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_ql_extension) element_expression
  private static boolean exists_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exists_expression_2_1_0(b, l + 1);
    r = r && element_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean exists_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // object_select_expression | (constructor_expression | simple_cond_expression | value_expression) select_alias_definition?
  public static boolean expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, QL_EXPRESSION, "<expression>");
    // OBJECT(...) first; otherwise one of three forms optionally followed by an alias, e.g.
    // 'e.salary * 2 AS pay'.
    r = object_select_expression(b, l + 1);
    if (!r) r = expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (constructor_expression | simple_cond_expression | value_expression) select_alias_definition?
  private static boolean expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = expression_1_0(b, l + 1);
    r = r && expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constructor_expression | simple_cond_expression | value_expression
  private static boolean expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1_0")) return false;
    boolean r;
    // constructor_expression needs NEW; simple_cond_expression also covers a plain value, so
    // 'e.name' is taken there with an empty condition tail.
    r = constructor_expression(b, l + 1);
    if (!r) r = simple_cond_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  // select_alias_definition?
  private static boolean expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1_1")) return false;
    // The alias check refuses FROM and WHERE, so 'SELECT e.name FROM ...' does not treat FROM as
    // an alias.
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // is_ql_extension '%'? '?' NUMBER
  static boolean extended_input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_input_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_ql_extension(b, l + 1);
    r = r && extended_input_parameter_1(b, l + 1);
    // Example: in '%?1' the optional percent sign is taken, then '?' and the number; without
    // is_ql_extension the section rewinds before consuming.
    r = r && consumeTokens(b, 0, QL_QUEST, QL_NUMBER);
    exit_section_(b, m, null, r);
    return r;
  }

  // '%'?
  private static boolean extended_input_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_input_parameter_1")) return false;
    // Optional percent token; returns true either way.
    consumeToken(b, QL_PERCENT);
    return true;
  }


  /**
   * extract_expression ::= QL_EXTRACT '(' extract_from_expression ')'
   */
  public static boolean extract_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extract_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_EXTRACT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_EXTRACT_EXPRESSION, "<expression>");
    // EXTRACT and '(' are consumed as a pair before the node commits, so 'EXTRACT' followed by
    // anything else rewinds.
    r = consumeTokens(b, 2, QL_EXTRACT, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, extract_from_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * extract_from_expression ::= hql_datetime_type_expression QL_FROM value_expression
   */
  static boolean extract_from_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extract_from_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // Example: 'YEAR FROM e.hired': the unit is decided by hqlDatetimeType, then FROM is required,
    // then any value.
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
    // nextTokenIs on FETCH keeps from_clause_3 cheap when the next token is something else.
    if (!nextTokenIs(b, QL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // FETCH, ALL and PROPERTIES are read as one sequence; the result is committed with p once the
    // call reports success.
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
    // nextTokenIs on FETCH before a section is opened.
    if (!nextTokenIs(b, QL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FETCH_CLAUSE, null);
    r = consumeToken(b, QL_FETCH);
    p = r; // pin = 1
    // Example: 'FETCH FIRST 10 ROWS ONLY'. Each later part is optional except the count, which is
    // reported when missing while the clause stays.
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
    fetch_clause_1_0(b, l + 1);
    return true;
  }

  // FIRST | NEXT
  private static boolean fetch_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_1_0")) return false;
    boolean r;
    // Optional FIRST or NEXT, a single token either way.
    r = consumeToken(b, QL_FIRST);
    if (!r) r = consumeToken(b, QL_NEXT);
    return r;
  }

  // numeric_literal | input_parameter
  private static boolean fetch_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_2")) return false;
    boolean r;
    // The count is a number literal or a parameter such as ':n'.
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
    // ROW and ROWS are both accepted after the count, and neither is required.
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
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_ONLY);
    // parseTokens takes WITH TIES as a pair and rewinds when TIES does not follow WITH.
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
    // The dialect check comes first, so in other dialects the section closes without consuming.
    r = filter_item_0(b, l + 1);
    r = r && consumeTokens(b, 0, QL_FILTER, QL_LEFT_PAREN);
    // where_clause is required inside the parentheses, so the accepted form is 'FILTER (WHERE
    // condition)'.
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
    // nextTokenIs on FROM before a section is opened.
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    p = r; // pin = 1
    // The first item uses simple_from_item; later comma items may also be IN(...) collection
    // members or subquery/TABLE sources.
    r = r && report_error_(b, simple_from_item(b, l + 1));
    r = p && report_error_(b, from_clause_2(b, l + 1)) && r;
    // FETCH ALL PROPERTIES may close the clause; it is optional.
    r = p && from_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_clause_2_0*
  private static boolean from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!from_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2", c)) break;
    }
    return true;
  }

  // QL_COMMA ((in_variable | secondary_from_item) join_expression* | simple_from_item)
  private static boolean from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The section rewinds the comma when no item follows, leaving it for the caller.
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
    // in_variable is tried first because it begins with IN, and secondary_from_item needs '(' or
    // TABLE; simple_from_item is the fallback for an entity name.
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
    // Two sources for a comma item, each gated by its own leading-token check.
    r = in_variable(b, l + 1);
    if (!r) r = secondary_from_item(b, l + 1);
    return r;
  }

  // join_expression*
  private static boolean from_clause_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Joins after a comma item; the position guard ends the loop if a pass consumed nothing.
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2_0_1_0_1", c)) break;
    }
    return true;
  }

  // fetch_all?
  private static boolean from_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_3")) return false;
    // Optional FETCH ALL PROPERTIES; returns true either way.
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
    // The name is read only after a check that it is not KEY, VALUE, ENTRY or FUNCTION, which
    // leaves those to key_value_expression and function_invocation_expression.
    r = function_call_expression_0(b, l + 1);
    r = r && identifier(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 3
    // Committed once 'name(' is seen: 'myFunc(' with no ')' keeps the call node and reports the
    // gap.
    r = r && report_error_(b, function_call_expression_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_RIGHT_PAREN)) && r;
    // An optional OVER window may follow the call, under is_hql.
    r = p && function_call_expression_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION)
  private static boolean function_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_0")) return false;
    Marker m = enter_section_(b, l, 16);
    boolean r;
    // The result is the inverse of function_call_expression_0_0.
    r = !function_call_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION
  private static boolean function_call_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_0_0")) return false;
    boolean r;
    // Four single-token keywords; consuming one makes the negated check fail.
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    if (!r) r = consumeToken(b, QL_FUNCTION);
    return r;
  }

  // [function_call_parameters]
  private static boolean function_call_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_3")) return false;
    // Optional argument list, so 'myFunc()' is accepted.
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
    // NULL is accepted as an argument because each one is a nullable_value_expression, e.g. 'f(a,
    // null)'.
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
      // Zero-or-more ', value' tails; the guard stops on a pass that consumed nothing.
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
    // FUNCTION without a dialect check, or FUNC after is_eql.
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
    // is_eql is zero-width; only the FUNC token is consumed.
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
    Marker m = enter_section_(b, l, 1, QL_FUNCTION_INVOCATION_EXPRESSION, "<expression>");
    // Example: FUNCTION('to_char', e.hired, 'YYYY'). Pinned on the keyword, then the name as a
    // string literal, then any number of ', value' arguments.
    r = function_func(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, string_literal(b, l + 1)) && r;
    // Argument errors are reported and the closing parenthesis is still looked for.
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
    // Each extra argument is pinned on its comma, so ', )' reports a missing value instead of
    // rewinding.
    r = consumeToken(b, QL_COMMA);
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
    // nextTokenIs on GROUP, then GROUP and BY are consumed together; the clause commits from here.
    r = consumeTokens(b, 1, QL_GROUP, QL_BY);
    p = r; // pin = 1
    // The first item is required and its absence is reported; later items follow commas.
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
    // Pinned on the comma, so a trailing comma reports a missing item.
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
    // No recursion guard of its own; grouping items are plain values.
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
    // Pinned on HAVING, so 'HAVING' without a condition keeps the clause node and reports an
    // error.
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * QL_OP_MUL
   */
  static boolean hql_asterisk(PsiBuilder b, int l) {
    // Consumes the multiplication token as the star in 'count(*)'; no guard is needed because it
    // calls no other rule.
    return consumeToken(b, QL_OP_MUL);
  }

  /**
   * identifier QL_AS hql_cte_expression_2 QL_LEFT_PAREN select_statement QL_RIGHT_PAREN hql_cte_expression_6 hql_cte_expression_7
   */
  public static boolean hql_cte_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CTE_EXPRESSION, "<expression>");
    r = identifier(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    // Not pinned: for 'x AS (select ...)' a missing AS or parenthesis rewinds the whole CTE, and
    // hql_cte_with_expression reports it through report_error_.
    r = r && hql_cte_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && select_statement(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    // Cycle and search clauses are optional and read in that fixed order.
    r = r && hql_cte_expression_6(b, l + 1);
    r = r && hql_cte_expression_7(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [hql_cte_expression_2_0]
  private static boolean hql_cte_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression_2")) return false;
    // Optional [NOT] MATERIALIZED marker; returns true either way.
    hql_cte_expression_2_0(b, l + 1);
    return true;
  }

	/// NOT? MATERIALIZED
	private static boolean hql_cte_expression_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// NOT is optional but MATERIALIZED is required, so a lone NOT makes this section rewind
		// and the optional wrapper matches empty.
		boolean r = hql_cte_expression_2_0_0(b, l + 1);
		r = r && QlParserUtil.consumeToken(b, QlTypes.QL_MATERIALIZED);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// NOT?
	private static boolean hql_cte_expression_2_0_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_2_0_0")) return false;
		// Optional NOT; success either way.
		QlParserUtil.consumeToken(b, QlTypes.QL_NOT);
		return true;
	}

	/// [hql_cycle_clause]
	private static boolean hql_cte_expression_6(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_6")) return false;
		hql_cycle_clause(b, l + 1);
		return true;
	}

	/// [hql_search_clause]
	private static boolean hql_cte_expression_7(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_7")) return false;
		hql_search_clause(b, l + 1);
		return true;
	}

	/// WITH hql_cte_expression (COMMA hql_cte_expression)* select_statement
	public static boolean hql_cte_with_expression(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_with_expression")) return false;
		if (!QlParserUtil.nextTokenIs(b, "<expression>", new IElementType[]{QlTypes.QL_WITH})) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_CTE_WITH_EXPRESSION, "<expression>");
		// nextTokenIs on WITH, then pinned after it: the first CTE, the extra ', cte' entries and
		// the final query are each attempted even after an earlier failure, e.g. 'WITH a AS
		// (select ...) select a.x from a'.
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_WITH);
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, hql_cte_expression(b, l + 1));
		// Extra CTEs are separated by commas; their loop never fails, so report_error_ here
		// records nothing.
		r = p && QlParserUtil.report_error_(b, hql_cte_with_expression_2(b, l + 1)) && r;
		r = p && select_statement(b, l + 1) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// (COMMA hql_cte_expression)*
	private static boolean hql_cte_with_expression_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_with_expression_2")) return false;
		while (true) {
			int c = QlParserUtil.current_position_(b);
			// Zero-or-more ', cte' loop with the usual position guard.
			if (!hql_cte_with_expression_2_0(b, l + 1)) break;
			if (!QlParserUtil.empty_element_parsed_guard_( b, "hql_cte_with_expression_2", c)) break;
		}
		return true;
	}

	/// COMMA hql_cte_expression
	private static boolean hql_cte_with_expression_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_with_expression_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_COMMA);
		r = r && hql_cte_expression(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// CYCLE identifier (COMMA identifier)* SET identifier [TO string_literal DEFAULT string_literal] [USING identifier]
	public static boolean hql_cycle_clause(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause")) return false;
		if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_CYCLE)) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_CYCLE_CLAUSE, null);
		// Example: CYCLE id SET looped TO 'Y' DEFAULT 'N' USING path; pinned on CYCLE.
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_CYCLE);
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, identifier(b, l + 1));
		// Further cycle columns after commas; the loop succeeds with zero of them.
		r = p && QlParserUtil.report_error_(b, hql_cycle_clause_2(b, l + 1)) && r;
		r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QlTypes.QL_SET)) && r;
		r = p && QlParserUtil.report_error_(b, identifier(b, l + 1)) && r;
		// TO ... DEFAULT ... is optional, then USING is optional.
		r = p && QlParserUtil.report_error_(b, hql_cycle_clause_5(b, l + 1)) && r;
		r = p && hql_cycle_clause_6(b, l + 1) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// (COMMA identifier)*
	private static boolean hql_cycle_clause_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_2")) return false;
		while (true) {
			int c = QlParserUtil.current_position_(b);
			if (!hql_cycle_clause_2_0(b, l + 1)) break;
			if (!QlParserUtil.empty_element_parsed_guard_( b, "hql_cycle_clause_2", c)) break;
		}
		return true;
	}

	/// COMMA identifier
	private static boolean hql_cycle_clause_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_COMMA);
		r = r && identifier(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// [TO string_literal DEFAULT string_literal]
	private static boolean hql_cycle_clause_5(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_5")) return false;
		// Optional TO/DEFAULT pair; both literals must be present for it to match.
		hql_cycle_clause_5_0(b, l + 1);
		return true;
	}

	/// TO string_literal DEFAULT string_literal
	private static boolean hql_cycle_clause_5_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_5_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// Plain sequence: a partial 'TO x' without DEFAULT rewinds.
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_TO);
		r = r && string_literal(b, l + 1);
		r = r && QlParserUtil.consumeToken(b, QlTypes.QL_DEFAULT);
		r = r && string_literal(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// [USING identifier]
	private static boolean hql_cycle_clause_6(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_6")) return false;
		// Optional USING part; returns true either way.
		hql_cycle_clause_6_0(b, l + 1);
		return true;
	}

	/// USING identifier
	private static boolean hql_cycle_clause_6_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_6_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_USING);
		r = r && identifier(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// <<hqlDatetimeType>> (left section)
	public static boolean hql_datetime_type_expression(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_datetime_type_expression")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 1, QlTypes.QL_HQL_DATETIME_TYPE_EXPRESSION, "<expression>");
		// Wraps whatever hqlDatetimeType accepts in a QL_HQL_DATETIME_TYPE_EXPRESSION node; the
		// decision itself is made by that method.
		boolean r = QlParserUtil.hqlDatetimeType(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// SEARCH (BREADTH | DEPTH) FIRST BY hql_search_specifications SET identifier
	public static boolean hql_search_clause(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_clause")) return false;
		if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_SEARCH)) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_SEARCH_CLAUSE, null);
		// Example: SEARCH DEPTH FIRST BY id ASC NULLS LAST SET ord; pinned on SEARCH.
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_SEARCH);
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, hql_search_clause_1(b, l + 1));
		// FIRST and BY are read together; errors are reported and parsing continues with the
		// specifications.
		r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeTokens(b, -1, new IElementType[]{QlTypes.QL_FIRST, QlTypes.QL_BY})) && r;
		r = p && QlParserUtil.report_error_(b, hql_search_specifications(b, l + 1)) && r;
		r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QlTypes.QL_SET)) && r;
		r = p && identifier(b, l + 1) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// BREADTH | DEPTH
	private static boolean hql_search_clause_1(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_clause_1")) return false;
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_BREADTH);
		if (!r) r = QlParserUtil.consumeToken(b, QlTypes.QL_DEPTH);
		return r;
	}

	/// identifier [ASC | DESC] [NULLS (FIRST | LAST)]
	public static boolean hql_search_specification(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specification")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_SEARCH_SPECIFICATION, "<hql search specification>");
		// An identifier followed by optional ordering and null-placement parts.
		boolean r = identifier(b, l + 1);
		r = r && hql_search_specification_1(b, l + 1);
		r = r && hql_search_specification_2(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// [ASC | DESC]
	private static boolean hql_search_specification_1(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specification_1")) return false;
		hql_search_specification_1_0(b, l + 1);
		return true;
	}

	/// ASC | DESC
	private static boolean hql_search_specification_1_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specification_1_0")) return false;
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_ASC);
		if (!r) r = QlParserUtil.consumeToken(b, QlTypes.QL_DESC);
		return r;
	}

	/// [NULLS (FIRST | LAST)]
	private static boolean hql_search_specification_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specification_2")) return false;
		hql_search_specification_2_0(b, l + 1);
		return true;
	}

	/// NULLS (FIRST | LAST)
	private static boolean hql_search_specification_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specification_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// parseTokens keeps the pair or nothing, so after NULLS FIRST fails the builder is back at
		// NULLS for the NULLS LAST attempt.
		boolean r = QlParserUtil.parseTokens(b, 0, new IElementType[]{QlTypes.QL_NULLS, QlTypes.QL_FIRST});
		if (!r) r = QlParserUtil.parseTokens(b, 0, new IElementType[]{QlTypes.QL_NULLS, QlTypes.QL_LAST});
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// hql_search_specification (COMMA hql_search_specification)*
	public static boolean hql_search_specifications(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specifications")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_SEARCH_SPECIFICATIONS, "<hql search specifications>");
		// One or more specifications separated by commas; the first is required.
		boolean r = hql_search_specification(b, l + 1);
		r = r && hql_search_specifications_1(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// (COMMA hql_search_specification)*
	private static boolean hql_search_specifications_1(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specifications_1")) return false;
		while (true) {
			int c = QlParserUtil.current_position_(b);
			if (!hql_search_specifications_1_0(b, l + 1)) break;
			if (!QlParserUtil.empty_element_parsed_guard_( b, "hql_search_specifications_1", c)) break;
		}
		return true;
	}

	/// COMMA hql_search_specification
	private static boolean hql_search_specifications_1_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specifications_1_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_COMMA);
		r = r && hql_search_specification(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// [from_clause] [table_clause_tail] [order_by_clause]
	static boolean hql_table_clause(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_table_clause")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
		// hql_table_clause_0 returns true whether or not a FROM clause is present, so p is true
		// and this method succeeds even when it consumes nothing; that is what lets 'select 1'
		// stand without FROM after is_hql or is_ql_extension in query_expression_0_1.
		boolean r = hql_table_clause_0(b, l + 1);
		boolean p = r; // pin = 1
		// The tail and ORDER BY are optional, so they too succeed on empty input.
		r = r && QlParserUtil.report_error_(b, hql_table_clause_1(b, l + 1));
		r = p && hql_table_clause_2(b, l + 1) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// [from_clause]
	private static boolean hql_table_clause_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_table_clause_0")) return false;
		from_clause(b, l + 1);
		return true;
	}

	/// [table_clause_tail]
	private static boolean hql_table_clause_1(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_table_clause_1")) return false;
		table_clause_tail(b, l + 1);
		return true;
	}

	/// [order_by_clause]
	private static boolean hql_table_clause_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_table_clause_2")) return false;
		order_by_clause(b, l + 1);
		return true;
	}

	/// <<hqlType>> (left section)
	public static boolean hql_type_expression(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_type_expression")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 1, QlTypes.QL_HQL_TYPE_EXPRESSION, "<expression>");
		// Wraps whatever hqlType accepts in a QL_HQL_TYPE_EXPRESSION node.
		boolean r = QlParserUtil.hqlType(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// LEFT_PAREN value_expression (COMMA value_expression)* RIGHT_PAREN
	public static boolean hql_values(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_values")) return false;
		if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_LEFT_PAREN)) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// nextTokenIs on '(' guards the rule; one row such as '(1, 2)' is read as comma-separated
		// values.
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_LEFT_PAREN);
		r = r && value_expression(b, l + 1);
		r = r && hql_values_2(b, l + 1);
		r = r && QlParserUtil.consumeToken(b, QlTypes.QL_RIGHT_PAREN);
		// Closed with QL_HQL_VALUES on success; not pinned, so a broken row rewinds to its '('.
		QlParserUtil.exit_section_(b, m, QlTypes.QL_HQL_VALUES, r);
		return r;
	}

	/// (COMMA value_expression)*
	private static boolean hql_values_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_values_2")) return false;
		while (true) {
			int c = QlParserUtil.current_position_(b);
			// Zero-or-more ', value' loop inside one row.
			if (!hql_values_2_0(b, l + 1)) break;
			if (!QlParserUtil.empty_element_parsed_guard_( b, "hql_values_2", c)) break;
		}
		return true;
	}

	/// COMMA value_expression
	private static boolean hql_values_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_values_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_COMMA);
		r = r && value_expression(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// <<is_hql>> where_clause
	public static boolean hql_where_statement(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_where_statement")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_WHERE_STATEMENT, "<hql where statement>");
		// A statement consisting of a WHERE clause alone, under is_hql; statement_0_1 tries it
		// last.
		boolean r = is_hql(b, l + 1);
		r = r && where_clause(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// WITH conditional_expression
	public static boolean hql_with_clause(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_with_clause")) return false;
		if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_WITH)) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_WITH_CLAUSE, null);
		// nextTokenIs on WITH; pinned after it, so the join's WITH condition is kept even when
		// malformed.
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_WITH);
		boolean p = r; // pin = 1
		r = r && conditional_expression(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// <<identifierOrToken>>
	public static boolean identifier(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "identifier")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_IDENTIFIER, "<identifier>");
		// QL_IDENTIFIER nodes are created here: identifierOrToken decides what counts as a name,
		// and this method wraps the result with '<identifier>' as the frame name for errors.
		boolean r = QlParserUtil.identifierOrToken(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// identifier IN (CLASS qualified_reference | in_elements_expression)
	public static boolean in_class(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_ALIAS_DEFINITION, "<in class>");
		// Produces a node typed QL_ALIAS_DEFINITION for 'e IN CLASS Employee' or 'p IN
		// ELEMENTS(e.projects)', where the identifier comes first and the source follows IN.
		boolean r = identifier(b, l + 1);
		r = r && QlParserUtil.consumeToken(b, QlTypes.QL_IN);
		// CLASS plus a path is tried first; ELEMENTS(...) is the fallback.
		r = r && in_class_2(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// CLASS qualified_reference | in_elements_expression
	private static boolean in_class_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_2")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// The section rewinds when neither source form matches.
		boolean r = in_class_2_0(b, l + 1);
		if (!r) r = in_elements_expression(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// CLASS qualified_reference
	private static boolean in_class_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// CLASS is a required token in this branch.
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_CLASS);
		r = r && qualified_reference(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// (<<is_hql>> | <<is_ql_extension>>) in_class
	static boolean in_class_from_item(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_from_item")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// Both dialect checks are zero-width; in_class does the consuming.
		boolean r = in_class_from_item_0(b, l + 1);
		r = r && in_class(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// <<is_hql>> | <<is_ql_extension>>
	private static boolean in_class_from_item_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_from_item_0")) return false;
		boolean r = is_hql(b, l + 1);
		if (!r) r = is_ql_extension(b, l + 1);
		return r;
	}

	/// ELEMENTS LEFT_PAREN qualified_reference RIGHT_PAREN
	public static boolean in_elements_expression(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_elements_expression")) return false;
		if (!QlParserUtil.nextTokenIs(b, "<expression>", new IElementType[]{QlTypes.QL_ELEMENTS})) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_IN_VARIABLE_EXPRESSION, "<expression>");
		// ELEMENTS and '(' are consumed together; the node is typed QL_IN_VARIABLE_EXPRESSION and
		// commits after that.
		boolean r = QlParserUtil.consumeTokens(b, 1, new IElementType[]{QlTypes.QL_ELEMENTS, QlTypes.QL_LEFT_PAREN});
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, qualified_reference(b, l + 1));
		r = p && QlParserUtil.consumeToken(b, QlTypes.QL_RIGHT_PAREN) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

  // [NOT] IN followed by a list, a subquery, a parameter, or under is_hql/is_ql_extension any
  // value; _LEFT_ puts the tested value inside the IN node.
  public static boolean in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IN, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_IN_EXPRESSION, "<expression>");
    r = in_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_IN);
    // Pinned after IN: a leading NOT alone does not commit, and once IN is consumed exit_section_
    // reports a missing operand while keeping the node.
    p = r; // pin = 2
    r = r && in_expression_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_NOT?
  private static boolean in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_0")) return false;
    // Optional NOT; success either way.
    consumeToken(b, QL_NOT);
    return true;
  }

  // in_items | in_expression_2_1
  private static boolean in_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The item forms are tried first; the plain value form is the dialect-gated fallback, as in 'x
    // IN e.codes'.
    r = in_items(b, l + 1);
    if (!r) r = in_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<hql>> | <<ql_extension>>) value_expression
  private static boolean in_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The dialect check comes before the value so nothing is consumed in other dialects.
    r = in_expression_2_1_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> | <<ql_extension>>
  private static boolean in_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // value_expression | '(' [value_expression (',' value_expression)*] ')'
  static boolean in_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = value_expression(b, l + 1);
    // Example: for '(1, 2)' as an item, value_expression fails because
    // parenthesized_arithmetic_expression stops at the comma and rewinds, and the tuple form here
    // then reads it.
    if (!r) r = in_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' in_item_1_1 ')'
  private static boolean in_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && in_item_1_1(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_item_1_1_0?
  private static boolean in_item_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1")) return false;
    // The tuple contents are optional, so '()' is accepted.
    in_item_1_1_0(b, l + 1);
    return true;
  }

  // value_expression in_item_1_1_0_1*
  private static boolean in_item_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A value followed by any number of ', value' tails.
    r = value_expression(b, l + 1);
    r = r && in_item_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_item_1_1_0_1*
  private static boolean in_item_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Position guard ends the tuple loop if a pass consumed nothing.
      if (!in_item_1_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "in_item_1_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean in_item_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // collection_expression | '(' in_item (',' in_item)* ')' | input_parameter
  static boolean in_items(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // collection_expression first, so '(SELECT ...)' becomes a subquery rather than a
    // parenthesized list; for '(1, 2, 3)' it rewinds and in_items_1 reads three items.
    r = collection_expression(b, l + 1);
    if (!r) r = in_items_1(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' in_item in_items_1_2 ')'
  private static boolean in_items_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    // One item is required inside the parentheses; more follow after commas.
    r = r && in_item(b, l + 1);
    r = r && in_items_1_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_items_1_2_0*
  private static boolean in_items_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero-or-more ', item' loop with the position guard.
      if (!in_items_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "in_items_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' in_item
  private static boolean in_items_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && in_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // in_variable_expression alias_definition? (<<hql>> join_expression*)?
  static boolean in_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable")) return false;
    if (!nextTokenIs(b, QL_IN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: 'IN(e.projects) p JOIN p.tasks t' gives the IN node, the alias, and under is_hql
    // the joins.
    r = in_variable_expression(b, l + 1);
    r = r && in_variable_1(b, l + 1);
    // Joins after the alias are read only when is_hql holds; otherwise the optional part matches
    // empty.
    r = r && in_variable_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alias_definition?
  private static boolean in_variable_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // in_variable_2_0?
  private static boolean in_variable_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2")) return false;
    in_variable_2_0(b, l + 1);
    return true;
  }

  // <<hql>> join_expression*
  private static boolean in_variable_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_hql is zero-width; the join loop may match zero joins, so this branch succeeds with no
    // joins.
    r = is_hql(b, l + 1);
    r = r && in_variable_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_expression*
  private static boolean in_variable_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "in_variable_2_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // IN '(' qualified_reference_strict ')'
  public static boolean in_variable_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_IN_VARIABLE_EXPRESSION, "<expression>");
    // IN and '(' are consumed together; the node is committed from there.
    r = consumeTokens(b, 1, QL_IN, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INDICES simple_arg_list
  public static boolean indices_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indices_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_INDICES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INDICES_EXPRESSION, "<expression>");
    // Pinned on INDICES; the argument list is itself pinned on '('.
    r = consumeToken(b, QL_INDICES);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ':' identifier | '?' NUMBER | <<hql>> '?' | EL_PARAMETER
  public static boolean input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter")) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_INPUT_PARAMETER, "<input parameter>");
    boolean r;
    // Named parameter first: ':' followed by an identifier, e.g. ':minAge'.
    r = input_parameter_0(b, l + 1);
    // '?' with a number is tried before the bare '?' form; parseTokens gives back a lone '?' so
    // that the is_hql form can take it.
    if (!r) r = parseTokens(b, 0, QL_QUEST, QL_NUMBER);
    if (!r) r = input_parameter_2(b, l + 1);
    if (!r) r = consumeToken(b, QL_EL_PARAMETER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ':' identifier
  private static boolean input_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Plain sequence: ':' without a name after it rewinds.
    r = consumeToken(b, QL_COLON);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> '?'
  private static boolean input_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_hql is zero-width; only the '?' token is consumed here.
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_QUEST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT (INTO | <<hql>> INTO?) qualified_reference_strict insert_items_list
  public static boolean insert_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_CLAUSE, null);
    r = consumeToken(b, QL_INSERT);
    p = r; // pin = 1
    // Pinned on INSERT: INTO, the target entity and the column list are attempted in turn with
    // errors reported.
    r = r && report_error_(b, insert_clause_1(b, l + 1));
    r = p && report_error_(b, qualified_reference_strict(b, l + 1)) && r;
    r = p && insert_items_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTO | <<hql>> INTO?
  private static boolean insert_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // INTO is required except under is_hql, where the branch matches with or without it.
    r = consumeToken(b, QL_INTO);
    if (!r) r = insert_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> 'into'?
  private static boolean insert_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_hql is zero-width, and INTO after it is optional, so this branch consumes at most one
    // token.
    r = is_hql(b, l + 1);
    r = r && insert_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'into'?
  private static boolean insert_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1_1_1")) return false;
    consumeToken(b, QL_INTO);
    return true;
  }

  /* ********************************************************** */
  // '(' reference_expression (',' reference_expression)* ')'
  public static boolean insert_items_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_ITEMS_LIST, null);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on '(': the first column path is required, and further columns follow commas.
    r = r && report_error_(b, reference_expression(b, l + 1));
    r = p && report_error_(b, insert_items_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_items_list_2_0*
  private static boolean insert_items_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!insert_items_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "insert_items_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' reference_expression
  private static boolean insert_items_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Each ', column' is pinned on the comma, so a trailing comma reports a missing path.
    r = consumeToken(b, QL_COMMA);
    p = r; // pin = 1
    r = r && reference_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // insert_clause (query_expression | <<hql>> valuesList)
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_STATEMENT, null);
    // Pinned on insert_clause, which itself returns true once INSERT is seen, so a bad source is
    // reported while the statement node stays.
    r = insert_clause(b, l + 1);
    p = r; // pin = 1
    r = r && insert_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression | <<hql>> valuesList
  private static boolean insert_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A query is tried first, then, under is_hql, a VALUES list, e.g. INSERT INTO Person (id,
    // name) VALUES (1, 'x').
    r = query_expression(b, l + 1);
    if (!r) r = insert_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> valuesList
  private static boolean insert_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_hql is zero-width; valuesList is gated by nextTokenIs on VALUES.
    r = is_hql(b, l + 1);
    r = r && valuesList(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // mode_func | percentile_cont_func | percentile_disc_func
  static boolean inverse_distribution_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inverse_distribution_function")) return false;
    boolean r;
    // Three keyword-led functions, each guarded by nextTokenIs on its own keyword.
    r = mode_func(b, l + 1);
    if (!r) r = percentile_cont_func(b, l + 1);
    if (!r) r = percentile_disc_func(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // IS NOT? boolean_literal
  public static boolean is_boolean_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_boolean_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    // _LEFT_ puts the tested value inside the node; not pinned, so it rewinds when IS [NOT] is
    // followed by something other than a boolean literal.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_BOOLEAN_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_boolean_expression_1(b, l + 1);
    // boolean_literal under is_hql also accepts YES and NO here.
    r = r && boolean_literal(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_boolean_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_boolean_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // IS NOT? DISTINCT FROM value_expression
  public static boolean is_distinct_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_distinct_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    // Example: 'a IS NOT DISTINCT FROM b'. Not pinned, so 'a IS NULL' rewinds here after IS and is
    // then tried by is_null_expression.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_DISTINCT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_distinct_expression_1(b, l + 1);
    // DISTINCT and FROM are consumed as a pair; the section rewinds when either is missing.
    r = r && consumeTokens(b, _NONE_, QL_DISTINCT, QL_FROM);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_distinct_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_distinct_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // lookahead check for dialect 1
  static boolean is_ejb(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_ejb")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // Zero-width dialect check: the _AND_ section consumes nothing and the answer comes from
    // isQlDialect called with 1.
    r = isQlDialect(b, l + 1, 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /* ********************************************************** */
  // QL_IS (QL_NOT)? QL_EMPTY
  public static boolean is_empty_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    // Example: 'e.projects IS NOT EMPTY'; rewinds fully when EMPTY does not follow.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_EMPTY_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_IS);
    r = r && is_empty_expression_1(b, l + 1);
    r = r && consumeToken(b, QL_EMPTY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (QL_NOT)?
  private static boolean is_empty_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // &<<isQlDialect 3>>
  static boolean is_eql(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_eql")) return false;
    Marker m = enter_section_(b, l, _AND_);
    // Zero-width check backed by isQlDialect with argument 3; used to gate the dialect-specific
    // branches named after it.
    boolean r = isQlDialect(b, l + 1, 3);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<isQlDialect 2>>
  static boolean is_hql(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_hql")) return false;
    Marker m = enter_section_(b, l, _AND_);
    // Zero-width check backed by isQlDialect with argument 2; it gates most of the extended syntax
    // in this parser.
    boolean r = isQlDialect(b, l + 1, 2);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_IS (QL_NOT)? QL_NULL
  public static boolean is_null_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_NULL_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_IS);
    r = r && is_null_expression_1(b, l + 1);
    r = r && consumeToken(b, QL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (QL_NOT)?
  private static boolean is_null_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // &<<isQlDialect 4>>
  static boolean is_ql_extension(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_ql_extension")) return false;
    // Zero-width check backed by isQlDialect with argument 4; several branches accept it in place
    // of is_hql.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = isQlDialect(b, l + 1, 4);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_LEFT_BRACE ('ts' | 't' | 'd') QL_STRING QL_RIGHT_BRACE
  static boolean jdbc_date_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_date_time")) return false;
    if (!nextTokenIs(b, QL_LEFT_BRACE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Example: {ts '...'}. Pinned on '{', so a malformed escape keeps the node and reports errors.
    r = consumeToken(b, QL_LEFT_BRACE);
    p = r; // pin = 1
    r = r && report_error_(b, jdbc_date_time_1(b, l + 1));
    // The string and '}' are consumed in one call; a failure is reported rather than rewound.
    r = p && report_error_(b, consumeTokens(b, -1, QL_STRING, QL_RIGHT_BRACE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ts' | 't' | 'd'
  private static boolean jdbc_date_time_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_date_time_1")) return false;
    boolean r;
    // Matched by token text rather than type: 'ts' is tried before 't' and 'd', each against the
    // whole token text.
    r = consumeToken(b, "ts");
    if (!r) r = consumeToken(b, "t");
    if (!r) r = consumeToken(b, "d");
    return r;
  }

  /* ********************************************************** */
  // QL_ON conditional_expression
  static boolean join_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition")) return false;
    if (!nextTokenIs(b, QL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on ON, so 'ON' without a condition reports an error but keeps the condition attached.
    r = consumeToken(b, QL_ON);
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join_spec QL_FETCH? (QL_LATERAL? subquery | qualified_reference) !QL_WITH alias_definition? join_condition? (<<is_hql>> hql_with_clause)?
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // _LEFT_ makes the join node start at the previously finished node, so after 'Employee e' the
    // first join wraps the item before it and each following join wraps the previous join.
    Marker m = enter_section_(b, l, _LEFT_, QL_JOIN_EXPRESSION, "<join>");
    boolean r, p;
    r = join_spec(b, l + 1);
    // Example: 'LEFT JOIN FETCH e.dept d ON d.active = true'. Pinned on join_spec, so after 'LEFT
    // JOIN' the remaining parts are attempted with errors reported.
    p = r; // pin = 1
    r = r && report_error_(b, join_expression_1(b, l + 1));
    r = p && report_error_(b, join_expression_2(b, l + 1)) && r;
    r = p && report_error_(b, join_expression_3(b, l + 1)) && r;
    // Alias and ON condition are both optional, and are read in that order.
    r = p && report_error_(b, join_expression_4(b, l + 1)) && r;
    r = p && report_error_(b, join_expression_5(b, l + 1)) && r;
    r = p && join_expression_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_FETCH?
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    // Optional FETCH; success either way.
    consumeToken(b, QL_FETCH);
    return true;
  }

  // QL_LATERAL? subquery | qualified_reference
  private static boolean join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A subquery, optionally after LATERAL, is tried before a path.
    r = join_expression_2_0(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LATERAL? subquery
  private static boolean join_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_expression_2_0_0(b, l + 1);
    r = r && subquery(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LATERAL?
  private static boolean join_expression_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_0_0")) return false;
    // Optional LATERAL; success either way.
    consumeToken(b, QL_LATERAL);
    return true;
  }

  // !QL_WITH
  private static boolean join_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_3")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // Negated check on WITH; it returns true when the next token is not WITH.
    r = !consumeToken(b, QL_WITH);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alias_definition?
  private static boolean join_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // join_condition?
  private static boolean join_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_5")) return false;
    join_condition(b, l + 1);
    return true;
  }

  // (<<is_hql>> hql_with_clause)?
  private static boolean join_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_6")) return false;
    join_expression_6_0(b, l + 1);
    return true;
  }

  // <<is_hql>> hql_with_clause
  private static boolean join_expression_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    // is_hql is zero-width; hql_with_clause is gated by nextTokenIs on WITH.
    r = r && hql_with_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // join_spec_0 QL_JOIN
  static boolean join_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both join_spec_0 branches can match empty, so join_spec succeeds exactly when JOIN follows
    // whatever modifier was read. Outside is_hql, 'RIGHT JOIN' fails: the first branch needs
    // is_hql, the second matches empty, JOIN is then missing, and join_expression rewinds because
    // it never pinned.
    r = join_spec_0(b, l + 1);
    r = r && consumeToken(b, QL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_spec_0_0 | join_spec_0_1
  private static boolean join_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The is_hql branch is tried first and offers RIGHT, FULL and CROSS in addition to LEFT and
    // INNER.
    r = join_spec_0_0(b, l + 1);
    if (!r) r = join_spec_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> join_spec_0_0_1
  private static boolean join_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_hql is zero-width; the modifier after it is optional.
    r = is_hql(b, l + 1);
    r = r && join_spec_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_spec_0_0_1_0?
  private static boolean join_spec_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1")) return false;
    join_spec_0_0_1_0(b, l + 1);
    return true;
  }

  // join_spec_0_0_1_0_0 | join_spec_0_0_1_0_1 | QL_INNER | join_spec_0_0_1_0_3 | QL_CROSS
  private static boolean join_spec_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LEFT, RIGHT, INNER, FULL or CROSS; each of the LEFT, RIGHT and FULL forms may take OUTER.
    r = join_spec_0_0_1_0_0(b, l + 1);
    if (!r) r = join_spec_0_0_1_0_1(b, l + 1);
    if (!r) r = consumeToken(b, QL_INNER);
    if (!r) r = join_spec_0_0_1_0_3(b, l + 1);
    if (!r) r = consumeToken(b, QL_CROSS);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LEFT QL_OUTER?
  private static boolean join_spec_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LEFT is required in this branch, OUTER optional.
    r = consumeToken(b, QL_LEFT);
    r = r && join_spec_0_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_0_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  // QL_RIGHT QL_OUTER?
  private static boolean join_spec_0_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_RIGHT);
    r = r && join_spec_0_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_1_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  // QL_FULL QL_OUTER?
  private static boolean join_spec_0_0_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_FULL);
    r = r && join_spec_0_0_1_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_0_1_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_3_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  // join_spec_0_1_0?
  private static boolean join_spec_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_1")) return false;
    join_spec_0_1_0(b, l + 1);
    return true;
  }

  // join_spec_0_1_0_0 | QL_INNER
  private static boolean join_spec_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The other branch offers LEFT [OUTER] or INNER only; when neither is present it matches
    // empty.
    r = join_spec_0_1_0_0(b, l + 1);
    if (!r) r = consumeToken(b, QL_INNER);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LEFT QL_OUTER?
  private static boolean join_spec_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LEFT);
    r = r && join_spec_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_1_0_0_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  /* ********************************************************** */
  // QL_SIZE simple_arg_list | QL_INDEX simple_arg_list | QL_MINELEMENT simple_arg_list | QL_MAXELEMENT simple_arg_list | QL_MININDEX simple_arg_list | QL_MAXINDEX simple_arg_list
  static boolean jpa_numeric_functions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Six ordered alternatives, each pinned on its keyword: 'SIZE' followed by anything but
    // '(value)' reports an error and keeps the node instead of trying the next keyword.
    r = jpa_numeric_functions_0(b, l + 1);
    if (!r) r = jpa_numeric_functions_1(b, l + 1);
    if (!r) r = jpa_numeric_functions_2(b, l + 1);
    if (!r) r = jpa_numeric_functions_3(b, l + 1);
    if (!r) r = jpa_numeric_functions_4(b, l + 1);
    if (!r) r = jpa_numeric_functions_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_SIZE simple_arg_list
  private static boolean jpa_numeric_functions_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Example: SIZE(e.items); the argument list is pinned on '('.
    r = consumeToken(b, QL_SIZE);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_INDEX simple_arg_list
  private static boolean jpa_numeric_functions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_INDEX);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MINELEMENT simple_arg_list
  private static boolean jpa_numeric_functions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MINELEMENT);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MAXELEMENT simple_arg_list
  private static boolean jpa_numeric_functions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MAXELEMENT);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MININDEX simple_arg_list
  private static boolean jpa_numeric_functions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MININDEX);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MAXINDEX simple_arg_list
  private static boolean jpa_numeric_functions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MAXINDEX);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // jpa_string_functions_0 | jpa_string_functions_1 | jpa_string_functions_2 | jpa_string_functions_3
  static boolean jpa_string_functions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Four keyword-led forms: TRIM, PAD, LOWER, UPPER.
    r = jpa_string_functions_0(b, l + 1);
    if (!r) r = jpa_string_functions_1(b, l + 1);
    if (!r) r = jpa_string_functions_2(b, l + 1);
    if (!r) r = jpa_string_functions_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // TRIM LEFT_PAREN [trim_spec_opt] string_expression RIGHT_PAREN
  private static boolean jpa_string_functions_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Example: TRIM(LEADING 'x' FROM e.name); committed once TRIM and '(' are consumed.
    r = consumeTokens(b, 1, QL_TRIM, QL_LEFT_PAREN);
    p = r; // pin = 1
    // The trim specification is optional; when it cannot be matched, the string operand is read
    // directly.
    r = r && report_error_(b, jpa_string_functions_0_2(b, l + 1));
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [trim_spec_opt]
  private static boolean jpa_string_functions_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_0_2")) return false;
    trim_spec_opt(b, l + 1);
    return true;
  }

  // PAD LEFT_PAREN value_expression WITH value_expression (LEADING|TRAILING) [string_literal] RIGHT_PAREN
  private static boolean jpa_string_functions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Committed after PAD and '('; LEADING or TRAILING is required and the pad string optional.
    r = consumeTokens(b, 1, QL_PAD, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_WITH)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    // The direction keyword is required; its absence is reported.
    r = p && report_error_(b, jpa_string_functions_1_5(b, l + 1)) && r;
    r = p && report_error_(b, jpa_string_functions_1_6(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEADING|TRAILING
  private static boolean jpa_string_functions_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_1_5")) return false;
    boolean r;
    r = consumeToken(b, QL_LEADING);
    if (!r) r = consumeToken(b, QL_TRAILING);
    return r;
  }

  // [string_literal]
  private static boolean jpa_string_functions_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_1_6")) return false;
    string_literal(b, l + 1);
    return true;
  }

  // LOWER LEFT_PAREN string_expression RIGHT_PAREN
  private static boolean jpa_string_functions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Committed once LOWER and '(' are consumed; the operand is a string_expression.
    r = consumeTokens(b, 1, QL_LOWER, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPPER LEFT_PAREN string_expression RIGHT_PAREN
  private static boolean jpa_string_functions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_UPPER, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN subquery_expression RIGHT_PAREN
  static boolean jpql_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpql_subquery")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '(' then a SELECT...FROM subquery then ')'; not pinned, so '(1, 2)' rewinds here.
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && subquery_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (KEY|VALUE|ENTRY) LEFT_PAREN qualified_reference_strict RIGHT_PAREN
  public static boolean key_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_KEY_VALUE_EXPRESSION, "<expression>");
    // Not gated by nextTokenIs; qualified_reference reaches it after a negated is_ejb check, and
    // it rewinds fully if the '(path)' part is missing.
    r = key_value_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KEY|VALUE|ENTRY
  private static boolean key_value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    return r;
  }

  /* ********************************************************** */
  // [NOT] (LIKE | (is_hql ILIKE)) (pattern_or_trim [ESCAPE pattern_or_trim])
  public static boolean like_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression")) return false;
    boolean r;
    // _LEFT_ places the tested value inside the like node; pattern and ESCAPE operand both use
    // pattern_or_trim, e.g. e.name NOT LIKE :p ESCAPE '!'.
    Marker m = enter_section_(b, l, _LEFT_, QL_LIKE_EXPRESSION, "<expression>");
    r = like_expression_0(b, l + 1);
    r = r && like_expression_1(b, l + 1);
    r = r && like_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [NOT]
  private static boolean like_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // LIKE | (is_hql ILIKE)
  private static boolean like_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LIKE needs no dialect check; ILIKE is accepted after is_hql.
    r = consumeToken(b, QL_LIKE);
    if (!r) r = like_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql ILIKE
  private static boolean like_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_ILIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  // pattern_or_trim [ESCAPE pattern_or_trim]
  private static boolean like_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pattern is required, the ESCAPE part optional.
    r = pattern_or_trim(b, l + 1);
    r = r && like_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ESCAPE pattern_or_trim]
  private static boolean like_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1")) return false;
    like_expression_2_1_0(b, l + 1);
    return true;
  }

  // ESCAPE pattern_or_trim
  private static boolean like_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ESCAPE and its operand must both be present, or the section rewinds.
    r = consumeToken(b, QL_ESCAPE);
    r = r && pattern_or_trim(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIMIT  (numeric_literal | input_parameter)
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, QL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_LIMIT_CLAUSE, null);
    // Pinned on LIMIT; a number or a parameter must follow, and its absence is reported.
    r = consumeToken(b, QL_LIMIT);
    p = r; // pin = 1
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (is_hql|is_ql_extension) (LISTAGG|ARRAY_AGG) LEFT_PAREN [DISTINCT] value_expression (COMMA [DISTINCT] value_expression)* RIGHT_PAREN
  public static boolean list_agg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_LIST_AGG, "<list agg>");
    // Example under is_hql: listagg(distinct e.name, ', '). Not pinned, so a failure anywhere
    // rewinds the whole call.
    r = list_agg_0(b, l + 1);
    r = r && list_agg_1(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // DISTINCT may appear before the first argument and again after each comma.
    r = r && list_agg_3(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && list_agg_5(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql|is_ql_extension
  private static boolean list_agg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // LISTAGG|ARRAY_AGG
  private static boolean list_agg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_1")) return false;
    boolean r;
    r = consumeToken(b, QL_LISTAGG);
    if (!r) r = consumeToken(b, QL_ARRAY_AGG);
    return r;
  }

  // [DISTINCT]
  private static boolean list_agg_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_3")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (COMMA [DISTINCT] value_expression)*
  private static boolean list_agg_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!list_agg_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "list_agg_5", c)) break;
    }
    return true;
  }

  // COMMA [DISTINCT] value_expression
  private static boolean list_agg_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain sequence for one extra argument; a comma without a value rewinds.
    r = consumeToken(b, QL_COMMA);
    r = r && list_agg_5_0_1(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DISTINCT]
  private static boolean list_agg_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // (ANY|EVERY) LEFT_PAREN conditional_expression RIGHT_PAREN
  public static boolean logical_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_ANY, QL_EVERY)) return false;
    boolean r, p;
    // Collapsing node pinned on ANY or EVERY: 'every(e.active = true)' keeps the node even if '('
    // or ')' is missing.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_LOGICAL_FUNCTION_EXPRESSION, "<expression>");
    r = logical_function_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, conditional_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANY|EVERY
  private static boolean logical_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ANY);
    if (!r) r = consumeToken(b, QL_EVERY);
    return r;
  }

  /* ********************************************************** */
  // [NOT] MEMBER [OF] qualified_reference
  public static boolean member_of_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_MEMBER, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_MEMBER_OF_EXPRESSION, "<expression>");
    // Example: ':p NOT MEMBER OF e.projects'. The pin is after MEMBER, so a leading NOT without
    // MEMBER rewinds for the next rule.
    r = member_of_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_MEMBER);
    p = r; // pin = 2
    r = r && report_error_(b, member_of_expression_2(b, l + 1));
    r = p && qualified_reference(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [NOT]
  private static boolean member_of_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // [OF]
  private static boolean member_of_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_2")) return false;
    // OF is optional, so 'MEMBER e.projects' is accepted too.
    consumeToken(b, QL_OF);
    return true;
  }

  /* ********************************************************** */
  // MODE LEFT_PAREN RIGHT_PAREN
  public static boolean mode_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mode_func")) return false;
    if (!nextTokenIs(b, QL_MODE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MODE, '(' and ')' must all be present or the section rewinds; the node is typed QL_MODE_FUNC
    // on success.
    r = consumeTokens(b, 0, QL_MODE, QL_LEFT_PAREN, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_MODE_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // (MUL | DIV) arithmetic_primary
  public static boolean mul_div_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression")) return false;
    if (!nextTokenIs(b, "<operator>", QL_OP_DIV, QL_OP_MUL)) return false;
    boolean r, p;
    // _LEFT_ places the left operand in the node; the nextTokenIs gate uses '<operator>' as the
    // frame name.
    Marker m = enter_section_(b, l, _LEFT_, QL_MUL_DIV_EXPRESSION, "<operator>");
    r = mul_div_expression_0(b, l + 1);
    // Pinned on the operator: '2 *' with nothing after still yields a multiplication node with an
    // error.
    p = r; // pin = 1
    r = r && arithmetic_primary(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MUL | DIV
  private static boolean mul_div_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_MUL);
    if (!r) r = consumeToken(b, QL_OP_DIV);
    return r;
  }

  /* ********************************************************** */
  // NEW (LIST|MAP) LEFT_PAREN select_start_guard value_expression [alias_definition] (',' value_expression [alias_definition])*  RIGHT_PAREN
  public static boolean new_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_NEW_EXPRESSION, "<expression>");
    // Example under is_hql: new map(e.id as id, e.name as name). The pin comes after LIST or MAP,
    // so 'NEW com.x.Dto(...)' rewinds here and select_item moves on to expression and
    // constructor_expression.
    r = consumeToken(b, QL_NEW);
    r = r && new_expression_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    // select_start_guard rejects SELECT or FROM right after '(', which is reported as an error
    // instead of being read as a subquery.
    r = p && report_error_(b, select_start_guard(b, l + 1)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, new_expression_5(b, l + 1)) && r;
    r = p && report_error_(b,new_expression_6(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LIST|MAP
  private static boolean new_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_1")) return false;
    boolean r;
    // LIST or MAP as single tokens.
    r = consumeToken(b, QL_LIST);
    if (!r) r = consumeToken(b, QL_MAP);
    return r;
  }

  // [alias_definition]
  private static boolean new_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_5")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // (',' value_expression [alias_definition])*
  private static boolean new_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!new_expression_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "new_expression_6", c)) break;
    }
    return true;
  }

  // ',' value_expression [alias_definition]
  private static boolean new_expression_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain sequence for one extra entry; a comma without a value rewinds.
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    r = r && new_expression_6_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [alias_definition]
  private static boolean new_expression_6_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_6_0_2")) return false;
    alias_definition(b, l + 1);
    return true;
  }


  // Right side of a SET assignment: NULL first, then any value, so 'SET e.manager = null' produces
  // a null node.
  static boolean new_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_value")) return false;
    boolean r;
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // "NOT" conditional_primary
  public static boolean not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_NOT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NOT);
    // NOT is followed by one conditional_primary; not pinned, so 'NOT' before something
    // unparseable rewinds.
    r = r && conditional_primary(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "NULL"
  public static boolean null_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_NULL_EXPRESSION, "<expression>");
    // Single NULL token wrapped in a QL_NULL_EXPRESSION node.
    r = consumeToken(b, QL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // null_expression | value_expression
  static boolean nullable_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullable_value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null, "<expression>");
    // NULL is tried first, then any value.
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "NULLIF" "(" value_expression "," value_expression ")"
  public static boolean nullif_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullif_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NULLIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_NULLIF_EXPRESSION, "<expression>");
    // Committed once NULLIF and '(' are consumed; both arguments and the comma are reported when
    // missing.
    r = consumeTokens(b, 1, QL_NULLIF, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "ABS" "(" arithmetic_expression ")" |
  //  "CEILING" "(" arithmetic_expression ")" |
  //  "EXP" "(" arithmetic_expression ")" |
  //  "FLOOR" "(" arithmetic_expression ")" |
  //  "LN" "(" arithmetic_expression ")" |
  //  "LOG" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "LOG10" "(" arithmetic_expression ")" |
  //  "LENGTH" "(" string_expression ")" |
  //  "LOCATE" "(" string_expression "," string_expression ["," arithmetic_expression] ")" |
  //  "MOD" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "NUMERIC" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "POSITION" "(" string_expression in_expression ")" |
  //  "POWER" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "ROUND" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "SIGN" "(" arithmetic_expression ")" |
  //  "SQRT" "(" arithmetic_expression ")" |
  //  "SIN" "(" arithmetic_expression ")" |
  //  "COS" "(" arithmetic_expression ")" |
  //  "TAN" "(" arithmetic_expression ")" |
  //  "ASIN" "(" arithmetic_expression ")" |
  public static boolean numeric_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression")) return false;
    boolean r;
    // Thirty-one ordered alternatives, _0 to _30; each opens its own section and rewinds fully on
    // failure, so a mismatch after a keyword, such as ABS without '(', just moves on to the next
    // form. Only the last one, gated by a negated is_ejb check, reaches pinned sub-forms.
    Marker m = enter_section_(b, l, 1, QL_NUMERIC_FUNCTION_EXPRESSION, "<expression>");
    r = numeric_function_expression_0(b, l + 1);
    if (!r) r = numeric_function_expression_1(b, l + 1);
    if (!r) r = numeric_function_expression_2(b, l + 1);
    if (!r) r = numeric_function_expression_3(b, l + 1);
    if (!r) r = numeric_function_expression_4(b, l + 1);
    if (!r) r = numeric_function_expression_5(b, l + 1);
    if (!r) r = numeric_function_expression_6(b, l + 1);
    if (!r) r = numeric_function_expression_7(b, l + 1);
    if (!r) r = numeric_function_expression_8(b, l + 1);
    if (!r) r = numeric_function_expression_9(b, l + 1);
    if (!r) r = numeric_function_expression_10(b, l + 1);
    if (!r) r = numeric_function_expression_11(b, l + 1);
    if (!r) r = numeric_function_expression_12(b, l + 1);
    if (!r) r = numeric_function_expression_13(b, l + 1);
    if (!r) r = numeric_function_expression_14(b, l + 1);
    if (!r) r = numeric_function_expression_15(b, l + 1);
    if (!r) r = numeric_function_expression_16(b, l + 1);
    if (!r) r = numeric_function_expression_17(b, l + 1);
    if (!r) r = numeric_function_expression_18(b, l + 1);
    if (!r) r = numeric_function_expression_19(b, l + 1);
    if (!r) r = numeric_function_expression_20(b, l + 1);
    if (!r) r = numeric_function_expression_21(b, l + 1);
    if (!r) r = numeric_function_expression_22(b, l + 1);
    if (!r) r = numeric_function_expression_23(b, l + 1);
    if (!r) r = numeric_function_expression_24(b, l + 1);
    if (!r) r = numeric_function_expression_25(b, l + 1);
    if (!r) r = numeric_function_expression_26(b, l + 1);
    if (!r) r = numeric_function_expression_27(b, l + 1);
    if (!r) r = numeric_function_expression_28(b, l + 1);
    if (!r) r = numeric_function_expression_29(b, l + 1);
    if (!r) r = numeric_function_expression_30(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "ABS" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain sequence: 'ABS(-e.delta)' consumes ABS and '(' together, the operand through
    // arithmetic_expression, then ')'.
    r = consumeTokens(b, 0, QL_ABS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "CEILING" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_CEILING, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "EXP" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_EXP, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "FLOOR" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_FLOOR, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_LN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOG" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two arguments separated by a comma; a missing second argument rewinds the whole LOG form.
    r = consumeTokens(b, 0, QL_LOG, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOG10" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_LOG10, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LENGTH" "(" string_expression ")"
  private static boolean numeric_function_expression_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LENGTH takes a string operand rather than an arithmetic one.
    r = consumeTokens(b, 0, QL_LENGTH, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOCATE" "(" string_expression "," string_expression ["," arithmetic_expression] ")"
  private static boolean numeric_function_expression_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: LOCATE('x', e.name, 2); the third argument is optional.
    r = consumeTokens(b, 0, QL_LOCATE, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    // The optional start position either matches fully or rewinds its comma.
    r = r && numeric_function_expression_8_5(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ["," arithmetic_expression]
  private static boolean numeric_function_expression_8_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_8_5")) return false;
    numeric_function_expression_8_5_0(b, l + 1);
    return true;
  }

  // "," arithmetic_expression
  private static boolean numeric_function_expression_8_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_8_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Comma and value must both be present for the optional part to match.
    r = consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "MOD" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_MOD, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "NUMERIC" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_NUMERIC, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "POSITION" "(" string_expression in_expression ")"
  private static boolean numeric_function_expression_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_POSITION, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    // The second operand is parsed by in_expression, so after the string the IN keyword and its
    // operand follow in_expression's rules, including its dialect check for a plain value.
    r = r && in_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "POWER" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_POWER, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ROUND" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_ROUND, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SIGN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_SIGN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SQRT" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_SQRT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SIN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_SIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "COS" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_COS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "TAN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_TAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ASIN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_ASIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }


  // ACOS '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_20(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_20")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // Same single-operand shape as the other one-argument functions; ACOS and '(' are consumed
    // together.
    r = QlParserUtil.consumeTokens(b, 0, QL_ACOS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ATAN '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_21(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_21")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ATAN2 '(' arithmetic_expression ',' arithmetic_expression ')'
  private static boolean numeric_function_expression_22(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_22")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // Two arguments separated by a comma, like LOG, MOD and POWER.
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN2, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SINH '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_23(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_23")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SINH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COSH '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_24(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_24")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_COSH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TANH '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_25(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_25")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_TANH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEGREES '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_26(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_26")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_DEGREES, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RADIANT '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_27(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_27")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_RADIANT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEAST '(' arithmetic_expression* ')'
  private static boolean numeric_function_expression_28(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // The argument list is zero or more arithmetic_expressions read by
    // numeric_function_expression_28_2.
    r = QlParserUtil.consumeTokens(b, 0, QL_LEAST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_28_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // arithmetic_expression*
  private static boolean numeric_function_expression_28_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28_2")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      // Repeats arithmetic_expression with no separator token between operands; the position guard
      // ends the loop once a pass consumes nothing.
      if (!arithmetic_expression(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_28_2", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // GREATEST '(' arithmetic_expression* ')'
  private static boolean numeric_function_expression_29(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_GREATEST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_29_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // arithmetic_expression*
  private static boolean numeric_function_expression_29_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29_2")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      if (!arithmetic_expression(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_29_2", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // !is_ejb jpa_numeric_functions
  private static boolean numeric_function_expression_30(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // The six collection functions are offered only when is_ejb does not hold.
    r = numeric_function_expression_30_0(b, l + 1);
    r = r && jpa_numeric_functions(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean numeric_function_expression_30_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NOT_);
    // The result is the inverse of is_ejb; the _NOT_ section keeps no tokens.
    r = !is_ejb(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // NUMBER
  public static boolean numeric_literal(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_literal")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NUMBER)) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_NUMERIC_LITERAL, "<expression>");
    // Single NUMBER token wrapped in a QL_NUMERIC_LITERAL node; the nextTokenIs gate above avoids
    // opening the section for anything else.
    r = QlParserUtil.consumeToken(b, QL_NUMBER);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OBJECT '(' ( (is_ejb reference_expression) | qualified_reference_strict ) ')'
  public static boolean object_select_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_OBJECT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_OBJECT_SELECT_EXPRESSION, "<expression>");
    // Committed once OBJECT and '(' are consumed.
    r = QlParserUtil.consumeTokens(b, 1, QL_OBJECT, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, object_select_expression_2(b, l + 1));
    r = p && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (is_ejb reference_expression) | qualified_reference_strict
  private static boolean object_select_expression_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // Under is_ejb a single identifier is accepted; otherwise a dotted path, e.g. OBJECT(e).
    r = object_select_expression_2_0(b, l + 1);
    if (!r) r = qualified_reference_strict(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_ejb reference_expression
  private static boolean object_select_expression_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // is_ejb is zero-width; reference_expression is a single identifier node.
    r = is_ejb(b, l + 1);
    r = r && reference_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OFFSET ( numeric_literal | input_parameter ) ( ROW | ROWS ) ?
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause")) return false;
    if (!QlParserUtil.nextTokenIs(b, QL_OFFSET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_OFFSET_CLAUSE, null);
    r = QlParserUtil.consumeToken(b, QL_OFFSET);
    p = r; // pin = 1
    // Example: OFFSET :skip ROWS. Pinned on OFFSET, so a missing count is reported.
    r = r && QlParserUtil.report_error_(b, offset_clause_1(b, l + 1));
    r = p && offset_clause_2(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean offset_clause_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_1")) return false;
    boolean r;
    // The offset count is a number literal or a parameter.
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // ( ROW | ROWS ) ?
  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2")) return false;
    offset_clause_2_0(b, l + 1);
    return true;
  }

  // ROW | ROWS
  private static boolean offset_clause_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2_0")) return false;
    boolean r;
    // ROW and ROWS are both optional after the count.
    r = QlParserUtil.consumeToken(b, QL_ROW);
    if (!r) r = QlParserUtil.consumeToken(b, QL_ROWS);
    return r;
  }

  /* ********************************************************** */
  // OPERATOR '(' STRING (',' value_expression)* ')'
  public static boolean operator_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_OPERATOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_OPERATOR_EXPRESSION, "<expression>");
    // OPERATOR, '(' and the operator name string are consumed in one call; e.g. OPERATOR('Concat',
    // e.a, e.b).
    r = QlParserUtil.consumeTokens(b, 1, QL_OPERATOR, QL_LEFT_PAREN, QL_STRING);
    p = r; // pin = 1
    // Arguments after the name are separated by commas; the loop matches zero or more.
    r = r && QlParserUtil.report_error_(b, operator_expression_3(b, l + 1));
    r = p && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean operator_expression_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      if (!operator_expression_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "operator_expression_3", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean operator_expression_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // Plain sequence; a comma without a value rewinds.
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OR conditional_term
  public static boolean or_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "or_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_OR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _LEFT_, QL_OR_EXPRESSION, "<expression>");
    // _LEFT_ puts the left term inside the OR node; pinned on OR, so a missing right term is
    // reported and the OR kept.
    r = QlParserUtil.consumeToken(b, QL_OR);
    p = r; // pin = 1
    // The right side is a conditional_term, so any AND chain after OR belongs to it.
    r = r && conditional_term(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORDER BY order_by_item (',' order_by_item)* limit_clause? offset_clause? fetch_clause?
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!QlParserUtil.nextTokenIs(b, QL_ORDER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_ORDER_BY_CLAUSE, null);
    // Example: ORDER BY e.name DESC, e.id LIMIT 10 OFFSET 20. ORDER and BY are consumed together
    // and the clause commits.
    r = QlParserUtil.consumeTokens(b, 1, QL_ORDER, QL_BY);
    p = r; // pin = 1
    // The first item is required; its absence is reported.
    r = r && QlParserUtil.report_error_(b, order_by_item(b, l + 1));
    r = p && QlParserUtil.report_error_(b, order_by_clause_3(b, l + 1)) && r;
    // LIMIT, OFFSET and FETCH are read in that fixed order, and each is optional.
    r = p && QlParserUtil.report_error_(b, order_by_clause_4(b, l + 1)) && r;
    r = p && QlParserUtil.report_error_(b, order_by_clause_5(b, l + 1)) && r;
    r = p && order_by_clause_6(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' order_by_item)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' order_by_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on the comma, so a trailing comma before LIMIT reports a missing item.
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    p = r; // pin = 1
    r = r && order_by_item(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // limit_clause?
  private static boolean order_by_clause_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_4")) return false;
    // Optional LIMIT; success either way.
    limit_clause(b, l + 1);
    return true;
  }

  // offset_clause?
  private static boolean order_by_clause_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_5")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // fetch_clause?
  private static boolean order_by_clause_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_6")) return false;
    fetch_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_value_or_reference (ASC|DESC) ? (is_eql NULLS FIRST)? ((is_ql_extension|is_hql) order_by_item_3_0_1)?
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // The sort key is a value or a path, chosen by dialect in order_by_value_or_reference.
    r = order_by_value_or_reference(b, l + 1);
    r = r && order_by_item_1(b, l + 1);
    r = r && order_by_item_2(b, l + 1);
    // The is_eql null placement comes before the general one, so an is_eql input reaches NULLS
    // FIRST through order_by_item_2 first.
    r = r && order_by_item_3(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC|DESC) ?
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1")) return false;
    order_by_item_1_0(b, l + 1);
    return true;
  }

  // ASC|DESC
  private static boolean order_by_item_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1_0")) return false;
    boolean r;
    // Optional direction; ASC and DESC are single tokens.
    r = QlParserUtil.consumeToken(b, QL_ASC);
    if (!r) r = QlParserUtil.consumeToken(b, QL_DESC);
    return r;
  }

  // (is_eql NULLS FIRST)?
  private static boolean order_by_item_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_2")) return false;
    order_by_item_2_0(b, l + 1);
    return true;
  }

  // is_eql NULLS FIRST
  private static boolean order_by_item_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = is_eql(b, l + 1);
    // Under is_eql NULLS FIRST is accepted here but NULLS LAST is not; NULLS LAST is left to the
    // is_hql/is_ql_extension tail.
    r = r && QlParserUtil.consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((is_ql_extension|is_hql) order_by_item_3_0_1)?
  private static boolean order_by_item_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_3")) return false;
    order_by_item_3_0(b, l + 1);
    return true;
  }

  // (is_ql_extension|is_hql) order_by_item_3_0_1
  private static boolean order_by_item_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // The dialect check gates the NULLS FIRST/LAST pair.
    r = order_by_item_3_0_0(b, l + 1);
    r = r && order_by_item_3_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_ql_extension|is_hql
  private static boolean order_by_item_3_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_3_0_0")) return false;
    boolean r;
    // Zero-width checks in order; whichever passes, nothing is consumed.
    r = is_ql_extension(b, l + 1);
    if (!r) r = is_hql(b, l + 1);
    return r;
  }


    // Optional NULLS FIRST or NULLS LAST; succeeds with nothing consumed when neither pair is
    // present.
    private static boolean order_by_item_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_item_3_0_1")) return false;
        order_by_item_3_0_1_0(b, l + 1);
        return true;
    }

    // parseTokens keeps the pair or nothing, so NULLS followed by LAST is retried after NULLS
    // FIRST fails.
    private static boolean order_by_item_3_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_item_3_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseTokens(b, 0, QL_NULLS, QL_FIRST);
        if (!r) r = parseTokens(b, 0, QL_NULLS, QL_LAST);
        exit_section_(b, m, null, r);
        return r;
    }

    // Under is_hql, is_eql or is_ql_extension any value may be used as a sort key; otherwise,
    // unless is_ejb holds, an aggregate is allowed; the fallback is a path.
    static boolean order_by_value_or_reference(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_value_or_reference")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = order_by_value_or_reference_0(b, l + 1);
        if (!r) r = order_by_value_or_reference_1(b, l + 1);
        if (!r) r = qualified_reference(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (is_hql | is_eql | is_ql_extension) value_expression
    private static boolean order_by_value_or_reference_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_value_or_reference_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The dialect check comes before the value so nothing is consumed when it fails.
        r = order_by_value_or_reference_0_0(b, l + 1);
        r = r && value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // is_hql | is_eql | is_ql_extension
    private static boolean order_by_value_or_reference_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_value_or_reference_0_0")) return false;
        boolean r;
        r = is_hql(b, l + 1);
        if (!r) r = is_eql(b, l + 1);
        if (!r) r = is_ql_extension(b, l + 1);
        return r;
    }

    // !is_ejb aggregate_expression
    private static boolean order_by_value_or_reference_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_value_or_reference_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Aggregates as sort keys, e.g. 'ORDER BY count(e)', are offered when is_ejb does not
        // hold.
        r = order_by_value_or_reference_1_0(b, l + 1);
        r = r && aggregate_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !is_ejb
    private static boolean order_by_value_or_reference_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_value_or_reference_1_0")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        // The result is the inverse of is_ejb.
        boolean r = !is_ejb(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // is_hql OVER (window_spec|window_ref)
    public static boolean over_item(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "over_item")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_OVER_ITEM, "<over item>");
        // is_hql consumes nothing, so the pin takes effect right after OVER is consumed.
        r = is_hql(b, l + 1);
        r = r && consumeToken(b, QL_OVER);
        // Once OVER is seen, a missing window is reported and the over node kept.
        p = r; // pin = 2
        r = r && over_item_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // window_spec|window_ref
    private static boolean over_item_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "over_item_2")) return false;
        boolean r;
        // 'over (partition by e.dept order by e.hired)' uses window_spec; a name after OVER goes
        // to window_ref.
        r = window_spec(b, l + 1);
        if (!r) r = window_ref(b, l + 1);
        return r;
    }

    // overlay LEFT_PAREN qualified_reference PLACING string_literal FROM numeric_literal (FOR numeric_literal)? RIGHT_PAREN
    public static boolean overlay_function_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "overlay_function_expression")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_OVERLAY_FUNCTION_EXPRESSION, "<expression>");
        // The keywords here are matched by token text ('overlay', 'PLACING', 'FROM', 'FOR') rather
        // than by type; e.g. overlay(e.code placing 'x' from 2 for 1). Pinned after 'overlay'.
        r = consumeToken(b, "overlay");
        p = r; // pin = 1
        r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
        r = p && report_error_(b, qualified_reference(b, l + 1)) && r;
        // Each later part is reported when missing and the following parts are still attempted.
        r = p && report_error_(b, consumeToken(b, "PLACING")) && r;
        r = p && report_error_(b, string_literal(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, "FROM")) && r;
        r = p && report_error_(b, numeric_literal(b, l + 1)) && r;
        r = p && report_error_(b, overlay_function_expression_7(b, l + 1)) && r;
        r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (FOR numeric_literal)?
    private static boolean overlay_function_expression_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "overlay_function_expression_7")) return false;
        overlay_function_expression_7_0(b, l + 1);
        return true;
    }

    // FOR numeric_literal
    private static boolean overlay_function_expression_7_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "overlay_function_expression_7_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // FOR and its number must both be present for the optional part to match.
        r = consumeToken(b, "FOR");
        r = r && numeric_literal(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LEFT_PAREN select_start_guard conditional_expression RIGHT_PAREN
    public static boolean parenthesized_arithmetic_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_arithmetic_expression")) return false;
        if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
        boolean r;
        // Not pinned: a failure anywhere inside gives the '(' back to the caller.
        Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, "<expression>");
        r = consumeToken(b, QL_LEFT_PAREN);
        // select_start_guard fails on SELECT or FROM right after '(', and the parenthesis is then
        // available for the subquery alternatives.
        r = r && select_start_guard(b, l + 1);
        // The inside is a full conditional_expression, so '(a = 1 OR b = 2) AND c = 3' groups the
        // OR first.
        r = r && conditional_expression(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // PARTITION BY comma_list(value_expression)
    public static boolean partition_by_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_clause")) return false;
        if (!nextTokenIs(b, QL_PARTITION)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_PARTITION_BY_CLAUSE, null);
        r = consumeTokens(b, 1, QL_PARTITION, QL_BY);
        p = r; // pin = 1
        // PARTITION and BY are consumed together; the comma list is given value_expression as its
        // element rule.
        r = r && comma_list(b, l + 1, QlGeneratedParser::value_expression);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // percent_opt_expression |
    // string_literal |
    // string_function_expression |
    // extended_input_parameter |
    // input_parameter |
    // null_expression
    static boolean pattern_or_trim(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pattern_or_trim")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, null, "<string>");
        // A percent-wrapped value (is_hql/is_ql_extension), a string, a string function, the
        // extended '%?n' parameter, a plain parameter, or NULL, in that order.
        r = percent_opt_expression(b, l + 1);
        if (!r) r = string_literal(b, l + 1);
        if (!r) r = string_function_expression(b, l + 1);
        if (!r) r = extended_input_parameter(b, l + 1);
        if (!r) r = input_parameter(b, l + 1);
        if (!r) r = null_expression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // FROM | pattern_or_trim FROM
    static boolean pattern_or_trim_from(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pattern_or_trim_from")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A bare FROM, as in TRIM(FROM s), or a pattern then FROM, as in TRIM('x' FROM s).
        r = consumeToken(b, QL_FROM);
        if (!r) r = pattern_or_trim_from_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // pattern_or_trim FROM
    private static boolean pattern_or_trim_from_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pattern_or_trim_from_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Plain sequence: a pattern not followed by FROM rewinds, which lets TRIM(s) read s as the
        // operand instead.
        r = pattern_or_trim(b, l + 1);
        r = r && consumeToken(b, QL_FROM);
        exit_section_(b, m, null, r);
        return r;
    }

    // PERCENT?
    static boolean percent_opt(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percent_opt")) return false;
        // Optional percent token; returns true either way.
        consumeToken(b, QL_PERCENT);
        return true;
    }

    // (is_hql | is_ql_extension) percent_opt value_expression percent_opt
    static boolean percent_opt_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percent_opt_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
        // Example under is_hql: for the tokens '%' ':term' '%' the two optional percents surround
        // the parameter read as a value.
        r = percent_opt_expression_0(b, l + 1);
        r = r && percent_opt(b, l + 1);
        r = r && value_expression(b, l + 1);
        r = r && percent_opt(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // is_hql | is_ql_extension
    private static boolean percent_opt_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percent_opt_expression_0")) return false;
        boolean r;
        // Zero-width checks; nothing is consumed when they fail.
        r = is_hql(b, l + 1);
        if (!r) r = is_ql_extension(b, l + 1);
        return r;
    }

    // PERCENT_RANK LEFT_PAREN function_call_parameters RIGHT_PAREN
    public static boolean percent_rank_func(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percent_rank_func")) return false;
        if (!nextTokenIs(b, QL_PERCENT_RANK)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // PERCENT_RANK and '(' together, then required arguments and ')'; the node is typed
        // QL_PERCENT_RANK_FUNC on success.
        r = consumeTokens(b, 0, QL_PERCENT_RANK, QL_LEFT_PAREN);
        r = r && function_call_parameters(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, m, QL_PERCENT_RANK_FUNC, r);
        return r;
    }

    // PERCENTILE_CONT LEFT_PAREN value_expression RIGHT_PAREN
    public static boolean percentile_cont_func(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percentile_cont_func")) return false;
        if (!nextTokenIs(b, QL_PERCENTILE_CONT)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // One value argument, e.g. percentile_cont(0.5); the node is typed QL_PERCENTILE_CONT_FUNC
        // on success.
        r = consumeTokens(b, 0, QL_PERCENTILE_CONT, QL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, m, QL_PERCENTILE_CONT_FUNC, r);
        return r;
    }

    // PERCENTILE_DISC LEFT_PAREN value_expression RIGHT_PAREN
    public static boolean percentile_disc_func(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percentile_disc_func")) return false;
        if (!nextTokenIs(b, QL_PERCENTILE_DISC)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Same shape as percentile_cont_func, typed QL_PERCENTILE_DISC_FUNC.
        r = consumeTokens(b, 0, QL_PERCENTILE_DISC, QL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, m, QL_PERCENTILE_DISC_FUNC, r);
        return r;
    }

    // (OP_PLUS|OP_MINUS|(is_hql|is_ql_extension) OP_CONCAT) arithmetic_expression
    public static boolean plus_minus_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "plus_minus_expression")) return false;
        boolean r, p;
        // No nextTokenIs gate, because the concatenation branch needs a dialect check before its
        // token.
        Marker m = enter_section_(b, l, _LEFT_, QL_PLUS_MINUS_EXPRESSION, "<operator>");
        r = plus_minus_expression_0(b, l + 1);
        // Pinned on the operator: '1 +' with nothing after still yields the node with an error.
        p = r; // pin = 1
        // The right side is a whole arithmetic_expression; for '1 + 2 * 3' it reads '2 * 3' as one
        // operand, so multiplication binds tighter.
        r = r && arithmetic_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // OP_PLUS|OP_MINUS|(is_hql|is_ql_extension) OP_CONCAT
    private static boolean plus_minus_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "plus_minus_expression_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, QL_OP_PLUS);
        if (!r) r = consumeToken(b, QL_OP_MINUS);
        // '+' and '-' need no dialect check; the concatenation operator does.
        if (!r) r = plus_minus_expression_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (is_hql|is_ql_extension) OP_CONCAT
    private static boolean plus_minus_expression_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "plus_minus_expression_0_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = plus_minus_expression_0_2_0(b, l + 1);
        // The dialect check comes before the operator token.
        r = r && consumeToken(b, QL_OP_CONCAT);
        exit_section_(b, m, null, r);
        return r;
    }

    // is_hql|is_ql_extension
    private static boolean plus_minus_expression_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "plus_minus_expression_0_2_0")) return false;
        boolean r;
        r = is_hql(b, l + 1);
        if (!r) r = is_ql_extension(b, l + 1);
        return r;
    }

    //(DOT|is_hql DOLLAR) identifier
    public static boolean qualified_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _LEFT_, QL_REFERENCE_EXPRESSION, null);
        // _LEFT_ with type QL_REFERENCE_EXPRESSION: for 'e.dept.name' the '.dept' node wraps e,
        // and '.name' wraps that result, giving a left-nested chain of references.
        r = qualified_expression_0(b, l + 1);
        r = r && identifier(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // DOT | is_hql DOLLAR
    private static boolean qualified_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_expression_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A dot in every dialect; the dollar separator only after is_hql.
        r = consumeTokenFast(b, QL_DOT);
        if (!r) r = qualified_expression_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // is_hql DOLLAR
    private static boolean qualified_expression_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_expression_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_hql(b, l + 1);
        // is_hql is zero-width; the DOLLAR token is the only thing consumed.
        r = r && consumeTokenFast(b, QL_DOLLAR);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean qualified_reference(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A head (KEY/VALUE/ENTRY unless is_ejb, TREAT, or an identifier) followed by any number
        // of '.name' steps, e.g. KEY(m).name or TREAT(e AS Manager).bonus.
        r = qualified_reference_0(b, l + 1);
        r = r && qualified_reference_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (!is_ejb key_value_expression)|treat_expression|reference_expression
    private static boolean qualified_reference_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // KEY/VALUE/ENTRY forms first, then TREAT, then a plain identifier.
        r = qualified_reference_0_0(b, l + 1);
        if (!r) r = treat_expression(b, l + 1);
        if (!r) r = reference_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !is_ejb key_value_expression
    private static boolean qualified_reference_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The negated is_ejb check comes first, so these map forms are skipped when is_ejb holds.
        r = qualified_reference_0_0_0(b, l + 1);
        r = r && key_value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !is_ejb
    private static boolean qualified_reference_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_0_0_0")) return false;
        // The result is the inverse of is_ejb.
        Marker m = enter_section_(b, l, _NOT_);
        boolean r = !is_ejb(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (qualified_expression)*
    private static boolean qualified_reference_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_1")) return false;
        int c;
        while (true) {
            c = current_position_(b);
            // Zero-or-more '.name' steps; each is left-wrapped by qualified_expression.
            if (!qualified_expression(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "qualified_reference_1", c)) break;
        }
        return true;
    }

    // reference_expression (qualified_expression)*
    static boolean qualified_reference_strict(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_strict")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Like qualified_reference but the head must be a plain identifier.
        r = reference_expression(b, l + 1);
        r = r && qualified_reference_strict_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (qualified_expression)*
    private static boolean qualified_reference_strict_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_strict_1")) return false;
        int c;
        while (true) {
            c = current_position_(b);
            // Same '.name' loop as qualified_reference_1.
            if (!qualified_expression(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "qualified_reference_strict_1", c)) break;
        }
        return true;
    }

    // query_expression_0 | query_expression_1
    public static boolean query_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "query_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, QL_QUERY_EXPRESSION, "<expression>");
        // SELECT-first form, then the FROM-first form allowed under is_hql or is_ql_extension.
        r = query_expression_0(b, l + 1);
        if (!r) r = query_expression_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // select_clause followed by query_expression_0_1, pinned on select_clause
    private static boolean query_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "query_expression_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = select_clause(b, l + 1);
        // Pinned on select_clause, so once SELECT is seen a missing or broken table part is
        // reported while the query node stays.
        p = r; // pin = 1
        r = r && query_expression_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }


  // table_clause | (is_hql | is_ql_extension) hql_table_clause
  private static boolean query_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_clause needs FROM next; otherwise, under is_hql or is_ql_extension, hql_table_clause
    // succeeds even with no FROM.
    r = table_clause(b, l + 1);
    if (!r) r = query_expression_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_ql_extension) hql_table_clause
  private static boolean query_expression_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check gates hql_table_clause, which succeeds on empty input.
    r = query_expression_0_1_1_0(b, l + 1);
    r = r && hql_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean query_expression_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // (is_hql | is_ql_extension) table_clause select_clause?
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM-first form: 'from Employee e where e.active = true select e.name' reads the table
    // clause and then an optional SELECT.
    r = query_expression_1_0(b, l + 1);
    r = r && table_clause(b, l + 1);
    r = r && query_expression_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // select_clause?
  private static boolean query_expression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_2")) return false;
    // Optional trailing SELECT; success either way.
    select_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // rank '(' function_call_parameters ')'
  public static boolean rank_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rank_func")) return false;
    if (!nextTokenIs(b, QL_RANK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RANK and '(' together, then required arguments and ')'; the node is typed QL_RANK_FUNC on
    // success.
    r = consumeTokens(b, 0, QL_RANK, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_RANK_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean reference_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_REFERENCE_EXPRESSION, "<expression>");
    // A reference node wraps a single identifier node.
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement, recovering with empty_recover
  static boolean root(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = statement(b, l + 1);
    // The single starting rule; its recovery predicate empty_recover lets the section skip tokens
    // left after the statement.
    exit_section_(b, l, m, r, false, QlGeneratedParser::empty_recover);
    return r;
  }

  /* ********************************************************** */
  // '(' select_start_guard value_expression (',' value_expression)+ ')'
  public static boolean row_constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_ROW_CONSTRUCTOR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_PAREN);
    // select_start_guard keeps '(SELECT ...' from being taken as a row.
    r = r && select_start_guard(b, l + 1);
    r = r && value_expression(b, l + 1);
    // At least two values are needed: '(a, b)' is a row, while '(a)' fails here and rewinds for
    // parenthesized_arithmetic_expression.
    r = r && row_constructor_expression_3(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (',' value_expression)+
  private static boolean row_constructor_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_constructor_expression_3_0(b, l + 1);
    // One-or-more ', value' loop; the first comma group decides the result.
    while (r) {
      int c = current_position_(b);
      if (!row_constructor_expression_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "row_constructor_expression_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' value_expression
  private static boolean row_constructor_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (subquery | table_expression) alias_definition?
  static boolean secondary_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item")) return false;
    if (!nextTokenIs(b, "", QL_LEFT_PAREN, QL_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // nextTokenIs on '(' or TABLE guards the rule; a subquery or TABLE(...) is followed by an
    // optional alias.
    r = secondary_from_item_0(b, l + 1);
    r = r && secondary_from_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery | table_expression
  private static boolean secondary_from_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_0")) return false;
    boolean r;
    // Subquery first, then TABLE('name').
    r = subquery(b, l + 1);
    if (!r) r = table_expression(b, l + 1);
    return r;
  }

  // alias_definition?
  private static boolean secondary_from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_1")) return false;
    // Optional alias after the source.
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // as? !(from | where) identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    // Only FROM and WHERE block the alias here, unlike alias_condition's longer list; 'SELECT
    // e.name n FROM' takes n as the alias while FROM stays for the table clause.
    r = r && select_alias_definition_1(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    // Optional AS; the section of select_alias_definition gives it back if no name follows.
    consumeToken(b, QL_AS);
    return true;
  }

  // !(from | where)
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1")) return false;
    boolean r;
    // The result is the inverse of select_alias_definition_1_0.
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_alias_definition_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from | where
  private static boolean select_alias_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_FROM);
    if (!r) r = consumeToken(b, QL_WHERE);
    return r;
  }

  /* ********************************************************** */
  // select distinct? select_item (',' select_item)*
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_CLAUSE, null);
    // Pinned on SELECT, so a broken item list is reported while the clause stays.
    r = consumeToken(b, QL_SELECT);
    p = r; // pin = 1
    // DISTINCT is optional and read before the first item.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_item(b, l + 1)) && r;
    // Any number of further items after commas.
    r = p && select_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // distinct?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (',' select_item)*
  private static boolean select_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select_item
  private static boolean select_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain sequence for one extra item; a comma without an item rewinds.
    r = consumeToken(b, QL_COMMA);
    r = r && select_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (is_hql | is_ql_extension) new_expression | aggregate_comparation_expression | expression
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_item_0(b, l + 1);
    if (!r) r = aggregate_comparation_expression(b, l + 1);
    if (!r) r = expression(b, l + 1);
    // select_item_recover lets a broken item skip tokens up to the next comma, FROM, or
    // statement-starting token, so one bad item does not lose the rest of the list.
    exit_section_(b, l, m, r, false, QlGeneratedParser::select_item_recover);
    return r;
  }

  // (is_hql | is_ql_extension) new_expression
  private static boolean select_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NEW LIST/MAP is tried only under is_hql or is_ql_extension.
    r = select_item_0_0(b, l + 1);
    r = r && new_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean select_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(from | ',') statement_recover
  static boolean select_item_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_item_recover_0(b, l + 1);
    // Recovery continues while the next token is neither FROM nor a comma and statement_recover
    // also holds.
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(from | ',')
  private static boolean select_item_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0")) return false;
    boolean r;
    // The result is the inverse of select_item_recover_0_0.
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_item_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from | ','
  private static boolean select_item_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0_0")) return false;
    boolean r;
    // FROM or a comma ends recovery for a select item.
    r = consumeToken(b, QL_FROM);
    if (!r) r = consumeToken(b, QL_COMMA);
    return r;
  }

  /* ********************************************************** */
  // is_hql select current_date_expr
  static boolean select_simplest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_simplest")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_SELECT);
    // Example under is_hql: 'select current_date'; SELECT then a current-date expression.
    r = r && current_date_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(select|from)
  static boolean select_start_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_start_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negated check: true when the next token is neither SELECT nor FROM.
    r = !select_start_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select|from
  private static boolean select_start_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_start_guard_0")) return false;
    boolean r;
    // SELECT or FROM as single tokens.
    r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_FROM);
    return r;
  }

  /* ********************************************************** */
  // query_expression union_intersect_except_expression*
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_STATEMENT, "<select statement>");
    // Example: 'select a from A a union all select b from B b'; the second query is attached by
    // the union loop.
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    // Wrapper around the loop; succeeds with zero set operations.
    select_statement_1_0(b, l + 1);
    return true;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1_0")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero-or-more set operations; each one left-wraps the query before it.
      if (!union_intersect_except_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_statement_1_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // qualified_reference '=' new_value
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_SET_ASSIGNMENT, "<set assignment>");
    // Collapsing node pinned on the assigned path, e.g. 'e.salary = e.salary * 2'.
    r = qualified_reference(b, l + 1);
    p = r; // pin = 1
    // '=' is reported when missing, and the new value is still attempted.
    r = r && report_error_(b, consumeToken(b, QL_OP_EQ));
    r = p && new_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set set_assignment (',' set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, QL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SET_CLAUSE, null);
    r = consumeToken(b, QL_SET);
    p = r; // pin = 1
    // Pinned on SET; the first assignment is required and reported when missing.
    r = r && report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' set_assignment)*
  private static boolean set_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero-or-more ', assignment' loop.
      if (!set_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' value_expression ')'
  static boolean simple_arg_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_arg_list")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on '(': a missing value or ')' is reported while the list is kept.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (exists_expression | is_hql row_constructor_expression | value_expression) simple_cond_expression_1_0?
  public static boolean simple_cond_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_SIMPLE_COND_EXPRESSION, "<expression>");
    // Collapsing node: a value followed by an optional condition tail, e.g. 'e.age > 30'. With no
    // tail the node may fold into the value alone.
    r = simple_cond_expression_0(b, l + 1);
    r = r && simple_cond_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // exists_expression | is_hql row_constructor_expression | value_expression
  private static boolean simple_cond_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exists_expression(b, l + 1);
    // EXISTS first, then a row constructor under is_hql, then a plain value.
    if (!r) r = simple_cond_expression_0_1(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql row_constructor_expression
  private static boolean simple_cond_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql is zero-width; row_constructor_expression needs at least two values.
    r = is_hql(b, l + 1);
    r = r && row_constructor_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_cond_expression_1_0?
  private static boolean simple_cond_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_1")) return false;
    // The tail is optional, so a bare value also satisfies simple_cond_expression.
    simple_cond_expression_1_0(b, l + 1);
    return true;
  }


  // between_expression | like_expression | is_distinct_expression | is_null_expression
  //   | is_empty_expression | is_boolean_expression | in_expression | member_of_expression
  //   | comparison_expression
  private static boolean simple_cond_expression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_cond_expression_1_0")) return false;
    boolean result;
    // Order matters for rules that share a first token: BETWEEN, LIKE, IN and MEMBER OF may all
    // start with NOT, and the four IS forms all start with IS; none is pinned before its
    // distinguishing keyword, so each rewinds and the next gets the same tokens.
    result = between_expression(builder, level + 1);
    if (!result) result = like_expression(builder, level + 1);
    if (!result) result = is_distinct_expression(builder, level + 1);
    if (!result) result = is_null_expression(builder, level + 1);
    if (!result) result = is_empty_expression(builder, level + 1);
    if (!result) result = is_boolean_expression(builder, level + 1);
    if (!result) result = in_expression(builder, level + 1);
    if (!result) result = member_of_expression(builder, level + 1);
    // The comparison form is last; it has no leading keyword of its own.
    if (!result) result = comparison_expression(builder, level + 1);
    return result;
  }

  // STRING
  static boolean simple_date_time(PsiBuilder builder, int level) {
    // A string token; no recursion guard because it calls no other rule.
    return consumeToken(builder, QL_STRING);
  }

  // (in_class_from_item | cast_item | type_variable_definition) join_expression*
  static boolean simple_from_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_from_item")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Example: 'Employee e JOIN e.dept d'; the item and any number of joins.
    result = simple_from_item_0(builder, level + 1);
    result = result && simple_from_item_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // in_class_from_item | cast_item | type_variable_definition
  private static boolean simple_from_item_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_from_item_0")) return false;
    boolean result;
    // The dialect-gated forms are tried before the plain entity path.
    result = in_class_from_item(builder, level + 1);
    if (!result) result = cast_item(builder, level + 1);
    if (!result) result = type_variable_definition(builder, level + 1);
    return result;
  }

  // join_expression*
  private static boolean simple_from_item_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_from_item_1")) return false;
    int pos;
    while (true) {
      pos = current_position_(builder);
      // Zero-or-more joins with the position guard.
      if (!join_expression(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "simple_from_item_1", pos)) break;
    }
    return true;
  }

  // 'SELECT' simple_select_clause_1 value_expression
  public static boolean simple_select_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_select_clause")) return false;
    if (!nextTokenIs(builder, QL_SELECT)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, QL_SIMPLE_SELECT_CLAUSE, null);
    result = consumeToken(builder, QL_SELECT);
    pinned = result; // pin = 1
    result = result && report_error_(builder, simple_select_clause_1(builder, level + 1));
    // Pinned on SELECT; a single value is read, unlike select_clause's list.
    result = pinned && value_expression(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'DISTINCT'?
  private static boolean simple_select_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_select_clause_1")) return false;
    // Optional DISTINCT; success either way.
    consumeToken(builder, QL_DISTINCT);
    return true;
  }

  // aggregate_expression
  //                              | value_expression
  static boolean simple_select_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_select_item")) return false;
    boolean result;
    // Aggregate first, then any value.
    result = aggregate_expression(builder, level + 1);
    if (!result) result = value_expression(builder, level + 1);
    return result;
  }

  // 'WHEN' value_expression then_clause
  public static boolean simple_when_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_when_clause")) return false;
    if (!nextTokenIs(builder, QL_WHEN)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, QL_WHEN_CLAUSE, null);
    result = consumeToken(builder, QL_WHEN);
    pinned = result; // pin = 1
    // Shares the QL_WHEN_CLAUSE type with when_clause, but its WHEN part is a value compared with
    // the CASE operand, e.g. CASE e.kind WHEN 1 THEN ...
    result = result && report_error_(builder, value_expression(builder, level + 1));
    result = pinned && then_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'LOCAL' 'DATE'|'LOCAL' 'TIME'|'LOCAL' 'DATETIME'| 'OFFSET' 'DATETIME'|'INSTANT' | 'CURRENT' 'DATE'|'CURRENT' 'TIME'|'CURRENT' 'TIMESTAMP'
  static boolean spaced_syntax(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "spaced_syntax")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // parseTokens gives back LOCAL when the second word differs, so LOCAL DATE, LOCAL TIME and
    // LOCAL DATETIME are each tried from the same start; the same holds for the CURRENT pairs.
    result = parseTokens(builder, 0, QL_LOCAL, QL_DATE);
    if (!result) result = parseTokens(builder, 0, QL_LOCAL, QL_TIME);
    if (!result) result = parseTokens(builder, 0, QL_LOCAL, QL_DATETIME);
    if (!result) result = parseTokens(builder, 0, QL_OFFSET, QL_DATETIME);
    if (!result) result = consumeToken(builder, QL_INSTANT);
    if (!result) result = parseTokens(builder, 0, QL_CURRENT, QL_DATE);
    if (!result) result = parseTokens(builder, 0, QL_CURRENT, QL_TIME);
    if (!result) result = parseTokens(builder, 0, QL_CURRENT, QL_TIMESTAMP);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'SQL' '(' STRING sql_expression_3 ')'
  public static boolean sql_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sql_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_SQL)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, QL_SQL_EXPRESSION, "<expression>");
    // SQL, '(' and the SQL text string are consumed in one call, then an optional ', path'.
    result = consumeTokens(builder, 1, QL_SQL, QL_LEFT_PAREN, QL_STRING);
    pinned = result; // pin = 1
    // The optional path argument never fails, so report_error_ here records nothing.
    result = result && report_error_(builder, sql_expression_3(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (',' qualified_reference)?
  private static boolean sql_expression_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sql_expression_3")) return false;
    // Optional ', path' part; success either way.
    sql_expression_3_0(builder, level + 1);
    return true;
  }

  // ',' qualified_reference
  private static boolean sql_expression_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sql_expression_3_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, QL_COMMA);
    result = result && qualified_reference(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !is_ejb statement_0_1
  //                        | select_statement
  public static boolean statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, 1, QL_STATEMENT, "<statement>");
    // Non-query statements are tried first, when is_ejb does not hold; a select_statement is the
    // fallback in every dialect.
    result = statement_0(builder, level + 1);
    if (!result) result = select_statement(builder, level + 1);
    // statement_recover skips tokens until ';' or a statement-starting keyword, so a broken
    // statement does not swallow the next one.
    exit_section_(builder, level, marker, result, false, QlGeneratedParser::statement_recover);
    return result;
  }

  // !is_ejb statement_0_1
  private static boolean statement_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The negated is_ejb check must pass before any non-query statement is tried.
    result = statement_0_0(builder, level + 1);
    result = result && statement_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !is_ejb
  private static boolean statement_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, 16);
    // The result is the inverse of is_ejb.
    result = !is_ejb(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // update_statement
  //                                | delete_statement
  //                                | is_hql insert_statement
  //                                | is_hql hql_cte_with_expression
  //                                | hql_where_statement
  private static boolean statement_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // UPDATE and DELETE first, then INSERT and WITH under is_hql, then a bare WHERE clause.
    result = update_statement(builder, level + 1);
    if (!result) result = delete_statement(builder, level + 1);
    if (!result) result = statement_0_1_2(builder, level + 1);
    if (!result) result = statement_0_1_3(builder, level + 1);
    if (!result) result = hql_where_statement(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // is_hql insert_statement
  private static boolean statement_0_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_0_1_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // is_hql is zero-width; insert_statement is gated by nextTokenIs on INSERT.
    result = is_hql(builder, level + 1);
    result = result && insert_statement(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // is_hql hql_cte_with_expression
  private static boolean statement_0_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_0_1_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = is_hql(builder, level + 1);
    // is_hql is zero-width; the WITH form is gated by nextTokenIs on WITH.
    result = result && hql_cte_with_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // statement_list_0 statement (';' statement)* ';'?
  static boolean statement_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0);
    // statement_list_0 returns true, so p is true at once and this method returns true even when
    // no statement parses; errors are reported along the way.
    result = statement_list_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && report_error_(builder, statement(builder, level + 1));
    result = pinned && report_error_(builder, statement_list_2(builder, level + 1)) && result;
    // Statements are separated by ';' and a trailing ';' is optional.
    result = pinned && statement_list_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // empty element, always matches
  private static boolean statement_list_0(PsiBuilder builder, int level) {
    // Empty element used as the pin target; it consumes nothing.
    return true;
  }

  // (';' statement)*
  private static boolean statement_list_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list_2")) return false;
    while (true) {
      int pos = current_position_(builder);
      // Zero-or-more '; statement' loop with the position guard.
      if (!statement_list_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "statement_list_2", pos)) break;
    }
    return true;
  }

  // ';' statement
  private static boolean statement_list_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Plain sequence: a ';' not followed by a statement rewinds, leaving it for the optional
    // trailing ';'.
    result = consumeToken(builder, QL_SEMICOLON);
    result = result && statement(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ';'?
  private static boolean statement_list_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list_3")) return false;
    // Optional trailing ';'.
    consumeToken(builder, QL_SEMICOLON);
    return true;
  }

  // !statement_recover_0
  static boolean statement_recover(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_recover")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 16);
    // Returns the inverse of statement_recover_0, so recovery keeps skipping while the next token
    // neither ends a statement nor starts one.
    result = !statement_recover_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ';'|'DELETE'|'SELECT'|'UPDATE'|statement_recover_0_4|'WHERE'
  private static boolean statement_recover_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_recover_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // ';', DELETE, SELECT, UPDATE, FROM under is_hql or is_ql_extension, or WHERE stop recovery.
    result = consumeToken(builder, QL_SEMICOLON);
    if (!result) result = consumeToken(builder, QL_DELETE);
    if (!result) result = consumeToken(builder, QL_SELECT);
    if (!result) result = consumeToken(builder, QL_UPDATE);
    if (!result) result = statement_recover_0_4(builder, level + 1);
    if (!result) result = consumeToken(builder, QL_WHERE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (is_hql | is_ql_extension) 'FROM'
  private static boolean statement_recover_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_recover_0_4")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = statement_recover_0_4_0(builder, level + 1);
    // The dialect check comes before FROM, so FROM stops recovery only in those dialects.
    result = result && consumeToken(builder, QL_FROM);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // is_hql | is_ql_extension
  private static boolean statement_recover_0_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_recover_0_4_0")) return false;
    boolean result;
    result = is_hql(builder, level + 1);
    if (!result) result = is_ql_extension(builder, level + 1);
    return result;
  }

  // ( string_literal
  //   | string_function_expression
  //   | common_primary
  //   | treat_qualified_expression
  //   | is_hql arithmetic_primary
  //   | cast_expression
  //   | qualified_reference
  //   )
  //   ((is_hql | is_ql_extension) concat_function_expression)*
  public static boolean string_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_expression")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, 1, QL_EXPRESSION, "<expression>");
    // A string operand followed by any number of dialect-gated concatenations.
    result = string_expression_0(builder, level + 1);
    result = result && string_expression_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // string_literal
  //   | string_function_expression
  //   | common_primary
  //   | treat_qualified_expression
  //   | is_hql arithmetic_primary
  //   | cast_expression
  //   | qualified_reference
  private static boolean string_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_expression_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Literal first, then string functions, then parameters and other common primaries, then TREAT
    // paths, an arithmetic primary under is_hql, CAST, and a path.
    result = string_literal(builder, level + 1);
    if (!result) result = string_function_expression(builder, level + 1);
    if (!result) result = common_primary(builder, level + 1);
    if (!result) result = treat_qualified_expression(builder, level + 1);
    // Under is_hql a numeric primary may stand where a string is expected.
    if (!result) result = string_expression_0_4(builder, level + 1);
    if (!result) result = cast_expression(builder, level + 1);
    if (!result) result = qualified_reference(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // is_hql arithmetic_primary
  private static boolean string_expression_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_expression_0_4")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = is_hql(builder, level + 1);
    // is_hql is zero-width; arithmetic_primary does the consuming.
    result = result && arithmetic_primary(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ((is_hql | is_ql_extension) concat_function_expression)*
  private static boolean string_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_expression_1")) return false;
    int pos;
    while (true) {
      pos = current_position_(builder);
      // Zero-or-more concatenation steps with the position guard.
      if (!string_expression_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "string_expression_1", pos)) break;
    }
    return true;
  }

  // (is_hql | is_ql_extension) concat_function_expression
  private static boolean string_expression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_expression_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = string_expression_1_0_0(builder, level + 1);
    // The dialect check comes before the operator, so '||' is not consumed here in other dialects.
    result = result && concat_function_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // is_hql | is_ql_extension
  private static boolean string_expression_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_expression_1_0_0")) return false;
    boolean result;
    result = is_hql(builder, level + 1);
    if (!result) result = is_ql_extension(builder, level + 1);
    return result;
  }

  // 'CONCAT' '(' ... ')' | 'SUBSTRING' '(' ... ')' | string_function_expression_2
  public static boolean string_function_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_function_expression")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, 1, QL_STRING_FUNCTION_EXPRESSION, "<expression>");
    // CONCAT, then SUBSTRING, then the four JPA string functions unless is_ejb holds.
    result = string_function_expression_0(builder, level + 1);
    if (!result) result = string_function_expression_1(builder, level + 1);
    if (!result) result = string_function_expression_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // 'CONCAT' '(' string_expression ',' string_expression (',' string_expression)* ')'
  private static boolean string_function_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_function_expression_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // Committed once CONCAT and '(' are consumed; 'CONCAT(a)' reports a missing comma and second
    // argument.
    result = consumeTokens(builder, 1, QL_CONCAT, QL_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    // The comma is reported when missing and the second argument is still attempted.
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, string_expression(builder, level + 1)) && result;
    // Further arguments after commas; zero or more.
    result = pinned && report_error_(builder, string_function_expression_0_5(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (',' string_expression)*
  private static boolean string_function_expression_0_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_function_expression_0_5")) return false;
    int pos;
    while (true) {
      pos = current_position_(builder);
      // Zero-or-more ', string' loop.
      if (!string_function_expression_0_5_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "string_function_expression_0_5", pos)) break;
    }
    return true;
  }

  // ',' string_expression
  private static boolean string_function_expression_0_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_function_expression_0_5_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, QL_COMMA);
    result = result && string_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'SUBSTRING' '(' string_expression string_function_expression_1_3 arithmetic_expression string_function_expression_1_5 ')'
  private static boolean string_function_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_function_expression_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // Both SUBSTRING(s, 2, 3) and SUBSTRING(s FROM 2 FOR 3) are accepted; the separators are
    // matched independently.
    result = consumeTokens(builder, 1, QL_SUBSTRING, QL_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    // The first separator is ',' or the text FROM.
    result = pinned && report_error_(builder, string_function_expression_1_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, arithmetic_expression(builder, level + 1)) && result;
    // Length part is optional.
    result = pinned && report_error_(builder, string_function_expression_1_5(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }


  // ',' | 'FROM'
  private static boolean string_function_expression_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_3")) return false;
    boolean r;
    r = consumeToken(b, QL_COMMA);
    // FROM is matched by token text here.
    if (!r) r = consumeToken(b, "FROM");
    return r;
  }

  // ((',' | 'FOR') arithmetic_expression)?
  private static boolean string_function_expression_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5")) return false;
    // Optional ', length' or 'FOR length' part; success either way.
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
    // FOR is matched by token text.
    if (!r) r = consumeToken(b, "FOR");
    return r;
  }

  // !is_ejb jpa_string_functions
  private static boolean string_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negated is_ejb check must pass before TRIM, PAD, LOWER or UPPER are tried.
    r = string_function_expression_2_0(b, l + 1);
    r = r && jpa_string_functions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean string_function_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // The result is the inverse of is_ejb.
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
    // Single STRING token wrapped in a QL_STRING_LITERAL node.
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
    // Not pinned: for '(1, 2)' the query part fails and the whole parenthesis is given back to the
    // next alternative.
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
    int c = current_position_(b);
    while (true) {
      // Zero-or-more set operations inside the parentheses.
      if (!union_intersect_except_expression(b, l + 1)) break;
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
    // Typed QL_QUERY_EXPRESSION like query_expression, but limited to a single-value SELECT with a
    // required FROM and an optional where/group/having tail; no ORDER BY is read here.
    r = simple_select_clause(b, l + 1);
    r = r && subquery_from_clause(b, l + 1);
    r = r && table_clause_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'FROM' subquery_from_item ((',' !('IN' '(') subquery_from_item) | ',' in_variable)*
  public static boolean subquery_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    p = r; // pin = 1
    // Pinned on FROM; the first item is required and reported when missing.
    r = r && report_error_(b, subquery_from_item(b, l + 1));
    // Further items follow commas, each either a plain item or an IN(...) member.
    r = p && subquery_from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((',' !('IN' '(') subquery_from_item) | ',' in_variable)*
  private static boolean subquery_from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subquery_from_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subquery_from_clause_2", c)) break;
    }
    return true;
  }

  // (',' !('IN' '(') subquery_from_item) | ',' in_variable
  private static boolean subquery_from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_from_clause_2_0_0(b, l + 1);
    // Second branch: the comma and an IN(...) member; the section rewinds the comma if in_variable
    // fails.
    if (!r) r = consumeToken(b, QL_COMMA) && in_variable(b, l + 1);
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
    Marker m = enter_section_(b, l, 16);
    // A comma followed by IN( is not taken as another from item, so this branch fails and the
    // in_variable branch takes the comma instead.
    r = !subquery_from_clause_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'IN' '('
  private static boolean subquery_from_clause_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IN and '(' are consumed together; the section rewinds a lone IN.
    r = consumeTokens(b, 0, QL_IN, QL_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_from_item | derived_collection_member_declaration
  static boolean subquery_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_item")) return false;
    boolean r;
    // A plain FROM item first, then 'IN path' as a derived member.
    r = simple_from_item(b, l + 1);
    if (!r) r = derived_collection_member_declaration(b, l + 1);
    return r;
  }

  // qualified_reference_strict
  public static boolean subtype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype")) return false;
    boolean r;
    // Typed QL_SUBTYPE: the target type of TREAT, read as a dotted name.
    Marker m = enter_section_(b, l, _NONE_, QL_SUBTYPE, "<subtype>");
    r = qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_clause table_clause_tail order_by_clause?
  static boolean table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on from_clause, which needs FROM next; errors in the tail are reported while the
    // clause stays.
    r = from_clause(b, l + 1);
    p = r; // pin = 1
    // The tail's parts are optional, so report_error_ records nothing here.
    r = r && report_error_(b, table_clause_tail(b, l + 1));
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
    // All three parts are optional, so this succeeds on empty input; the fixed order puts WHERE
    // before GROUP BY and GROUP BY before HAVING.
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
    r = table_clause_tail_1_0_0(b, l + 1);
    // GROUP BY is offered only when is_ejb does not hold.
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
    // Optional HAVING; success either way.
    having_clause(b, l + 1);
    return true;
  }

  // 'TABLE' '(' string_literal ')'
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_TABLE_EXPRESSION, "<expression>");
    // Committed once TABLE and '(' are consumed; the table name must be a string literal.
    r = consumeTokens(b, 1, QL_TABLE, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_literal(b, l + 1));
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
    // Pinned on THEN, so a missing value is reported while the clause stays.
    r = consumeToken(b, QL_THEN);
    p = r; // pin = 1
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
    // Example: TREAT(e AS Manager). Not pinned, so a malformed TREAT rewinds completely.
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
    // Adds dotted access after TREAT, e.g. TREAT(e AS Manager).bonus.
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
      // Zero-or-more '.name' steps with the position guard.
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
    // With a LEADING, TRAILING or BOTH keyword, or a pattern/FROM form without one.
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
    // Pinned on the trim keyword: TRIM(BOTH s) commits and reports the missing FROM.
    p = r; // pin = 1
    r = r && pattern_or_trim_from(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'LEADING' | 'TRAILING' | 'BOTH'
  static boolean trim_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_specification")) return false;
    boolean r;
    // LEADING, TRAILING or BOTH as single tokens.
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
    Marker m = enter_section_(b, l, 1, QL_TRUNC_FUNCTION_EXPRESSION, "<expression>");
    // Example: truncate(e.amount); pinned on TRUNC or TRUNCATE, so a missing '(' is reported.
    r = trunc_function_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    // The second argument is optional and parsed as a string operand.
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
    // Plain sequence; a comma without an operand rewinds.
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
    r = consumeTokens(b, 2, QL_TYPE, QL_LEFT_PAREN);
    p = r; // pin = 2
    // TYPE and '(' are consumed together before the node commits; then a parameter or a path, e.g.
    // TYPE(e).
    r = r && report_error_(b, type_expression_2(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // input_parameter | qualified_reference
  private static boolean type_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression_2")) return false;
    boolean r;
    // Parameter first, then path.
    r = input_parameter(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }


  /* ********************************************************** */
  // (subquery | qualified_reference_strict) alias_definition?
  static boolean type_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_variable_definition_0(b, l + 1);
    // A subquery or dotted entity name followed by an optional alias, e.g. 'Employee e'.
    r = r && type_variable_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery | qualified_reference_strict
  private static boolean type_variable_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_0")) return false;
    boolean r;
    // Subquery is gated by nextTokenIs on '('; otherwise a dotted name.
    r = subquery(b, l + 1);
    if (!r) r = qualified_reference_strict(b, l + 1);
    return r;
  }

  // alias_definition?
  private static boolean type_variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_1")) return false;
    // Optional alias; its keyword check keeps WHERE, SET and similar tokens out.
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ('+'|'-') arithmetic_term
  public static boolean unary_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OP_MINUS, QL_OP_PLUS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_UNARY_ARITHMETIC_EXPRESSION, "<expression>");
    r = unary_arithmetic_expression_0(b, l + 1);
    // The operand is an arithmetic_term, so '-x * 2' negates only x and the multiplication is
    // handled afterwards by arithmetic_factor.
    r = r && arithmetic_term(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '+'|'-'
  private static boolean unary_arithmetic_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression_0")) return false;
    boolean r;
    // '+' or '-' as single tokens.
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    return r;
  }

  /* ********************************************************** */
  // CURRENT_DATE | CURRENT_TIME | CURRENT_TIMESTAMP |
  //  LOCAL_DATE | LOCAL_TIME | LOCAL_DATETIME | OFFSET_DATETIME
  static boolean underscore_syntax(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "underscore_syntax")) return false;
    boolean r;
    // Seven single-token keywords; at most one is consumed.
    r = consumeToken(b, QL_CURRENT_DATE);
    if (!r) r = consumeToken(b, QL_CURRENT_TIME);
    if (!r) r = consumeToken(b, QL_CURRENT_TIMESTAMP);
    if (!r) r = consumeToken(b, QL_LOCAL_DATE);
    if (!r) r = consumeToken(b, QL_LOCAL_TIME);
    if (!r) r = consumeToken(b, QL_LOCAL_DATETIME);
    if (!r) r = consumeToken(b, QL_OFFSET_DATETIME);
    return r;
  }

  /* ********************************************************** */
  // query_expression ('UNION' | 'INTERSECT' | 'EXCEPT') 'ALL'? query_expression
  public static boolean union_intersect_except_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression")) return false;
    boolean r, p;
    // _LEFT_: each set-operation node wraps the query before it, so 'A UNION B EXCEPT C' groups as
    // ((A UNION B) EXCEPT C) through the select_statement loop.
    Marker m = enter_section_(b, l, _LEFT_, QL_UNION_INTERSECT_EXCEPT_EXPRESSION, "<expression>");
    r = union_intersect_except_expression_0(b, l + 1);
    // Pinned on the operator, so 'A UNION' with nothing after reports the missing query while
    // keeping the node.
    p = r; // pin = 2
    // ALL is optional after the operator.
    r = r && report_error_(b, union_intersect_except_expression_1(b, l + 1));
    r = p && query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'UNION' | 'INTERSECT' | 'EXCEPT'
  private static boolean union_intersect_except_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_0")) return false;
    boolean r;
    // UNION, INTERSECT or EXCEPT as single tokens.
    r = consumeToken(b, QL_UNION);
    if (!r) r = consumeToken(b, QL_INTERSECT);
    if (!r) r = consumeToken(b, QL_EXCEPT);
    return r;
  }

  // 'ALL'?
  private static boolean union_intersect_except_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_1")) return false;
    // Optional ALL; success either way.
    consumeToken(b, QL_ALL);
    return true;
  }

  /* ********************************************************** */
  // 'UPDATE' (<<is_hql>> 'VERSIONED'? 'FROM'?)? type_variable_definition
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_CLAUSE, null);
    r = consumeToken(b, QL_UPDATE);
    p = r; // pin = 1
    // Pinned on UPDATE; the is_hql modifiers are optional and the target is required.
    r = r && report_error_(b, update_clause_1(b, l + 1));
    r = p && type_variable_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<<is_hql>> 'VERSIONED'? 'FROM'?)?
  private static boolean update_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1")) return false;
    update_clause_1_0(b, l + 1);
    return true;
  }

  // <<is_hql>> 'VERSIONED'? 'FROM'?
  private static boolean update_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql is zero-width; VERSIONED and FROM are each optional after it.
    r = is_hql(b, l + 1);
    r = r && update_clause_1_0_1(b, l + 1);
    r = r && update_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VERSIONED'?
  private static boolean update_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_1")) return false;
    // Optional VERSIONED; success either way.
    consumeToken(b, QL_VERSIONED);
    return true;
  }

  // 'FROM'?
  private static boolean update_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_2")) return false;
    consumeToken(b, QL_FROM);
    return true;
  }

  /* ********************************************************** */
  // update_clause set_clause where_clause?
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_STATEMENT, null);
    r = update_clause(b, l + 1);
    p = r; // pin = 1
    // Example: UPDATE Employee e SET e.salary = e.salary * 2 WHERE e.id = :id. Pinned on
    // update_clause, and a missing SET clause is reported while WHERE is still read.
    r = r && report_error_(b, set_clause(b, l + 1));
    // Optional WHERE clause.
    r = p && update_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (type_expression | <<is_eql>> eql_extensions | boolean_literal | ... | date_time_literal)
  //  ((<<is_hql>> | <<is_ql_extension>>) (array_item_expression | qualified_expression))*
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // A single value head followed by any number of dialect-gated postfix steps.
    r = value_expression_0(b, l + 1);
    r = r && value_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alternatives of a single value
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Eighteen alternatives; the first to match wins, so arithmetic_expression, tried early,
    // claims numeric and path values before the literal alternatives near the end are reached.
    r = type_expression(b, l + 1);
    if (!r) r = value_expression_0_1(b, l + 1);
    if (!r) r = boolean_literal(b, l + 1);
    if (!r) r = treat_qualified_expression(b, l + 1);
    if (!r) r = arithmetic_expression(b, l + 1);
    if (!r) r = logical_function_expression(b, l + 1);
    if (!r) r = cast_item(b, l + 1);
    if (!r) r = collection_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = array_function_expression(b, l + 1);
    // ELEMENTS(...) and INDICES(...) as values under is_hql or is_ql_extension.
    if (!r) r = value_expression_0_10(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    if (!r) r = datetime_function_expression(b, l + 1);
    // Literal forms are the last fallbacks.
    if (!r) r = numeric_literal(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = date_time_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_eql>> eql_extensions
  private static boolean value_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_eql is zero-width; the four EQL forms are each gated by nextTokenIs.
    r = is_eql(b, l + 1);
    r = r && eql_extensions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>>) (element_expression | indices_expression)
  private static boolean value_expression_0_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Dialect check before the collection keywords.
    r = value_expression_0_10_0(b, l + 1);
    r = r && value_expression_0_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean value_expression_0_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_10_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // element_expression | indices_expression
  private static boolean value_expression_0_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_10_1")) return false;
    boolean r;
    // ELEMENTS first, then INDICES.
    r = element_expression(b, l + 1);
    if (!r) r = indices_expression(b, l + 1);
    return r;
  }

  // ((<<is_hql>> | <<is_ql_extension>>) (array_item_expression | qualified_expression))*
  private static boolean value_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Postfix chain under is_hql or is_ql_extension, e.g. e.tags[1].name: each '[index]' or
      // '.name' is left-wrapped around what came before.
      if (!value_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "value_expression_1", c)) break;
    }
    return true;
  }

  // (<<is_hql>> | <<is_ql_extension>>) (array_item_expression | qualified_expression)
  private static boolean value_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check comes before each step.
    r = value_expression_1_0_0(b, l + 1);
    r = r && value_expression_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean value_expression_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // array_item_expression | qualified_expression
  private static boolean value_expression_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_1")) return false;
    boolean r;
    // Index brackets first, then a dotted name.
    r = array_item_expression(b, l + 1);
    if (!r) r = qualified_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !<<is_ejb>> aggregate_expression | !<<is_ejb>> value_expression | qualified_reference
  static boolean value_or_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_0(b, l + 1);
    // Aggregate first unless is_ejb holds, then any value unless is_ejb holds, then a path.
    if (!r) r = value_or_reference_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>> aggregate_expression
  private static boolean value_or_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negated is_ejb check gates the aggregate form.
    r = value_or_reference_0_0(b, l + 1);
    r = r && aggregate_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean value_or_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<is_ejb>> value_expression
  private static boolean value_or_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negated is_ejb check gates the general value form.
    r = value_or_reference_1_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean value_or_reference_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'VALUES' hql_values (',' hql_values)*
  public static boolean valuesList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList")) return false;
    if (!nextTokenIs(b, QL_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_VALUES_LIST, null);
    r = consumeToken(b, QL_VALUES);
    p = r; // pin = 1
    // Pinned on VALUES; the first row is required and reported when missing.
    r = r && report_error_(b, hql_values(b, l + 1));
    r = p && valuesList_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' hql_values)*
  private static boolean valuesList_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero-or-more ', row' loop.
      if (!valuesList_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "valuesList_2", c)) break;
    }
    return true;
  }

  // ',' hql_values
  private static boolean valuesList_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain sequence for one extra row; a comma without a row rewinds.
    r = consumeToken(b, QL_COMMA);
    r = r && hql_values(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'WHEN' conditional_expression then_clause
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    // Pinned on WHEN: the condition and THEN are attempted with errors reported.
    r = r && report_error_(b, conditional_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WHERE' conditional_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, QL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHERE_CLAUSE, null);
    r = consumeToken(b, QL_WHERE);
    p = r; // pin = 1
    // Pinned on WHERE, so 'WHERE' without a condition keeps the clause and reports an error.
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // partition_by_clause? order_by_clause?
  static boolean window_body_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BY and ORDER BY, both optional and in that order.
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_clause?
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0")) return false;
    // Optional PARTITION BY; success either way.
    partition_by_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // value_or_reference
  static boolean window_ref(PsiBuilder b, int l) {
    // No recursion guard of its own; a window reference is read as a value or path.
    return value_or_reference(b, l + 1);
  }

  /* ********************************************************** */
  // '(' window_body_inner? ')'
  static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on '(': an empty '()' is accepted because the body is optional.
    r = r && report_error_(b, window_spec_1(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_body_inner?
  private static boolean window_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec_1")) return false;
    // Optional body; success either way.
    window_body_inner(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'WITHIN' 'GROUP' '(' order_by_clause ')'
  static boolean within_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "within_group")) return false;
    if (!nextTokenIs(b, QL_WITHIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: percentile_cont(0.5) within group (order by e.salary). WITHIN, GROUP and '(' must
    // all be present, then an ORDER BY clause and ')'.
    r = consumeTokens(b, 0, QL_WITHIN, QL_GROUP, QL_LEFT_PAREN);
    r = r && order_by_clause(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

}
