// Stands in for the IDE host: a text field that may show extensions (icons) inside it; it shows none here.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

public class ExtendableTextField extends JBTextField {
}
