// Stands in for the IDE host: a modal dialog; without a display each browse field in it is browsed once and the dialog then takes the runner's answer ("OK" or "Cancel").
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import java.awt.Component;
import java.awt.Container;

public abstract class DialogWrapper {
  private final Project myProject;
  private String myTitle = "";
  private JComponent myCenterPanel;
  private boolean myOK;

  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
    myProject = project;
  }

  protected void init() {
    myCenterPanel = createCenterPanel();
  }

  protected abstract @Nullable JComponent createCenterPanel();

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public boolean isOK() {
    return myOK;
  }

  public boolean showAndGet() {
    if (myCenterPanel == null) init();
    if (Messages.isAnswering()) {
      browseAll(myCenterPanel);
      myOK = Messages.showInputDialog(myProject, myTitle, myTitle, null, "OK", null) != null;
    }
    else {
      myOK = JOptionPane.showConfirmDialog(null, myCenterPanel, myTitle, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }
    return myOK;
  }

  private static void browseAll(Component component) {
    if (component instanceof TextFieldWithBrowseButton field) field.browse();
    else if (component instanceof Container container) {
      for (Component child : container.getComponents()) browseAll(child);
    }
  }
}
