/*
 * Builds a dialog that pairs a chooser of the facet's persistence units with an importer-specific
 * target field. The constructor fills the combo with unit names, preselects the given name, lets
 * the subclass set up the label, field and caption, and only then calls init(), which builds the
 * panels through createCenterPanel. Callers read the chosen unit back with getUnitName.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.ui.CaptionComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.GridLayout;

/**
 * Asks where imported mappings go, a unit of the facet, and what to import, which each importer sets up.
 */
public abstract class ImportMappingsDialog extends DialogWrapper {
  private final JComboBox<String> myUnits = new JComboBox<>();
  private final JLabel myTargetLabel = new JLabel();
  private final TextFieldWithBrowseButton myTarget = new TextFieldWithBrowseButton();
  private final CaptionComponent myCaption = new CaptionComponent();

  protected ImportMappingsDialog(@NotNull PersistenceFacet facet, @Nullable String unitName) {
    super(facet.getModule().getProject(), true);
    for (PersistencePackage unit : facet.getPersistenceUnits()) myUnits.addItem(unit.getName().getValue());
    // A null or unknown name leaves the first unit selected, since the combo selects the first
    // item added and ignores items outside its list.
    if (unitName != null) myUnits.setSelectedItem(unitName);
    // Must run before init(), because init() calls createCenterPanel, which places these
    // components as the subclass left them.
    setupTargetControls(myTargetLabel, myTarget, myCaption);
    init();
  }

  /** Sets up the caption and the control that chooses what to import. */
  public abstract void setupTargetControls(JLabel targetLabel, TextFieldWithBrowseButton targetComponent, CaptionComponent captionComponent);

  @Override
  protected @Nullable JComponent createCenterPanel() {
    // Two rows of label and control: the unit first, then the import target.
    JPanel fields = new JPanel(new GridLayout(2, 2));
    fields.add(new JLabel(JpaMessages.message("label.persistence.unit")));
    fields.add(myUnits);
    fields.add(myTargetLabel);
    fields.add(myTarget);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myCaption, BorderLayout.NORTH);
    panel.add(fields, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Null only when the facet has no units, since the combo then has no selection.
   */
  public @Nullable String getUnitName() {
    return (String)myUnits.getSelectedItem();
  }
}
