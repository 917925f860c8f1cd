/*
 * Generates a toString method for an entity class from a Velocity template and inserts it into the
 * editor. write resolves the class, may ask to replace an existing physical toString, and may
 * first offer to generate one for an embedded id class through a nested generator. Then, inside
 * one write command, it renders, reformats, inserts, shortens references and moves the caret.
 * generateToString puts id fields first and hands the embedded id to the template apart from the
 * other fields, under the EMBEDDED key next to ENTITY_NAME.
 */
package com.intellij.jpa.jpb.model.generator

import com.google.common.collect.ComparisonChain
import com.intellij.java.JavaBundle
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.EmbeddedID
import com.intellij.jpa.jpb.model.model.EntityKey
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.jpa.jpb.model.util.HEditorUtil
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.PsiType
import com.intellij.psi.PsiTypeParameter
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.impl.source.PsiClassImpl
import com.intellij.psi.util.MethodSignature
import com.intellij.psi.util.MethodSignatureUtil
import com.intellij.util.IncorrectOperationException
import org.jetbrains.java.generate.GenerationUtil
import org.jetbrains.java.generate.element.ElementUtils

class JpabToStringGenerator (
  val project: Project,
  psiClass: PsiClass,
  private val keyFields: List<EntityKey>,
  private val fields: List<PsiField>
) {

  /**
   * write and generateToString return early when the pointer no longer resolves to a class.
   */
  private val classPointer: SmartPsiElementPointer<PsiClass> = SmartPointerManager.createPointer(psiClass)
  private val templateHelper: TemplateHelper = TemplateHelper.getInstance(psiClass)!!
  private val factory = JavaPsiFacade.getElementFactory(project)
  private val javaCodeStyleManager: JavaCodeStyleManager = JavaCodeStyleManager.getInstance(project)
  private val codeStyleManager: CodeStyleManager = CodeStyleManager.getInstance(project)
  /**
   * Computed once at construction and read by both checkForEmbeddedId and generateToString.
   */
  private val embeddedID = initEmbeddedId()

  private fun initEmbeddedId(): EmbeddedID? {
    // Only the first EmbeddedID key counts, and only if its first id member was selected; if the
    // user left that field out, the embedded id gets no special treatment.
    val key = keyFields.firstOrNull { it is EmbeddedID } ?: return null
    return if (fields.contains(key.idMembers[0])) key as EmbeddedID else null
  }

  fun write(askToRemove: Boolean = true, editor: Editor, insertPosition: InsertPosition) {
    val aClass: PsiClass = classPointer.element ?: return
    // Only aClass itself is searched, not its superclasses.
    var existingMethod = MethodSignatureUtil.findMethodBySignature(aClass, getToStringSignature(), false)
    // A method the template helper does not consider physical is treated as absent.
    if (existingMethod != null && !templateHelper.isMethodPhysical(existingMethod)) {
      existingMethod = null
    }
    // The embedded class's method always goes at the end of that class, whatever position was
    // chosen here.
    checkForEmbeddedId(editor, InsertPosition.Last)
    var ok = false
    // When asking, declining to replace an existing method aborts everything; the nested call
    // passes false, so ok stays false.
    if (askToRemove) {
      ok = deleteExistingMethod(existingMethod)
      if (existingMethod != null && !ok) {
        return
      }
    }
    WriteCommandAction.runWriteCommandAction(project) {
      if (ok && askToRemove) {
        existingMethod?.delete()
      }
      try {
        // After a confirmed delete the method is no longer physical, so generation proceeds; with
        // askToRemove false, an existing physical toString blocks generation.
        if (existingMethod != null && existingMethod.isPhysical) {
          return@runWriteCommandAction
        }
        val method = generateToString() ?: return@runWriteCommandAction
        val shortenMethod = CodeStyleManager.getInstance(editor.project!!).reformat(method)
        // The class is reformatted before the offset is computed, and every step in the chain
        // below may yield null. The caret moves only if adding the method and shortening its
        // references both return an element.
        val offset = HEditorUtil.getCaretOffset(aClass, editor, insertPosition)
        templateHelper.addElementToClass(aClass, shortenMethod, offset)
          ?.let { elt -> templateHelper.shortenReferences(elt) }
          ?.let { elt ->
            templateHelper.trimSpaces(elt as PsiMethod)
            editor.caretModel.moveToOffset(elt.textOffset)
            editor.scrollingModel.scrollToCaret(ScrollType.RELATIVE)
          }
      } catch (e: IncorrectOperationException) {
        // The error is logged but not rethrown, so the command still ends normally.
        LOG.error(e)
      }
    }
  }

  private fun checkForEmbeddedId(editor: Editor, insertPosition: InsertPosition) {
    val embeddedID = embeddedID ?: return
    val embClass = embeddedID.keyClass ?: return
    val existingMethod = MethodSignatureUtil.findMethodBySignature(embClass, getToStringSignature(), false)
    if (existingMethod == null) {
      val name = embClass.name ?: ""
      val warning = JpaModelBundle.message("generate.tostring.composite.warning", name)
      val isGenerate = Messages.showYesNoDialog(
        project,
        warning,
        JavaBundle.message("generate.tostring.title"), Messages.getQuestionIcon()
        ) == Messages.YES
      if (isGenerate) {
        // The nested generator has no key fields, so it never recurses again, and it receives
        // every field of the key class, including inherited ones.
        val generator = JpabToStringGenerator(project, embClass, emptyList(), embClass.allFields.toList())
        return generator.write(false, editor, insertPosition)
      }
    }
  }

  private fun generateToString(): PsiElement? {
    val psiClass: PsiClass = classPointer.element ?: return null

    val contextMap: MutableMap<String?, Any> = HashMap()
    val selectedFields: MutableList<PsiField> = ArrayList()
    val idFields = keyFields.flatMap { it.idMembers }
    selectedFields.addAll(fields)
    // A stable sort that only moves id fields ahead, e.g. [name, id, version] becomes [id, name,
    // version].
    selectedFields.sortWith(Comparator { o1: PsiField, o2: PsiField ->
      ComparisonChain.start()
        .compareTrueFirst(idFields.contains(o1), idFields.contains(o2))
        .result()
    })

    // True when any selected private field is declared in another class; the flag reaches both the
    // element conversion and code generation.
    val accessors = selectedFields.any {
      psiClass is PsiClassImpl && it.hasModifierProperty(PsiModifier.PRIVATE) && it.containingClass != psiClass
    }
    if (embeddedID != null) {
      val id: PsiMember = embeddedID.idMembers[0]
      // The embedded id is removed from the plain field list so the template shows it only once,
      // as a single element.
      selectedFields.remove(id)
      contextMap[EMBEDDED] = ElementUtils.getOnlyAsFieldAndMethodElements(listOf(id), emptyList(), accessors)[0]
    }
    // A class without a name gets no method at all.
    contextMap[ENTITY_NAME] = psiClass.name ?: return null
    val source = SourceLanguage.from(psiClass)
    val methodText = GenerationUtil.velocityGenerateCode(
      psiClass,
      selectedFields,
      emptySet<PsiMember>(),
      LinkedHashMap(),
      contextMap,
      JpabObjectMethodsTemplatesManager.getToStringTemplate(source).getTemplate(),
      0,
      false,
      accessors
    )
    return templateHelper.createMethodFromText(methodText!!, psiClass)
  }

  /**
   * Returns true only when a method exists and the user answers Yes.
   */
  private fun deleteExistingMethod(existingMethod: PsiMethod?): Boolean {
    val psiClass: PsiClass = classPointer.element ?: return false
    if (existingMethod != null) {
      val qualifiedName = psiClass.qualifiedName ?: ""
      val text = JpaModelBundle.message("generate.tostring.already.defined.warning", qualifiedName)
      return Messages.showYesNoDialog(
        project,
        text,
        JavaBundle.message("generate.equals.and.hashcode.already.defined.title"),
        Messages.getQuestionIcon()
      ) == Messages.YES
    }
    return false
  }

  private fun getToStringSignature(): MethodSignature {
    // Matches a toString with no parameters and no type parameters.
    return MethodSignatureUtil.createMethodSignature("toString", PsiType.EMPTY_ARRAY, PsiTypeParameter.EMPTY_ARRAY, PsiSubstitutor.EMPTY)
  }

  companion object{
    /**
     * Keys under which generateToString passes values to the template context.
     */
    const val EMBEDDED = "embedded"
    const val ENTITY_NAME = "entityName"
    private val LOG = Logger.getInstance(JpabToStringGenerator::class.java)
  }
}
