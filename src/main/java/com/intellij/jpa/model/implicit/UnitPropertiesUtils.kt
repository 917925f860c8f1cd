/*
 * Normalizes persistence-unit property text: URL values are unquoted and, given a module,
 * `${name:default}` placeholders take their defaults. Keys map to JPA form by regex match, then to
 * provider forms by map lookup. Each conversion returns its input unchanged when nothing matches.
 */
package com.intellij.jpa.model.implicit

import com.intellij.openapi.module.Module
import com.intellij.openapi.util.text.StringUtilRt
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * With the default null module only unquoting happens, because substitution returns a null
 * module's input as is.
 */
fun String.substituteDefaultUrlValues(module: Module? = null): String {
  val unquotedString = StringUtilRt.unquoteString(this)
  return trySubstituteVariables(module, unquotedString)
}

fun String.toJpaNotation(): String =
  FrameworkSpecificUnitOptions.allKeyValuesRegexSet.entries.find { it.key.matches(this) }?.value ?: this

fun String.toHibernateNotation(): String = FrameworkSpecificUnitOptions.jpaToHibernate[this] ?: this

fun String.toOpenJpaNotation(): String = FrameworkSpecificUnitOptions.jpaToOpenJpa[this] ?: this

fun String.toToplinkNotation(): String = FrameworkSpecificUnitOptions.jpaToToplink[this] ?: this

fun String.toEclipseLinkNotation(): String = FrameworkSpecificUnitOptions.jpaToEclipseLink[this] ?: this

/**
 * Group 3 is the text after the first colon, up to the closing brace: null for `${host}`, empty
 * for `${host:}`.
 */
private val parameterWithVariablePattern = Pattern.compile("""\$\{(.*?)(:(.*?))?}""")
private const val defaultValueGroupIndex = 3

private fun getDefaultVariableValueOrNull(matcher: Matcher): String? {
  return if (matcher.groupCount() < defaultValueGroupIndex) null else matcher.group(defaultValueGroupIndex)
}

/**
 * After a replacement the search resumes just after the inserted default: for
 * "jdbc:${host:localhost}/db" the match spans 5 to 22 and delta is 17 - 9 = 8, so it resumes at
 * 14, the '/'. Without one it resumes past the kept placeholder.
 */
private fun calculateNextSearchStartIndexInUpdatedString(matcher: Matcher, substitutionString: String?) =
  if (substitutionString != null && matcher.groupCount() >= 1) {
    val delta = matcher.group().length - substitutionString.length
    matcher.end() - delta
  }
  else {
    matcher.end()
  }

// Replaces each `${name:default}` placeholder that has a default value with that default
private tailrec fun trySubstituteVariables(
  module: Module?,
  string: String,
  searchStartFromIndex: Int = 0
): String =
  when (module) {
    // The module is only checked for null; it plays no other part.
    null -> string
    else -> {
      val matcher = parameterWithVariablePattern.matcher(string)
      when {
        !matcher.find(searchStartFromIndex) -> string
        else -> {
          val defaultValue = getDefaultVariableValueOrNull(matcher)
          val substituted = if (defaultValue != null) string.replaceRange(matcher.start(), matcher.end(), defaultValue).toString() else string
          trySubstituteVariables(
            module,
            string = substituted,
            searchStartFromIndex = calculateNextSearchStartIndexInUpdatedString(matcher, defaultValue)
          )
        }
      }
    }
  }
