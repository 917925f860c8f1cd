// Stands in for the IDE host: merges a code generation template (Velocity) with a class and members chosen from it.
package org.jetbrains.java.generate;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.java.generate.element.Element;
import org.jetbrains.java.generate.element.ElementUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class GenerationUtil {
  private GenerationUtil() {
  }

  /**
   * The template's text for the class ($classname, qualified if asked) and its members ($members: name, accessor, notNull;
   * sorted by name when sortElements is 1, in reverse when 2), with the parameters and context values as variables.
   */
  public static @Nullable String velocityGenerateCode(@NotNull PsiClass clazz, @Nullable Collection<? extends PsiMember> selectedMembers,
                                                      @NotNull Collection<? extends PsiMember> selectedNotNullMembers,
                                                      @NotNull Map<String, String> params, @NotNull Map<String, Object> contextMap,
                                                      @NotNull String templateMacro, int sortElements, boolean useFullyQualifiedName,
                                                      boolean useAccessors) {
    List<Element> members = new ArrayList<>(ElementUtils.getOnlyAsFieldAndMethodElements(selectedMembers == null ? List.of() : selectedMembers, selectedNotNullMembers, useAccessors));
    if (sortElements != 0) members.sort(sortElements == 1 ? Comparator.comparing(Element::getName) : Comparator.comparing(Element::getName).reversed());
    VelocityContext context = new VelocityContext();
    params.forEach(context::put);
    contextMap.forEach(context::put);
    context.put("members", members);
    context.put("classname", useFullyQualifiedName ? clazz.getQualifiedName() : clazz.getName());
    StringWriter text = new StringWriter();
    new VelocityEngine().evaluate(context, text, "toString", templateMacro);
    return text.toString().trim();
  }
}
