// Stands in for the IDE host: a YAML value; mappings and scalars have classes of their own, sequences are plain values.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;
import org.yaml.snakeyaml.nodes.Node;

public class YAMLValue extends YAMLPsiElement {
  YAMLValue(PsiElement parent, Node node) {
    super(parent, node, node);
  }
}
