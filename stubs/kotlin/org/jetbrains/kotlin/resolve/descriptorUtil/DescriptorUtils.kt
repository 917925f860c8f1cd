// Stands in for the IDE host: the superclass of a class descriptor.
package org.jetbrains.kotlin.resolve.descriptorUtil

import com.intellij.psi.PsiClass
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.ClassKind
import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtClassOrObject

/** The class it extends, other than Any (interfaces aside); null when it extends none. */
fun ClassDescriptor.getSuperClassNotAny(): ClassDescriptor? = when (val declaration = KotlinResolver.declaration(this)) {
    is KtClassOrObject -> declaration.superTypeListEntries.mapNotNull { entry ->
        entry.typeReference?.let(KotlinResolver::typeOf)?.constructor?.declarationDescriptor as? ClassDescriptor
    }.firstOrNull { it.kind == ClassKind.CLASS && it.fqNameSafe.asString() != "kotlin.Any" }
    is PsiClass -> declaration.superClass?.qualifiedName?.takeIf { it != "java.lang.Object" }?.let {
        ClassDescriptor(FqName(it), KotlinResolver.kind(it, project), project)
    }
    else -> null
}
