package com.intellij.jpa.ql;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

/**
 * The JPA query language and its dialects. The parser asks for a dialect by number: 1 EJB QL, 2 HQL, 3 EclipseLink
 * QL, 4 the extensions beyond JPQL that HQL and EclipseLink QL share.
 */
public final class JpqlLanguage extends Language {
  public static final int EJB_QL_DIALECT = 1;
  public static final int HQL_DIALECT = 2;
  public static final int EQL_DIALECT = 3;
  public static final int QL_EXTENSION_DIALECT = 4;

  public static final JpqlLanguage JPQL = new JpqlLanguage(null, "JPQL", "JPA QL", 0);
  public static final JpqlLanguage EJBQL = new JpqlLanguage(JPQL, "EJBQL", "EJB QL", EJB_QL_DIALECT);
  public static final JpqlLanguage HQL = new JpqlLanguage(JPQL, "HQL", "Hibernate QL", HQL_DIALECT);
  public static final JpqlLanguage EQL = new JpqlLanguage(JPQL, "EQL", "EclipseLink QL", EQL_DIALECT);

  private final String myDisplayName;
  private final int myDialect;

  private JpqlLanguage(JpqlLanguage base, String id, String displayName, int dialect) {
    super(base, id);
    myDisplayName = displayName;
    myDialect = dialect;
  }

  @Override
  public @NotNull String getDisplayName() {
    return myDisplayName;
  }

  public boolean isDialect(int dialect) {
    if (dialect == QL_EXTENSION_DIALECT) return myDialect == HQL_DIALECT || myDialect == EQL_DIALECT;
    return myDialect == dialect;
  }
}
