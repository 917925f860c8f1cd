// Stands in for the IDE host: a class type by qualified name, with type arguments, resolved through JavaPsiFacade.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiClassType extends PsiType {
  private final String myText;
  private final Project myProject;
  private final GlobalSearchScope myScope;

  public PsiClassType(@NotNull String text, @NotNull Project project, @NotNull GlobalSearchScope scope) {
    myText = text.replace(" ", "");
    myProject = project;
    myScope = scope;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myText.replace(",", ", ");
  }

  public @NotNull String getClassName() {
    String raw = rawType().getCanonicalText();
    return raw.substring(raw.lastIndexOf('.') + 1);
  }

  public @NotNull PsiClassType rawType() {
    int generic = myText.indexOf('<');
    return generic < 0 ? this : new PsiClassType(myText.substring(0, generic), myProject, myScope);
  }

  public PsiType @NotNull [] getParameters() {
    int generic = myText.indexOf('<');
    if (generic < 0) return EMPTY_ARRAY;
    List<PsiType> result = new ArrayList<>();
    int depth = 0;
    int start = generic + 1;
    for (int i = start; i < myText.length(); i++) {
      char c = myText.charAt(i);
      if (c == '<') depth++;
      else if (c == '>' && depth > 0) depth--;
      else if ((c == ',' || c == '>') && depth == 0) {
        result.add(JavaPsiFacade.getElementFactory(myProject).createTypeFromText(myText.substring(start, i), null));
        start = i + 1;
      }
    }
    return result.toArray(EMPTY_ARRAY);
  }

  public @Nullable PsiClass resolve() {
    return JavaPsiFacade.getInstance(myProject).findClass(rawType().myText, myScope);
  }

  @Override
  public boolean isAssignableFrom(@NotNull PsiType type) {
    if (type.equals(this) || myText.equals("java.lang.Object") && !(type instanceof PsiPrimitiveType)) return true;
    if (type instanceof PsiPrimitiveType primitive) return myText.equals(primitive.getBoxedTypeName());
    if (!(type instanceof PsiClassType other)) return false;
    PsiClass psiClass = other.resolve();
    // Type arguments are ignored here, since only the raw name and inheritance decide, so
    // List<String> accepts ArrayList<Integer>, which IntelliJ rejects.
    return psiClass != null && com.intellij.psi.util.InheritanceUtil.isInheritor(psiClass, rawType().myText);
  }

  /** The class, and its type parameters substituted by the type's arguments (none for a raw type). */
  public @NotNull ClassResolveResult resolveGenerics() {
    PsiClass psiClass = resolve();
    PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
    PsiType[] arguments = getParameters();
    PsiTypeParameter[] parameters = psiClass == null ? PsiTypeParameter.EMPTY_ARRAY : psiClass.getTypeParameters();
    for (int i = 0; i < parameters.length && i < arguments.length; i++) substitutor = substitutor.put(parameters[i], arguments[i]);
    return new ClassResolveResult(substitutor);
  }

  public record ClassResolveResult(@NotNull PsiSubstitutor getSubstitutor) {
  }
}
