// Stands in for the IDE host: the runner. It loads plugin.xml, opens a project and runs one command of one job, printing plain text.
package com.intellij.idea;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.impl.QlExpressionBaseImpl;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiType;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class HostRunner {
  private static final Map<String, String> DIALECTS = Map.of("jpql", "JPQL", "hql", "HQL", "eql", "EQL", "ejbql", "EJBQL");

  private final PrintStream out;

  public HostRunner(PrintStream out) {
    this.out = out;
  }

  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("usage: ql [--dialect jpql|hql|eql|ejbql] <query|file.jpql>");
      System.exit(2);
    }
    System.exit(new HostRunner(System.out).run(args));
  }

  public int run(String... args) throws Exception {
    List<String> rest = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
    return switch (args[0]) {
      case "ql" -> ql(rest);
      default -> {
        out.println("unknown command: " + args[0]);
        yield 2;
      }
    };
  }

  private static String option(List<String> args, String name) {
    int i = args.indexOf(name);
    if (i < 0 || i + 1 >= args.size()) return null;
    String value = args.get(i + 1);
    args.subList(i, i + 2).clear();
    return value;
  }

  /** Parses a query in a dialect: prints the tree, the syntax errors with their offsets and the type of each select item. */
  private int ql(List<String> args) throws Exception {
    String dialect = option(args, "--dialect");
    if (args.isEmpty()) throw new IllegalArgumentException("ql: no query given");
    String input = args.get(0);
    Path path = Path.of(input);
    boolean isFile = input.endsWith(".jpql") && Files.isRegularFile(path);
    String text = isFile ? Files.readString(path) : input;
    LanguageFileType fileType = (LanguageFileType)FileTypeManager.getInstance().getFileTypeByExtension("jpql");
    Language language = dialect == null ? fileType.getLanguage() : Language.findLanguageByID(DIALECTS.get(dialect.toLowerCase()));
    if (language == null) throw new IllegalArgumentException("ql: unknown dialect " + dialect);
    Project project = new Project("default", null);
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(isFile ? path.getFileName().toString() : "query.jpql", language, text);

    out.println("Language: " + language.getDisplayName() + " (" + fileType.getName() + ", " + fileType.getDescription() + ")");
    printTree(file.getNode(), "");
    List<PsiErrorElement> errors = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class));
    out.println(errors.isEmpty() ? "Errors: none" : "Errors:");
    for (PsiErrorElement error : errors) {
      out.println("  offset " + error.getTextRange().getStartOffset() + ": " + error.getErrorDescription());
    }
    QlSelectClause select = PsiTreeUtil.findChildOfType(file, QlSelectClause.class);
    if (select != null) {
      out.println("Types:");
      for (QlExpression expression : select.getExpressionList()) {
        QlType type = expression.getType();
        PsiType psiType = QlExpressionBaseImpl.getPsiType(expression);
        out.println("  " + expression.getText() + ": " + (psiType != null ? psiType.getCanonicalText() : "unknown") +
                    " (" + (type != null ? type.getName() : "unknown") + ")");
      }
    }
    return errors.isEmpty() ? 0 : 1;
  }

  private void printTree(ASTNode node, String indent) {
    if (node.getElementType() == TokenType.WHITE_SPACE) return;
    boolean leaf = node instanceof TreeElement element && element.isLeaf();
    PsiElement psi = node.getPsi();
    String label = psi instanceof PsiErrorElement error ? "ERROR: " + error.getErrorDescription() : node.getElementType().toString();
    out.println(indent + label + (leaf ? " '" + node.getText() + "'" : "") + " " + node.getTextRange());
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      printTree(child, indent + "  ");
    }
  }
}
