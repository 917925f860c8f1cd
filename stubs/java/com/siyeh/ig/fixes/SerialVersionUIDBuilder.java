// Stands in for the IDE host: the serialVersionUID the JVM would compute for a class (the algorithm of the serialization spec, over PSI).
package com.siyeh.ig.fixes;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public final class SerialVersionUIDBuilder {
  private static final Map<String, String> PRIMITIVES = Map.of("boolean", "Z", "byte", "B", "char", "C", "short", "S", "int", "I",
                                                               "long", "J", "float", "F", "double", "D", "void", "V");

  private SerialVersionUIDBuilder() {
  }

  /** SHA-1 over name, modifiers, interfaces, fields, constructors and methods, as the serialization spec says; its first 8 bytes. */
  public static long computeDefaultSUID(@NotNull PsiClass psiClass) {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // Unlike the JVM, nested classes keep dots here, both in this name and in the type
      // descriptors below, so Outer.Inner gives "LOuter/Inner;" instead of "LOuter$Inner;" and the
      // hash of such classes can differ from the JVM's.
      out.writeUTF(String.valueOf(psiClass.getQualifiedName()));
      int classModifiers = modifiers(psiClass) & (Modifier.PUBLIC | Modifier.FINAL | Modifier.INTERFACE | Modifier.ABSTRACT);
      out.writeInt(psiClass.isInterface() ? classModifiers | Modifier.INTERFACE : classModifiers);
      String[] interfaces = Arrays.stream(psiClass.getSupers()).filter(PsiClass::isInterface).map(PsiClass::getQualifiedName).sorted().toArray(String[]::new);
      for (String name : interfaces) out.writeUTF(name);
      PsiField[] fields = psiClass.getFields().clone();
      Arrays.sort(fields, Comparator.comparing(PsiField::getName));
      for (PsiField field : fields) {
        int m = modifiers(field);
        if ((m & Modifier.PRIVATE) != 0 && (m & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
        out.writeUTF(field.getName());
        out.writeInt(m);
        out.writeUTF(descriptor(field.getType()));
      }
      // No "<clinit>" entry is written for a static initializer, though the serialization
      // algorithm includes one when the class has it.
      for (PsiMethod[] methods : new PsiMethod[][]{psiClass.getConstructors(), psiClass.getMethods()}) {
        PsiMethod[] sorted = Arrays.stream(methods).filter(method -> !method.hasModifierProperty(PsiModifier.PRIVATE))
          .sorted(Comparator.comparing(PsiMethod::getName).thenComparing(SerialVersionUIDBuilder::descriptor)).toArray(PsiMethod[]::new);
        for (PsiMethod method : sorted) {
          out.writeUTF(method.isConstructor() ? "<init>" : method.getName());
          out.writeInt(modifiers(method));
          out.writeUTF(descriptor(method).replace('/', '.'));
        }
      }
      out.flush();
      byte[] hash = MessageDigest.getInstance("SHA").digest(bytes.toByteArray());
      long uid = 0;
      for (int i = Math.min(hash.length, 8) - 1; i >= 0; i--) uid = (uid << 8) | (hash[i] & 0xFF);
      return uid;
    }
    catch (IOException | NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static int modifiers(PsiModifierListOwner owner) {
    int result = 0;
    String[] names = {PsiModifier.PUBLIC, PsiModifier.PRIVATE, PsiModifier.PROTECTED, PsiModifier.STATIC, PsiModifier.FINAL,
      PsiModifier.TRANSIENT, PsiModifier.ABSTRACT};
    // Only these seven bits are ever set; the spec also keeps volatile for fields and
    // synchronized, native and strictfp for methods, so members with those modifiers hash
    // differently here.
    int[] bits = {Modifier.PUBLIC, Modifier.PRIVATE, Modifier.PROTECTED, Modifier.STATIC, Modifier.FINAL, Modifier.TRANSIENT, Modifier.ABSTRACT};
    for (int i = 0; i < names.length; i++) if (owner.hasModifierProperty(names[i])) result |= bits[i];
    return result;
  }

  private static String descriptor(PsiMethod method) {
    StringBuilder result = new StringBuilder("(");
    for (PsiParameter parameter : method.getParameterList().getParameters()) result.append(descriptor(parameter.getType()));
    return result.append(")").append(method.getReturnType() == null ? "V" : descriptor(method.getReturnType())).toString();
  }

  /** The JVM descriptor of a type (its erasure). */
  private static String descriptor(PsiType type) {
    String text = type.getCanonicalText().replaceAll("<.*>", "");
    int dimensions = 0;
    while (text.endsWith("[]")) {
      text = text.substring(0, text.length() - 2);
      dimensions++;
    }
    String element = PRIMITIVES.getOrDefault(text, "L" + text.replace('.', '/') + ";");
    return "[".repeat(dimensions) + element;
  }
}
