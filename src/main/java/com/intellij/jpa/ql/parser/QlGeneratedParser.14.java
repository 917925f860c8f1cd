package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // between_expression | like_expression | is_distinct_expression | is_null_expression
  //   | is_empty_expression | is_boolean_expression | in_expression | member_of_expression
  //   | comparison_expression
  private static boolean simple_cond_expression_1_0(PsiBuilder builder, int level) {
    // Order matters: the first alternative that succeeds wins, so more specific forms such as
    // between and like come before comparison_expression, which would otherwise match their left
    // operand and stop early.
    if (!recursion_guard_(builder, level, "simple_cond_expression_1_0")) return false;
    boolean result;
    result = between_expression(builder, level + 1);
    if (!result) result = like_expression(builder, level + 1);
    if (!result) result = is_distinct_expression(builder, level + 1);
    if (!result) result = is_null_expression(builder, level + 1);
    if (!result) result = is_empty_expression(builder, level + 1);
    if (!result) result = is_boolean_expression(builder, level + 1);
    if (!result) result = in_expression(builder, level + 1);
    if (!result) result = member_of_expression(builder, level + 1);
    if (!result) result = comparison_expression(builder, level + 1);
    return result;
  }

  // STRING
  static boolean simple_date_time(PsiBuilder builder, int level) {
    return consumeToken(builder, QL_STRING);
  }

  // (in_class_from_item | cast_item | type_variable_definition) join_expression*
  static boolean simple_from_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_from_item")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = simple_from_item_0(builder, level + 1);
    result = result && simple_from_item_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // in_class_from_item | cast_item | type_variable_definition
  private static boolean simple_from_item_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_from_item_0")) return false;
    boolean result;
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
      if (!join_expression(builder, level + 1)) break;
      // Stops the loop when a join_expression succeeds without advancing; without this check a
      // rule that matches empty input would spin forever.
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
    // Once 'SELECT' is consumed the section is pinned, so a missing select expression is reported
    // as an error inside a QL_SIMPLE_SELECT_CLAUSE node instead of failing the clause and letting
    // the caller try another alternative.
    pinned = result; // pin = 1
    result = result && report_error_(builder, simple_select_clause_1(builder, level + 1));
    // The value expression is still attempted after a failed 'DISTINCT' step, because pinned alone
    // gates it; result is folded in last so the later parse still runs and reports its own error.
    result = pinned && value_expression(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning true when pinned tells the caller the clause was recognized even if its body had
    // errors, which stops the caller's alternatives from backtracking over the 'SELECT' already
    // consumed.
    return result || pinned;
  }

  // 'DISTINCT'?
  private static boolean simple_select_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_select_clause_1")) return false;
    consumeToken(builder, QL_DISTINCT);
    return true;
  }

  // aggregate_expression
  //                              | value_expression
  static boolean simple_select_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_select_item")) return false;
    boolean result;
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
    // Each two-token form is tried as a unit; if 'LOCAL' is present but the second keyword
    // differs, parseTokens fails and the next 'LOCAL' pairing is tried from the same position.
    result = parseTokens(builder, 0, QL_LOCAL, QL_DATE);
    if (!result) result = parseTokens(builder, 0, QL_LOCAL, QL_TIME);
    if (!result) result = parseTokens(builder, 0, QL_LOCAL, QL_DATETIME);
    if (!result) result = parseTokens(builder, 0, QL_OFFSET, QL_DATETIME);
    // 'INSTANT' is the only single-token form here, so it uses consumeToken rather than a pair.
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
    // Cheap first-token check: anything not starting with 'SQL' is rejected before a marker is
    // opened, and "<expression>" is what appears in the expected-token error.
    if (!nextTokenIs(builder, "<expression>", QL_SQL)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, QL_SQL_EXPRESSION, "<expression>");
    // The pin of 1 means once 'SQL' matches, a missing '(' or STRING is reported as an error
    // rather than failing the whole rule.
    result = consumeTokens(builder, 1, QL_SQL, QL_LEFT_PAREN, QL_STRING);
    pinned = result; // pin = 1
    result = result && report_error_(builder, sql_expression_3(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (',' qualified_reference)?
  private static boolean sql_expression_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sql_expression_3")) return false;
    // The optional tail ignores its own result so that a lone ')' after the STRING is accepted.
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
    // Depth 1 section with statement_recover: on failure the builder skips tokens until the
    // recovery predicate holds, so one broken statement does not swallow the following ones.
    PsiBuilder.Marker marker = enter_section_(builder, level, 1, QL_STATEMENT, "<statement>");
    result = statement_0(builder, level + 1);
    if (!result) result = select_statement(builder, level + 1);
    // statement_recover is passed as the recovery rule, consulted when this section ends with
    // errors.
    exit_section_(builder, level, marker, result, false, QlGeneratedParser::statement_recover);
    return result;
  }

  // !is_ejb statement_0_1
  private static boolean statement_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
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
    // Negative lookahead: this branch is taken only when is_ejb is false; section mode 16 rolls
    // back anything the check consumed, so no tokens are eaten.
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
    result = update_statement(builder, level + 1);
    if (!result) result = delete_statement(builder, level + 1);
    // Insert statements and CTE 'WITH' forms are admitted only when is_hql holds; the other
    // dialects fall through to hql_where_statement.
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
    result = result && hql_cte_with_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // statement_list_0 statement (';' statement)* ';'?
  static boolean statement_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0);
    result = statement_list_0(builder, level + 1);
    pinned = result; // pin = 1
    // The empty statement_list_0 pins the section from the start, so the list always produces a
    // result and errors in any statement are reported rather than aborting the file.
    result = result && report_error_(builder, statement(builder, level + 1));
    result = pinned && report_error_(builder, statement_list_2(builder, level + 1)) && result;
    result = pinned && statement_list_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // empty element, always matches
  private static boolean statement_list_0(PsiBuilder builder, int level) {
    return true;
  }

  // (';' statement)*
  private static boolean statement_list_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list_2")) return false;
    while (true) {
      int pos = current_position_(builder);
      if (!statement_list_2_0(builder, level + 1)) break;
      // Guards against a ';' statement pair that consumed nothing, which would otherwise loop
      // without end.
      if (!empty_element_parsed_guard_(builder, "statement_list_2", pos)) break;
    }
    return true;
  }

  // ';' statement
  private static boolean statement_list_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, QL_SEMICOLON);
    result = result && statement(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ';'?
  private static boolean statement_list_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_list_3")) return false;
    // A trailing ';' is optional; its absence is not an error.
    consumeToken(builder, QL_SEMICOLON);
    return true;
  }

  // !statement_recover_0
  static boolean statement_recover(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_recover")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 16);
    // Recovery stops at the first token that could begin a new statement or separate one; mode 16
    // makes the predicate a pure lookahead that leaves the token for the next parse.
    result = !statement_recover_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ';'|'DELETE'|'SELECT'|'UPDATE'|statement_recover_0_4|'WHERE'
  private static boolean statement_recover_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_recover_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, QL_SEMICOLON);
    if (!result) result = consumeToken(builder, QL_DELETE);
    if (!result) result = consumeToken(builder, QL_SELECT);
    if (!result) result = consumeToken(builder, QL_UPDATE);
    // 'FROM' counts as a statement start only in HQL or the QL extension, where a query may begin
    // with it.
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
    // Depth 1 section tagged QL_EXPRESSION, so a plain operand and a chain of concatenations both
    // end up under one expression node.
    PsiBuilder.Marker marker = enter_section_(builder, level, 1, QL_EXPRESSION, "<expression>");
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
    result = string_literal(builder, level + 1);
    if (!result) result = string_function_expression(builder, level + 1);
    // common_primary is tried before qualified_reference, and qualified_reference comes last so a
    // bare path does not pre-empt more specific forms that start with an identifier.
    if (!result) result = common_primary(builder, level + 1);
    if (!result) result = treat_qualified_expression(builder, level + 1);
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
    // arithmetic_primary is accepted as a string operand only in HQL; other dialects skip this
    // branch.
    result = is_hql(builder, level + 1);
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
      // The trailing concatenation chain is only allowed in HQL or the QL extension; when neither
      // holds the loop ends at once and the operand stands alone.
      if (!string_expression_1_0(builder, level + 1)) break;
      // Stops repetition if an iteration matched without moving, avoiding an endless loop on empty
      // matches.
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
    result = string_function_expression_0(builder, level + 1);
    // Alternatives are distinguished by their leading keyword, so each pinned branch commits as
    // soon as 'CONCAT' or 'SUBSTRING' is read.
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
    // CONCAT needs at least two string arguments; for CONCAT(a, b, c) the two fixed operands take
    // a and b and the repeat loop takes ", c".
    result = consumeTokens(builder, 1, QL_CONCAT, QL_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    // Each step still runs after an earlier failure because only pinned gates it, letting the
    // parser report every missing part inside the parentheses.
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, string_expression(builder, level + 1)) && result;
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
    result = consumeTokens(builder, 1, QL_SUBSTRING, QL_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    // The separator between the string and the start position is a sub-rule, not a fixed token;
    // for SUBSTRING(s, 1, 2) it sits between s and 1, and the optional tail after the arithmetic
    // start carries the length.
    result = pinned && report_error_(builder, string_function_expression_1_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, arithmetic_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, string_function_expression_1_5(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

}
