// Stands in for the IDE host: the panel that a dialog's content is built in.
package com.intellij.openapi.ui;

import javax.swing.JPanel;

public class DialogPanel extends JPanel {
}
