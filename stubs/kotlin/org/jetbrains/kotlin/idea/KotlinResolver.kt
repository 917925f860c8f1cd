// Stands in for the IDE host: Kotlin name resolution on the stand-in tree: type parameters, nested classes, imports, the file's package and the default imports; Java types as Kotlin sees them and back.
package org.jetbrains.kotlin.idea

import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.JavaFileManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiShortNamesCache
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.ClassKind
import org.jetbrains.kotlin.descriptors.TypeParameterDescriptor
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclarationImpl
import org.jetbrains.kotlin.psi.KtFile
import org.jetbrains.kotlin.psi.KtNullableType
import org.jetbrains.kotlin.psi.KtObjectDeclaration
import org.jetbrains.kotlin.psi.KtTypeParameter
import org.jetbrains.kotlin.psi.KtTypeReference
import org.jetbrains.kotlin.psi.KtUserType
import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.TypeConstructor
import org.jetbrains.kotlin.types.TypeProjection

object KotlinResolver {
    private val INTERFACES = setOf("Comparable", "CharSequence", "Annotation", "Iterable", "MutableIterable", "Collection",
        "MutableCollection", "List", "MutableList", "Set", "MutableSet", "Map", "MutableMap", "Iterator", "MutableIterator")
    private val KOTLIN = listOf("Any", "Nothing", "Unit", "String", "CharSequence", "Boolean", "Char", "Byte", "Short", "Int", "Long",
        "Float", "Double", "Number", "Array", "BooleanArray", "ByteArray", "CharArray", "ShortArray", "IntArray", "LongArray", "FloatArray",
        "DoubleArray", "Comparable", "Enum", "Annotation", "Throwable", "Exception", "RuntimeException", "IllegalArgumentException",
        "IllegalStateException", "Deprecated", "Suppress", "Lazy", "Pair", "Triple").associateWith { "kotlin.$it" } +
        listOf("Iterable", "MutableIterable", "Collection", "MutableCollection", "List", "MutableList", "Set", "MutableSet", "Map",
            "MutableMap", "Iterator", "MutableIterator", "ArrayList", "HashMap", "HashSet", "LinkedHashMap", "LinkedHashSet")
            .associateWith { "kotlin.collections.$it" } +
        listOf("JvmField", "JvmStatic", "JvmName", "JvmOverloads", "Transient", "Volatile", "Synchronized", "Throws")
            .associateWith { "kotlin.jvm.$it" } +
        listOf("Target", "Retention", "Repeatable", "MustBeDocumented", "AnnotationTarget", "AnnotationRetention")
            .associateWith { "kotlin.annotation.$it" }

    /** Packages whose classes Kotlin code names without an import. */
    val DEFAULT_IMPORTS = setOf("kotlin", "kotlin.annotation", "kotlin.collections", "kotlin.comparisons", "kotlin.io", "kotlin.ranges",
        "kotlin.sequences", "kotlin.text", "kotlin.jvm", "java.lang")

    private val JAVA_TO_KOTLIN = mapOf("boolean" to "kotlin.Boolean", "java.lang.Boolean" to "kotlin.Boolean", "byte" to "kotlin.Byte",
        "java.lang.Byte" to "kotlin.Byte", "char" to "kotlin.Char", "java.lang.Character" to "kotlin.Char", "short" to "kotlin.Short",
        "java.lang.Short" to "kotlin.Short", "int" to "kotlin.Int", "java.lang.Integer" to "kotlin.Int", "long" to "kotlin.Long",
        "java.lang.Long" to "kotlin.Long", "float" to "kotlin.Float", "java.lang.Float" to "kotlin.Float", "double" to "kotlin.Double",
        "java.lang.Double" to "kotlin.Double", "java.lang.String" to "kotlin.String", "java.lang.Object" to "kotlin.Any",
        "java.lang.Number" to "kotlin.Number", "java.lang.CharSequence" to "kotlin.CharSequence", "java.lang.Comparable" to "kotlin.Comparable",
        "java.lang.Enum" to "kotlin.Enum", "java.lang.Throwable" to "kotlin.Throwable", "java.lang.Iterable" to "kotlin.collections.MutableIterable",
        "java.util.Collection" to "kotlin.collections.MutableCollection", "java.util.List" to "kotlin.collections.MutableList",
        "java.util.Set" to "kotlin.collections.MutableSet", "java.util.Map" to "kotlin.collections.MutableMap", "byte[]" to "kotlin.ByteArray",
        "int[]" to "kotlin.IntArray", "long[]" to "kotlin.LongArray", "char[]" to "kotlin.CharArray", "boolean[]" to "kotlin.BooleanArray",
        "short[]" to "kotlin.ShortArray", "float[]" to "kotlin.FloatArray", "double[]" to "kotlin.DoubleArray")
    private val KOTLIN_TO_JAVA = JAVA_TO_KOTLIN.entries.filter { !it.key.contains('.') || it.key.startsWith("java.") }
        .groupBy({ it.value }, { it.key }).mapValues { (_, java) -> java.last() } +
        mapOf("kotlin.collections.List" to "java.util.List", "kotlin.collections.Set" to "java.util.Set", "kotlin.collections.Map" to "java.util.Map",
            "kotlin.collections.Collection" to "java.util.Collection")
    private val PRIMITIVES = JAVA_TO_KOTLIN.filterKeys { !it.contains('.') && !it.endsWith("[]") }.entries.associate { it.value to it.key }

    /** The qualified name of the class that a name written at the element stands for; null when it names none. */
    fun resolveClass(name: String, context: PsiElement): String? {
        val segments = name.split('.')
        val first = resolveShortName(segments[0], context)
        if (first != null) return (listOf(first) + segments.drop(1)).joinToString(".")
        // A dotted name with a lower-case first segment comes back unchanged even when no such
        // class exists, where Kotlin would report it unresolved.
        return if (segments.size > 1 && segments[0].first().isLowerCase()) name else null
    }

    private fun resolveShortName(name: String, context: PsiElement): String? {
        val project = context.project
        var scope: PsiElement? = context
        while (scope != null) {
            if (scope is KtClassOrObject) {
                if (scope.name == name) return scope.fqName?.asString()
                // Only classes declared directly in an enclosing class are found, while Kotlin
                // also resolves nested classes inherited from supertypes.
                scope.declarations.firstOrNull { it is KtClassOrObject && it.name == name }?.let { return (it as KtClassOrObject).fqName?.asString() }
            }
            scope = scope.parent
        }
        val file = context.containingFile as? KtFile ?: return KOTLIN[name]
        file.analysisContext?.let { return resolveShortName(name, it) }
        for (directive in file.importDirectives) {
            val imported = directive.importedFqName ?: continue
            if (!directive.isAllUnder && (directive.aliasName ?: imported.shortName().asString()) == name) return imported.asString()
        }
        val local = file.packageFqName.child(name).asString()
        if (file.declarations.any { it is KtClassOrObject && it.name == name } || exists(local, project)) return local
        // A star import takes no packages; the project's classes first, then a library's where the class path has the class, before the default imports.
        val stars = file.importDirectives.filter { it.isAllUnder && name.first().isUpperCase() }.mapNotNull { it.importedFqName?.child(name)?.asString() }
        stars.firstOrNull { KotlinFileManager.getInstance(project).findClass(it) != null ||
            PsiShortNamesCache.getInstance(project).allClasses.any { c -> c.qualifiedName == it } }?.let { return it }
        stars.firstOrNull { JavaFileManager.classPathClass(it) != null }?.let { return it }
        // Of the default-imported Kotlin packages, only the names in KOTLIN resolve, so a class
        // such as kotlin.text.Regex gives null here though Kotlin finds it without an import.
        return KOTLIN[name] ?: "java.lang.$name".takeIf { jdkClass(it) != null }
    }

    fun typeParameter(name: String, context: PsiElement): KtTypeParameter? {
        var scope: PsiElement? = context
        while (scope != null) {
            if (scope is KtDeclarationImpl) scope.typeParameters.firstOrNull { it.name == name }?.let { return it }
            scope = scope.parent
        }
        return null
    }

    fun exists(fqn: String, project: Project): Boolean =
        fqn in KOTLIN.values || KotlinFileManager.getInstance(project).findClass(fqn) != null || jdkClass(fqn) != null ||
        JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project)) != null

    private fun jdkClass(fqn: String): Class<*>? =
        try {
            Class.forName(fqn, false, ClassLoader.getPlatformClassLoader())
        }
        catch (e: ClassNotFoundException) {
            null
        }
        catch (e: LinkageError) {
            null
        }

    fun kind(fqn: String, project: Project): ClassKind {
        val kotlin = KotlinFileManager.getInstance(project).findClass(fqn)
        if (kotlin != null) return when {
            kotlin is KtObjectDeclaration -> ClassKind.OBJECT
            kotlin.isInterface -> ClassKind.INTERFACE
            kotlin is KtClass && kotlin.isAnnotation -> ClassKind.ANNOTATION_CLASS
            kotlin is KtClass && kotlin.isEnum -> ClassKind.ENUM_CLASS
            else -> ClassKind.CLASS
        }
        if (fqn.startsWith("kotlin.") && fqn.substringAfterLast('.') in INTERFACES) return ClassKind.INTERFACE
        val java = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project))
        val jdk = jdkClass(fqn)
        return when {
            java?.isAnnotationType == true || jdk?.isAnnotation == true -> ClassKind.ANNOTATION_CLASS
            java?.isInterface == true || jdk?.isInterface == true -> ClassKind.INTERFACE
            java?.isEnum == true || jdk?.isEnum == true -> ClassKind.ENUM_CLASS
            else -> ClassKind.CLASS
        }
    }

    fun classType(fqn: String, project: Project, arguments: List<KotlinType> = listOf(), nullable: Boolean = false,
                  kind: ClassKind = kind(fqn, project)): KotlinType =
        KotlinType(TypeConstructor(ClassDescriptor(FqName(fqn), kind, project), fqn), arguments.map(::TypeProjection), nullable)

    /** The type a type reference stands for; a name it cannot resolve stays as written. */
    fun typeOf(reference: KtTypeReference): KotlinType {
        val element = reference.typeElement
        val nullable = element is KtNullableType
        val user = (if (element is KtNullableType) element.innerType else element) as? KtUserType
            ?: return KotlinType(TypeConstructor(null, reference.text.removeSuffix("?")), listOf(), nullable)
        val arguments = user.typeArguments.map { projection -> projection.typeReference?.let(::typeOf) ?: classType("kotlin.Any", reference.project, nullable = true) }
        val name = generateSequence(user) { it.qualifier }.toList().reversed().joinToString(".") { it.referencedName }
        typeParameter(name, reference)?.let { return KotlinType(TypeConstructor(TypeParameterDescriptor(it), name), listOf(), nullable) }
        val fqn = resolveClass(name, reference) ?: return KotlinType(TypeConstructor(null, name), arguments.map(::TypeProjection), nullable)
        return classType(fqn, reference.project, arguments, nullable)
    }

    /** A Java type (as its text) as Kotlin sees it. */
    fun fromJava(text: String, project: Project): KotlinType {
        val trimmed = text.trim()
        val open = trimmed.indexOf('<')
        val raw = if (open < 0) trimmed else trimmed.substring(0, open)
        if (raw.endsWith("[]") && raw !in JAVA_TO_KOTLIN) return classType("kotlin.Array", project, listOf(fromJava(raw.dropLast(2), project)))
        val arguments = if (open < 0) listOf() else splitArguments(trimmed.substring(open + 1, trimmed.lastIndexOf('>'))).map { fromJava(it, project) }
        // Every Java type comes back non-null, for example java.util.List<String> as
        // MutableList<String>. Kotlin sees Java types as platform types, and the wildcards that
        // splitArguments drops would keep their variance there as out or in.
        return classType(JAVA_TO_KOTLIN[raw] ?: raw, project, arguments)
    }

    private fun splitArguments(text: String): List<String> {
        val parts = mutableListOf<String>()
        var depth = 0
        var start = 0
        text.forEachIndexed { i, c ->
            if (c == '<') depth++
            if (c == '>') depth--
            if (c == ',' && depth == 0) {
                parts += text.substring(start, i)
                start = i + 1
            }
        }
        parts += text.substring(start)
        return parts.map { it.trim().removePrefix("? extends ").removePrefix("? super ") }
    }

    /** A Kotlin type as Java sees it: a primitive where it is not nullable, else the boxed or mapped class. */
    fun toJava(type: KotlinType): String {
        val fqn = type.constructor.toString()
        if (!type.isMarkedNullable) PRIMITIVES[fqn]?.let { return it }
        // The element type goes through the same primitive rule, so Array<Int> gives int[],
        // whereas Kotlin/JVM writes Array<Int> as Integer[] and only IntArray as int[].
        if (fqn == "kotlin.Array" && type.arguments.size == 1) return toJava(type.arguments[0].type) + "[]"
        val arguments = if (type.arguments.isEmpty()) "" else type.arguments.joinToString(", ", "<", ">") { toJava(it.type.nullable()) }
        return (KOTLIN_TO_JAVA[fqn] ?: KOTLIN_TO_JAVA[fqn.replace("collections.Mutable", "collections.")] ?: fqn) + arguments
    }

    private fun KotlinType.nullable() = KotlinType(constructor, arguments, true)

    /** The source of a class: its Kotlin declaration, its Java class, or a class of a library known by its name. */
    fun declaration(descriptor: ClassDescriptor): PsiElement? {
        val fqn = descriptor.fqNameSafe.asString()
        val project = descriptor.project
        KotlinFileManager.getInstance(project).findClass(fqn)?.let { return it }
        val java = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project))
        if (java != null && (descriptor.kind != ClassKind.ANNOTATION_CLASS || java.isAnnotationType)) return java
        if (java == null && jdkClass(fqn) == null) return null
        return libraryClasses.getOrPut(project to fqn) {
            val dot = fqn.lastIndexOf('.')
            val keyword = when (descriptor.kind) {
                ClassKind.ANNOTATION_CLASS -> "@interface"
                ClassKind.INTERFACE -> "interface"
                ClassKind.ENUM_CLASS -> "enum"
                else -> "class"
            }
            val text = (if (dot < 0) "" else "package ${fqn.substring(0, dot)};\n") + "public $keyword ${fqn.substring(dot + 1)} {}"
            JavaFileManager.getInstance(project).wrap(JavaFileManager.parse(text).getType(0)) as PsiClass
        }
    }

    private val libraryClasses = HashMap<Pair<Project, String>, PsiClass>()

    fun containingClass(element: PsiElement): KtClassOrObject? = PsiTreeUtil.getParentOfType(element, KtClassOrObject::class.java, false)
}
