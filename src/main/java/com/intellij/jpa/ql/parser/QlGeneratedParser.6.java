package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

public class QlGeneratedParser implements PsiParser, LightPsiParser {
	/// NOT? MATERIALIZED
	private static boolean hql_cte_expression_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// The NOT part always reports success, so only a missing MATERIALIZED makes this fail; the
		// section then rewinds any consumed NOT.
		boolean r = hql_cte_expression_2_0_0(b, l + 1);
		r = r && QlParserUtil.consumeToken(b, QlTypes.QL_MATERIALIZED);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// NOT?
	private static boolean hql_cte_expression_2_0_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_2_0_0")) return false;
		// The result is ignored on purpose: NOT is optional.
		QlParserUtil.consumeToken(b, QlTypes.QL_NOT);
		return true;
	}

	/// [hql_cycle_clause]
	private static boolean hql_cte_expression_6(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_6")) return false;
		// Optional clause; its result is ignored so the wrapper always succeeds.
		hql_cycle_clause(b, l + 1);
		return true;
	}

	/// [hql_search_clause]
	private static boolean hql_cte_expression_7(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_expression_7")) return false;
		// Optional clause; its result is ignored so the wrapper always succeeds.
		hql_search_clause(b, l + 1);
		return true;
	}

	/// WITH hql_cte_expression (COMMA hql_cte_expression)* select_statement
	public static boolean hql_cte_with_expression(PsiBuilder b, int l) {
		// Bail out before opening a marker so a non-WITH token costs nothing and leaves no empty
		// node behind.
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_with_expression")) return false;
		if (!QlParserUtil.nextTokenIs(b, "<expression>", new IElementType[]{QlTypes.QL_WITH})) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_CTE_WITH_EXPRESSION, "<expression>");
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_WITH);
		// Once WITH is consumed the rule is pinned: it returns true from here on even if later
		// parts fail, and errors are reported in place rather than rolled back.
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, hql_cte_expression(b, l + 1));
		// The call sits before "&& r" so the comma list and select_statement are still parsed
		// after an earlier failure, letting recovery continue.
		r = p && QlParserUtil.report_error_(b, hql_cte_with_expression_2(b, l + 1)) && r;
		r = p && select_statement(b, l + 1) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		// With a pin, true means "WITH was seen", not "everything matched"; callers must not read
		// it as full success.
		return r || p;
	}

	/// (COMMA hql_cte_expression)*
	private static boolean hql_cte_with_expression_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cte_with_expression_2")) return false;
		while (true) {
			int c = QlParserUtil.current_position_(b);
			// A failed COMMA element rolls back through its own section, so the loop ends with the
			// cursor just after the last good element.
			if (!hql_cte_with_expression_2_0(b, l + 1)) break;
			// Stops the loop if an iteration succeeded without consuming input, which would
			// otherwise spin forever.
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
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_CYCLE);
		// Pinned on CYCLE, so e.g. "CYCLE a SET" with no final identifier still yields a CYCLE
		// clause node carrying an error, not a rollback.
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, identifier(b, l + 1));
		// Each later step runs even when r is already false, so e.g. a bad first identifier still
		// lets SET and the rest be parsed.
		r = p && QlParserUtil.report_error_(b, hql_cycle_clause_2(b, l + 1)) && r;
		r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QlTypes.QL_SET)) && r;
		r = p && QlParserUtil.report_error_(b, identifier(b, l + 1)) && r;
		r = p && QlParserUtil.report_error_(b, hql_cycle_clause_5(b, l + 1)) && r;
		// The last step needs no report_error_ wrapper: it is optional and always returns true.
		r = p && hql_cycle_clause_6(b, l + 1) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// (COMMA identifier)*
	private static boolean hql_cycle_clause_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_2")) return false;
		while (true) {
			int c = QlParserUtil.current_position_(b);
			// Stops at the first COMMA not followed by an identifier; that COMMA is given back to
			// the caller.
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
		// TO and DEFAULT must appear together; a lone TO is rolled back and the option counts as
		// absent.
		hql_cycle_clause_5_0(b, l + 1);
		return true;
	}

	/// TO string_literal DEFAULT string_literal
	private static boolean hql_cycle_clause_5_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_cycle_clause_5_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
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
		// Optional USING part; a USING with no identifier is rolled back.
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
		// The 1 passed here marks this as a left section, unlike the 0 used by ordinary rules.
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 1, QlTypes.QL_HQL_DATETIME_TYPE_EXPRESSION, "<expression>");
		boolean r = QlParserUtil.hqlDatetimeType(b, l + 1);
		// No pin, so a failed type match leaves no node and consumes nothing.
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// SEARCH (BREADTH | DEPTH) FIRST BY hql_search_specifications SET identifier
	public static boolean hql_search_clause(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_clause")) return false;
		if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_SEARCH)) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_SEARCH_CLAUSE, null);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_SEARCH);
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, hql_search_clause_1(b, l + 1));
		// FIRST BY is consumed as a pair with no pin of its own (-1); the outer pin on SEARCH
		// keeps the clause alive if it is missing.
		r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeTokens(b, -1, new IElementType[]{QlTypes.QL_FIRST, QlTypes.QL_BY})) && r;
		r = p && QlParserUtil.report_error_(b, hql_search_specifications(b, l + 1)) && r;
		r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QlTypes.QL_SET)) && r;
		// Still evaluated after earlier failures, so the SET target is parsed whenever SEARCH was
		// seen.
		r = p && identifier(b, l + 1) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// BREADTH | DEPTH
	private static boolean hql_search_clause_1(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_clause_1")) return false;
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_BREADTH);
		// DEPTH is tried only when BREADTH is absent; neither consumes input on failure.
		if (!r) r = QlParserUtil.consumeToken(b, QlTypes.QL_DEPTH);
		return r;
	}

	/// identifier [ASC | DESC] [NULLS (FIRST | LAST)]
	public static boolean hql_search_specification(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specification")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_SEARCH_SPECIFICATION, "<hql search specification>");
		boolean r = identifier(b, l + 1);
		// Both modifier steps are optional and always succeed, so only the identifier can fail
		// this rule.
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
		// NULLS FIRST is tried before NULLS LAST; if the first pair fails, the section allows
		// NULLS to be read again by the second attempt.
		boolean r = QlParserUtil.parseTokens(b, 0, new IElementType[]{QlTypes.QL_NULLS, QlTypes.QL_FIRST});
		if (!r) r = QlParserUtil.parseTokens(b, 0, new IElementType[]{QlTypes.QL_NULLS, QlTypes.QL_LAST});
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// hql_search_specification (COMMA hql_search_specification)*
	public static boolean hql_search_specifications(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_search_specifications")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_HQL_SEARCH_SPECIFICATIONS, "<hql search specifications>");
		// At least one specification is required; an empty list fails and leaves no node.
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
		// The FROM part is optional and always true, so the pin always fires and this rule always
		// returns true, even on empty input.
		boolean r = hql_table_clause_0(b, l + 1);
		boolean p = r; // pin = 1
		// A failure in the tail is reported, but order_by_clause is still attempted after it.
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
		boolean r = QlParserUtil.hqlType(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// LEFT_PAREN value_expression (COMMA value_expression)* RIGHT_PAREN
	public static boolean hql_values(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_values")) return false;
		// No pin: a missing RIGHT_PAREN or value fails the whole list and rolls back to before
		// LEFT_PAREN.
		if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_LEFT_PAREN)) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_LEFT_PAREN);
		r = r && value_expression(b, l + 1);
		r = r && hql_values_2(b, l + 1);
		r = r && QlParserUtil.consumeToken(b, QlTypes.QL_RIGHT_PAREN);
		// The node type is given only at exit, so the node is created only when the list parsed
		// completely.
		QlParserUtil.exit_section_(b, m, QlTypes.QL_HQL_VALUES, r);
		return r;
	}

	/// (COMMA value_expression)*
	private static boolean hql_values_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "hql_values_2")) return false;
		while (true) {
			int c = QlParserUtil.current_position_(b);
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
		// The is_hql check gates the WHERE clause; when it fails nothing is consumed.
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
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_WITH);
		// Pinned on WITH, so a WITH followed by a bad condition still produces a WITH clause node.
		boolean p = r; // pin = 1
		r = r && conditional_expression(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/// <<identifierOrToken>>
	public static boolean identifier(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "identifier")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_IDENTIFIER, "<identifier>");
		// Node creation and the error label live here; the token test itself is delegated to
		// identifierOrToken.
		boolean r = QlParserUtil.identifierOrToken(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// identifier IN (CLASS qualified_reference | in_elements_expression)
	public static boolean in_class(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class")) return false;
		// Produces an alias-definition node, not one named after this rule.
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_ALIAS_DEFINITION, "<in class>");
		boolean r = identifier(b, l + 1);
		r = r && QlParserUtil.consumeToken(b, QlTypes.QL_IN);
		r = r && in_class_2(b, l + 1);
		QlParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	/// CLASS qualified_reference | in_elements_expression
	private static boolean in_class_2(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_2")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// CLASS followed by a reference is tried first; the ELEMENTS form is the fallback.
		boolean r = in_class_2_0(b, l + 1);
		if (!r) r = in_elements_expression(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// CLASS qualified_reference
	private static boolean in_class_2_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_2_0")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		boolean r = QlParserUtil.consumeToken(b, QlTypes.QL_CLASS);
		r = r && qualified_reference(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// (<<is_hql>> | <<is_ql_extension>>) in_class
	static boolean in_class_from_item(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_from_item")) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
		// The dialect check must pass before anything is consumed; otherwise the item is not an IN
		// form at all.
		boolean r = in_class_from_item_0(b, l + 1);
		r = r && in_class(b, l + 1);
		QlParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/// <<is_hql>> | <<is_ql_extension>>
	private static boolean in_class_from_item_0(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_class_from_item_0")) return false;
		boolean r = is_hql(b, l + 1);
		// Either check suffices; the second runs only when the first fails.
		if (!r) r = is_ql_extension(b, l + 1);
		return r;
	}

	/// ELEMENTS LEFT_PAREN qualified_reference RIGHT_PAREN
	public static boolean in_elements_expression(PsiBuilder b, int l) {
		if (!QlParserUtil.recursion_guard_( b, l, "in_elements_expression")) return false;
		if (!QlParserUtil.nextTokenIs(b, "<expression>", new IElementType[]{QlTypes.QL_ELEMENTS})) return false;
		PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_IN_VARIABLE_EXPRESSION, "<expression>");
		// The 1 lets the pair pin once ELEMENTS is consumed, so a missing LEFT_PAREN is reported
		// rather than rolled back.
		boolean r = QlParserUtil.consumeTokens(b, 1, new IElementType[]{QlTypes.QL_ELEMENTS, QlTypes.QL_LEFT_PAREN});
		boolean p = r; // pin = 1
		r = r && QlParserUtil.report_error_(b, qualified_reference(b, l + 1));
		// RIGHT_PAREN is still checked after a bad reference, giving a single node with an error
		// inside.
		r = p && QlParserUtil.consumeToken(b, QlTypes.QL_RIGHT_PAREN) && r;
		QlParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

}
