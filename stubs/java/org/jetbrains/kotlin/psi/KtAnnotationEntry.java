// Stands in for the IDE host: an annotation written in Kotlin: @[target:]Type[(arguments)].
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.name.Name;

public class KtAnnotationEntry extends KtElementImpl implements KtCallElement {
  @Override
  public @Nullable KtConstructorCalleeExpression getCalleeExpression() {
    return child(KtConstructorCalleeExpression.class);
  }

  public @Nullable KtTypeReference getTypeReference() {
    KtConstructorCalleeExpression callee = getCalleeExpression();
    return callee == null ? null : callee.getTypeReference();
  }

  /** The last name of its type. */
  public @Nullable Name getShortName() {
    KtTypeReference type = getTypeReference();
    KtUserType userType = type == null ? null : type.getTypeElement() instanceof KtUserType user ? user : null;
    return userType == null ? null : Name.identifier(userType.getReferencedName());
  }

  /** The use-site target written before a colon (field, get, param...), or null. */
  public @Nullable String getUseSiteTargetText() {
    LeafPsiElement colon = token(":");
    return colon == null ? null : ((KtTreeNode)colon.getPrevSibling()).getText();
  }

  @Override
  public @Nullable KtValueArgumentList getValueArgumentList() {
    return child(KtValueArgumentList.class);
  }
}
