/*
 * Extension helpers that set an XML tag attribute, either inside a write command bound to the
 * tag's file or with XML entities escaped first.
 */
package com.intellij.jpa.jpb.model.core.util

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.xml.XmlTag

fun XmlTag.setAttributeUnderWriteAction(attrName: String, value: String?) {
  // The containing file is read inside a read action, because it is fetched before the write
  // command starts.
  WriteCommandAction.writeCommandAction(project, runReadAction { containingFile }).run<RuntimeException> {
    setAttribute(attrName, value)
  }
}

fun XmlTag.setAttributeEscape(attrName: String, value: String?) {
  // A null value stays null, and only text is escaped; for example, a & b becomes a &amp; b.
  setAttribute(attrName, value?.let { StringUtil.escapeXmlEntities(it) })
}
