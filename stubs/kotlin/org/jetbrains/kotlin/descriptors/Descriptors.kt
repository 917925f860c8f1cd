// Stands in for the IDE host: what Kotlin declarations resolve to: classes (by qualified name and kind), type parameters, properties and functions with their types, annotations.
package org.jetbrains.kotlin.descriptors

import com.intellij.openapi.project.Project
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.psi.KtTypeParameter
import org.jetbrains.kotlin.types.KotlinType

/**
 * Plain holders for resolved declarations: a class descriptor carries qualified name, kind and
 * project, and equals another with the same qualified name.
 */
interface DeclarationDescriptor {
    val name: Name
}

interface ClassifierDescriptor : DeclarationDescriptor

enum class ClassKind { CLASS, INTERFACE, ENUM_CLASS, ANNOTATION_CLASS, OBJECT }

class ClassDescriptor(val fqNameSafe: FqName, val kind: ClassKind, val project: Project) : ClassifierDescriptor {
    override val name: Name get() = fqNameSafe.shortName()

    override fun equals(other: Any?): Boolean = other is ClassDescriptor && other.fqNameSafe == fqNameSafe

    override fun hashCode(): Int = fqNameSafe.hashCode()
}

class TypeParameterDescriptor(val declaration: KtTypeParameter) : ClassifierDescriptor {
    override val name: Name get() = Name.identifier(declaration.name ?: "_")
}

interface CallableDescriptor : DeclarationDescriptor {
    val returnType: KotlinType?
}

class PropertyDescriptor(override val name: Name, override val returnType: KotlinType?) : CallableDescriptor

class FunctionDescriptor(override val name: Name, override val returnType: KotlinType?) : CallableDescriptor
