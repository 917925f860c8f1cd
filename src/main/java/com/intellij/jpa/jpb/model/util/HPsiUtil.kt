/*
 * Extension helpers that map a PSI element to its module source root and a root-relative path, and
 * that pick the class or typed element at the caret. They also wrap elements in smart pointers so
 * that delegated properties re-resolve them after PSI changes. smartPointer throws on a read once
 * the element is gone, while psiDelegate returns null.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PsiTreeUtil
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun PsiElement.getSourceRoot(): PsiDirectory? {
    // A directory is checked itself; any other element uses its containing file, and an element
    // without one yields null.
    val psiDirectoryOrFile = if (this is PsiDirectory) this as PsiFileSystemItem else (containingFile ?: return null)
    val module = ModuleUtilCore.findModuleForPsiElement(psiDirectoryOrFile) ?: return null
    val sourceFolders = ModuleRootManager.getInstance(module)
        .contentEntries
        .asSequence()
        .flatMap { entry -> entry.sourceFolders.asSequence().mapNotNull { it.file } }
    // Returns the first source folder of the element's module that contains the item or equals it
    // (a non-strict ancestor check). Returns null when there is no module or no such folder.
    return sourceFolders
        .filter { VfsUtil.isAncestor(it, psiDirectoryOrFile.virtualFile, false) }
        .mapNotNull { PsiManager.getInstance(project).findDirectory(it) }
        .firstOrNull()
}

fun PsiFileSystemItem.getClassPathRelativePath(separator: Char = '/'): String? {
    val sourceRoot = getSourceRoot()
    val root = if (sourceRoot != null) {
        sourceRoot.virtualFile
    } else {
        // Without a source root, a file on the local disk gets null, while any other file is made
        // relative to the topmost ancestor of its virtual file.
        if (virtualFile.isInLocalFileSystem) {
            return null
        }
        VfsUtil.getRootFile(virtualFile)
    }
    return VfsUtil.findRelativePath(root, virtualFile, separator)
}

/**
 * Null for a null receiver, for a file that is not a class owner, or for one that holds no
 * classes.
 */
fun PsiFile?.getFirstClass(): PsiClass? = if (this is PsiClassOwner) classes.firstOrNull() else null

/**
 * Tries the leaf at the caret, then its direct parent, then the nearest strict ancestor of type T;
 * the reified T makes the is checks possible.
 */
inline fun <reified T : PsiElement> PsiFile.getElementWithType(editor: Editor): T? {
    val element = getElementAtOffset(editor) ?: return null
    return when {
        element is T -> element
        element.parent is T -> element.parent as T
        else -> PsiTreeUtil.getParentOfType(element, T::class.java, true)
    }
}

fun PsiFile.getElementAtOffset(editor: Editor): PsiElement? {
    val offset = editor.caretModel.offset
    return findElementAt(offset)
}

/**
 * A null receiver gives an empty delegate.
 */
fun <T : PsiElement> T?.psiDelegate(): PsiDelegate<T> = let {
    if (it != null) PsiDelegate<T>(it) else PsiDelegate()
}

fun <T : PsiElement> T.smartPointer(): ReadOnlyProperty<Any, T> =
    object : ReadOnlyProperty<Any, T> {
        // The pointer is made once, when smartPointer is called, and every read re-resolves it.
        private val pointer: SmartPsiElementPointer<T> = SmartPointerManager.createPointer(this@smartPointer)

        override fun getValue(thisRef: Any, property: KProperty<*>): T =
            pointer.element ?: throw RuntimeException("Referenced psi element is not found")
    }

object HPsiUtil {
    /**
     * Exposes the extension as a plain object member.
     */
    fun getSourceRoot(element: PsiElement): PsiDirectory? = element.getSourceRoot()
}
