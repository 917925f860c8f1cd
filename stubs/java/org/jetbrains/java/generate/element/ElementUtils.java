// Stands in for the IDE host: fields and methods as template elements.
package org.jetbrains.java.generate.element;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public final class ElementUtils {
  private ElementUtils() {
  }

  /** A field is read by its name, or with accessors by its getter where its class has one; a method by calling it. */
  public static @NotNull List<Element> getOnlyAsFieldAndMethodElements(@NotNull Collection<? extends PsiMember> members,
                                                                      @NotNull Collection<? extends PsiMember> selectedNotNullMembers,
                                                                      boolean useAccessors) {
    return members.stream().map(member -> {
      String name = member.getName() == null ? "" : member.getName();
      String accessor = member instanceof PsiField field ? fieldAccessor(field, useAccessors) : name + "()";
      return new Element(name, accessor, selectedNotNullMembers.contains(member));
    }).toList();
  }

  private static String fieldAccessor(PsiField field, boolean useAccessors) {
    String name = field.getName();
    String getter = (field.getType().equals(PsiTypes.booleanType()) ? "is" : "get") + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    PsiClass owner = field.getContainingClass();
    return useAccessors && owner != null && owner.findMethodsByName(getter, true).length > 0 ? getter + "()" : name;
  }
}
