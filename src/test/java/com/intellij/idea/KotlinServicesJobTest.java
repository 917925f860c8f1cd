/*
 * Covers the "kt" subcommands annotate, set, parse and dto on a copy of the Kotlin sample. It also
 * checks the smart-pointer factories that return the Java view of Kotlin declarations on a project
 * loaded with ProjectLoader. Every test starts from its own temp copy made by shop().
 */
package com.intellij.idea;

import com.intellij.jpa.jpb.model.core.KotlinAsJavaSmartPointerFactory;
import com.intellij.jpa.jpb.modelkt.kotlinAsJava.KotlinAsJavaSupportSmartPointerFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectLoader;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KotlinServicesJobTest {
  private static final String CUSTOMER = "src/main/kotlin/com/example/shop/Customer.kt";

  private static Path shop() throws Exception {
    return TestProjects.copy(Path.of("src/test/resources/kotlin"), Files.createTempDirectory("kotlin"));
  }

  @Test
  void annotateWritesAFieldAnnotationOnceAndSetsItsArguments() throws Exception {
    Path dir = shop();
    // The short name Column is resolved, and on the constructor property email it gets the field:
    // use-site target. The output prints the annotation and then the changed file.
    assertEquals("@field:Column(name = \"EMAIL\")\nchanged " + CUSTOMER + "\n",
                 run("kt", dir.toString(), "annotate", "com.example.shop.Customer.email", "Column", "name=\"EMAIL\""));
    // A second annotate with the qualified name finds the existing annotation, reports it and
    // prints it, and prints no "changed" line.
    assertEquals("email has @javax.persistence.Column already\n@field:Column(name = \"EMAIL\")\n",
                 run("kt", dir.toString(), "annotate", "com.example.shop.Customer.email", "javax.persistence.Column"));
    // set adds a length argument to an existing @Column. name is a body property, so its
    // annotation has no field: target, as the check below expects.
    run("kt", dir.toString(), "set", "com.example.shop.Customer.email", "Column", "length", "100");
    run("kt", dir.toString(), "set", "com.example.shop.Customer.name", "Column", "length", "120");
    String customer = Files.readString(dir.resolve(CUSTOMER));
    assertTrue(customer.contains("    @field:Column(name = \"EMAIL\", length = 100) var email: String? = null,\n") &&
               customer.contains("@Column(name = \"FULL_NAME\", length = 120)\n    var name"), customer);
  }

  @Test
  void parseReadsTheListenerClassesOfAnEntity() throws Exception {
    Path dir = shop();
    // parse prints each listener class of the entity, fully qualified, one per line.
    assertEquals("com.example.shop.AuditListener\ncom.example.shop.audit.Trace\n", run("kt", dir.toString(), "parse", "com.example.shop.Customer"));
    // The new Customer takes its listeners through a wildcard import, and one of them resolves to
    // no class.
    Files.writeString(dir.resolve("src/main/kotlin/com/example/shop/Customer.kt"), "package com.example.shop\nimport javax.persistence.*\nimport org.books.audit.*\n" +
                      "@Entity @EntityListeners(Journal::class, NoSuchListener::class) class Customer\n");
    // Journal.kt sits under the com/example/shop directory but declares package org.books.audit,
    // which is the package the wildcard import names.
    Files.writeString(dir.resolve("src/main/kotlin/com/example/shop/Journal.kt"), "package org.books.audit\nclass Journal\n");
    // Only the resolved listener is printed; NoSuchListener is left out.
    assertEquals("org.books.audit.Journal\n", run("kt", dir.toString(), "parse", "com.example.shop.Customer"));
  }

  @Test
  void dtoWritesADataClassOfTheChosenAttributes() throws Exception {
    Path dir = shop();
    // Arguments are the entity, the DTO name, the target directory and a comma-separated list of
    // attributes.
    run("kt", dir.toString(), "dto", "com.example.shop.Order", "OrderDto", "src/main/kotlin/com/example/shop", "id,number,placedAt");
    // Each chosen attribute becomes a nullable val defaulting to null, in the given order. The
    // class implements Serializable, and LocalDateTime is imported.
    assertEquals("package com.example.shop\n\nimport java.io.Serializable\nimport java.time.LocalDateTime\n\n" +
                 "data class OrderDto(val id: Long? = null, val number: String? = null, val placedAt: LocalDateTime? = null) : Serializable",
                 Files.readString(dir.resolve("src/main/kotlin/com/example/shop/OrderDto.kt")).trim());
  }

  @Test
  void pointersGiveTheJavaViewOfTheKotlinDeclarationTheFilterTakes() throws Exception {
    Project project = ProjectLoader.open(shop());
    PsiClass customer = JavaPsiFacade.getInstance(project).findClass("com.example.shop.Customer", GlobalSearchScope.allScope(project));
    // The companion factory's pointer gives back the very same PsiClass instance.
    assertSame(customer, KotlinAsJavaSmartPointerFactory.Companion.createPointer(customer).getElement());
    PsiField id = customer.findFieldByName("id", false), name = customer.findFieldByName("name", false);
    KotlinAsJavaSupportSmartPointerFactory factory = new KotlinAsJavaSupportSmartPointerFactory();
    // The second factory takes a filter on the element. When the filter accepts, the pointer
    // resolves to an equal field.
    assertEquals(id, factory.createPointer(id, e -> true).getElement());
    assertEquals(name, factory.createPointer(name, e -> true).getElement());
    // When the filter rejects the element, the pointer resolves to null.
    assertNull(factory.createPointer(name, e -> !e.equals(name)).getElement());
  }
}
