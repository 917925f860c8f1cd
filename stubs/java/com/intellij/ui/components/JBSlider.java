// Stands in for the IDE host: a slider.
package com.intellij.ui.components;

import javax.swing.JSlider;

public class JBSlider extends JSlider {
}
