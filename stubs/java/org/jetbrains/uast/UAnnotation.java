// Stands in for the IDE host: a UAST annotation.
package org.jetbrains.uast;

import org.jetbrains.annotations.Nullable;

public interface UAnnotation extends UElement {
  @Nullable String getQualifiedName();

  /** The annotation's name as written, its short name. */
  default @Nullable UIdentifier getUastAnchor() {
    String name = getQualifiedName();
    return name == null ? null : new UIdentifier(getSourcePsi(), name.substring(name.lastIndexOf('.') + 1), this);
  }

  /** The value of an attribute ("value" when the name is null) as an expression, null where it has none. */
  @Nullable UExpression findAttributeValue(@Nullable String attributeName);
}
