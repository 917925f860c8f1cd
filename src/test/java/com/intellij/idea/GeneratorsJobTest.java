/*
 * Checks the "generate" command, which writes attribute converters and Hibernate custom types from
 * templates, and JpaConverterModel, which reads a converter's entity and database types back from
 * code. The project helper builds a Maven project with the chosen persistence API and an empty
 * Owner class in com.example, and tests may add more sources to it. Converters follow the module's
 * API (javax or jakarta) and its language (Java or Kotlin). Custom types write a descriptor and a
 * type class, and the output lists each changed file.
 */
package com.intellij.idea;

import com.intellij.jpa.jpb.model.backend.ed.indexing.JpaConverterModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectLoader;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.intellij.idea.TestProjects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GeneratorsJobTest {
  /**
   * Source folder of package com.example, used both for the fixtures and for the generated files.
   */
  private static final String PACKAGE = "src/main/java/com/example";

  /**
   * Builds the alternating path and content arguments for TestProjects.create. The pom and Owner
   * fill the first four slots and the caller's pairs follow, so files should come in path, content
   * pairs. For example, one extra file gives an array of 6.
   */
  private static Path project(String persistenceApi, String... files) throws Exception {
    String[] all = new String[files.length + 4];
    all[0] = "pom.xml";
    all[1] = TestProjects.pom(persistenceApi);
    all[2] = PACKAGE + "/Owner.java";
    all[3] = "package com.example;\n\npublic class Owner {\n}\n";
    System.arraycopy(files, 0, all, 4, files.length);
    return TestProjects.create(all);
  }

  /**
   * Reads a class of com.example by its simple name, so AgeConverter maps to
   * src/main/java/com/example/AgeConverter.java.
   */
  private static String read(Path dir, String name) throws Exception {
    return Files.readString(dir.resolve(PACKAGE + "/" + name + ".java"));
  }

  @Test
  void converterOfStringAndIntegerFromItsTemplateIsReadBackByTheConverterModel() throws Exception {
    Path dir = project("javax.persistence:javax.persistence-api");
    // The primitive int is boxed to java.lang.Integer in the converter's types, and the trailing
    // true makes it auto-applied. The first output line is the model reading the new class back.
    assertEquals("converter com.example.AgeConverter: java.lang.String <-> java.lang.Integer, auto-applied\n" +
                 "changed " + PACKAGE + "/AgeConverter.java\n",
                 run("generate", dir.toString(), "converter", "AgeConverter", PACKAGE, "java.lang.String", "int", "true"));
    String converter = read(dir, "AgeConverter");
    // The generated bodies return null, and the parameter names come from the types, such as
    // string and intValue.
    assertTrue(converter.contains("import javax.persistence.Converter;\nimport javax.persistence.AttributeConverter;") && converter.endsWith("""
      @Converter(autoApply = true)
      public class AgeConverter implements AttributeConverter<String, Integer> {
          @Override
          public Integer convertToDatabaseColumn(String string) {
              return null;
          }

          @Override
          public String convertToEntityAttribute(Integer intValue) {
              return null;
          }
      }
      """), converter);
  }

  @Test
  void aJakartaModuleGetsAJakartaConverterThatTheModelReads() throws Exception {
    Path dir = project("jakarta.persistence:jakarta.persistence-api");
    // boolean is boxed to java.lang.Boolean. With no auto-apply argument, the line has no
    // auto-applied suffix.
    assertEquals("converter com.example.Flag: java.lang.Boolean <-> java.lang.String\nchanged " + PACKAGE + "/Flag.java\n",
                 run("generate", dir.toString(), "converter", "Flag", PACKAGE, "boolean", "java.lang.String"));
    // The jakarta dependency switches the imports to the jakarta package.
    assertTrue(read(dir, "Flag").contains("import jakarta.persistence.Converter;\nimport jakarta.persistence.AttributeConverter;"));
  }

  @Test
  void aKotlinProjectGetsKotlinClasses() throws Exception {
    Path dir = TestProjects.copy(Path.of("src/test/resources/kotlin"), Files.createTempDirectory("kotlin"));
    String shop = "src/main/kotlin/com/example/shop";
    // Switches the project language to Kotlin before generating.
    run("language", dir.toString(), "KOTLIN");
    run("generate", dir.toString(), "converter", "AgeConverter", shop, "java.lang.String", "int");
    // In Kotlin the type arguments are nullable and int becomes Int.
    assertTrue(Files.readString(dir.resolve(shop + "/AgeConverter.kt")).contains("class AgeConverter : AttributeConverter<String?, Int?> {"));
    // Custom types also come out as .kt files, with the descriptor written first.
    assertEquals("changed " + shop + "/MoneyDescriptor.kt\nchanged " + shop + "/MoneyType.kt\n",
                 run("generate", dir.toString(), "customtype", "MoneyType", shop, "java.math.BigDecimal", "VARCHAR"));
  }

  @Test
  void theConverterModelFollowsTypeArgumentsThroughSuperclassesAndSkipsRawConverters() throws Exception {
    // The project is opened directly so the model can be queried. ToText fixes only the database
    // type, LongToText supplies Long through its superclass, and Raw implements AttributeConverter
    // with no type arguments.
    Project project = ProjectLoader.open(project(
      "javax.persistence:javax.persistence-api",
      PACKAGE + "/ToText.java", """
        package com.example;

        public abstract class ToText<T> implements javax.persistence.AttributeConverter<T, String> {
        }
        """,
      PACKAGE + "/LongToText.java", "package com.example;\n\npublic class LongToText extends ToText<Long> {\n}\n",
      PACKAGE + "/Raw.java", "package com.example;\n\npublic class Raw implements javax.persistence.AttributeConverter {\n}\n"));
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    JpaConverterModel model = JpaConverterModel.getInstance(facade.findClass("com.example.LongToText", GlobalSearchScope.allScope(project)));
    // The entity type is found by substituting T with Long along the superclass chain.
    assertEquals("java.lang.Long -> java.lang.String", model.getEntityTypeFqn() + " -> " + model.getDbTypeFqn());
    // A raw converter and a class that is not a converter both give null.
    assertNull(JpaConverterModel.getInstance(facade.findClass("com.example.Raw", GlobalSearchScope.allScope(project))));
    assertNull(JpaConverterModel.getInstance(facade.findClass("com.example.Owner", GlobalSearchScope.allScope(project))));
  }

  @Test
  void customTypeWritesItsDescriptorAndTheTypeOverTheSqlTypeDescriptor() throws Exception {
    Path dir = project("org.hibernate:hibernate-core");
    // The descriptor is written before the type class.
    assertEquals("changed " + PACKAGE + "/MoneyDescriptor.java\nchanged " + PACKAGE + "/MoneyType.java\n",
                 run("generate", dir.toString(), "customtype", "MoneyType", PACKAGE, "java.math.BigDecimal", "varchar"));
    String type = read(dir, "MoneyType");
    // The lowercase varchar still selects VarcharTypeDescriptor. MoneyType without its Type suffix
    // gives the name Money and the descriptor MoneyDescriptor. Without the parametrized flag, no
    // Properties code appears.
    assertTrue(type.contains("public class MoneyType extends AbstractSingleColumnStandardBasicType<BigDecimal> {") &&
               type.contains("super(VarcharTypeDescriptor.INSTANCE, MoneyDescriptor.INSTANCE);") &&
               type.contains("return \"Money\";") && !type.contains("Properties"), type);
    String descriptor = read(dir, "MoneyDescriptor");
    assertTrue(descriptor.contains("public class MoneyDescriptor extends AbstractTypeDescriptor<BigDecimal> {") &&
               descriptor.contains("super(BigDecimal.class);") && descriptor.contains("return (BigDecimal) value;"), descriptor);
  }

  @Test
  void aLargeObjectTypeTakesTheDefaultBindingAndAParametrizedTypeItsParameters() throws Exception {
    Path dir = project("org.hibernate:hibernate-core");
    // CLOB binds ClobTypeDescriptor.DEFAULT, and the trailing true makes the type implement
    // ParameterizedType with setParameterValues.
    run("generate", dir.toString(), "customtype", "Document", PACKAGE, "java.lang.String", "CLOB", "true");
    String type = read(dir, "Document");
    assertTrue(type.contains("implements ParameterizedType {") && type.contains("super(ClobTypeDescriptor.DEFAULT, DocumentDescriptor.INSTANCE);") &&
               type.contains("public void setParameterValues(Properties parameters) {"), type);
  }

  @Test
  void noTypeIsWrittenForAnUnknownSqlTypeNorOverAnExistingFile() throws Exception {
    Path dir = project("org.hibernate:hibernate-core");
    // For GEOMETRY the descriptor is still written, but no type class is.
    assertEquals("changed " + PACKAGE + "/GeoDescriptor.java\nno class written\n",
                 run("generate", dir.toString(), "customtype", "GeoType", PACKAGE, "java.lang.String", "GEOMETRY"));
    assertTrue(Files.notExists(dir.resolve(PACKAGE + "/GeoType.java")));
    // Owner.java already exists in the package, so a converter named Owner fails with an error
    // notification.
    assertTrue(run("generate", dir.toString(), "converter", "Owner", PACKAGE, "java.lang.String", "java.lang.String")
                 .startsWith("notification: ERROR com.intellij.jpa.jpb.model.common.notification: : <b>Exception while trying to create mapper: 'Owner'</b>"));
  }
}
