// Stands in for the IDE host: a key and its value in a YAML mapping.
package org.jetbrains.yaml.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;

public class YAMLKeyValue extends YAMLPsiElement {
  private final NodeTuple myTuple;

  YAMLKeyValue(YAMLMapping parent, NodeTuple tuple) {
    super(parent, tuple.getKeyNode(), tuple.getValueNode());
    myTuple = tuple;
  }

  /** The key's value for a scalar key, else its text. */
  public @NotNull String getKeyText() {
    Node key = myTuple.getKeyNode();
    return key instanceof ScalarNode scalar ? scalar.getValue()
           : getContainingFile().getText().substring(key.getStartMark().getIndex(), key.getEndMark().getIndex());
  }

  public @Nullable YAMLValue getValue() {
    return value(this, myTuple.getValueNode());
  }
}
