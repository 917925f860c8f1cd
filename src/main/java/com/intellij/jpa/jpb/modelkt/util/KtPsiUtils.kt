/*
 * Kotlin PSI extension helpers that read, add, replace and remove arguments of call elements such
 * as annotation entries, and resolve annotations, types and classes through the Kotlin binding
 * context. Argument lookup goes through findArgument's name matching, where null or "value" also
 * matches unnamed arguments, and the typed readers for class, string, string array and boolean
 * build on it. findDeclaredClassArgument caches its result on the element under a key from
 * CacheKeyStore. The mutating helpers change PSI in place and, under IntelliJ rules, must run in a
 * write action; getOrCreateClassBody opens its own write command.
 */
package com.intellij.jpa.jpb.modelkt.util

import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AnnotationDescriptor
import com.intellij.jpa.jpb.model.core.CacheKeyStore
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import org.jetbrains.kotlin.KtNodeTypes
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.descriptors.CallableDescriptor
import org.jetbrains.kotlin.idea.base.util.module
import org.jetbrains.kotlin.idea.caches.resolve.analyze
import org.jetbrains.kotlin.idea.caches.resolve.resolveToDescriptorIfAny
import org.jetbrains.kotlin.idea.core.ShortenReferences
import org.jetbrains.kotlin.idea.util.IdeDescriptorRenderers
import org.jetbrains.kotlin.idea.util.findAnnotation
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtAnnotated
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallElement
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassBody
import org.jetbrains.kotlin.psi.KtClassLiteralExpression
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtCollectionLiteralExpression
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtDeclarationWithBody
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.KtTypeProjection
import org.jetbrains.kotlin.psi.KtTypeReference
import org.jetbrains.kotlin.psi.KtValueArgument
import org.jetbrains.kotlin.psi.KtValueArgumentList
import org.jetbrains.kotlin.psi.getOrCreateBody
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.resolve.DescriptorToSourceUtils
import org.jetbrains.kotlin.resolve.lazy.BodyResolveMode
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.evaluateString
import org.jetbrains.uast.toUElement

/**
 * An empty "()" list is created first when the call has none, so valList exists before any add. A
 * null value deletes the matching argument and returns null. A null name gives a positional
 * argument, while name "length" with value "10" gives "length = 10". An existing match keeps its
 * position and is replaced; otherwise the new argument is appended. Because matching goes through
 * findArgument, "value" also replaces an unnamed argument.
 */
internal fun KtCallElement.addOrReplaceArgument(name: String?, value: String?, elementFactory: KtPsiFactory = KtPsiFactory(project)): KtValueArgument? {
    val valList = valueArgumentList ?: (add(elementFactory.createCallArguments("()")) as KtValueArgumentList)
    val arg = this.findArgument(name)

    if (value == null) {
        arg?.delete()
        return null
    }

    val newArgumentText = when (name) {
        null -> value
        else -> "$name = $value"
    }

    val newArg = elementFactory.createArgument(newArgumentText)

    val result = when {
        arg != null -> arg.replace(newArg)
        else -> valList.addArgument(newArg)
    }

    return result as KtValueArgument
}

/**
 * An unnamed argument has no argument name, so its identifier is null; null and "value" are
 * treated alike so a positional value argument matches. Only the first match is returned, and null
 * comes back when there is no argument list.
 */
internal fun KtCallElement.findArgument(name: String?): KtValueArgument? {
    val possibleNames = when {
        (name == null || name == "value") -> listOf(null, "", "value")
        else -> listOf(name)
    }

    return valueArgumentList
            ?.arguments
            ?.firstOrNull { possibleNames.contains(it.getArgumentName()?.asName?.identifier) }
}

internal fun Project.allScope() = GlobalSearchScope.allScope(this)

/**
 * An annotation entry is removed whole. Any other call is taken to be nested inside a
 * KtValueArgument of an enclosing call, and that argument is removed from the nearest strictly
 * enclosing call; the cast throws ClassCastException if the parent is not a KtValueArgument.
 */
internal fun KtCallElement.deleteAnnotation() {
    if (this is KtAnnotationEntry) {
        this.delete()
    } else {
        PsiTreeUtil.getParentOfType(this, KtCallElement::class.java, true)
                ?.valueArgumentList
                ?.removeArgument(parent as KtValueArgument)
    }
}

fun KtCallElement.findDeclaredClassArgument(name: String?): PsiClass? {
    // A null name maps to the "<default>" key; the !! requires CacheKeyStore to supply a key for
    // every name used. The cached result depends on this element and is recomputed when it
    // changes.
    return CachedValuesManager.getCachedValue(
            this,
            CacheKeyStore.getKeys(project, this)[name ?: "<default>"]!!
    ) {
        val arg = findArgument(name)
        val createClass = (arg?.argumentExpression as? KtClassLiteralExpression)?.let {
            // DOUBLE_COLON_LHS holds the type of the receiver in a Foo::class literal; that type
            // is rendered as source text and looked up as a class in the whole project scope.
            val receiverType = it.analyze(BodyResolveMode.PARTIAL).get(BindingContext.DOUBLE_COLON_LHS, it.receiverExpression)?.type
            receiverType?.unwrap()?.let { kotlinType ->
                IdeDescriptorRenderers.SOURCE_CODE_TYPES.renderType(kotlinType)?.let { qualifiedName ->
                    JavaPsiFacade.getInstance(project).findClass(
                            qualifiedName,
                            GlobalSearchScope.allScope(project)
                    )
                }
            }
        }
        CachedValueProvider.Result.create(createClass, this)
    }
}

fun KtCallElement.findDeclaredStringArgument(name: String?): String? {
    val arg = findArgument(name)

    // evaluateString folds constant expressions, so a concatenation of constants yields its
    // string, and a non-constant expression yields null.
    return arg?.argumentExpression?.toUElement()?.let { (it as UExpression).evaluateString() }
}

fun KtCallElement.findDeclaredStringArrayArgument(name: String?): List<String> {
    val arg = findArgument(name)

    // Only the bracketed [..] form is read, so a single string outside brackets gives an empty
    // list; elements that do not evaluate to a string are dropped.
    return (arg?.argumentExpression as? KtCollectionLiteralExpression)?.innerExpressions?.mapNotNull {
        it.toUElement()?.let { element -> (element as UExpression).evaluateString() }
    } ?: listOf()
}

internal fun KtCallElement.findDeclaredBooleanArgument(name: String?): Boolean? {
    val arg = findArgument(name)

    val argumentExpression = arg?.argumentExpression

    // Only literal true/false tokens pass, so a constant reference or expression gives null and
    // parseBoolean sees only literal text.
    return if (argumentExpression == null || argumentExpression.elementType != KtNodeTypes.BOOLEAN_CONSTANT) {
        null
    } else {
        parseBoolean(argumentExpression.text)
    }
}

/**
 * Uses the same name matching as findArgument but returns every match; null only when there is no
 * argument list, empty when nothing matches.
 */
fun KtCallElement.findArguments(name: String?): List<KtValueArgument>? {
    val possibleNames = when {
        (name == null || name == "value") -> listOf(null, "", "value")
        else -> listOf(name)
    }
    return valueArgumentList
        ?.arguments
        ?.filter { possibleNames.contains(it.getArgumentName()?.asName?.identifier) }
}


/**
 * Any text other than true or false throws IllegalStateException.
 */
internal fun parseBoolean(text: String) = when (text) {
    "true" -> true
    "false" -> false
    else -> error("Must not happen. A boolean literal has text: $text")
}

internal inline fun <reified T : KtElement> T.shortenReferences(): T {
    return ShortenReferences.DEFAULT.process(this) as T
}

/**
 * Matches only an explicit argument name, unlike findArgument, so "value" does not remove a
 * positional argument. Does nothing when the call has no argument list or no such argument.
 */
internal fun KtCallElement.removeArgument(name: String) {
    val args = valueArgumentList?.arguments ?: return
    val argument = args.firstOrNull { it.getArgumentName()?.asName?.identifier == name } ?: return

    valueArgumentList!!.removeArgument(argument)
}

/**
 * Returns null when the binding context holds no type for this reference.
 */
internal fun KtTypeReference.getType() = this.analyze(BodyResolveMode.PARTIAL).get(BindingContext.TYPE, this)

internal fun KtClassOrObject.isOpen() = hasModifier(KtTokens.OPEN_KEYWORD)

fun KtAnnotated.findAnnotation(annotationFqn: String): KtAnnotationEntry? {
    return findAnnotation(FqName(annotationFqn))
}

internal fun KtAnnotated.findAnnotation(annotationDescriptor: AnnotationDescriptor): KtAnnotationEntry? {
    return findAnnotation(FqName(annotationDescriptor.getFqn(project, this.module)))
}

fun KtAnnotated.hasAnnotation(annotationFqn: String): Boolean {
    return findAnnotation(annotationFqn) != null
}

internal fun KtAnnotated.hasAnnotation(annotationDescriptor: AnnotationDescriptor): Boolean {
    return findAnnotation(annotationDescriptor) != null
}

internal fun KtDeclarationWithBody.returnType(bindingContext: BindingContext) =
        (bindingContext.get(BindingContext.DECLARATION_TO_DESCRIPTOR, this) as? CallableDescriptor)?.returnType

internal fun KtAnnotationEntry.toAnnotationClass(): PsiElement? {
    // Resolves the annotation's type to its class descriptor and maps that to the source
    // declaration; the result is kept only when it is a Kotlin annotation class or a Java
    // annotation type, otherwise null.
    val annotationTypeDescriptor = this.analyze(BodyResolveMode.PARTIAL).get(BindingContext.ANNOTATION, this)
            ?.type?.constructor?.declarationDescriptor
            ?: return null
    return DescriptorToSourceUtils.descriptorToDeclaration(annotationTypeDescriptor)
            ?.let { if ((it as? KtClass)?.isAnnotation() ?: false || (it as? PsiClass)?.isAnnotationType ?: false) it else null }

}

internal fun PsiElement.getFqn(): String? = when (this) {
    is PsiClass -> this.qualifiedName
    is KtClassOrObject -> this.fqName?.asString()
    else -> null
}

/**
 * Gives true when the element is not a declaration or cannot be resolved, and also for any type
 * with type arguments, so List<String> counts as nullable without a question mark.
 */
internal fun KtElement.isNullable() = ((this as? KtDeclaration)?.resolveToDescriptorIfAny() as? CallableDescriptor)?.returnType
        ?.let { it.isMarkedNullable || it.arguments.isNotEmpty() }
        ?: true

/**
 * An existing type argument list gets each projection appended. Otherwise a list is built from the
 * projection texts and placed after the callee, so String and Int give <String,Int>.
 */
internal fun KtCallElement.addTypeArgument(typeArguments: List<KtTypeProjection>) {
    if (typeArgumentList != null) {
        typeArguments.forEach {
            typeArgumentList?.addArgument(it)
        }
    } else {
        this.addAfter(KtPsiFactory.contextual(this).createTypeArguments("<" + typeArguments.joinToString(",") { it.text } + ">"), calleeExpression)
    }

}

internal fun KtLightClass.getOrCreateClassBody(): KtClassBody? {
    // Runs in a write command with global undo; null when the light class has no Kotlin origin.
    return WriteCommandAction.writeCommandAction(project).withGlobalUndo().compute<KtClassBody?, Throwable> {
        this.kotlinOrigin?.getOrCreateBody()
    }
}

internal fun KtAnnotationEntry.getFqn(): String? {
    val annotationClass = this.toAnnotationClass() ?: return null
    return annotationClass.getFqn()
}

internal fun KtAnnotationEntry.getUnresolvedReferenceFqn(): String? {
    // A non-physical entry skips resolution and returns the type reference text as written, which
    // may be a short name.
    return if (isPhysical) getFqn() else typeReference?.text
}

/**
 * A null receiver or node gives false.
 */
internal fun PsiElement?.isLBrace() = this?.node?.elementType == KtTokens.LBRACE

internal fun PsiElement?.isRBrace() = this?.node?.elementType == KtTokens.RBRACE
