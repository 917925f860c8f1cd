package com.intellij.jpa.jpb.model.reference

import com.intellij.jpa.jpb.model.util.HEditorUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDocCommentBase
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceList
import com.intellij.psi.PsiTypes
import com.intellij.psi.PsiVariable
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.InheritanceUtil
import com.intellij.psi.util.PsiTreeUtil

/**
 * The TemplateHelper of Java classes: edits through the Java PSI and its element factory. Members that write code from
 * qualified type names shorten them; what callers make and add themselves, callers shorten.
 */
class JavaTemplateHelper(private val project: Project) : TemplateHelper {
  private val factory get() = JavaPsiFacade.getElementFactory(project)

  override val classCreationTemplate = "com.intellij.jpb.NewClass.java"

  @Suppress("UNCHECKED_CAST")
  override fun <T : PsiElement> shortenReferences(element: T): T? =
    JavaCodeStyleManager.getInstance(project).shortenClassReferences(element) as T

  /** A field or method of a reference type without a not-null annotation. */
  override fun isNullable(element: PsiMember): Boolean {
    val type = (element as? PsiVariable)?.type ?: (element as? PsiMethod)?.returnType ?: return false
    return type !is PsiPrimitiveType && element.annotations.none { it.qualifiedName?.substringAfterLast('.') in NOT_NULL_ANNOTATIONS }
  }

  override fun getClass(psiFile: PsiFile): PsiClass? = (psiFile as? PsiClassOwner)?.classes?.firstOrNull()

  /** The type as a class type, a primitive boxed, so that it may be a type argument. */
  override fun convertType(fqn: String, project: Project): String {
    val type = factory.createTypeFromText(fqn, null)
    return (type as? PsiPrimitiveType)?.boxedTypeName ?: type.canonicalText
  }

  /** The type with its names resolved in the class; preferring not-null, a boxed type is unboxed, else a primitive boxed. */
  override fun convertType(fqn: String, project: Project, context: PsiClass, preferNotNull: Boolean): String {
    val type = factory.createTypeFromText(fqn, context)
    if (preferNotNull) return PsiPrimitiveType.getUnboxedType(type)?.canonicalText ?: type.canonicalText
    return (type as? PsiPrimitiveType)?.boxedTypeName ?: type.canonicalText
  }

  /** Adds the member before the first one that starts at or after the offset, else last. */
  override fun addElementToClass(psiClass: PsiClass, psiElement: PsiElement, offset: Int): PsiElement? {
    val members = (psiClass.fields.asList() + psiClass.methods + psiClass.constructors + psiClass.innerClasses).sortedBy { it.textOffset }
    val anchor = members.firstOrNull { (it.textRange?.startOffset ?: -1) >= offset }
    return psiClass.addBefore(psiElement, anchor ?: psiClass.rBrace)
  }

  /** Adds the field after the class's last field, else first. */
  override fun addFieldToClass(psiClass: PsiClass, psiField: PsiMember): PsiMember? =
    psiClass.addAfter(psiField, psiClass.fields.lastOrNull() ?: psiClass.lBrace) as? PsiMember

  override fun createFieldFromText(fieldText: String, context: PsiElement): PsiMember = factory.createFieldFromText(fieldText, context)

  override fun createField(fieldName: String, typeFqn: String, accessModifier: String, context: PsiElement, isFinal: Boolean): PsiField? =
    factory.createFieldFromText(listOf(accessModifier, if (isFinal) PsiModifier.FINAL else "", typeFqn, "$fieldName;")
                                  .filter { it.isNotEmpty() }.joinToString(" "), context)

  override fun createMethodFromText(methodText: String, psiClass: PsiClass): PsiElement? = factory.createMethodFromText(methodText, psiClass)

  override fun addTypeParameter(owner: PsiMethod, text: String): PsiElement? =
    owner.typeParameterList?.add(factory.createTypeParameterFromText(text, owner))?.let { shortenReferences(it) }

  override fun deleteTypeParameters(owner: PsiMethod) {
    owner.typeParameterList?.typeParameters?.forEach { it.delete() }
  }

  override fun getRBrace(psiClass: PsiClass): PsiElement? = psiClass.rBrace

  override fun getLBrace(psiClass: PsiClass): PsiElement? = psiClass.lBrace

  override fun isMethodPhysical(psiMethod: PsiMethod): Boolean = psiMethod.isPhysical

  /** Lays the method out again: the formatter drops the blank lines and spaces that a template leaves. */
  override fun trimSpaces(psiMethod: PsiMethod) {
    CodeStyleManager.getInstance(project).reformat(psiMethod)
  }

  override fun getFieldFromReference(psiReference: PsiReference): PsiField? = psiReference.resolve() as? PsiField

  override fun addParameterToMethodSignature(psiMethod: PsiMethod, name: String, typeFqn: String, anchor: PsiParameter?): PsiElement? {
    val parameter = factory.createParameter(name, factory.createTypeFromText(typeFqn, psiMethod))
    return shortenReferences(if (anchor != null) psiMethod.parameterList.addAfter(parameter, anchor) else psiMethod.parameterList.add(parameter))
  }

  /** A final field (found or added), set in the constructor from a new last parameter; returns the field. */
  override fun addClassFieldWithConstructorInitialization(constructor: PsiMethod, name: String, typeFqn: String): PsiElement? {
    val field = getOrCreateClassField(name, typeFqn, constructor.containingClass ?: return null, true)
    addParameterToMethodSignature(constructor, name, typeFqn)
    createExpression("this.$name = $name", constructor)?.let { addExpressionToMethodBody(it, constructor) }
    return field
  }

  override fun getOrCreateClassField(name: String, beanFqn: String, targetClass: PsiClass, isFinal: Boolean): PsiMember? =
    targetClass.findFieldByName(name, false)
    ?: createField(name, beanFqn, PsiModifier.PRIVATE, targetClass, isFinal)?.let { addFieldToClass(targetClass, it) }?.let { shortenReferences(it) }

  override fun changeMethodReturnType(psiMethod: PsiMethod, typeFqn: String) {
    psiMethod.returnTypeElement?.replace(factory.createTypeElement(factory.createTypeFromText(typeFqn, psiMethod)))?.let { shortenReferences(it) }
  }

  override fun isInheritor(inheritor: PsiClass, baseFqn: String): Boolean = InheritanceUtil.isInheritor(inheritor, baseFqn)

  /** The comment goes before the closing brace; Java code is laid out by the formatter, which places the whitespace. */
  override fun addCommentToEndOfClass(psiClass: PsiClass, commentText: String, whiteSpaceText: String) {
    psiClass.addBefore(comment(commentText, psiClass), psiClass.rBrace)
  }

  /** The comment goes right before the element; the formatter places the whitespace. */
  override fun addCommentToTop(psiElement: PsiElement, commentText: String, whiteSpaceText: String) {
    psiElement.parent?.addBefore(comment(commentText, psiElement), psiElement)
  }

  /** A comment as written, or the text as a line comment. */
  private fun comment(text: String, context: PsiElement): PsiComment =
    factory.createCommentFromText(if (text.startsWith("//") || text.startsWith("/*")) text else "// $text", context)

  /** The class named before the call or method reference: Owner in Owner.builder() or Owner::new. */
  override fun getClassFromReferenceCallExpression(psiElement: PsiElement): PsiClass? {
    val call = psiElement.text.substringBefore('(')
    val qualifier = (if ("::" in call) call.substringBefore("::") else call.substringBeforeLast('.', "")).trim()
    if (qualifier.isEmpty() || !qualifier.all { it.isJavaIdentifierPart() || it == '.' }) return null
    return (factory.createTypeFromText(qualifier, psiElement) as? PsiClassType)?.resolve()
  }

  override fun getDocComment(psiClass: PsiClass): PsiDocCommentBase? = psiClass.docComment

  /** The text of the class's Javadoc, without its delimiters and leading asterisks. */
  override fun getClassHeaderComment(psiClass: PsiClass): String? =
    psiClass.docComment?.text?.removePrefix("/**")?.removeSuffix("*/")?.lines()
      ?.joinToString("\n") { it.trim().removePrefix("*").trim() }?.trim()

  override fun bindToElement(reference: PsiReference, psiElement: PsiElement): PsiElement? = reference.bindToElement(psiElement)

  /** The class's constructor without parameters; one is added before its first method where there is none. */
  override fun createEmptyConstructor(psiClass: PsiClass): PsiMethod? =
    psiClass.constructors.firstOrNull { !it.hasParameters() }
    ?: psiClass.addBefore(factory.createMethodFromText("public ${psiClass.name}() {\n}", psiClass),
                          (psiClass.constructors.asList() + psiClass.methods).minByOrNull { it.textOffset } ?: psiClass.rBrace) as? PsiMethod

  override fun createExpression(text: String, context: PsiElement): PsiElement? = factory.createExpressionFromText(text, context)

  /** The expression as the method's last statement. */
  override fun addExpressionToMethodBody(expression: PsiElement, method: PsiMethod): PsiElement? {
    val body = method.body ?: return null
    return body.addBefore(factory.createStatementFromText(expression.text + ";", method), body.rBrace)
  }

  /** An abstract `Type getName();` after the anchor, else last. */
  override fun addGetterToInterface(dtoInterface: PsiClass, name: String, typeFqn: String, anchor: PsiElement?): PsiElement {
    val getter = factory.createMethodFromText("$typeFqn get${name.replaceFirstChar { it.uppercase() }}();", dtoInterface)
    return shortenReferences(if (anchor != null) dtoInterface.addAfter(getter, anchor) else dtoInterface.addBefore(getter, dtoInterface.rBrace))!!
  }

  /**
   * Adds each abstract method of the class's supertypes that the class does not define, returning a default value; before
   * the method nearest after the caret where there is an editor, else last.
   */
  override fun implementMethods(psiClass: PsiClass, editor: Editor?) {
    val defined = (psiClass.methods.asList() + supers(psiClass, mutableSetOf()).flatMap { it.methods.asList() }
      .filter { !it.hasModifierProperty(PsiModifier.ABSTRACT) }).map { signature(it) }.toMutableSet()
    val anchor = editor?.let { HEditorUtil.findAnchorBeforeMethod(it, psiClass) } ?: psiClass.rBrace
    for (method in supers(psiClass, mutableSetOf()).flatMap { it.methods.asList() }) {
      if (!method.hasModifierProperty(PsiModifier.ABSTRACT) || method.containingClass?.isAnnotationType == true || !defined.add(signature(method))) continue
      val returnType = method.returnType ?: continue
      val value = when {
        returnType == PsiTypes.voidType() -> ""
        returnType == PsiTypes.booleanType() -> " false"
        returnType is PsiPrimitiveType -> " 0"
        else -> " null"
      }
      val parameters = method.parameterList.parameters.joinToString { "${it.type.canonicalText} ${it.name}" }
      val text = "@Override\npublic ${returnType.canonicalText} ${method.name}($parameters) {\n${if (value.isEmpty()) "" else "return$value;"}\n}"
      shortenReferences(psiClass.addBefore(factory.createMethodFromText(text, psiClass), anchor))
    }
  }

  private fun signature(method: PsiMethod) = method.name + method.parameterList.parameters.map { it.type.canonicalText }

  private fun supers(psiClass: PsiClass, visited: MutableSet<PsiClass>): List<PsiClass> =
    psiClass.supers.filter { visited.add(it) }.flatMap { listOf(it) + supers(it, visited) }

  /** The parameters of the method around the position, and the fields of its class and the class's supertypes. */
  override fun findAllAvailableVariables(position: PsiElement): Set<PsiVariable> {
    val method = PsiTreeUtil.getParentOfType(position, PsiMethod::class.java, false)
    val psiClass = PsiTreeUtil.getParentOfType(position, PsiClass::class.java, false)
    return (method?.parameterList?.parameters.orEmpty().asList() + psiClass?.allFields.orEmpty()).toSet()
  }

  /** The comment goes last in the method's body. */
  override fun addCommentToMethodBody(psiMethod: PsiMethod, commentText: String) {
    val body = psiMethod.body ?: return
    body.addBefore(comment(commentText, psiMethod), body.rBrace)
  }

  /** An interface is implemented by a class, extended by an interface. */
  private fun interfaces(psiClass: PsiClass): PsiReferenceList? = if (psiClass.isInterface) psiClass.extendsList else psiClass.implementsList

  override fun addInterfaceToClass(psiClass: PsiClass, interfaceFqn: String) {
    val list = interfaces(psiClass) ?: return
    if (list.referenceElements.any { it.qualifiedName == interfaceFqn }) return
    shortenReferences(list.add(factory.createReferenceElementByFQClassName(interfaceFqn, psiClass.resolveScope)))
  }

  override fun removeInterfaceFromClass(psiClass: PsiClass, interfaceFqn: String) {
    interfaces(psiClass)?.referenceElements?.filter { it.qualifiedName == interfaceFqn }?.forEach { it.delete() }
  }

  /** The class extends the superclass instead of the one it extended. */
  override fun addSuperclass(ownerClass: PsiClass, superclassFqn: String) {
    val list = ownerClass.extendsList ?: return
    list.referenceElements.forEach { it.delete() }
    shortenReferences(list.add(factory.createReferenceElementByFQClassName(superclassFqn, ownerClass.resolveScope)))
  }

  override fun removeSuperclass(ownerClass: PsiClass, superclassFqn: String) {
    ownerClass.extendsList?.referenceElements?.filter { it.qualifiedName == superclassFqn }?.forEach { it.delete() }
  }

  /** A method of the class, added last; the parameters are (name, type) pairs. */
  override fun createMethod(psiClass: PsiClass, modifier: String, isStatic: Boolean, methodName: String, returnTypeFqn: String,
                            methodBody: String, vararg params: Pair<String, String>): PsiElement {
    val header = listOf(modifier, if (isStatic) PsiModifier.STATIC else "", returnTypeFqn, methodName).filter { it.isNotEmpty() }.joinToString(" ")
    val text = "$header(${params.joinToString { (name, type) -> "$type $name" }}) {\n$methodBody\n}"
    return shortenReferences(psiClass.addBefore(factory.createMethodFromText(text, psiClass), psiClass.rBrace))!!
  }

  /** A Java class body always has its closing brace. */
  override fun getOrCreateRBrace(psiClass: PsiClass): PsiElement? = psiClass.rBrace

  /** Imports the member statically into the class's file, unless it is imported already. */
  override fun importStaticStatement(psiClass: PsiClass, importPsi: PsiClass, memberName: String) {
    val imports = (psiClass.containingFile as? PsiJavaFile)?.importList ?: return
    if (imports.importStaticStatements.none { it.referenceName == memberName && it.resolveTargetClass() == importPsi }) {
      imports.add(factory.createImportStaticStatement(importPsi, memberName))
    }
  }

  /** The fields and methods of the method's class that its code refers to. */
  override fun getUsedMethodsAndFields(psiMethod: PsiMethod): List<PsiElement> {
    val psiClass = psiMethod.containingClass ?: return emptyList()
    val scope = LocalSearchScope(psiMethod)
    return (psiClass.fields.asList<PsiMember>() + psiClass.methods).filter { ReferencesSearch.search(it, scope).findFirst() != null }
  }

  companion object {
    private val NOT_NULL_ANNOTATIONS = setOf("NotNull", "Nonnull", "NonNull")
  }
}
