// Stands in for the IDE host: a modal dialog with OK and Cancel. Without a display, each browse field in it is browsed once,
// then each of the runner's answers, in the order the dialog lays them out, clicks its next button of that text or else
// fills its next text field, until "OK" (or no answer left) or "Cancel"; an OK that the dialog's validation refuses is
// recorded with its message, and the next answers fill the fields again from the first. In a dialog opened by another
// one, an answer that matches none of its controls ends its answers as OK would and is left for the dialog that opened it
// (which a refused OK cancels). On screen, a negative part of a set preferred size is the one the layout gives.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  /** The answer that stands for "OK" or for no answer left, told apart from any text by identity. */
  @SuppressWarnings("StringOperationCanBeSimplified") private static final String OK = new String("OK");
  private static final List<String> ourRefusals = new ArrayList<>();
  /** How many dialogs are taking answers, the ones opened by others included. */
  private static int ourAnswering;

  private final Project myProject;
  private String myTitle = "";
  private JComponent myCenterPanel;
  private int myExitCode = CANCEL_EXIT_CODE;
  private JDialog myWindow;
  private final JLabel myErrorLabel = new JLabel();
  protected final Action myOKAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      List<ValidationInfo> infos = doValidateAll();
      if (infos.isEmpty()) doOKAction();
      else myErrorLabel.setText(infos.get(0).message);
    }
  };

  protected DialogWrapper(@Nullable Project project) {
    this(project, true);
  }

  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
    myProject = project;
  }

  protected void init() {
    myCenterPanel = createCenterPanel();
  }

  protected abstract @Nullable JComponent createCenterPanel();

  /** Shown at the left of the buttons. */
  protected @Nullable JComponent createSouthAdditionalPanel() {
    return null;
  }

  protected @Nullable ValidationInfo doValidate() {
    return null;
  }

  /** Every problem that refuses OK; by default the one of {@link #doValidate()}. */
  protected @NotNull List<ValidationInfo> doValidateAll() {
    ValidationInfo info = doValidate();
    return info == null ? List.of() : List.of(info);
  }

  protected @Nullable String getHelpId() {
    return null;
  }

  public @NotNull Action getOKAction() {
    return myOKAction;
  }

  protected void doOKAction() {
    if (getOKAction().isEnabled()) close(OK_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    if (myWindow != null) myWindow.dispose();
  }

  /** The dialog's window while it is shown on screen. */
  public @Nullable Window getWindow() {
    return myWindow;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }

  public boolean showAndGet() {
    if (myCenterPanel == null) init();
    myExitCode = CANCEL_EXIT_CODE;
    if (Messages.isAnswering()) answer();
    else show();
    return isOK();
  }

  /** The validation messages that refused an OK without a display since the last call. */
  public static synchronized @NotNull List<String> takeRefusals() {
    List<String> refusals = List.copyOf(ourRefusals);
    ourRefusals.clear();
    return refusals;
  }

  private void answer() {
    ourAnswering++;
    try {
      answerInTurn();
    }
    finally {
      ourAnswering--;
    }
  }

  private void answerInTurn() {
    browseAll(myCenterPanel);
    List<JComponent> controls = new ArrayList<>();
    collectControls(myCenterPanel, controls);
    int next = 0;
    boolean refused = false;
    while (true) {
      String answer = Messages.showInputDialog(myProject, myTitle, myTitle, null, OK, null);
      if (answer == null || refused && answer == OK) return;
      int index = answer == OK ? -1 : nextControl(controls, next, answer);
      if (index >= 0) {
        if (controls.get(index) instanceof AbstractButton button) button.doClick(0);
        else ((JTextComponent)controls.get(index)).setText(answer);
        next = index + 1;
        refused = false;
        continue;
      }
      boolean left = answer != OK && ourAnswering > 1;
      if (left) Messages.putBack(answer);
      List<ValidationInfo> infos = doValidateAll();
      if (infos.isEmpty()) {
        doOKAction();
        return;
      }
      synchronized (DialogWrapper.class) {
        for (ValidationInfo info : infos) ourRefusals.add(info.message);
      }
      if (left) return;
      refused = true;
      next = 0;
    }
  }

  /** From the start on, the enabled button of the answer's text, else the first text field; -1 for none. */
  private static int nextControl(List<JComponent> controls, int start, String answer) {
    int field = -1;
    for (int i = start; i < controls.size(); i++) {
      if (!(controls.get(i) instanceof AbstractButton button)) field = field < 0 ? i : field;
      else if (button.isEnabled() && answer.equals(button.getText())) return i;
    }
    return field;
  }

  private void show() {
    myWindow = new JDialog((Window)null, myTitle, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(new JButton(myOKAction));
    buttons.add(new JButton(new AbstractAction("Cancel") {
      @Override
      public void actionPerformed(ActionEvent e) {
        close(CANCEL_EXIT_CODE);
      }
    }));
    String helpId = getHelpId();
    if (helpId != null) {
      JButton help = new JButton("Help");
      help.addActionListener(e -> JOptionPane.showMessageDialog(myWindow, "Help topic: " + helpId));
      buttons.add(help);
    }
    JPanel south = new JPanel(new BorderLayout());
    JComponent additional = createSouthAdditionalPanel();
    if (additional != null) south.add(additional, BorderLayout.WEST);
    myErrorLabel.setForeground(Color.RED);
    south.add(myErrorLabel, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.EAST);
    if (myCenterPanel != null) myWindow.add(layoutOwnSizes(myCenterPanel), BorderLayout.CENTER);
    myWindow.add(south, BorderLayout.SOUTH);
    myWindow.setResizable(myResizable);
    myWindow.pack();
    String sizeKey = getDimensionServiceKey();
    if (sizeKey != null && ourSizes.containsKey(sizeKey)) myWindow.setSize(ourSizes.get(sizeKey));
    myWindow.setLocationRelativeTo(null);
    JComponent focused = getPreferredFocusedComponent();
    if (focused != null) myWindow.addWindowFocusListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowGainedFocus(java.awt.event.WindowEvent e) {
        focused.requestFocusInWindow();
        myWindow.removeWindowFocusListener(this);
      }
    });
    myWindow.setVisible(true);
    if (sizeKey != null) ourSizes.put(sizeKey, myWindow.getSize());
    myWindow = null;
  }

  /** A negative width or height of a set preferred size stands for the one its layout gives; children first. */
  private static <C extends Component> C layoutOwnSizes(C component) {
    for (Component child : component instanceof Container container ? container.getComponents() : new Component[0]) layoutOwnSizes(child);
    java.awt.Dimension set = component.isPreferredSizeSet() ? component.getPreferredSize() : null;
    if (set != null && (set.width < 0 || set.height < 0)) {
      component.setPreferredSize(null);
      java.awt.Dimension own = component.getPreferredSize();
      component.setPreferredSize(new java.awt.Dimension(set.width < 0 ? own.width : set.width, set.height < 0 ? own.height : set.height));
    }
    return component;
  }

  private static void browseAll(Component component) {
    if (component instanceof TextFieldWithBrowseButton field) field.browse();
    else if (component instanceof Container container) {
      for (Component child : container.getComponents()) browseAll(child);
    }
  }

  /** The text fields that answers fill and the buttons with a text that they click, in the order they are laid out; browse fields and combo boxes are left out. */
  private static void collectControls(Component component, List<JComponent> controls) {
    if (!component.isVisible()) return;
    if (component instanceof JTextComponent field) {
      if (field.isEditable()) controls.add(field);
    }
    else if (component instanceof AbstractButton button) {
      if (button.getText() != null && !button.getText().isEmpty()) controls.add(button);
    }
    else if (component instanceof Container container && !(component instanceof TextFieldWithBrowseButton) && !(component instanceof JComboBox<?>)) {
      for (Component child : container.getComponents()) collectControls(child, controls);
    }
  }

  private static final java.util.Map<String, java.awt.Dimension> ourSizes = new java.util.concurrent.ConcurrentHashMap<>();

  /** The component that has the focus when the dialog shows. */
  public @Nullable JComponent getPreferredFocusedComponent() {
    return null;
  }

  /** The key under which the dialog's size is remembered from one showing to the next. */
  protected @Nullable String getDimensionServiceKey() {
    return null;
  }

  private boolean myResizable = true;

  public void setResizable(boolean resizable) {
    myResizable = resizable;
  }

  public boolean isResizable() {
    return myResizable;
  }

  /** The panel that {@link #createCenterPanel()} made. */
  public @Nullable JComponent getContentPanel() {
    return myCenterPanel;
  }
}
