package com.intellij.jpa.generation;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ui.ImportMappingsDialog;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ActionsKt;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ui.CaptionComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JLabel;

/**
 * Import dialog whose target picker accepts only Hibernate configuration or mapping XML files and
 * records the choice on the importer.
 */
class HibernateImporter$1 extends ImportMappingsDialog {

   HibernateImporter$1(HibernateImporter importer, PersistenceFacet facet, String unitName) {
      super(facet, unitName);
      this.importer = importer;
   }

   @Override
   public void setupTargetControls(JLabel targetLabel, TextFieldWithBrowseButton targetComponent, CaptionComponent captionComponent) {
      this.setTitle(JpaMessages.message("dialog.title.import.hibernate.mappings"));
      targetLabel.setText(JpaMessages.message("label.title.choose.hibernate.xml"));
      captionComponent.setText(JpaMessages.message("caption.hibernate.import.text"));
      captionComponent.setDescriptionText(JpaMessages.message("caption.hibernate.import.description"));
      // The path can only come from the chooser, which keeps the shown text and importer.myFile in
      // step.
      targetComponent.getTextField().setEditable(false);
      targetComponent.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Only directories and Hibernate configuration/mapping XML files are shown
            FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false) {
               // Directories stay visible so the user can browse into them.
               @Override
               public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
                  if (file.isDirectory()) {
                     return true;
                  }
                  // Checks the file type first, so non-XML files are never parsed.
                  if (!FileTypeRegistry.getInstance().isFileOfType(file, XmlFileType.INSTANCE)) {
                     return false;
                  }
                  // Reading the PSI root tag requires a read action.
                  return ActionsKt.runReadAction(() -> isFileIsConfiguration(file));
               }
            };
            // Browsing is limited to the content roots of every module in the project.
            descriptor.setRoots(ContainerUtil.concat(ContainerUtil.map(ModuleManager.getInstance(importer.getProject()).getModules(), (module) -> {
               return Arrays.asList(ModuleRootManager.getInstance(module).getContentRoots());
            })));
            descriptor.putUserData(LangDataKeys.MODULE_CONTEXT, importer.myFacet.getModule());
            descriptor.setTitle(JpaMessages.message("title.choose.hibernate.xml"));
            VirtualFile file = FileChooser.chooseFile(descriptor, importer.getProject(), (VirtualFile)null);
            // On cancel, the text and the earlier myFile are left unchanged.
            if (file != null) {
               importer.myFile = (XmlFile)PsiManager.getInstance(importer.getProject()).findFile(file);
               targetComponent.getTextField().setText(file.getPath());
            }
         }

         // Accepts a root tag of hibernate-configuration or hibernate-mapping. A null namespace
         // rejects that tag. An empty namespace, or one containing the tag name, accepts it. The
         // configuration tag is checked first.
         final boolean isFileIsConfiguration(VirtualFile file) {
            PsiFile xmlFile = PsiManager.getInstance(importer.getProject()).findFile(file);
            String tagNS = JavaeeUtil.getRootTagNS(xmlFile, "hibernate-configuration");
            if (tagNS != null && (tagNS.isEmpty() || tagNS.contains("hibernate-configuration"))) {
               return true;
            }
            tagNS = JavaeeUtil.getRootTagNS(xmlFile, "hibernate-mapping");
            if (tagNS != null && (tagNS.isEmpty() || tagNS.contains("hibernate-mapping"))) {
               return true;
            }
            return false;
         }
      });
   }

   final HibernateImporter importer;
}
