package com.intellij.jpa.model.implicit

import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.ULiteralExpression
import org.jetbrains.uast.visitor.AbstractUastVisitor
import java.util.Properties

/**
 * Collects framework settings that code passes to a call as two string literals, a known key and its value, such as
 * `props.put("hibernate.connection.url", "jdbc:h2:mem:x")`; keys are stored in JPA notation.
 */
internal class CallExpressionVisitor(private val properties: Properties) : AbstractUastVisitor() {
  override fun visitCallExpression(node: UCallExpression): Boolean {
    val arguments = node.valueArguments
    if (arguments.size == 2) {
      val key = (arguments[0] as? ULiteralExpression)?.value as? String
      val value = (arguments[1] as? ULiteralExpression)?.value as? String
      if (key != null && value != null && FrameworkSpecificUnitOptions.allKeyValuesRegexSet.keys.any { it.matches(key) }) {
        properties[key.toJpaNotation()] = value.substituteDefaultUrlValues()
      }
    }
    return super.visitCallExpression(node)
  }
}
