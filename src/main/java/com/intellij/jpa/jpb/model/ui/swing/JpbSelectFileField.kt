/*
 * Wraps a text field with a browse action that opens the IDE file chooser over the first module's
 * resource and source roots. The chooser shows only directories and .xml files. The chosen file's
 * path, relative to the module's first content root, is written back into the field. getText and
 * setText read and write the same wrapped field.
 */
package com.intellij.jpa.jpb.model.ui.swing

import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.TextAccessor

import javax.swing.JTextField

import org.jetbrains.jps.model.java.JavaModuleSourceRootTypes
import org.jetbrains.jps.model.java.JavaResourceRootType

class JpbSelectFileField(val project:Project) : SFieldWithActions<JTextField>(JTextField()), TextAccessor {

    class ChooseFileActionListener(val field: JTextField,val project:Project):
        SFieldWithActions.FieldAction(
        "ChooseFileActionListener",
        JpaModelBundle.message("action.browse.text"),AllIcons.General.OpenDiskHover){
        override fun actionPerformed(e: AnActionEvent) {
            // Only the first module is considered; a project with no modules makes the action a
            // no-op.
            val module = ModuleManager.getInstance(project).modules.firstOrNull()?:return
            val rootManager = ModuleRootManager.getInstance(module)
            val roots = mutableListOf<VirtualFile>().also{
                it.addAll(rootManager.getSourceRoots(JavaResourceRootType.RESOURCE))
                it.addAll(rootManager.getSourceRoots(JavaModuleSourceRootTypes.SOURCES))
            }
            val pathValue = field.text.trim()
            // The first flag allows choosing single files; directories are shown only so the user
            // can navigate.
            val chooserDescriptor = FileChooserDescriptor(true,false,false,false,false,false)
                .withRoots(roots)
                .withTreeRootVisible(true)
                .withFileFilter { vf-> vf.isDirectory||"xml"==vf.extension }
                .apply { isForcedToUseIdeaFileChooser = true}


            var currentSelectedFile:VirtualFile? = null
            // The current text is tried as a relative path under each root in order, and the first
            // hit is preselected; for example, "META-INF/orm.xml" is found under a resources root.
            if(pathValue.length>0){
                for(rootFile in roots){
                    currentSelectedFile = rootFile.findFileByRelativePath(pathValue)
                    if(currentSelectedFile!=null){break}
                }
            }

            val file = FileChooser.chooseFile(chooserDescriptor, project, currentSelectedFile)
            if(file==null){return}
            // If the module has no content root, the field is left unchanged. If the chosen file
            // lies outside the content root, getRelativePath yields null and the field is cleared.
            val rootFile = rootManager.contentRoots.firstOrNull()
            if(rootFile!=null){
                val relativePath = VfsUtilCore.getRelativePath(file, rootFile)
                field.text = relativePath?:""
            }

        }
    }

    init {
        addAction(ChooseFileActionListener(getField(), project))
    }

    override fun setText(text: String?) {
        getField().text = text
    }

    override fun getText(): String {
        return getField().text
    }
}
