/*
 * Checks the type inference for query expressions. The in-memory tests parse a query with
 * selectItems and compare each item's query type, or its Java type through javaTypes. The project
 * tests write a small Maven project with TestProjects.create, run the ql command on it and search
 * its report, which has one "expression: Java type (kind)" line per item. The last test passes
 * Java types straight to getQlTypeByPsiType.
 */
package com.intellij.jpa.ql;

import com.intellij.idea.TestProjects;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.impl.QlCompositeElementImpl;
import com.intellij.jpa.ql.psi.impl.QlExpressionBaseImpl;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlNumericType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.intellij.jpa.ql.QlTestUtil.selectItems;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QlTypeRulesTest {
  /**
   * Gives the canonical Java type text of each item in select order, or "?" where getPsiType finds
   * none, so that a whole row compares in one assertEquals.
   */
  private static List<String> javaTypes(List<QlExpression> items) {
    return items.stream().map(e -> {
      PsiType type = QlExpressionBaseImpl.getPsiType(e);
      return type == null ? "?" : type.getCanonicalText();
    }).toList();
  }

  @Test
  void aggregatesCountAverageAndWidenSums() {
    // COUNT gives Long and AVG gives Double; SUM(1) widens the int literal to Long, while MAX(1)
    // keeps the primitive int.
    assertEquals(List.of("java.lang.Long", "java.lang.Double", "java.lang.Long", "int"),
                 javaTypes(selectItems(JpqlLanguage.JPQL, "SELECT COUNT(o), AVG(o.age), SUM(1), MAX(1) FROM Owner o")));
  }

  @Test
  void operatorsAndConditionalForms() {
    // The CASE with 'a' and 1 is expected to be STRING and the one with NULL and 2 to be NUMBER,
    // so a NULL branch does not fix the type.
    List<QlExpression> items = selectItems(JpqlLanguage.HQL,
      "SELECT 'a' || 'b', 1 + 2, CASE WHEN 1 = 1 THEN 'a' ELSE 1 END, CASE WHEN 1 = 1 THEN NULL ELSE 2 END, " +
      "COALESCE(NULL, 'x'), NULLIF('a', 'b'), 1 = 1 FROM Owner o");
    // COALESCE(NULL, 'x') and NULLIF('a', 'b') are both STRING, and the comparison 1 = 1 used as
    // an item is BOOLEAN.
    assertEquals(List.of(QlType.STRING, QlType.NUMBER, QlType.STRING, QlType.NUMBER, QlType.STRING, QlType.STRING, QlType.BOOLEAN),
                 items.stream().map(QlExpression::getType).toList());
  }

  @Test
  void hqlCastTargetsAndSubqueries() {
    List<QlExpression> items = selectItems(JpqlLanguage.HQL,
      "SELECT cast(1 as big_decimal), cast(1 as integer), cast(1 as string), (SELECT COUNT(p) FROM Pet p), (SELECT 'x' FROM Pet p) FROM Owner o");
    // The COUNT subquery gives primitive long, unlike the boxed Long of a top-level COUNT; the
    // subquery that selects 'x' has no Java type, so it shows "?".
    assertEquals(List.of("java.math.BigDecimal", "int", "java.lang.String", "long", "?"), javaTypes(items));
    assertEquals(QlNumericType.INTEGER, items.get(1).getType());
    // The string subquery is typed as a collection of rows whose component type is STRING;
    // assertInstanceOf returns the value already cast.
    QlIndexedCollectionType rows = assertInstanceOf(QlIndexedCollectionType.class, items.get(4).getType());
    assertEquals(QlType.STRING, rows.getComponentType());
  }

  @Test
  void mapJoinVariablesAndQualifiedEntityNames() throws Exception {
    // One entity whose element collection is a Map from String to Integer, in a project whose pom
    // pulls in the javax.persistence API.
    String dir = TestProjects.create("pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"), "src/main/java/a/Item.java",
      "package a; import java.util.Map; import javax.persistence.*; @Entity public class Item { @Id Long id; @ElementCollection Map<String, Integer> prices; }").toString();
    // Joining the map binds p to its entries: KEY(p) reads the key class and VALUE(p) the value
    // class, shown as primitive int.
    String types = TestProjects.run("ql", "--project", dir, "SELECT KEY(p), VALUE(p), p FROM Item i JOIN i.prices p");
    // Report lines after the first are indented by two spaces, and the whole report is the failure
    // message.
    assertTrue(types.contains("KEY(p): java.lang.String (string)\n  VALUE(p): int (integer)\n  p: java.lang.Integer"), types);
    // With the HQL dialect the package-qualified name a.Item resolves to the entity, and i.id
    // reads its Long @Id.
    types = TestProjects.run("ql", "--dialect", "hql", "--project", dir, "SELECT i.id FROM a.Item i");
    assertTrue(types.contains("i.id: java.lang.Long"), types);
  }

  @Test
  void inVariablesStandForTheCollectionsElements() throws Exception {
    String dir = TestProjects.create("pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"), "src/main/java/a/Buyer.java",
      "package a; import java.util.List; import javax.persistence.*; @Entity public class Buyer { @Id Long id; @OneToMany List<Sale> sales; }",
      "src/main/java/a/Sale.java", "package a; import javax.persistence.*; @Entity public class Sale { @Id Long id; double total; }").toString();
    // IN(b.sales) s ranges over the list's elements, so s is a Sale and s.total is its primitive
    // double.
    String types = TestProjects.run("ql", "--project", dir, "SELECT s.total, s FROM Buyer b, IN(b.sales) s");
    assertTrue(types.contains("s.total: double (double)\n  s: a.Sale (entity)"), types);
  }

  @Test
  void pathsAfterKeyAndValueReadTheMapsKeyAndValueClasses() throws Exception {
    String dir = TestProjects.create("pom.xml", TestProjects.pom("javax.persistence:javax.persistence-api"), "src/main/java/a/Shop.java",
      "package a; import java.util.Map; import javax.persistence.*; @Entity public class Shop { @Id Long id; @OneToMany Map<Tag, Coupon> coupons; }",
      "src/main/java/a/Tag.java", "package a; @javax.persistence.Embeddable public class Tag { String label; }",
      "src/main/java/a/Coupon.java", "package a; import javax.persistence.*; @Entity public class Coupon { @Id Long id; float percent; }").toString();
    // Paths go on from KEY(c) into the embeddable Tag and from VALUE(c) into the Coupon entity.
    String types = TestProjects.run("ql", "--project", dir, "SELECT KEY(c).label, VALUE(c).percent FROM Shop s JOIN s.coupons c");
    assertTrue(types.contains("KEY(c).label: java.lang.String (string)\n  VALUE(c).percent: float (float)"), types);
  }

  @Test
  void javaTypesMapToQueryKinds() {
    Project project = new Project("test", null);
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);
    // A Map becomes an indexed collection, with its key type as the index type and its value type
    // as the component type.
    QlIndexedCollectionType map = assertInstanceOf(QlIndexedCollectionType.class, QlCompositeElementImpl.getQlTypeByPsiType(
      PsiType.getTypeByName("java.util.Map<java.lang.String, java.lang.Integer>", project, scope)));
    assertEquals(QlType.STRING, map.getIndexType());
    assertEquals(QlNumericType.INTEGER, map.getComponentType());
    assertEquals(QlType.DATETIME, QlCompositeElementImpl.getQlTypeByPsiType(PsiType.getTypeByName("java.time.LocalDate", project, scope)));
    // A type name that resolves to no class in the scope maps to null.
    assertEquals(null, QlCompositeElementImpl.getQlTypeByPsiType(PsiType.getTypeByName("com.example.Unknown", project, scope)));
  }
}
