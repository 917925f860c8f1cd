// Stands in for the IDE host: a YAML mapping.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.nodes.MappingNode;

import java.util.Collection;
import java.util.List;

public class YAMLMapping extends YAMLValue {
  private final List<YAMLKeyValue> myKeyValues;

  YAMLMapping(PsiElement parent, MappingNode node) {
    super(parent, node);
    myKeyValues = node.getValue().stream().map(tuple -> new YAMLKeyValue(this, tuple)).toList();
  }

  /** Its pairs in the order of the file. */
  public @NotNull Collection<YAMLKeyValue> getKeyValues() {
    return myKeyValues;
  }
}
