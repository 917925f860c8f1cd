// Stands in for the IDE host: the Java views of a project's Kotlin classes, one per class.
package org.jetbrains.kotlin.asJava;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.asJava.classes.KtLightClass;
import org.jetbrains.kotlin.asJava.classes.KtLightClassForSourceDeclaration;
import org.jetbrains.kotlin.psi.KtClassOrObject;

public class KotlinAsJavaSupport {
  private static final Key<KtLightClass> LIGHT = Key.create("light class");

  public KotlinAsJavaSupport(Project project) {
  }

  public static @NotNull KotlinAsJavaSupport getInstance(@NotNull Project project) {
    return project.getService(KotlinAsJavaSupport.class);
  }

  /** The Java view of a class or object with a qualified name; null for a local one. */
  public @Nullable KtLightClass getLightClass(@NotNull KtClassOrObject classOrObject) {
    if (classOrObject.getFqName() == null) return null;
    KtLightClass light = classOrObject.getUserData(LIGHT);
    if (light == null) {
      light = new KtLightClassForSourceDeclaration(classOrObject);
      classOrObject.putUserData(LIGHT, light);
    }
    return light;
  }
}
