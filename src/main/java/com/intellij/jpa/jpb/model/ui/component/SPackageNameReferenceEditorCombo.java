/*
 * Provides an editable combo box for a Java package name, with a browse button that opens the
 * platform package chooser. The text lives in a Java reference code-fragment document, and the
 * nested combo box turns off highlighting for that fragment once it is shown. History can be
 * seeded from RecentsManager, and extra options can be merged in while skipping entries already
 * listed. The optional module scopes the chooser to that module; otherwise the chooser uses the
 * project.
 */
package com.intellij.jpa.jpb.model.ui.component;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaCodeFragment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.ui.EditorComboBox;
import com.intellij.ui.JavaReferenceEditorUtil;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.TextAccessor;
import com.intellij.util.ArrayUtil;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.MutableComboBoxModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SPackageNameReferenceEditorCombo extends ComponentWithBrowseButton<EditorComboBox> implements TextAccessor {
  @NlsContexts.DialogTitle
  private final String chooserTitle;
  /**
   * When set, the package chooser is opened for this module instead of the whole project.
   */
  private @Nullable Module module;
  private final @NotNull Project project;

  public SPackageNameReferenceEditorCombo(@Nullable String text,
                                          @NotNull final Project project, @Nullable final String recentsKey,
                                          @NlsContexts.DialogTitle String chooserTitle) {
    // A null text becomes an empty document, and EVERYTHING_VISIBLE keeps access rules from
    // limiting which references the fragment accepts.
    super(new MyEditorComboBox(JavaReferenceEditorUtil.createDocument((StringUtil.isEmpty(text) ? "" : text),
                                                                      project, false, JavaCodeFragment.VisibilityChecker.EVERYTHING_VISIBLE),
                               project, JavaFileType.INSTANCE), null);
    this.chooserTitle = chooserTitle;

    this.project = project;

    // Recent entries are loaded only when a key is given, and they fill the history before the
    // initial text is added.
    List<String> recentEntries = recentsKey == null ? null : RecentsManager.getInstance(project).getRecentEntries(recentsKey);
    if (recentEntries != null) {
      setHistory(ArrayUtil.toStringArray(recentEntries));
    }
    // A non-empty text goes to the top of the list. An empty text clears the selection so no
    // history entry shows, while null leaves the combo as it is.
    if (text != null && !text.isEmpty()) {
      prependItem(text);
    } else if (text != null) {
      getChildComponent().setSelectedItem(null);
    }
    addActionListener(this::browsePackage);
  }

  /**
   * Runs from the browse button. The chooser starts at the package currently typed, and the field
   * changes only when the dialog is confirmed with a package chosen.
   */
  private void browsePackage(ActionEvent e) {
    PackageChooserDialog chooser = module != null
            ? new PackageChooserDialog(chooserTitle, module)
            : new PackageChooserDialog(chooserTitle, project);
    chooser.selectPackage(getText());
    if (chooser.showAndGet()) {
      PsiPackage aPackage = chooser.getSelectedPackage();
      if (aPackage != null) {
        setText(aPackage.getQualifiedName());
      }
    }
  }

  public @Nullable Module getModule() {
    return module;
  }

  public void setModule(final @Nullable Module module) {
    this.module = module;
  }

  public String getText() {
    // Trimmed so surrounding whitespace in the editor does not reach callers.
    return getChildComponent().getText().trim();
  }

  public void setText(String text) {
    getChildComponent().setText(text);
  }

  public void setHistory(String[] history) {
    getChildComponent().setHistory(history);
  }

  public void prependItem(final String item) {
    getChildComponent().prependItem(item);
  }

  public EditorComboBox getTextField() {
    return getChildComponent();
  }

  /**
   * Works only on a mutable model; any other model, and an empty option list, leave the combo
   * unchanged.
   */
  public void addOptions(List<String> options, boolean setFirstSelected) {
    if (options.isEmpty()) {
      return;
    }
    if (getChildComponent().getModel() instanceof MutableComboBoxModel) {
      MutableComboBoxModel model = (MutableComboBoxModel)getChildComponent().getModel();
      Set<Object> existingOptions = new HashSet<>();
      for (int i = 0; i < model.getSize(); i++) {
        existingOptions.add(model.getElementAt(i));
      }
      // Index 1 keeps the current first entry on top, unless the caller wants the new options
      // first or the list is empty.
      int insertIndex = setFirstSelected || model.getSize() == 0 ? 0 : 1;
      // Inserting backwards at one fixed index keeps the options in their given order. With model
      // [x] and options [a, b] at index 1, b goes in first and then a, giving [x, a, b].
      for (int i = options.size() - 1; i >= 0; i--) {
        if (!existingOptions.contains(options.get(i))) {
          model.insertElementAt(options.get(i), insertIndex);
        }
      }
      if (setFirstSelected) {
        getChildComponent().setSelectedIndex(0);
      }
    }
  }


  public static class MyEditorComboBox extends EditorComboBox {
    private final PsiDocumentManager psiDocumentManager;
    private final DaemonCodeAnalyzer daemonCodeAnalyzer;

    MyEditorComboBox(final Document document, final Project project, final FileType fileType) {
      super(document, project, fileType);

      this.psiDocumentManager = PsiDocumentManager.getInstance(getProject());
      this.daemonCodeAnalyzer = DaemonCodeAnalyzer.getInstance(getProject());
    }

    @Override
    public void addNotify() {
      // Runs when the combo is added to a displayable parent. Highlighting of the document's PSI
      // file is then switched off; if the document has no PSI file, nothing changes.
      super.addNotify();
      final PsiFile psiFile = psiDocumentManager.getPsiFile(getDocument());
      if (psiFile != null) {
        daemonCodeAnalyzer.setHighlightingEnabled(psiFile, false);
      }
    }
  }
}
