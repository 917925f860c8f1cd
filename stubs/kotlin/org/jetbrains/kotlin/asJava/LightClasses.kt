// Stands in for the IDE host: Kotlin classes as Java sees them (light classes): their properties as private fields, their functions as methods, their annotations as Java annotations.
@file:JvmName("LightClassUtilsKt")

package org.jetbrains.kotlin.asJava

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiAnnotationParameterList
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiExpression
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierList
import com.intellij.psi.PsiNameValuePair
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiParameterList
import com.intellij.psi.PsiType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.IncorrectOperationException
import org.jetbrains.kotlin.asJava.classes.KtLightClass
import org.jetbrains.kotlin.asJava.elements.KtLightAnnotationForSourceEntry
import org.jetbrains.kotlin.asJava.elements.KtLightElementBase
import org.jetbrains.kotlin.asJava.elements.KtLightField
import org.jetbrains.kotlin.asJava.elements.KtLightMember
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.idea.KotlinLanguage
import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.idea.core.ShortenReferences
import org.jetbrains.kotlin.idea.core.implicitModality
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallElement
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtCollectionLiteralExpression
import org.jetbrains.kotlin.psi.KtConstantExpression
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtNamedFunction
import org.jetbrains.kotlin.psi.KtObjectDeclaration
import org.jetbrains.kotlin.psi.KtParameter
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import org.jetbrains.kotlin.psi.KtTypeReference
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.types.KotlinType

class KotlinAsJavaSupport(private val project: Project) {
    /** The light class of a class or object; one for each. */
    fun getLightClass(classOrObject: KtClassOrObject): KtLightClass? =
        classOrObject.getUserData(LIGHT_CLASS) ?: KtLightClassImpl(classOrObject).also { classOrObject.putUserData(LIGHT_CLASS, it) }

    companion object {
        private val LIGHT_CLASS = Key.create<KtLightClass>("light class")

        @JvmStatic
        fun getInstance(project: Project): KotlinAsJavaSupport = project.getService(KotlinAsJavaSupport::class.java)
    }
}

fun KtClassOrObject.toLightClass(): KtLightClass? = KotlinAsJavaSupport.getInstance(project).getLightClass(this)

object LightClassUtil {
    // The real class also holds the property's getter and setter; this stub holds only the backing
    // field, so accessor methods are never found through it.
    class PropertyAccessorsPsiMethods(val backingField: PsiField?)
}

/** For a constructor parameter: the backing field of the property it declares (with val or var), else none. */
fun KtParameter.getAccessorLightMethods(): LightClassUtil.PropertyAccessorsPsiMethods {
    val lightClass = (parent?.parent?.parent as? KtClassOrObject)?.toLightClass()
    return LightClassUtil.PropertyAccessorsPsiMethods(if (hasValOrVar() && lightClass != null) KtLightFieldImpl(this, lightClass) else null)
}

internal fun KotlinType.toPsiType(context: PsiElement): PsiType =
    JavaPsiFacade.getElementFactory(context.project).createTypeFromText(KotlinResolver.toJava(this), context)

private fun KtTypeReference?.toPsiType(context: PsiElement): PsiType =
    (this?.let(KotlinResolver::typeOf) ?: KotlinResolver.classType("kotlin.Unit", context.project)).let {
        if (it.constructor.toString() == "kotlin.Unit") JavaPsiFacade.getElementFactory(context.project).createTypeFromText("void", context)
        else it.toPsiType(context)
    }

/** Java modifiers of a Kotlin declaration: its visibility (public by default), final unless open or abstract. */
internal class KtLightModifierList(
    private val owner: KtModifierListOwner, private val parent: PsiElement, private val annotationTargets: Set<String?>,
    private val field: Boolean = false
) : KtLightElementBase(owner), PsiModifierList {
    override fun getParent(): PsiElement = parent

    override fun hasModifierProperty(name: String): Boolean = when (name) {
        // Backing fields are always private here, whereas the compiler makes the field of a
        // @JvmField or const property as visible as the property.
        PsiModifier.PRIVATE -> field || owner.hasModifier(KtTokens.PRIVATE_KEYWORD)
        PsiModifier.PROTECTED -> !field && owner.hasModifier(KtTokens.PROTECTED_KEYWORD)
        PsiModifier.PUBLIC -> !field && !owner.hasModifier(KtTokens.PRIVATE_KEYWORD) && !owner.hasModifier(KtTokens.PROTECTED_KEYWORD)
        // Fields and methods are never static here, though the compiler makes an object's backing
        // fields static; and a top-level object counts as static, which no top-level Java class
        // is.
        PsiModifier.STATIC -> owner is KtObjectDeclaration || owner is KtClass && owner.parent !is PsiFile && !owner.hasModifier(KtTokens.INNER_KEYWORD)
        PsiModifier.ABSTRACT -> owner.hasModifier(KtTokens.ABSTRACT_KEYWORD) || owner is KtDeclaration && owner.implicitModality() == KtTokens.ABSTRACT_KEYWORD
        PsiModifier.FINAL -> field && owner is KtProperty && !owner.isVar || !field && !owner.hasModifier(KtTokens.OPEN_KEYWORD) &&
                             !owner.hasModifier(KtTokens.ABSTRACT_KEYWORD) && (owner as? KtDeclaration)?.implicitModality() == KtTokens.FINAL_KEYWORD
        PsiModifier.TRANSIENT -> field && getAnnotations().any { it.qualifiedName == "kotlin.jvm.Transient" }
        else -> false
    }

    override fun getAnnotations(): Array<PsiAnnotation> = owner.annotationEntries
        .filter { it.useSiteTargetText in annotationTargets }
        .map { KtLightAnnotationForSourceEntry(it, this) }.toTypedArray()

    override fun findAnnotation(qualifiedName: String): PsiAnnotation? = getAnnotations().firstOrNull { it.qualifiedName == qualifiedName }

    override fun addAnnotation(qualifiedName: String): PsiAnnotation {
        val entry = owner.addAnnotationEntry(KtPsiFactory(project).createAnnotationEntry("@$qualifiedName"))
        ShortenReferences.DEFAULT.process(entry)
        return KtLightAnnotationForSourceEntry(entry, this)
    }

    override fun setModifierProperty(name: String, value: Boolean) {
        val token = KtTokens.BY_TEXT[name] as? org.jetbrains.kotlin.lexer.KtModifierKeywordToken
            ?: throw IncorrectOperationException("No Kotlin modifier $name")
        if (value) owner.addModifier(token) else owner.removeModifier(token)
    }
}

class KtLightClassImpl(override val kotlinOrigin: KtClassOrObject) : KtLightElementBase(kotlinOrigin), KtLightClass {
    override fun getQualifiedName(): String? = kotlinOrigin.fqName?.asString()

    override fun getName(): String? = kotlinOrigin.name

    override fun getNameIdentifier(): PsiElement? = kotlinOrigin.nameIdentifier

    override fun getParent(): PsiElement? = containingClass ?: kotlinOrigin.containingFile

    override fun isInterface(): Boolean = kotlinOrigin.isInterface

    override fun isEnum(): Boolean = (kotlinOrigin as? KtClass)?.isEnum == true

    override fun isAnnotationType(): Boolean = (kotlinOrigin as? KtClass)?.isAnnotation == true

    override fun getModifierList(): PsiModifierList = KtLightModifierList(kotlinOrigin, this, setOf(null))

    override fun getContainingClass(): PsiClass? =
        PsiTreeUtil.getParentOfType(kotlinOrigin, KtClassOrObject::class.java, true)?.toLightClass()

    /** Its supertypes that resolve to classes: Kotlin ones as light classes, Java ones as they are. */
    override fun getSupers(): Array<PsiClass> = kotlinOrigin.superTypeListEntries.mapNotNull { entry ->
        val descriptor = entry.typeReference?.let(KotlinResolver::typeOf)?.constructor?.declarationDescriptor as? ClassDescriptor
        when (val declaration = descriptor?.let(KotlinResolver::declaration)) {
            is KtClassOrObject -> declaration.toLightClass()
            is PsiClass -> declaration
            else -> null
        }
    }.toTypedArray()

    /**
     * Null for a class that extends no class, where Java's PsiClass gives java.lang.Object.
     */
    override fun getSuperClass(): PsiClass? = supers.firstOrNull { !it.isInterface }

    override fun getSuperTypes(): Array<PsiClassType> = supers.map { JavaPsiFacade.getElementFactory(project).createType(it) }.toTypedArray()

    /** A field for each property with a backing field: those of the body and the properties of the primary constructor. */
    override fun getFields(): Array<PsiField> =
        (kotlinOrigin.primaryConstructorParameters.filter { it.hasValOrVar() } + kotlinOrigin.declarations.filterIsInstance<KtProperty>()
            .filter { it.getter?.hasBody() != true || it.initializer != null })
            .map { KtLightFieldImpl(it, this) }.toTypedArray()

    /**
     * Only functions of the body; a real light class also lists each property's getter and setter.
     */
    override fun getMethods(): Array<PsiMethod> =
        kotlinOrigin.declarations.filterIsInstance<KtNamedFunction>().map { KtLightMethodImpl(it, this) }.toTypedArray()

    /**
     * Always empty here, whereas a real light class of a Kotlin class lists its constructors.
     */
    override fun getConstructors(): Array<PsiMethod> = PsiMethod.EMPTY_ARRAY

    override fun getInnerClasses(): Array<PsiClass> =
        kotlinOrigin.declarations.filterIsInstance<KtClassOrObject>().mapNotNull { it.toLightClass() }.toTypedArray()

    override fun add(member: PsiElement): PsiElement = throw IncorrectOperationException("A Java member cannot be added to Kotlin class $name")

    override fun equals(other: Any?): Boolean = other is KtLightClassImpl && other.kotlinOrigin == kotlinOrigin

    override fun hashCode(): Int = kotlinOrigin.hashCode()
}

class KtLightFieldImpl(override val kotlinOrigin: KtCallableDeclaration, private val owner: KtLightClass) :
    KtLightElementBase(kotlinOrigin), KtLightField {
    override fun getName(): String = kotlinOrigin.name ?: ""

    override fun getNameIdentifier(): PsiElement? = kotlinOrigin.nameIdentifier

    override fun getParent(): PsiElement = owner

    override fun getContainingClass(): PsiClass = owner

    override fun getType(): PsiType = kotlinOrigin.typeReference?.let(KotlinResolver::typeOf)?.toPsiType(this)
        ?: (BindingContext.INSTANCE[BindingContext.DECLARATION_TO_DESCRIPTOR, kotlinOrigin] as? org.jetbrains.kotlin.descriptors.CallableDescriptor)
            ?.returnType?.toPsiType(this)
        ?: JavaPsiFacade.getElementFactory(project).createTypeFromText("java.lang.Object", this)

    override fun hasInitializer(): Boolean = (kotlinOrigin as? KtProperty)?.initializer != null

    /** A Kotlin initializer is no Java expression. */
    override fun getInitializer(): PsiExpression? = null

    /**
     * An annotation without a use-site target shows on the field here; Kotlin puts it on a
     * constructor parameter or the property first, and on the field only when neither applies.
     */
    override fun getModifierList(): PsiModifierList = KtLightModifierList(kotlinOrigin, this, setOf(null, "field"), field = true)

    override fun equals(other: Any?): Boolean = other is KtLightFieldImpl && other.kotlinOrigin == kotlinOrigin

    override fun hashCode(): Int = kotlinOrigin.hashCode()
}

class KtLightMethodImpl(override val kotlinOrigin: KtNamedFunction, private val owner: KtLightClass) :
    KtLightElementBase(kotlinOrigin), KtLightMember<PsiMethod>, PsiMethod {
    override fun getName(): String = kotlinOrigin.name ?: ""

    override fun getNameIdentifier(): PsiElement? = kotlinOrigin.nameIdentifier

    override fun getParent(): PsiElement = owner

    override fun getContainingClass(): PsiClass = owner

    /**
     * A missing return type reads as void here, so fun f() = 42 gives void where the compiler
     * infers int.
     */
    override fun getReturnType(): PsiType = kotlinOrigin.typeReference.toPsiType(this)

    override fun isConstructor(): Boolean = false

    override fun getModifierList(): PsiModifierList = KtLightModifierList(kotlinOrigin, this, setOf(null))

    override fun getParameterList(): PsiParameterList = object : KtLightElementBase(kotlinOrigin), PsiParameterList {
        // Only the declared value parameters; the compiled method also takes an extension receiver
        // first and, for a suspend function, a Continuation last.
        override fun getParameters(): Array<PsiParameter> = this@KtLightMethodImpl.kotlinOrigin.valueParameters.map { parameter ->
            object : KtLightElementBase(parameter), PsiParameter {
                override fun getName(): String = parameter.name ?: ""
                override fun getNameIdentifier(): PsiElement? = parameter.nameIdentifier
                override fun getType(): PsiType = parameter.typeReference.toPsiType(parameter)
                override fun getModifierList(): PsiModifierList = KtLightModifierList(parameter, this, setOf(null, "param"))
            }
        }.toTypedArray()
    }

    override fun equals(other: Any?): Boolean = other is KtLightMethodImpl && other.kotlinOrigin == kotlinOrigin

    override fun hashCode(): Int = kotlinOrigin.hashCode()
}
