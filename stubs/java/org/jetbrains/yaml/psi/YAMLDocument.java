// Stands in for the IDE host: one document of a YAML file.
package org.jetbrains.yaml.psi;

import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.nodes.Node;

public class YAMLDocument extends YAMLPsiElement {
  private final Node myRoot;

  YAMLDocument(YAMLFile file, Node root) {
    super(file, root, root);
    myRoot = root;
  }

  public @Nullable YAMLValue getTopLevelValue() {
    return value(this, myRoot);
  }
}
