package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

    private static boolean order_by_item_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_item_3_0_1")) return false;
        // The result is ignored because the NULLS clause is optional; this wrapper always succeeds
        // unless the recursion guard trips.
        order_by_item_3_0_1_0(b, l + 1);
        return true;
    }

    private static boolean order_by_item_3_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_item_3_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // NULLS FIRST is tried before NULLS LAST. Each attempt consumes both tokens or neither, so
        // a lone NULLS matches nothing here.
        r = parseTokens(b, 0, QL_NULLS, QL_FIRST);
        if (!r) r = parseTokens(b, 0, QL_NULLS, QL_LAST);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean order_by_value_or_reference(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_value_or_reference")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Order of alternatives matters. The dialect-gated value_expression is tried before the
        // aggregate and plain-reference forms, so in HQL, EQL or the extension a broader
        // expression wins over qualified_reference.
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
        r = order_by_value_or_reference_1_0(b, l + 1);
        r = r && aggregate_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !is_ejb
    private static boolean order_by_value_or_reference_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "order_by_value_or_reference_1_0")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        // is_ejb is evaluated inside a _NOT_ section, so it consumes no tokens. The rule succeeds
        // only when the dialect check fails, and aggregate_expression is tried only outside EJB
        // QL.
        boolean r = !is_ejb(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // is_hql OVER (window_spec|window_ref)
    public static boolean over_item(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "over_item")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_OVER_ITEM, "<over item>");
        r = is_hql(b, l + 1);
        r = r && consumeToken(b, QL_OVER);
        // Pinning after OVER means that once is_hql holds and OVER is consumed, the item is kept
        // even if neither window_spec nor window_ref follows. The error is reported inside this
        // node instead of backtracking to another alternative.
        p = r; // pin = 2
        r = r && over_item_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // Returning r || p makes a pinned but incomplete over item count as success, so enclosing
        // sequences keep going after the error instead of rewinding.
        return r || p;
    }

    // window_spec|window_ref
    private static boolean over_item_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "over_item_2")) return false;
        boolean r;
        r = window_spec(b, l + 1);
        if (!r) r = window_ref(b, l + 1);
        return r;
    }

    // overlay LEFT_PAREN qualified_reference PLACING string_literal FROM numeric_literal (FOR numeric_literal)? RIGHT_PAREN
    public static boolean overlay_function_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "overlay_function_expression")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_OVERLAY_FUNCTION_EXPRESSION, "<expression>");
        // "overlay", "PLACING", "FROM" and "FOR" are matched by token text, not by token type, so
        // they need no dedicated QL token types.
        r = consumeToken(b, "overlay");
        p = r; // pin = 1
        // After "overlay" is pinned, each step runs even when an earlier one failed; report_error_
        // records the failure and parsing goes on. One missing token then yields a single error
        // instead of losing the whole call.
        r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
        // The order in "p && report_error_(...) && r" matters: the sub-rule is still parsed while
        // r is already false, and r only stays true when every piece so far matched.
        r = p && report_error_(b, qualified_reference(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, "PLACING")) && r;
        r = p && report_error_(b, string_literal(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, "FROM")) && r;
        r = p && report_error_(b, numeric_literal(b, l + 1)) && r;
        r = p && report_error_(b, overlay_function_expression_7(b, l + 1)) && r;
        // The closing parenthesis is not wrapped in report_error_, so exit_section_ with the pin
        // reports a missing RIGHT_PAREN itself.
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
        r = consumeToken(b, "FOR");
        r = r && numeric_literal(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LEFT_PAREN select_start_guard conditional_expression RIGHT_PAREN
    public static boolean parenthesized_arithmetic_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_arithmetic_expression")) return false;
        // A quick lookahead rejects input that does not start with '(' before any marker is
        // opened.
        if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, "<expression>");
        r = consumeToken(b, QL_LEFT_PAREN);
        // select_start_guard runs between '(' and the expression; a parenthesised subquery is left
        // to other rules.
        r = r && select_start_guard(b, l + 1);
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
        // PARTITION is pinned: consumeTokens with pin 1 keeps the clause once PARTITION is seen,
        // even if BY or the value list is missing.
        r = consumeTokens(b, 1, QL_PARTITION, QL_BY);
        p = r; // pin = 1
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
        // The "<string>" label is what an error message names when none of the alternatives match.
        Marker m = enter_section_(b, l, _NONE_, null, "<string>");
        // The HQL/extension percent form comes first, so in those dialects a bare string literal
        // is also accepted via value_expression before the string_literal alternative is reached.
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
        // A bare FROM is checked first, so "TRIM(FROM x)" needs no pattern, while "TRIM('a' FROM
        // x)" falls through to pattern_or_trim followed by FROM.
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
        r = pattern_or_trim(b, l + 1);
        r = r && consumeToken(b, QL_FROM);
        exit_section_(b, m, null, r);
        return r;
    }

    // PERCENT?
    static boolean percent_opt(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percent_opt")) return false;
        // The result is ignored on purpose; PERCENT is optional and the rule always succeeds.
        consumeToken(b, QL_PERCENT);
        return true;
    }

    // (is_hql | is_ql_extension) percent_opt value_expression percent_opt
    static boolean percent_opt_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "percent_opt_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
        r = percent_opt_expression_0(b, l + 1);
        // percent_opt surrounds value_expression on both sides, so '%' may appear before and/or
        // after the expression. This path is entered only in HQL or the extension.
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
        // _LEFT_ makes this node wrap the already-parsed left operand, so "a + b" becomes one
        // QL_PLUS_MINUS_EXPRESSION holding both sides. The rule is therefore only valid right
        // after an operand has been parsed.
        Marker m = enter_section_(b, l, _LEFT_, QL_PLUS_MINUS_EXPRESSION, "<operator>");
        r = plus_minus_expression_0(b, l + 1);
        // Once an operator is consumed, the node is kept even with no right operand. For example,
        // "a +" at the end of input gives a plus-minus node with an error rather than leaving the
        // '+' unparsed.
        p = r; // pin = 1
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
        // Concatenation is accepted as a plus-minus operator only in HQL or the extension;
        // elsewhere only '+' and '-' qualify.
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
        // _LEFT_ attaches each ".name" or HQL "$name" suffix to the preceding reference. Repeated
        // calls from the (qualified_expression)* loops therefore nest into a left-leaning chain,
        // so "a.b.c" becomes ((a.b).c).
        Marker m = enter_section_(b, l, _LEFT_, QL_REFERENCE_EXPRESSION, null);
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
        // consumeTokenFast matches the token without registering it as an expected token for error
        // messages.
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
        r = r && consumeTokenFast(b, QL_DOLLAR);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean qualified_reference(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference")) return false;
        boolean r;
        Marker m = enter_section_(b);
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
        // The alternatives are tried in order. A key/value form is tried first, then
        // treat_expression, and a plain reference_expression is the fallback.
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
        r = qualified_reference_0_0_0(b, l + 1);
        r = r && key_value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !is_ejb
    private static boolean qualified_reference_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_0_0_0")) return false;
        // Same negative lookahead as in order_by_value_or_reference_1_0: key_value_expression is
        // attempted only when is_ejb does not hold.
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
            if (!qualified_expression(b, l + 1)) break;
            // The loop stops if qualified_expression succeeds without advancing. Without this
            // guard, a zero-width match would repeat forever.
            if (!empty_element_parsed_guard_(b, "qualified_reference_1", c)) break;
        }
        return true;
    }

    // reference_expression (qualified_expression)*
    static boolean qualified_reference_strict(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualified_reference_strict")) return false;
        boolean r;
        Marker m = enter_section_(b);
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
            if (!qualified_expression(b, l + 1)) break;
            // Same zero-width guard as in qualified_reference_1; it keeps the repetition finite.
            if (!empty_element_parsed_guard_(b, "qualified_reference_strict_1", c)) break;
        }
        return true;
    }

    // query_expression_0 | query_expression_1
    public static boolean query_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "query_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, QL_QUERY_EXPRESSION, "<expression>");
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
        // Once select_clause matches, the query is pinned to this branch, and query_expression_1
        // is tried only when no select clause is present.
        r = select_clause(b, l + 1);
        p = r; // pin = 1
        r = r && query_expression_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // A pinned, partly parsed query still reports success so the enclosing rule does not
        // backtrack over the select clause.
        return r || p;
    }
}
