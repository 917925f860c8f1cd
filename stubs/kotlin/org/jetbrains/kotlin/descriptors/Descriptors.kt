// Stands in for the IDE host: descriptors of Kotlin declarations as the compiler's analysis gives them: classes by qualified name, callables by their type.
package org.jetbrains.kotlin.descriptors

import com.intellij.openapi.project.Project
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.types.KotlinType

interface DeclarationDescriptor {
    val name: Name
}

interface ClassifierDescriptor : DeclarationDescriptor

class ClassDescriptor(val fqName: FqName, internal val project: Project) : ClassifierDescriptor {
    override val name: Name get() = fqName.shortName()
}

class CallableDescriptor(override val name: Name, val returnType: KotlinType?) : DeclarationDescriptor
