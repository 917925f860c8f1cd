// Stands in for the IDE host: a YAML scalar.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.nodes.ScalarNode;

public class YAMLScalar extends YAMLValue {
  private final String myValue;

  YAMLScalar(PsiElement parent, ScalarNode node) {
    super(parent, node);
    myValue = node.getValue();
  }

  /** The value without quotes and escapes, as written (not converted to a number or boolean). */
  public @NotNull String getTextValue() {
    return myValue;
  }
}
