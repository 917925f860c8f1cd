package com.intellij.jpa.jpb.model.ui;

import javax.swing.JPanel;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * A panel laid out by MigLayout; components are added with their {@code CC} constraints.
 */
public class StudioMigPanel extends JPanel {
    public StudioMigPanel() {
        this(new LC().fillX());
    }

    public StudioMigPanel(LC layoutConstraints) {
        super(new MigLayout(layoutConstraints));
    }
}
