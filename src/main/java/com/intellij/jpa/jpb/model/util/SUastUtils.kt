/*
 * Extension helpers over IntelliJ PSI and UAST that find methods by name up the superclass chain,
 * read annotation string attributes, resolve the type of a field or accessor, collect UAST nodes
 * matching a pattern, and map the editor caret to a class. Most helpers convert PSI to UAST with
 * toUElement and go back through javaPsi. The SUastUtils object forwards three of them to callers
 * that cannot use extension syntax.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.RecursionManager
import com.intellij.patterns.uast.UElementPattern
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMember
import com.intellij.psi.util.PsiEditorUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UAnnotationUtils
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UDeclaration
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UTypeReferenceExpression
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.getContainingUClass
import org.jetbrains.uast.getUastParentOfType
import org.jetbrains.uast.toUElement
import org.jetbrains.uast.toUElementOfType
import org.jetbrains.uast.visitor.AbstractUastVisitor

@JvmOverloads
fun UClass.findUMethodsByName(methodName: String, checkBases: Boolean = true): List<UMethod> = sequence {
	methods.filter { it.name == methodName }.forEach { yield(it) }
	if (checkBases) {
		javaPsi.superClass?.let {
			// The guard stops a cyclic superclass chain from recursing forever; on re-entry it
			// yields null, which becomes an empty list.
			yieldAll(RecursionManager.doPreventingRecursion(it, true) {
				it.toUElementOfType<UClass>()?.findUMethodsByName(methodName, checkBases)
			} ?: emptyList())
		}
	}
}.toList()

fun UAnnotation.getStringAttributeFromUAnnotation(attrName: String): String?
		= findAttributeValue(attrName)?.let { UastUtils.evaluateString(it) }

/**
 * Compares fully qualified annotation names; javaPsi is cast, so it must be a PsiMember.
 */
fun UVariable.haveOneOfAnnotations(fqns: List<String>): Boolean = (javaPsi as PsiMember).annotations.map{ it.qualifiedName }.let { existingFqns -> fqns.any{ it in existingFqns } }

fun UDeclaration.getMemberTypeReference(): UTypeReferenceExpression? = findActualMemberTypeDeclaration().let {
	when (it) {
		is UVariable -> it.typeReference
		is UMethod -> it.returnTypeReference
		else -> null
	}
}

/**
 * A variable is its own type holder, a getter with no parameters uses its return type, and a
 * setter with one parameter uses that parameter; methods with two or more parameters give null.
 */
fun UDeclaration.findActualMemberTypeDeclaration(): UDeclaration? =
		(this as? UVariable) ?: ((this as? UMethod)?.let {
			when (it.uastParameters.size) {
				0 -> this
				1 -> it.uastParameters[0]
				else -> null
			}
		})

inline fun <reified T : UElement> UElement.search(pattern: UElementPattern<in T, *>, processingContext: ProcessingContext = ProcessingContext()): List<T> {
	val result = mutableListOf<T>()
	val visited = mutableSetOf<Any?>()
	accept(object : AbstractUastVisitor() {
		override fun visitElement(node: UElement): Boolean {
			// The visited set keeps a node from being added twice, and returning false lets the
			// visitor descend into children.
			if (node is T && pattern.accepts(node, processingContext) && visited.add(node)) {
				result.add(node)
			} else {
				// elements inside an annotation are matched through the annotation itself
				val annotation = UAnnotationUtils.getContainingUAnnotationEntry(node)?.first
				// The enclosing annotation is marked visited even when it does not match, so its
				// other inner elements do not test it again.
				if (annotation != null && visited.add(annotation)) {
					if (annotation is T && pattern.accepts(annotation, processingContext)) {
						result.add(annotation)
					}
				}
			}
			return false
		}
	})
	return result
}

inline fun <reified T : UElement> PsiElement.toUElementWithType(): T
		= this.toUElement(T::class.java) as T

fun PsiElement?.getContainingClass(): PsiClass?
		= if (this != null) {
		if (this is PsiClass) {
			this
		} else {
			val uElement = toUElement()?.also { uElement ->
				val uClass = uElement.getContainingUClass()
				// This return leaves getContainingClass itself, not only the lambda.
				uClass?.let { if (uClass.javaPsi != null) return uClass.javaPsi }
			}
			// If UAST finds no containing class, the element itself is tried, then its nearest PSI
			// class ancestor.
			uElement?.javaPsi as? PsiClass ?: PsiTreeUtil.getParentOfType(this, PsiClass::class.java)
		}
	} else null

inline fun <reified T> PsiFile.getUElementOfType(offset: Int): T? =
		findElementAt(offset)?.let { it.getUastParentOfType(UClass::class.java, false) as T? }

fun PsiFile.getSelectedClass(editor: Editor): PsiClass? {
	if (this is PsiClassOwner) {
		classes.indices.forEach {
			// The last class owns everything after its start. With classes at offsets 0 and 100
			// and the caret at 150, index 0 fails its range and index 1 is returned as the last
			// one.
			if ((it + 1) >= classes.size) return classes[it]
			editor.caretModel.offset.let { offset ->
				if (classes[it].startOffsetInParent <= offset && offset < classes[it + 1].startOffsetInParent)
					return classes[it]
			}
		}
		// Only reached when the loop returns nothing; a file with no classes gives null.
		if (classes.isNotEmpty()) {
			return classes[0]
		}
	}
	return null
}

val Editor.selectedPsiClass: PsiClass?
	get() = let {
		PsiEditorUtil.getPsiFile(it).getSelectedClass(it)
	}

val Editor.psiFile: PsiFile
	get() = PsiEditorUtil.getPsiFile(this)

val Editor.psiClasses: List<PsiClass>
	get() = psiFile.let { if (it is PsiClassOwner) it.classes.toList() else emptyList() }

fun PsiFile.getSelectedEntityOrFirst(editor: Editor): PsiClass? {
	val selectedEntity = getSelectedClass(editor)
	// If the caret class is not an entity, the file's entity class is used instead.
	return if (EntityUtil.isEntity(selectedEntity)) {
		selectedEntity
	} else {
		val containingFile = selectedEntity?.containingFile ?: return null
		EntityUtil.getEntityClass(containingFile)
	}
}

/**
 * Falls back to the element itself when it has no UAST form.
 */
fun PsiElement.toLightElement(): PsiElement? = this.toUElement()?.javaPsi ?: this

object SUastUtils {
	fun getSelectedClass(file: PsiFile, editor: Editor): PsiClass? = file.getSelectedClass(editor)

	fun getContainingClass(element: PsiElement?): PsiClass? = element.getContainingClass()

	fun toLightElement(element: PsiElement): PsiElement? = element.toLightElement()
}
