// Stands in for the IDE host: the UAST of Java PSI: thin views over classes, methods, fields, parameters and annotations.
package org.jetbrains.uast.java;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.LiteralStringValueExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UFile;
import org.jetbrains.uast.ULiteralExpression;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UTypeReferenceExpression;
import org.jetbrains.uast.visitor.UastVisitor;

import java.util.Arrays;
import java.util.List;

public final class JavaUElements {
  private static final Key<UElement> UAST = Key.create("UAST");

  private JavaUElements() {
  }

  /** The UAST view of a Java element, the same one each time; null for elements UAST does not show. */
  public static @Nullable UElement convert(@Nullable PsiElement element) {
    if (element == null) return null;
    UElement cached = element.getUserData(UAST);
    if (cached != null) return cached;
    UElement result;
    if (element instanceof PsiClass psiClass) result = new JavaUClass(psiClass);
    else if (element instanceof PsiMethod method) result = new JavaUMethod(method);
    else if (element instanceof PsiField field) result = new JavaUField(field);
    else if (element instanceof PsiParameter parameter) result = new JavaUParameter(parameter);
    else if (element instanceof PsiAnnotation annotation) result = new JavaUAnnotation(annotation);
    else if (element instanceof PsiJavaFileImpl file) result = new JavaUFile(file);
    else if (element instanceof PsiLiteralExpression literal) result = new JavaULiteralPsi(literal);
    else return null;
    element.putUserData(UAST, result);
    return result;
  }

  private abstract static class JavaUDeclaration<P extends PsiModifierListOwner> implements UDeclaration {
    final P myPsi;

    JavaUDeclaration(P psi) {
      myPsi = psi;
    }

    @Override
    public @NotNull PsiElement getSourcePsi() {
      return myPsi;
    }

    @Override
    public @Nullable UElement getUastParent() {
      for (PsiElement parent = myPsi.getParent(); parent != null; parent = parent.getParent()) {
        UElement converted = convert(parent);
        if (converted != null) return converted;
      }
      return null;
    }

    @Override
    public @NotNull List<UAnnotation> getUAnnotations() {
      return Arrays.stream(myPsi.getAnnotations()).map(a -> (UAnnotation)convert(a)).toList();
    }

    @Override
    public @Nullable PsiElement getNameIdentifier() {
      return myPsi instanceof PsiNameIdentifierOwner owner ? owner.getNameIdentifier() : null;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + "(" + getName() + ")";
    }

    /** Visits the declaration, then, unless the visitor skips them, its annotations and the declarations in it. */
    @Override
    public void accept(@NotNull UastVisitor visitor) {
      if (visitor.visitElement(this)) return;
      getUAnnotations().forEach(annotation -> annotation.accept(visitor));
      // Unlike UAST, which also walks method bodies, this stub visits only annotations, fields,
      // methods, parameters and inner classes, so no expression inside a declaration is visited.
      members().forEach(member -> member.accept(visitor));
    }

    @NotNull List<? extends UElement> members() {
      return List.of();
    }
  }

  private static final class JavaUClass extends JavaUDeclaration<PsiClass> implements UClass {
    JavaUClass(PsiClass psi) {
      super(psi);
    }

    @Override
    public @NotNull PsiClass getJavaPsi() {
      return myPsi;
    }

    @Override
    public @Nullable String getName() {
      return myPsi.getName();
    }

    @Override
    public UMethod @NotNull [] getMethods() {
      return Arrays.stream(myPsi.getMethods()).map(m -> (UMethod)convert(m)).toArray(UMethod[]::new);
    }

    @Override
    public UField @NotNull [] getFields() {
      return Arrays.stream(myPsi.getFields()).map(f -> (UField)convert(f)).toArray(UField[]::new);
    }

    @Override
    @NotNull List<UDeclaration> members() {
      List<UDeclaration> members = new java.util.ArrayList<>(List.of(getFields()));
      members.addAll(List.of(getMethods()));
      Arrays.stream(myPsi.getInnerClasses()).forEach(c -> members.add((UClass)convert(c)));
      return members;
    }
  }

  private static final class JavaUMethod extends JavaUDeclaration<PsiMethod> implements UMethod {
    JavaUMethod(PsiMethod psi) {
      super(psi);
    }

    @Override
    public @NotNull PsiMethod getJavaPsi() {
      return myPsi;
    }

    @Override
    public @NotNull String getName() {
      return myPsi.getName();
    }

    @Override
    public @NotNull List<UParameter> getUastParameters() {
      return Arrays.stream(myPsi.getParameterList().getParameters()).map(p -> (UParameter)convert(p)).toList();
    }

    @Override
    @NotNull List<UParameter> members() {
      return getUastParameters();
    }

    @Override
    public @Nullable UTypeReferenceExpression getReturnTypeReference() {
      PsiType type = myPsi.getReturnType();
      return type == null ? null : new JavaUTypeReference(this, type);
    }
  }

  private static class JavaUVariable<V extends PsiVariable> extends JavaUDeclaration<V> {
    JavaUVariable(V psi) {
      super(psi);
    }

    @Override
    public @NotNull V getJavaPsi() {
      return myPsi;
    }

    @Override
    public @NotNull String getName() {
      return myPsi.getName();
    }

    public @NotNull PsiType getType() {
      return myPsi.getType();
    }

    public @NotNull UTypeReferenceExpression getTypeReference() {
      return new JavaUTypeReference(this, getType());
    }
  }

  private static final class JavaUField extends JavaUVariable<PsiField> implements UField {
    JavaUField(PsiField psi) {
      super(psi);
    }
  }

  private static final class JavaUParameter extends JavaUVariable<PsiParameter> implements UParameter {
    JavaUParameter(PsiParameter psi) {
      super(psi);
    }
  }

  private static final class JavaUAnnotation implements UAnnotation {
    private final PsiAnnotation myPsi;

    JavaUAnnotation(PsiAnnotation psi) {
      myPsi = psi;
    }

    @Override
    public @Nullable String getQualifiedName() {
      return myPsi.getQualifiedName();
    }

    @Override
    public @NotNull PsiElement getSourcePsi() {
      return myPsi;
    }

    @Override
    public @NotNull PsiElement getJavaPsi() {
      return myPsi;
    }

    @Override
    public @Nullable UElement getUastParent() {
      PsiElement owner = myPsi.getParent() == null ? null : myPsi.getParent().getParent();
      return convert(owner);
    }

    @Override
    public @Nullable UExpression findAttributeValue(@Nullable String attributeName) {
      return convert(myPsi.findAttributeValue(attributeName)) instanceof UExpression expression ? expression : null;
    }
  }

  private record JavaUFile(PsiJavaFileImpl getSourcePsi) implements UFile {
    @Override
    public @NotNull PsiElement getJavaPsi() {
      return getSourcePsi;
    }

    @Override
    public @Nullable UElement getUastParent() {
      return null;
    }

    @Override
    public void accept(@NotNull UastVisitor visitor) {
      if (visitor.visitFile(this)) return;
      // UAST's file visit walks imports and classes; this stub visits only the method and
      // constructor calls of the file's syntax tree, each with the file as parent.
      for (Expression call : getSourcePsi.getSyntaxNode().findAll(Expression.class, e -> e instanceof MethodCallExpr || e instanceof ObjectCreationExpr)) {
        visitor.visitCallExpression(new JavaUCall(this, call));
      }
    }
  }

  private record JavaULiteralPsi(PsiLiteralExpression getSourcePsi) implements ULiteralExpression {
    @Override
    public @Nullable Object getValue() {
      return getSourcePsi.getValue();
    }

    @Override
    public @NotNull PsiElement getJavaPsi() {
      return getSourcePsi;
    }

    @Override
    public @Nullable UElement getUastParent() {
      // Null here; UAST gives a literal its enclosing element as parent.
      return null;
    }
  }

  /** An element of the syntax tree that has no PSI of its own. */
  private interface SyntaxOnly extends UElement {
    /**
     * UAST's Java calls and their arguments each have a source element; here they return null.
     */
    @Override
    default @Nullable PsiElement getSourcePsi() {
      return null;
    }

    @Override
    default @Nullable PsiElement getJavaPsi() {
      return null;
    }
  }

  /** A call, over the syntax tree alone: its arguments are literals with their values, or expressions without one. */
  private record JavaUCall(UFile getUastParent, Expression myCall) implements UCallExpression, SyntaxOnly {
    @Override
    public @Nullable String getMethodName() {
      return myCall instanceof MethodCallExpr call ? call.getNameAsString() : null;
    }

    @Override
    public @NotNull List<UExpression> getValueArguments() {
      NodeList<Expression> arguments = myCall instanceof MethodCallExpr call ? call.getArguments() : ((ObjectCreationExpr)myCall).getArguments();
      // Boolean and null literals are not LiteralStringValueExpr, so they become plain expressions
      // without a value, unlike UAST's literals.
      return arguments.stream().<UExpression>map(argument -> argument instanceof LiteralStringValueExpr literal ? new JavaULiteral(this, literal) : new JavaUExpression(this)).toList();
    }
  }

  private record JavaULiteral(UElement getUastParent, LiteralStringValueExpr myLiteral) implements ULiteralExpression, SyntaxOnly {
    @Override
    public @Nullable Object getValue() {
      // Non-string literals keep JavaParser's text, so 42 gives the String "42" where UAST gives
      // the Integer 42.
      return myLiteral instanceof StringLiteralExpr string ? string.asString() : myLiteral.getValue();
    }
  }

  private record JavaUExpression(UElement getUastParent) implements UExpression, SyntaxOnly {
  }

  /** The type of a variable or the return type of a method, as the declaration's view. */
  private record JavaUTypeReference(UElement getUastParent, PsiType getType) implements UTypeReferenceExpression, SyntaxOnly {
  }
}
