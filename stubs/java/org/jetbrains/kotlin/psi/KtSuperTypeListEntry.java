// Stands in for the IDE host: one supertype of a Kotlin class.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public class KtSuperTypeListEntry extends KtElementImpl {
  public @Nullable KtTypeReference getTypeReference() {
    return PsiTreeUtil.findChildOfType(this, KtTypeReference.class);
  }

  /** Deletes it with the comma that parts it from the others. */
  @Override
  public void delete() {
    KtTreeNode list = parent;
    if (list == null) return;
    int index = list.kids.indexOf(this);
    int from = index, to = index;
    int next = index + 1;
    while (next < list.kids.size() && list.kids.get(next) instanceof PsiWhiteSpace) next++;
    if (next < list.kids.size() && list.kids.get(next).getText().equals(",")) {
      to = next;
      while (to + 1 < list.kids.size() && list.kids.get(to + 1) instanceof PsiWhiteSpace) to++;
    }
    else {
      int prev = index - 1;
      while (prev >= 0 && list.kids.get(prev) instanceof PsiWhiteSpace) prev--;
      if (prev >= 0 && list.kids.get(prev).getText().equals(",")) from = prev;
    }
    for (int i = to; i >= from; i--) list.kids.remove(i).parent = null;
    if (list.kids.stream().allMatch(k -> k instanceof PsiWhiteSpace)) list.delete();
    else list.changed();
  }
}
