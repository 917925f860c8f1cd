// Stands in for the IDE host: the runner. It loads plugin.xml, opens a project and runs one command of one job, printing plain text.
package com.intellij.idea;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jpa.jpb.model.reference.provider.EntityPropertyPathReference;
import com.intellij.jpa.jpb.model.reference.provider.TableColumnNameReference;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.impl.source.xml.XmlAttributeValueImpl;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseView;
import com.intellij.facet.FacetManager;
import com.intellij.ide.impl.dataRules.GetDataRuleBean;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP;
import com.intellij.jpa.jpb.model.backend.ed.EntityDesignHelper;
import com.intellij.jpa.jpb.model.backend.ed.FqnResolverProviderKt;
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationAppender;
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationInfo;
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntityRegisterSearch;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder;
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ExpressionParameter;
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch;
import com.intellij.jpa.jpb.model.backend.persistenceunit.PersistenceUnitLoader;
import com.intellij.jpa.jpb.model.ui.entity.PersistenceUnitEditorDialog;
import com.intellij.jpa.jpb.model.backend.props.SpringPropertiesConfiguration;
import com.intellij.jpa.jpb.model.config.HibernateEnversConfig;
import com.intellij.jpa.jpb.model.config.HibernateEnversState;
import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader;
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore;
import com.intellij.jpa.jpb.model.core.model.DataStore;
import com.intellij.jpa.jpb.model.model.CustomDataStore;
import com.intellij.jpa.jpb.model.service.DataStoreManager;
import com.intellij.jpa.jpb.model.service.DataStoreManagerExtension;
import com.intellij.jpa.jpb.model.util.DbUtils;
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.jpa.jpb.model.model.EntityKey;
import com.intellij.jpa.jpb.model.model.EntityModel;
import com.intellij.jpa.jpb.model.generator.InsertPosition;
import com.intellij.jpa.jpb.model.generator.JpabToStringGenerator;
import com.intellij.jpa.jpb.model.action.creation.entity.IdClassCreator;
import com.intellij.jpa.jpb.model.action.creation.converter.JpaConverterCreationInfo;
import com.intellij.jpa.jpb.model.action.creation.converter.JpaConverterGenerator;
import com.intellij.jpa.jpb.model.action.creation.customType.CustomTypeCreationInfo;
import com.intellij.jpa.jpb.model.action.creation.customType.HibernateCustomTypeGenerator;
import com.intellij.jpa.jpb.model.backend.ed.indexing.JpaConverterModel;
import com.intellij.jpa.jpb.model.model.SourceLanguage;
import com.intellij.jpa.jpb.model.properties.PropertySource;
import com.intellij.jpa.jpb.model.properties.impl.YamlPropertiesFileSource;
import com.intellij.jpa.jpb.model.properties.util.PropertySourceSelector;
import com.intellij.jpa.jpb.model.service.EnversService;
import com.intellij.jpa.jpb.model.util.SourceLanguageUtil;
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.uast.UastSmartPointer;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UastContextKt;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.facet.JpaModuleConfiguration;
import com.intellij.jpa.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.impl.QlExpressionBaseImpl;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectLoader;
import com.intellij.ml.llm.domains.DomainProvider;
import com.intellij.ml.llm.domains.DomainSearchScope;
import com.intellij.ml.llm.domains.associations.DomainAssociation;
import com.intellij.ml.llm.domains.associations.DomainAssociationDescriptor;
import com.intellij.ml.llm.domains.commands.LLMDomainCommand;
import com.intellij.ml.llm.domains.context.DomainItemContext;
import com.intellij.ml.llm.domains.ide.commands.GenerateAiContextAction;
import com.intellij.ml.llm.domains.ide.presentation.PresentableProvider;
import com.intellij.ml.llm.domains.mapper.DomainProviderContextMapper;
import com.intellij.ml.llm.smartChat.endpoints.SmartChatEndpoint;
import com.intellij.ml.llm.smartChat.endpoints.SmartChatEndpointProvider;
import com.intellij.notification.Notification;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiErrorElement;
import com.intellij.pom.PomDeclarationSearcher;
import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.ide.util.DirectoryUtil;
import com.intellij.psi.PsiType;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.impl.source.JavaPsiElement;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.openapi.roots.ModuleRootManager;
import org.jetbrains.jps.model.java.JavaSourceRootType;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.find.FindManager;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.impl.source.PsiIdentifierImpl;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlTagUtil;
import com.intellij.codeInsight.intention.IntentionActionBean;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.ide.DataManager;
import com.intellij.jpa.console.JpaConsole;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.ide.structureView.logical.impl.LogicalStructureNode;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.openapi.wm.impl.ToolWindowImpl;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.ui.content.Content;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JList;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Map;

public final class HostRunner {
  private static final Map<String, String> DIALECTS = Map.of("jpql", "JPQL", "hql", "HQL", "eql", "EQL", "ejbql", "EJBQL");
  private static final ExtensionPointName<LocalInspectionEP> INSPECTIONS = ExtensionPointName.create("com.intellij.localInspection");
  private static final ExtensionPointName<LanguageExtensionPoint<LineMarkerProvider>> LINE_MARKERS =
    ExtensionPointName.create("com.intellij.codeInsight.lineMarkerProvider");
  private static final ExtensionPointName<IntentionActionBean> INTENTIONS = ExtensionPointName.create("com.intellij.intentionAction");
  private static final ExtensionPointName<SelectInTarget> SELECT_IN_TARGETS = ExtensionPointName.create("com.intellij.selectInTarget");
  private static final ExtensionPointName<GetDataRuleBean> DATA_RULES = ExtensionPointName.create("com.intellij.getDataRule");

  private static final ExtensionPointName<ConfigurableEP> CONFIGURABLES = ExtensionPointName.create("com.intellij.applicationConfigurable");
  private static final String SERVICE_URL = "idea.download.service.url";

  private final PrintStream out;

  public HostRunner(PrintStream out) {
    this.out = out;
  }

  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("""
        usage: ql [--dialect jpql|hql|eql|ejbql] [--project <dir>] <query|file.jpql>
               units <dir>
               inspect <dir> [inspection]
               fix <dir> <file>:<line> "<fix name>" [answers...]
               action <dir> <action id or class> [<file>[:<line>]] [--db <data source>/<TABLE>,<TABLE>] [answers...]
               toolwindow <dir> <id> [<node>/<node>... <action>/<child action>... [answers...]]
               selectin <dir> <file>:<line>
               [--registry key=value] <command> ...
               markers <dir> <file> [<line> ["<popup action>"] [answers...]]
               intention <dir> <file>:<line> "<intention>" [answers...]
               refs <dir> <file>:<offset>
               structure <dir> [<node>/<node>... <fragment index>]
               console <dir> <unit> [--sql | --ddl] [--param name=value...] <jpql>
               chat <dir> <function> <argument> | items <provider> | associations <provider> <item> | command <command> <item>
               register <dir> <class fqn> | --configs
               entity <dir> <class fqn>
               pu <dir> [save <name> <package,...> [<entity fqn,...>]]
               language <dir> [JAVA|KOTLIN]
               ktwrite <dir> <kotlin file> <entity fqn> [table=NAME | name=NAME | <attr>.length=N | +<attr>:<type fqn> | -<attr>...]
               datastore <dir>
               names <dir> <class fqn> [<column>,<column>...]
               annotate <dir> <class fqn>.<field> <annotation fqn or JPA name> [name=value...] | --set <annotation> <name> <value> | --remove <annotation> <name>
               props <dir> [<key>] | --select <file>[:<offset>] [<item>]
               envers <dir>
               settings <dir> <settings page id> [<list item> <button or link>...]
               datastores <dir> [create [answers...] | delete <name> [answers...] | connect <name>]
               [--serve <folder>] <command> ...
               tostring <dir> <class fqn> [--at Caret|First|Last|AfterFields] [answers...]
               idclass <dir> <entity fqn> [<id class fqn>]
               jpbref <dir> column <table> <column> | path <entity fqn> <path> [NO|ONLY|ALL]
               generate <dir> converter <class name> <package dir> <entity type fqn> <db type fqn> [autoApply]
               generate <dir> customtype <class name> <package dir> <entity type fqn> <sql type> [parametrized]
               pueditor <dir> [<unit name>] [answers...]
               kt <dir> annotate <class fqn>.<property> <annotation> [name=value...] | set <class fqn>.<property> <annotation> <name> <value> | parse <class fqn>
                 | dto <entity fqn> <name> <package dir> [<attribute>,...]""");
      System.exit(2);
    }
    // The host's config and system folders: in the project folder the command opens, unless set.
    for (String arg : args) {
      if (System.getProperty("idea.config.path") == null && Files.isRegularFile(Path.of(arg, "pom.xml"))) {
        System.setProperty("idea.config.path", Path.of(arg, ".idea", "config").toAbsolutePath().toString());
        System.setProperty("idea.system.path", Path.of(arg, ".idea", "system").toAbsolutePath().toString());
      }
    }
    System.exit(new HostRunner(System.out).run(args));
  }

  /** Runs a command after its options: --registry key=value, and --serve folder, which serves the folder as the host's download service. */
  public int run(String... args) throws Exception {
    Registry.reset();
    String serviceUrl = System.getProperty(SERVICE_URL);
    DownloadServer server = null;
    try {
      while (args.length > 2 && (args[0].equals("--registry") || args[0].equals("--serve"))) {
        if (args[0].equals("--serve")) {
          server = new DownloadServer(Path.of(args[1]));
          System.setProperty(SERVICE_URL, server.getUrl());
        }
        else {
          Registry.setValue(args[1].substring(0, args[1].indexOf('=')), args[1].substring(args[1].indexOf('=') + 1));
        }
        args = Arrays.copyOfRange(args, 2, args.length);
      }
      return command(args);
    }
    finally {
      if (server != null) {
        server.close();
        if (serviceUrl == null) System.clearProperty(SERVICE_URL);
        else System.setProperty(SERVICE_URL, serviceUrl);
      }
    }
  }

  private int command(String[] args) throws Exception {
    List<String> rest = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
    return switch (args[0]) {
      case "ql" -> ql(rest);
      case "units" -> units(ProjectLoader.open(Path.of(rest.get(0))));
      case "inspect" -> inspect(ProjectLoader.open(Path.of(rest.get(0))), rest.size() > 1 ? rest.get(1) : null);
      case "fix" -> fix(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.get(2), rest.subList(3, rest.size()));
      case "action" -> action(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), new ArrayList<>(rest.subList(2, rest.size())));
      case "toolwindow" -> toolWindow(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.subList(2, rest.size()));
      case "selectin" -> selectIn(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1));
      case "markers" -> markers(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.subList(2, rest.size()));
      case "intention" -> intention(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.get(2), rest.subList(3, rest.size()));
      case "refs" -> refs(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1));
      case "structure" -> structure(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "console" -> console(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "chat" -> chat(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "register" -> register(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1));
      case "entity" -> entity(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1));
      case "ktwrite" -> ktWrite(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.get(2), rest.subList(3, rest.size()));
      case "pu" -> persistenceUnits(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "language" -> language(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "datastore" -> dataStore(ProjectLoader.open(Path.of(rest.get(0))));
      case "names" -> names(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.size() > 2 ? List.of(rest.get(2).split(",")) : List.of());
      case "annotate" -> annotate(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.subList(2, rest.size()));
      case "props" -> propertySources(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "envers" -> envers(ProjectLoader.open(Path.of(rest.get(0))));
      case "settings" -> settings(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.subList(2, rest.size()));
      case "datastores" -> dataStores(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "tostring" -> generateToString(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "kt" -> kotlin(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "idclass" -> idClass(ProjectLoader.open(Path.of(rest.get(0))), rest.get(1), rest.size() > 2 ? rest.get(2) : null);
      case "jpbref" -> entityModelReferences(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "generate" -> generate(ProjectLoader.open(Path.of(rest.get(0))), rest.subList(1, rest.size()));
      case "pueditor" -> persistenceUnitEditor(ProjectLoader.open(Path.of(rest.get(0))), new ArrayList<>(rest.subList(1, rest.size())));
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
    String projectDir = option(args, "--project");
    if (args.isEmpty()) throw new IllegalArgumentException("ql: no query given");
    String input = args.get(0);
    Path path = Path.of(input);
    boolean isFile = input.endsWith(".jpql") && Files.isRegularFile(path);
    String text = isFile ? Files.readString(path) : input;
    LanguageFileType fileType = (LanguageFileType)FileTypeManager.getInstance().getFileTypeByExtension("jpql");
    Language language = dialect == null ? fileType.getLanguage() : Language.findLanguageByID(DIALECTS.get(dialect.toLowerCase()));
    if (language == null) throw new IllegalArgumentException("ql: unknown dialect " + dialect);
    Project project = projectDir != null ? ProjectLoader.open(Path.of(projectDir)) : new Project("default", null);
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

  /** Prints each module's persistence facet, its units with their properties, and the mapped classes with their attributes. */
  private int units(Project project) {
    for (Module module : project.getModules()) {
      List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacets(module);
      if (facets.isEmpty()) out.println("Module " + module.getName() + ": no JPA facet");
      for (PersistenceFacet facet : facets) {
        String provider = facet instanceof JpaModuleConfiguration jpa && jpa.getDefaultJPAProviderName() != null
                          ? ", provider " + jpa.getDefaultJPAProviderName() : "";
        out.println("Module " + module.getName() + ": " + facet + provider);
        for (PersistencePackage unit : facet.getPersistenceUnits()) {
          out.println("  Unit " + unit.getName().getValue() + describeUnit(unit));
        }
        for (PersistentObject object : facet.getAnnotationEntityMappings().getPersistentObjects()) {
          out.println("  " + object.getClass().getSimpleName().replace("Impl", "") + " " + object.getName().getValue() +
                      " (" + object.getClazz().getValue().getQualifiedName() + ")");
          for (PersistentAttribute attribute : PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, null, null).queryAttributes(object).findAll()) {
            out.println("    " + attribute.getName().getValue() + ": " + attribute.getPsiType().getCanonicalText() + " [" +
                        attribute.getAttributeModelHelper().getAttributeType().getTypeName() + "]");
          }
        }
      }
    }
    return 0;
  }

  /** A unit's provider and properties: those of persistence.xml in their order, those of an implicit unit by name. */
  private static String describeUnit(PersistencePackage unit) {
    StringBuilder text = new StringBuilder();
    String provider = unit.getModelHelper().getPersistenceProviderName();
    if (provider != null) text.append(", provider ").append(provider);
    Map<String, String> properties = new java.util.TreeMap<>();
    unit.getModelHelper().getPersistenceUnitProperties().forEach((k, v) -> properties.put(k.toString(), v.toString()));
    (unit instanceof PersistenceUnit xmlUnit ? xmlUnit.getProperties() : properties).forEach((k, v) -> text.append("\n    ").append(k).append(" = ").append(v));
    return text.toString();
  }

  private record Problem(LocalInspectionEP inspection, PsiFile file, int line, ProblemDescriptor descriptor) {
    String shortName() {
      return inspection.getShortName();
    }

    /** The level the problem shows at: the inspection's own unless the problem asks for another. */
    String level() {
      ProblemHighlightType type = descriptor.getHighlightType();
      return type == ProblemHighlightType.GENERIC_ERROR_OR_WARNING ? (inspection.level == null ? "WARNING" : inspection.level) : type.name();
    }
  }

  private List<Problem> runInspections(Project project, List<PsiFile> files, String only) {
    List<Problem> problems = new ArrayList<>();
    for (LocalInspectionEP inspection : INSPECTIONS.getExtensionList()) {
      if (only != null && !only.equals(inspection.getShortName())) continue;
      for (PsiFile file : files) {
        ProblemsHolder holder = new ProblemsHolder(file, false);
        PsiElementVisitor visitor = inspection.instantiateTool().buildVisitor(holder, false);
        visit(file, visitor);
        for (ProblemDescriptor descriptor : holder.getResults()) {
          problems.add(new Problem(inspection, file, lineOf(descriptor.getPsiElement()), descriptor));
        }
      }
    }
    return problems;
  }

  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child : element.getChildren()) visit(child, visitor);
  }

  private static int lineOf(PsiElement element) {
    if (element instanceof JavaPsiElement<?> java && java.getLineNumber() > 0) return java.getLineNumber();
    PsiFile file = element.getContainingFile();
    if (file == null || element.getTextRange() == null) return 0;
    if (file instanceof PsiJavaFileImpl java) return java.lineOf(element.getTextRange().getStartOffset());
    String text = file.getText();
    int offset = Math.min(element.getTextRange().getStartOffset(), text.length());
    return (int)text.substring(0, offset).chars().filter(c -> c == '\n').count() + 1;
  }

  private static List<PsiFile> sourceFiles(Project project) {
    List<PsiFile> files = new ArrayList<>();
    for (Module module : project.getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots(JavaSourceRootType.SOURCE)) collect(project, root, files);
    }
    return files;
  }

  private static void collect(Project project, VirtualFile dir, List<PsiFile> files) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collect(project, child, files);
      else {
        PsiFile file = PsiManager.getInstance(project).findFile(child);
        if (file != null) files.add(file);
      }
    }
  }

  private String relative(Project project, PsiFile file) {
    return Path.of(project.getBasePath()).relativize(file.getVirtualFile().toNioPath()).toString().replace('\\', '/');
  }

  /** Writes the model of an entity into a Kotlin class; prints the written file. */
  private int ktWrite(Project project, String kotlinFile, String entityFqn, List<String> edits) throws java.io.IOException {
    KotlinWriterJob.run(project, kotlinFile, entityFqn, edits);
    save(project);
    out.print(java.nio.file.Files.readString(Path.of(project.getBasePath(), kotlinFile)));
    return 0;
  }

  /** Writes the edited files and the modules' facets back to the project folder. */
  private void save(Project project) {
    for (PsiJavaFileImpl saved : JavaFileManager.getInstance(project).saveAll()) out.println("changed " + relative(project, saved));
    for (XmlFileImpl saved : XmlFileImpl.saveAll(project)) out.println("changed " + relative(project, saved));
    for (PsiFile saved : org.jetbrains.kotlin.idea.KotlinFileManager.getInstance(project).saveAll()) out.println("changed " + relative(project, saved));
    for (Module module : project.getModules()) FacetManager.getInstance(module).save();
    project.saveSettings();
    ApplicationManager.getApplication().saveSettings();
  }

  /**
   * Performs an action in the context of a project, a file and a line (the class declared there): its update decides
   * whether it is available. An action that a gutter popup makes for a class is named by its class.
   */
  private int action(Project project, String id, List<String> rest) throws Exception {
    int db = rest.indexOf("--db");
    if (db >= 0) {
      selectInDatabaseView(project, rest.get(db + 1));
      rest.subList(db, db + 2).clear();
    }
    String location = !rest.isEmpty() && rest.get(0).matches(".*\\.\\w+(:\\d+)?") ? rest.remove(0) : null;
    Messages.setAnswers(rest);
    PsiElement element = location == null ? null : elementAt(project, location);
    PsiFile file = element == null ? null : element.getContainingFile();
    if (element != null) {
      FileEditorManager.getInstance(project).openEditor(file, element.getTextRange() == null ? 0 : element.getTextRange().getStartOffset());
    }
    Module module = file != null ? ModuleUtilCore.findModuleForFile(file)
                                 : project.getModules().stream().filter(m -> !PersistenceCommonUtil.getAllPersistenceFacets(m).isEmpty()).findFirst().orElse(null);
    Map<String, Object> data = new java.util.HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    data.put(LangDataKeys.MODULE.getName(), module);
    data.put(CommonDataKeys.PSI_FILE.getName(), file);
    data.put(CommonDataKeys.PSI_ELEMENT.getName(), element);
    data.put(CommonDataKeys.EDITOR.getName(), FileEditorManager.getInstance(project).getSelectedTextEditor());
    DataContext context = withDataRules(data);
    AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null && element instanceof PsiClass psiClass) {
      action = (AnAction)Class.forName(id).getConstructor(UastSmartPointer.class)
        .newInstance(new UastSmartPointer<>(UastContextKt.toUElement(psiClass, UClass.class)));
    }
    if (action == null) throw new IllegalArgumentException("no action " + id);
    // The event starts with a blank presentation, not a copy of the action's template presentation
    // as in the host, so the availability check sees only what update itself sets.
    AnActionEvent event = new AnActionEvent(context, new Presentation(), "runner");
    action.update(event);
    if (!event.getPresentation().isEnabledAndVisible()) {
      out.println("action " + id + " is not available here");
      return 1;
    }
    action.actionPerformed(event);
    out.println("performed " + id);
    Messages.takeShownMessages().forEach(message -> out.println("message: " + message));
    Notification.takeShown().forEach(notification -> out.println("notification: " + notification));
    DbElement opened = DatabaseView.getInstance(project).getSelected();
    if (opened != null) out.println("database view: " + opened.getKind().name().toLowerCase() + " " + opened.getName() + " of " + opened.getDataSource().getName());
    printShownConsoles(project);
    save(project);
    return 0;
  }

  /**
   * Prints a tool window's tree: each node's text and icon, indented by depth. Given a node path (texts separated by
   * "/", a text matching up to " (") and an action path (the tool window's title action, then the children of groups, by
   * text), selects that node, performs the action in the tree's data context with the given dialog answers, writes
   * the changed files and prints the tree again; for a group it lists the group's actions instead. With a display the window then shows on screen until it is closed.
   */
  private int toolWindow(Project project, String id, List<String> rest) throws InterruptedException {
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(id);
    if (toolWindow == null) {
      out.println("tool window " + id + " is not available");
      return 1;
    }
    Content content = toolWindow.getContentManager().getSelectedContent();
    JTree tree = content == null ? null : findTree(content.getComponent());
    if (tree == null) return 1;
    out.println(toolWindow.getTitle());
    printTree(tree, tree.getModel().getRoot(), tree.isRootVisible() ? 0 : -1);
    if (rest.size() >= 2) {
      Messages.setAnswers(rest.subList(2, rest.size()));
      tree.setSelectionPath(findNode(tree, rest.get(0)));
      DataContext context = DataManager.getDataContext(tree);
      List<? extends AnAction> actions = toolWindow instanceof ToolWindowEx ex ? ex.getTitleActions() : List.of();
      AnAction action = null;
      for (String text : rest.get(1).split("/")) {
        AnActionEvent event = new AnActionEvent(context, new Presentation(), "runner");
        List<? extends AnAction> candidates = action instanceof ActionGroup group ? Arrays.asList(group.getChildren(event)) : actions;
        action = null;
        for (AnAction candidate : candidates) {
          AnActionEvent update = new AnActionEvent(context, new Presentation(), "runner");
          update.getPresentation().copyFrom(candidate.getTemplatePresentation());
          candidate.update(update);
          if (text.equals(update.getPresentation().getText()) && update.getPresentation().isEnabledAndVisible()) action = candidate;
        }
        if (action == null) {
          out.println("action " + text + " is not available here");
          return 1;
        }
      }
      // This presentation is also blank, not copied from the action's template presentation as the
      // host does before update and perform.
      AnActionEvent event = new AnActionEvent(context, new Presentation(), "runner");
      if (action instanceof ActionGroup group) {
        for (AnAction child : group.getChildren(event)) {
          AnActionEvent update = new AnActionEvent(context, new Presentation(), "runner");
          update.getPresentation().copyFrom(child.getTemplatePresentation());
          child.update(update);
          if (child instanceof Separator) out.println("  ---");
          else if (update.getPresentation().isEnabledAndVisible()) out.println("  " + update.getPresentation().getText());
        }
        return 0;
      }
      action.update(event);
      action.actionPerformed(event);
      out.println("performed " + rest.get(1));
      save(project);
      printTree(tree, tree.getModel().getRoot(), tree.isRootVisible() ? 0 : -1);
    }
    printSelection(tree);
    if (!GraphicsEnvironment.isHeadless() && toolWindow instanceof ToolWindowImpl impl) {
      impl.activate(null, true);
      while (impl.getFrame() != null && impl.getFrame().isDisplayable()) Thread.sleep(200);
    }
    return 0;
  }

  /**
   * Opens the JPA console of a unit and runs a statement (with named parameters), or prints the SQL of a statement or
   * the unit's schema script; a failure prints the provider's error.
   */
  private int console(Project project, List<String> args) {
    Map<String, String> parameters = new java.util.LinkedHashMap<>();
    String mode = null;
    String statement = null;
    for (int i = 1; i < args.size(); i++) {
      if (args.get(i).equals("--param")) {
        String parameter = args.get(++i);
        parameters.put(parameter.substring(0, parameter.indexOf('=')), parameter.substring(parameter.indexOf('=') + 1));
      }
      else if (args.get(i).startsWith("--")) mode = args.get(i);
      else statement = args.get(i);
    }
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        if (!args.get(0).equals(unit.getName().getValue())) continue;
        try (JpaConsole console = JpaConsole.open(facet, unit)) {
          if ("--ddl".equals(mode)) out.print(console.generateSchemaScript());
          else if ("--sql".equals(mode)) out.println(console.generateSql(statement));
          else console.execute(statement, parameters).forEach(out::println);
          return 0;
        }
        catch (Exception e) {
          Throwable cause = e;
          while (cause.getCause() != null && cause.getMessage() == null) cause = cause.getCause();
          out.println("error: " + cause.getMessage());
          return 1;
        }
      }
    }
    out.println("no unit " + args.get(0));
    return 1;
  }

  /**
   * Prints the gutter icons of a file: line, icon, tooltip and the actions of its popup. Given a line, runs the icon
   * there: the popup action of that text, or, without one, what a click on the icon does; then prints what that did.
   */
  private int markers(Project project, String path, List<String> rest) {
    PsiFile file = elementAt(project, path).getContainingFile();
    Editor editor = FileEditorManager.getInstance(project).openEditor(file, 0);
    List<PsiElement> elements = new ArrayList<>();
    if (file instanceof XmlFile xmlFile && xmlFile.getRootTag() != null) collectTagNames(xmlFile.getRootTag(), elements);
    else elements.addAll(PsiTreeUtil.findChildrenOfType(file, PsiIdentifierImpl.class));
    List<LineMarkerInfo<?>> markers = new ArrayList<>();
    for (LanguageExtensionPoint<LineMarkerProvider> bean : LINE_MARKERS.getExtensionList()) {
      boolean xml = file instanceof XmlFile;
      // Providers are chosen only by whether their language is XML: every other provider runs on
      // every non-XML file, whereas the host runs those registered for the file's language.
      if (xml != "XML".equals(bean.language)) continue;
      LineMarkerProvider provider = bean.getInstance();
      for (PsiElement element : elements) {
        LineMarkerInfo<?> info = provider.getLineMarkerInfo(element);
        if (info != null) markers.add(info);
      }
      provider.collectSlowLineMarkers(elements, markers);
    }
    markers.sort(java.util.Comparator.comparingInt(m -> m.getRange().getStartOffset()));
    Map<String, Object> data = new java.util.HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    data.put(CommonDataKeys.EDITOR.getName(), editor);
    data.put(CommonDataKeys.PSI_FILE.getName(), file);
    data.put(LangDataKeys.MODULE.getName(), ModuleUtilCore.findModuleForFile(file));
    DataContext context = withDataRules(data);
    Integer line = rest.isEmpty() ? null : Integer.valueOf(rest.get(0));
    for (LineMarkerInfo<?> marker : markers) {
      int markerLine = lineOf(marker.getElement());
      if (line != null && line != markerLine) continue;
      GutterIconRenderer renderer = marker.createGutterRenderer();
      ActionGroup popup = renderer == null ? null : renderer.getPopupMenuActions();
      if (line == null) {
        out.println(markerLine + ": " + marker.getIcon() + " " + (renderer == null ? marker.getLineMarkerTooltip() : renderer.getTooltipText()));
        if (popup != null) for (String text : actionTexts(popup, context)) out.println("    " + text);
        continue;
      }
      Messages.setAnswers(rest.size() > 2 ? rest.subList(2, rest.size()) : List.of());
      if (rest.size() > 1) {
        // The group's children are asked for with a null event, where the host passes the event of
        // the popup it opens.
        AnAction action = popup == null ? null : Arrays.stream(popup.getChildren(null)).filter(a -> rest.get(1).equals(updated(a, context).getText())).findFirst().orElse(null);
        if (action == null) {
          out.println("no action \"" + rest.get(1) + "\" on line " + line);
          return 1;
        }
        action.actionPerformed(new AnActionEvent(context, updated(action, context), "gutter"));
        out.println("performed " + rest.get(1));
      }
      else {
        // The handler gets null as its mouse event, where a click in the host passes the click's
        // event.
        @SuppressWarnings("unchecked") GutterIconNavigationHandler<PsiElement> handler = (GutterIconNavigationHandler<PsiElement>)marker.getNavigationHandler();
        if (handler == null) return 1;
        handler.navigate(null, marker.getElement());
        out.println("clicked");
      }
      save(project);
      printEffects(project, editor);
      return 0;
    }
    return line == null ? 0 : 1;
  }

  /**
   * Prints the entity model of a class: its kind, name and qualified name, then each attribute it declares with its type
   * (a collection's kind and element type), cardinality, column or join columns and join table, and its flags.
   */
  private int entity(Project project, String fqn) {
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project));
    if (psiClass == null) {
      out.println("no class " + fqn);
      return 1;
    }
    EntityPsi entity = EntityPsi.getInstance(psiClass);
    out.println((entity.isPersistentEntity() ? "Entity " : entity.isEmbeddable() ? "Embeddable " : "Class ") + entity.getClassName() +
                " (" + entity.getFqn() + ")");
    for (EntityAttribute attribute : entity.getAttributes()) {
      String type = attribute.getType().getFqn();
      StringBuilder line = new StringBuilder("  " + attribute.getName() + ": ")
        .append(attribute.getCollectionType() != null ? attribute.getCollectionType().getFqn() + " of " + type : type);
      if (attribute.getCardinality() != null) line.append(", ").append(attribute.getCardinality());
      if (attribute.isId()) line.append(", id");
      if (attribute.isEmbedded()) line.append(", embedded");
      if (!attribute.isPersistent()) line.append(", transient");
      if (attribute.getColumn() != null) line.append(", column ").append(attribute.getColumn());
      if (attribute.getCardinality() != null && attribute.getColumnPhysical() != null) line.append(", join column ").append(attribute.getColumnPhysical());
      for (JoinColumn column : attribute.getJoinColumns()) line.append(", join column ").append(column.getName());
      if (attribute.getJoinTable() != JoinTable.NULL_ANNOTATION) line.append(", join table ").append(attribute.getJoinTable().getName());
      out.println(line);
    }
    return 0;
  }

  /**
   * Does the AI assistant's part: calls a registered chat function with an argument and prints its answer; lists a
   * domain provider's items by their presentable names; prints the items an item is associated with, by association
   * type; prints a domain command's prompt for an item, filled in, followed by the item's context.
   */
  @SuppressWarnings("unchecked")
  private int chat(Project project, List<String> rest) {
    DomainSearchScope scope = DomainSearchScope.Companion.forProject(project);
    switch (rest.get(0)) {
      case "items" -> {
        DomainProvider<Object> provider = (DomainProvider<Object>)DomainProvider.findById(rest.get(1));
        provider.getItems(scope).stream().map(item -> presentableName(provider, item)).sorted().forEach(out::println);
      }
      case "associations" -> {
        Object item = findItem(rest.get(1), rest.get(2), scope);
        for (DomainAssociation<?, ?> association : DomainAssociation.EP_NAME.getExtensionList()) {
          DomainAssociationDescriptor<?, ?> descriptor = association.getDescriptor();
          if (descriptor.getFrom() == null || !descriptor.getFrom().getId().equals(rest.get(1))) continue;
          for (Object to : ((DomainAssociation<Object, Object>)association).fetch(item, scope)) {
            out.println(descriptor.getType() + " " + descriptor.getTo().getId() + " " + presentableName(descriptor.getTo(), to));
          }
        }
      }
      case "command" -> {
        LLMDomainCommand<?> command = LLMDomainCommand.EP_NAME.getExtensionList().stream()
          .filter(c -> c.getId().equals(rest.get(1))).findFirst().orElseThrow(() -> new IllegalArgumentException("no command " + rest.get(1)));
        Object item = findItem(command.getProvidedBy(), rest.get(2), scope);
        DomainItemContext context = ((DomainProviderContextMapper<Object>)DomainProvider.findById(command.getProvidedBy())).asContext(item, scope);
        out.println(command.getPresentableName() + ": " + GenerateAiContextAction.fillPrompt(command.getGenerationPrompt(), context) + "\n" + context);
      }
      default -> {
        for (SmartChatEndpointProvider provider : SmartChatEndpointProvider.EP_NAME.getExtensionList()) {
          for (SmartChatEndpoint endpoint : provider.getEndpoints()) {
            if (!endpoint.getFunctionName().equals(rest.get(0))) continue;
            String answer = endpoint.call(project, rest.get(1));
            out.println(answer == null ? "no answer" : answer);
            return answer == null ? 1 : 0;
          }
        }
        throw new IllegalArgumentException("no chat function " + rest.get(0));
      }
    }
    return 0;
  }

  @SuppressWarnings("unchecked")
  private static String presentableName(DomainProvider<?> provider, Object item) {
    return ((PresentableProvider<Object>)provider).getItemPresentation(item).getName();
  }

  /** The item of a domain provider with that presentable name. */
  private static Object findItem(String providerId, String name, DomainSearchScope scope) {
    DomainProvider<?> provider = DomainProvider.findById(providerId);
    if (provider == null) throw new IllegalArgumentException("no domain provider " + providerId);
    return provider.getItems(scope).stream().filter(item -> presentableName(provider, item).equals(name)).findFirst()
      .orElseThrow(() -> new IllegalArgumentException("no item " + name + " of " + providerId));
  }

  /**
   * The entity model's persistence units: each with its packages and the entities it covers, then the entities that no
   * unit covers. "save" first stores a unit of that name with its packages and entities (comma-separated).
   */
  private int persistenceUnits(Project project, List<String> rest) {
    PersistenceUnitLoader loader = PersistenceUnitLoader.getInstance(project);
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    if (!rest.isEmpty() && rest.get(0).equals("save")) {
      com.intellij.jpa.jpb.model.config.PersistenceUnit unit = new com.intellij.jpa.jpb.model.config.PersistenceUnit();
      unit.setName(rest.get(1));
      unit.setPackages(new ArrayList<>(List.of(rest.get(2).split(","))));
      if (rest.size() > 3) unit.setEntities(new ArrayList<>(List.of(rest.get(3).split(","))));
      loader.savePersistenceUnit(rest.get(1), unit, null);
      save(project);
    }
    for (com.intellij.jpa.jpb.model.config.PersistenceUnit unit : loader.getPersistenceUnits()) {
      out.println("Unit " + unit.getName() + (unit.getModuleName() == null ? "" : " (module " + unit.getModuleName() + ")") +
                  ": packages " + String.join(", ", unit.getPackages()));
      for (com.intellij.jpa.jpb.model.model.Entity entity : loader.getEntitiesForPersistenceUnit(unit, project, scope)) {
        out.println("  " + entity.getFqn());
      }
    }
    List<String> unmapped = loader.getUnmappedEntities(scope).stream().map(PsiClass::getQualifiedName).toList();
    out.println("unmapped: " + (unmapped.isEmpty() ? "none" : String.join(", ", unmapped)));
    return 0;
  }

  /**
   * The entity model's persistence unit dialog for a unit of the project: the one the first answer names, else the
   * default one. Prints what it shows; with answers, what it shows after them and whether OK saved the unit; then the units.
   * Without answers it shows on screen, or with no display is cancelled.
   */
  private int persistenceUnitEditor(Project project, List<String> answers) {
    PersistenceUnitLoader loader = PersistenceUnitLoader.getInstance(project);
    com.intellij.jpa.jpb.model.config.PersistenceUnit unit = answers.isEmpty() ? null : loader.getPersistenceUnit(answers.get(0));
    if (unit != null) answers.remove(0);
    else unit = loader.getDefaultPersistenceUnit();
    PersistenceUnitEditorDialog dialog = new PersistenceUnitEditorDialog(project, unit, null);
    printDialog(dialog);
    if (!answers.isEmpty() || GraphicsEnvironment.isHeadless()) Messages.setAnswers(answers.isEmpty() ? List.of("Cancel") : answers);
    boolean saved = dialog.showAndGet();
    DialogWrapper.takeRefusals().forEach(message -> out.println("refused: " + message));
    if (!answers.isEmpty()) printDialog(dialog);
    out.println(saved ? "saved" : "not saved");
    save(project);
    return persistenceUnits(project, List.of());
  }

  /** A dialog's title, then each label of its panel with the values of the fields, tables, lists and combo boxes after it. */
  private void printDialog(DialogWrapper dialog) {
    List<StringBuilder> lines = new ArrayList<>();
    collectLabeledValues(dialog.getContentPanel(), lines);
    out.println(dialog.getTitle());
    lines.forEach(line -> out.println("  " + line));
  }

  private static void collectLabeledValues(Component component, List<StringBuilder> lines) {
    if (component == null || !component.isVisible()) return;
    if (component instanceof JLabel label) {
      lines.add(new StringBuilder(label.getText()));
      return;
    }
    List<String> values = new ArrayList<>();
    if (component instanceof javax.swing.text.JTextComponent field) values.add(field.getText());
    else if (component instanceof javax.swing.JTable table) {
      for (int row = 0; row < table.getRowCount(); row++) {
        Component cell = table.getCellRenderer(row, 0).getTableCellRendererComponent(table, table.getValueAt(row, 0), false, false, row, 0);
        values.add(cell instanceof JLabel label ? label.getText() : String.valueOf(table.getValueAt(row, 0)));
      }
    }
    else if (component instanceof JList<?> list) {
      for (int i = 0; i < list.getModel().getSize(); i++) values.add(itemText(list, i));
    }
    else if (component instanceof JComboBox<?> box) {
      @SuppressWarnings("unchecked") JComboBox<Object> objects = (JComboBox<Object>)box;
      Component shown = objects.getRenderer().getListCellRendererComponent(new JList<>(), box.getSelectedItem(), -1, false, false);
      values.add(shown instanceof JLabel label ? label.getText().trim() : String.valueOf(box.getSelectedItem()));
    }
    else {
      for (Component child : component instanceof Container container ? container.getComponents() : new Component[0]) {
        collectLabeledValues(child, lines);
      }
      return;
    }
    if (lines.isEmpty()) lines.add(new StringBuilder());
    lines.get(lines.size() - 1).append(' ').append(String.join(", ", values));
  }

  /** The entity model's language for new classes; with a language, first remembers it as the one last chosen. */
  private int language(Project project, List<String> rest) {
    if (!rest.isEmpty()) {
      SourceLanguageUtil.INSTANCE.memorizeLastSelectedLanguage(project, SourceLanguage.valueOf(rest.get(0)));
      project.saveSettings();
    }
    SourceLanguage language = SourceLanguageUtil.INSTANCE.getLanguage(project);
    out.println("language: " + (language == null ? "ask" : language) + ", supported: " + SourceLanguageUtil.INSTANCE.getSupportedLanguages(project));
    return 0;
  }

  /** The database that the entity model's actions take from a project's context, by its connection properties. */
  private int dataStore(Project project) {
    AnActionEvent event = new AnActionEvent(withDataRules(Map.of(CommonDataKeys.PROJECT.getName(), project)), new Presentation(), "runner");
    AbstractRdbmsStore store = EventDataProviderEP.Companion.getAGGREGATOR().getRdbmsDataStore(event);
    if (store == null) {
      out.println("data store: none");
      return 1;
    }
    DbProperties properties = store.getDbProperties();
    out.println("data store: " + properties.getUrl() + " (user " + properties.getUser() + ", driver " + properties.getDriver() + ")");
    return 0;
  }

  /**
   * The names the entity designer gives the class as a new entity: entity name, table, each persistent attribute's
   * column, join table and join columns of its to-many associations; with columns, their index and unique constraint.
   */
  private int names(Project project, String fqn, List<String> columns) {
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project));
    if (psiClass == null) {
      out.println("no class " + fqn);
      return 1;
    }
    EntityDesignHelper helper = project.getService(EntityDesignHelper.class);
    EntityPsi entity = EntityPsi.getInstance(psiClass);
    String entityName = helper.generateEntityName(entity.getClassName());
    String table = helper.generateTableName(entity.getClassName());
    out.println("entity name: " + (entityName == null ? "the class name" : entityName));
    out.println("table: " + (table == null ? "none" : table));
    java.util.function.Function<String, String> converter = helper.createDefaultAttrColumnConverter();
    for (EntityAttribute attribute : entity.getAllAttributes()) {
      if (!attribute.isPersistent()) continue;
      String column = helper.generateAttributeColumnName(new EntityDesignHelper.AttrColumnInfo(attribute, entity, converter));
      StringBuilder line = new StringBuilder("  " + attribute.getName() + ": " + (column == null ? "no column" : "column " + column));
      if (attribute.getCardinality() != null && attribute.getCardinality().isMany() && attribute.isOwner()) {
        line.append(", join table ").append(helper.generateJoinTableName(table, attribute.getName()))
          .append(", join column ").append(helper.generateJoinColumnName(entity, null))
          .append(", inverse join column ").append(helper.generateInverseJoinColumnName(attribute, null));
      }
      out.println(line);
    }
    if (!columns.isEmpty()) {
      out.println("index: " + helper.generateIndexName(entity, columns, false) + ", unique: " + helper.generateIndexName(entity, columns, true) +
                  ", constraint: " + helper.generateConstraintName(entity, columns));
    }
    Notification.takeShown().forEach(notification -> out.println("notification: " + notification));
    return 0;
  }

  /**
   * Writes an annotation on a field through the annotation appender registered for its language: adds it with its
   * parameters (values as source text) unless the field has it, or sets (source text) or removes a parameter of one it
   * has; prints the annotation and saves. A simple name is one of the persistence API in the module's namespace.
   */
  private int annotate(Project project, String target, List<String> rest) {
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(target.substring(0, target.lastIndexOf('.')), GlobalSearchScope.allScope(project));
    PsiField field = psiClass == null ? null : psiClass.findFieldByName(target.substring(target.lastIndexOf('.') + 1), false);
    if (field == null) {
      out.println("no field " + target);
      return 1;
    }
    AnnotationAppender appender = AnnotationAppender.Companion.getInstance(field);
    boolean add = !rest.get(0).startsWith("--");
    String name = rest.get(add ? 0 : 1);
    String fqn = name.contains(".") ? name : FqnResolverProviderKt.getJpaPrefix(project, ModuleUtilCore.findModuleForPsiElement(field)) + "." + name;
    if (add) {
      AnnotationModelBuilder builder = AnnotationModel.builder(fqn);
      for (String parameter : rest.subList(1, rest.size())) {
        builder.add(parameter.substring(0, parameter.indexOf('=')), new ExpressionParameter(parameter.substring(parameter.indexOf('=') + 1)));
      }
      AnnotationInfo[] infos = {new AnnotationInfo(builder.build())};
      if (appender.append((UDeclaration)UastContextKt.toUElement(field), infos).isEmpty()) out.println(field.getName() + " has @" + fqn + " already");
    }
    else if (field.getAnnotation(fqn) == null) {
      out.println("no @" + fqn + " on " + field.getName());
      return 1;
    }
    else if (rest.get(0).equals("--set")) appender.setAnnotationAttributeValue(field.getAnnotation(fqn), rest.get(2), rest.get(3), false);
    else appender.setAnnotationStringValue(field.getAnnotation(fqn), rest.get(2), null, false);
    PsiAnnotation annotation = field.getAnnotation(fqn);
    if (annotation != null) out.println(annotation.getText());
    save(project);
    return 0;
  }

  /**
   * Shows a settings page that plugin.xml registers, as text. Given pairs of a list item and a button or link, first selects
   * the item in the page's list and clicks the button or link, then applies the page; with a display and no pairs, the page
   * shows on screen until it is closed (Cancel drops its changes). A page with a list shows each item with what the page
   * shows for it.
   */
  private int settings(Project project, String id, List<String> actions) {
    ConfigurableEP ep = CONFIGURABLES.getExtensionList().stream().filter(e -> id.equals(e.id)).findFirst().orElse(null);
    if (ep == null) {
      out.println("no settings page " + id);
      return 1;
    }
    Configurable configurable = ep.createConfigurable();
    JComponent page = configurable.createComponent();
    configurable.reset();
    JList<?> list = findComponent(page, JList.class);
    for (int i = 0; i + 1 < actions.size(); i += 2) {
      selectItem(list, actions.get(i));
      if (!click(page, actions.get(i + 1))) throw new IllegalArgumentException("No button or link " + actions.get(i + 1));
    }
    if (actions.isEmpty() && !GraphicsEnvironment.isHeadless() &&
        JOptionPane.showConfirmDialog(null, page, configurable.getDisplayName(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) configurable.reset();
    try {
      if (configurable.isModified()) configurable.apply();
    }
    catch (ConfigurationException e) {
      out.println("error: " + e.getMessage());
    }
    out.println(configurable.getDisplayName());
    StringBuilder selected = new StringBuilder();
    printPage(page, list, list == null ? "  " : "    ", new java.util.HashSet<>(), selected);
    if (list == null) out.print(selected);
    // Each item of the list with what the page shows for it; the item selected last as it shows now.
    for (int i = 0, last = list == null ? -1 : list.getSelectedIndex(); list != null && i < list.getModel().getSize(); i++) {
      StringBuilder text = selected;
      if (i != last) {
        list.setSelectedIndex(i);
        printPage(page, list, "    ", new java.util.HashSet<>(), text = new StringBuilder());
      }
      out.print("  " + itemText(list, i) + "\n" + text);
    }
    Messages.takeShownMessages().forEach(message -> out.println("message: " + message));
    Notification.takeShown().forEach(notification -> out.println("notification: " + notification));
    configurable.disposeUIResources();
    save(project);
    return 0;
  }

  /**
   * The Spring property sources of a project, each with its value of the key. With --select, the source of a file that
   * the property source selector takes: at the offset given (its editor's caret), else the item chosen in its popup.
   */
  private int propertySources(Project project, List<String> args) {
    if (!args.isEmpty() && args.get(0).equals("--select")) {
      String location = args.get(1);
      boolean atCaret = location.contains(":");
      PsiFile file = (PsiFile)elementAt(project, atCaret ? location.substring(0, location.lastIndexOf(':')) : location);
      if (atCaret) FileEditorManager.getInstance(project).openEditor(file, Integer.parseInt(location.substring(location.lastIndexOf(':') + 1)));
      Messages.setAnswers(args.subList(2, args.size()));
      List<String> selected = new ArrayList<>();
      PropertySourceSelector.INSTANCE.selectPropertySource(file, atCaret, null, source -> {
        selected.add(describe(project, source));
        return kotlin.Unit.INSTANCE;
      });
      out.println(selected.isEmpty() ? "nothing selected" : "selected: " + selected.get(0));
      return selected.isEmpty() ? 1 : 0;
    }
    String key = args.isEmpty() ? null : args.get(0);
    List<PropertySource> sources = SpringPropertiesConfiguration.getInstance(project).loadAllPropertySources();
    for (PropertySource source : sources) {
      String value = key == null ? null : source.getPropertyValue(key);
      out.println(describe(project, source) + (key == null ? "" : ": " + (value == null ? "-" : value)));
    }
    if (sources.isEmpty()) out.println("no property sources");
    return sources.isEmpty() ? 1 : 0;
  }

  private String describe(Project project, PropertySource source) {
    String file = relative(project, source.getRootElement().getContainingFile());
    return source instanceof YamlPropertiesFileSource yaml ? file + " (document " + (yaml.getDocumentIndex() + 1) + ")" : file;
  }

  /**
   * The Envers settings the entity model reads (from the Spring property sources when the project settings say so), then
   * the audit tables of the project's entities and the revision entity, each with its columns (* for the key).
   */
  private int envers(Project project) {
    HibernateEnversState state = HibernateEnversConfig.getInstance(project).getState();
    out.println("settings: " + (state != null && state.getUseSpringProperties() ? "Spring properties" : "project settings"));
    EnversService service = EnversService.Companion.getInstance(project);
    out.println(service.getActualEnversProperties());
    List<Entity> entities = new ArrayList<>();
    for (PsiClass psiClass : EntitySearch.getInstance(project).getProjectEntities()) entities.add(EntityPsi.getInstance(psiClass));
    for (Entity table : service.getAuditEntities(entities)) {
      List<String> columns = new ArrayList<>();
      for (EntityAttribute attribute : table.getAttributes()) {
        columns.add((attribute.getColumn() == null ? attribute.getName() : attribute.getColumn()) + (attribute.isId() ? "*" : ""));
      }
      out.println(table.getFqn() + ": " + String.join(", ", columns));
    }
    return 0;
  }

  private static <T> T findComponent(Component component, Class<T> type) {
    if (type.isInstance(component)) return type.cast(component);
    for (Component child : component instanceof Container container ? container.getComponents() : new Component[0]) {
      T found = findComponent(child, type);
      if (found != null) return found;
    }
    return null;
  }

  private static String itemText(JList<?> list, int index) {
    @SuppressWarnings("unchecked") JList<Object> objects = (JList<Object>)list;
    Object value = list.getModel().getElementAt(index);
    Component rendered = objects.getCellRenderer().getListCellRendererComponent(objects, value, index, false, false);
    return rendered instanceof JLabel label ? label.getText() : String.valueOf(value);
  }

  private static void selectItem(JList<?> list, String text) {
    List<String> items = new ArrayList<>();
    for (int i = 0; list != null && i < list.getModel().getSize(); i++) items.add(itemText(list, i));
    if (!items.contains(text)) throw new IllegalArgumentException("No item " + text + " in the list: " + items);
    list.setSelectedIndex(items.indexOf(text));
  }

  private static final java.util.regex.Pattern LINK = java.util.regex.Pattern.compile("<a\\s+href=\"([^\"]*)\"[^>]*>\\s*([^<]*?)\\s*</a>");

  /** Clicks a shown button, or a link of shown HTML text, by its text. */
  private static boolean click(Component component, String text) {
    if (!component.isVisible()) return false;
    if (component instanceof AbstractButton button && text.equals(button.getText())) {
      button.doClick();
      return true;
    }
    if (component instanceof JEditorPane pane) {
      java.util.regex.Matcher link = LINK.matcher(pane.getText().replaceAll("\\s+", " "));
      while (link.find()) {
        if (!link.group(2).equals(text)) continue;
        HyperlinkEvent event = new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, link.group(1));
        for (HyperlinkListener listener : pane.getHyperlinkListeners()) listener.hyperlinkUpdate(event);
        return true;
      }
    }
    for (Component child : component instanceof Container container ? container.getComponents() : new Component[0]) {
      if (click(child, text)) return true;
    }
    return false;
  }

  /** The shown components' texts, a label with the component it labels on one line; the skipped component left out. */
  private static void printPage(Component component, Component skipped, String indent, java.util.Set<Component> labelled, StringBuilder out) {
    if (component == skipped || !component.isVisible() || labelled.contains(component)) return;
    if (component instanceof JLabel label && label.getLabelFor() != null) {
      labelled.add(label.getLabelFor());
      out.append(indent).append(label.getText()).append(' ').append(describeComponent(label.getLabelFor())).append('\n');
      return;
    }
    String text = describeComponent(component);
    if (text != null) {
      if (!text.isEmpty()) out.append(indent).append(text).append('\n');
      return;
    }
    for (Component child : component instanceof Container container ? container.getComponents() : new Component[0]) {
      printPage(child, skipped, indent, labelled, out);
    }
  }

  private static String describeComponent(Component component) {
    if (component instanceof JLabel label) return label.getText() == null ? "" : label.getText();
    if (component instanceof AbstractButton button) return "[" + button.getText() + "]";
    if (component instanceof JComboBox<?> box) {
      List<Object> items = new ArrayList<>();
      for (int i = 0; i < box.getItemCount(); i++) items.add(box.getItemAt(i));
      return (box.getSelectedItem() == null ? "none" : box.getSelectedItem()) + " " + items;
    }
    if (component instanceof JEditorPane pane && "text/html".equals(pane.getContentType())) {
      String html = LINK.matcher(pane.getText().replaceAll("\\s+", " ")).replaceAll("[$2]");
      return html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim()
        .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
    if (component instanceof javax.swing.text.JTextComponent field) return field.getText().isBlank() ? "none" : field.getText().trim().replace("\n", ", ");
    return null;
  }

  /**
   * The project's custom connections as the data-store extension keeps them. "create" first opens the extension's
   * connection dialog, which takes the answers (with a display and none, it shows on screen); "delete" first removes the named one, after its confirmation; "connect"
   * opens a connection to the named one instead, with its driver loaded from the driver settings' files.
   */
  private int dataStores(Project project, List<String> rest) {
    DataSourceLoader loader = DataSourceLoader.getInstance(project);
    if (!rest.isEmpty() && rest.get(0).equals("create")) {
      if (rest.size() > 1 || GraphicsEnvironment.isHeadless()) Messages.setAnswers(rest.subList(1, rest.size()));
      DataStore created = DataStoreManager.getInstance(project).createDataStoreAction();
      DialogWrapper.takeRefusals().forEach(message -> out.println("refused: " + message));
      out.println(created == null ? "not created" : "created " + created.getName());
    }
    else if (rest.size() > 1 && List.of("delete", "connect").contains(rest.get(0)) && customDataStore(loader, rest.get(1)) == null) {
      out.println("no connection " + rest.get(1));
      return 1;
    }
    else if (rest.size() > 1 && rest.get(0).equals("delete")) {
      Messages.setAnswers(rest.subList(2, rest.size()));
      DataStoreManagerExtension.Companion.getInstance().deleteDataStore(project, customDataStore(loader, rest.get(1)));
      Notification.takeShown().forEach(notification -> out.println("notification: " + notification));
    }
    else if (rest.size() > 1 && rest.get(0).equals("connect")) {
      try (Connection connection = DbUtils.openConnection(project, customDataStore(loader, rest.get(1)).getDbProperties())) {
        DatabaseMetaData metaData = connection.getMetaData();
        out.println("connected to " + metaData.getDatabaseProductName() + " " + metaData.getDatabaseProductVersion() + " as " + metaData.getUserName());
      }
      catch (ClassNotFoundException | SQLException e) {
        out.println("not connected: " + e.getMessage());
      }
      return 0;
    }
    for (DataStore store : loader.getCustomDataStores()) {
      DbProperties properties = ((AbstractRdbmsStore)store).getDbProperties();
      out.println(store.getName() + ": " + properties.getUrl() + " (" + properties.getType().getCaption() + ", user " + properties.getUser() + ")");
    }
    save(project);
    return 0;
  }

  private static CustomDataStore customDataStore(DataSourceLoader loader, String name) {
    return (CustomDataStore)loader.getCustomDataStores().stream().filter(it -> name.equals(it.getName())).findFirst().orElse(null);
  }

  /** Selects tables in the database view: "data source/TABLE,TABLE". */
  private static void selectInDatabaseView(Project project, String selection) {
    String dataSourceName = selection.substring(0, selection.indexOf('/'));
    List<String> tables = List.of(selection.substring(selection.indexOf('/') + 1).split(","));
    List<DbElement> selected = new ArrayList<>();
    for (com.intellij.database.psi.DbDataSource dataSource : com.intellij.database.psi.DbPsiFacade.getInstance(project).getDataSources()) {
      if (!dataSource.getName().equals(dataSourceName)) continue;
      for (com.intellij.database.model.DasTable table : dataSource.getTables()) {
        if (tables.contains(table.getName())) selected.add(com.intellij.database.psi.impl.DbElementImpl.create(dataSource, table));
      }
    }
    DatabaseView.getInstance(project).setSelection(selected);
  }

  /** A data context of those values, and what the registered data rules make of them. */
  private static DataContext withDataRules(Map<String, Object> data) {
    DataProvider provider = data::get;
    return dataId -> {
      Object value = data.get(dataId);
      if (value != null) return value;
      for (GetDataRuleBean rule : DATA_RULES.getExtensionList()) {
        // Only the first rule registered for the key runs, and its answer stands even when null,
        // whereas the host tries the next rule for the key when one gives nothing.
        if (rule.key.equals(dataId)) return rule.getRule().getData(provider);
      }
      return null;
    };
  }

  private static void collectTagNames(XmlTag tag, List<PsiElement> elements) {
    PsiElement name = XmlTagUtil.getStartTagNameElement(tag);
    if (name != null) elements.add(name);
    for (XmlTag child : tag.getSubTags()) collectTagNames(child, elements);
  }

  private static Presentation updated(AnAction action, DataContext context) {
    AnActionEvent event = new AnActionEvent(context, new Presentation(), "gutter");
    event.getPresentation().copyFrom(action.getTemplatePresentation());
    action.update(event);
    return event.getPresentation();
  }

  private static List<String> actionTexts(ActionGroup group, DataContext context) {
    List<String> texts = new ArrayList<>();
    for (AnAction action : group.getChildren(null)) {
      if (action instanceof Separator) texts.add("---");
      else if (updated(action, context).isEnabledAndVisible()) texts.add(updated(action, context).getText());
    }
    return texts;
  }

  /** The text of each console shown in the run tool window. */
  private void printShownConsoles(Project project) {
    for (RunContentDescriptor content : RunContentManager.getInstance(project).getShown()) {
      if (content.getExecutionConsole() instanceof ConsoleViewImpl console) out.print("console:\n" + console.getText());
    }
  }

  /** What an action did that the host shows: messages, consoles, usages, the database view, an editor, a tool window's selection. */
  private void printEffects(Project project, Editor before) {
    Messages.takeShownMessages().forEach(message -> out.println("message: " + message));
    Notification.takeShown().forEach(notification -> out.println("notification: " + notification));
    printShownConsoles(project);
    List<String> usages = FindManager.getInstance(project).getUsages();
    if (usages != null) out.println("usages: " + (usages.isEmpty() ? "none" : String.join(", ", usages)));
    DbElement opened = DatabaseView.getInstance(project).getSelected();
    if (opened != null) out.println("database view: " + opened.getKind().name().toLowerCase() + " " + opened.getName() + " of " + opened.getDataSource().getName());
    Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    if (editor != null && editor != before) {
      PsiFile file = editor.getDocument().getFile();
      out.println("editor: " + relative(project, file) + ":" + (editor.getDocument().getLineNumber(editor.getCaretModel().getOffset()) + 1));
    }
    for (String id : List.of("Persistence", "ORM")) {
      ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(id);
      if (toolWindow instanceof ToolWindowImpl impl && impl.isActivated()) out.println("tool window " + id + " shown");
      Content content = toolWindow == null ? null : toolWindow.getContentManager().getSelectedContent();
      JTree tree = content == null ? null : findTree(content.getComponent());
      if (tree != null && tree.getSelectionPath() != null) {
        out.print(id + " ");
        printSelection(tree);
      }
    }
  }

  /**
   * Runs an intention on the header of the class declared at a line (the caret on its name), with the given answers;
   * a live template it starts is ended as the user ends it; the changed files are written.
   */
  private int intention(Project project, String location, String name, List<String> answers) {
    PsiElement element = elementAt(project, location);
    PsiElement anchor = element instanceof PsiClass psiClass && psiClass.getNameIdentifier() != null ? psiClass.getNameIdentifier() : element;
    PsiFile file = element.getContainingFile();
    Editor editor = FileEditorManager.getInstance(project).openEditor(file, anchor.getTextRange() == null ? 0 : anchor.getTextRange().getStartOffset());
    Messages.setAnswers(answers);
    for (IntentionActionBean bean : INTENTIONS.getExtensionList()) {
      IntentionAction intention = bean.getInstance();
      if (!intention.isAvailable(project, editor, file) || !name.equals(intention.getText())) continue;
      if (intention.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(() -> intention.invoke(project, editor, file));
      else intention.invoke(project, editor, file);
      TemplateState template = TemplateManagerImpl.getTemplateState(editor);
      if (template != null) template.gotoEnd(false);
      out.println("performed " + name);
      save(project);
      return 0;
    }
    out.println("no intention \"" + name + "\" at " + location);
    return 1;
  }

  /**
   * Prints what the references of the literal at an offset of a file resolve to, and their variants; without a
   * reference, the declarations found there.
   */
  private int refs(Project project, String location) {
    int colon = location.lastIndexOf(':');
    PsiFile file = elementAt(project, location.substring(0, colon)).getContainingFile();
    int offset = Integer.parseInt(location.substring(colon + 1));
    PsiElement literal = null;
    for (PsiLiteralExpression candidate : PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class)) {
      TextRange range = candidate.getTextRange();
      if (range != null && range.getStartOffset() <= offset && offset < range.getEndOffset()) literal = candidate;
    }
    PsiReference[] references = literal == null ? PsiReference.EMPTY_ARRAY : literal.getReferences();
    List<PomTarget> declarations = literal == null || references.length > 0 ? List.of() : declarationsAt(literal, offset);
    for (PomTarget declaration : declarations) out.println("declaration " + literal.getText() + " -> " + declaration);
    if (references.length == 0 && declarations.isEmpty()) {
      out.println("no reference at " + location);
      return 1;
    }
    for (PsiReference reference : references) {
      PsiElement target = reference.resolve();
      out.println(reference.getClass().getSimpleName() + " " + literal.getText() + " -> " + (target == null ? "unresolved" : describe(target)));
      out.println("  variants: " + Arrays.stream(reference.getVariants()).map(String::valueOf).collect(java.util.stream.Collectors.joining(", ")));
    }
    return 0;
  }

  /**
   * What the registered declaration searchers find at an offset: asked for the element there, then for each parent up
   * to the file, until one finds something.
   */
  private static List<PomTarget> declarationsAt(PsiElement element, int offset) {
    List<PomTarget> found = new ArrayList<>();
    for (PsiElement parent = element; parent != null && !(parent instanceof PsiFile) && found.isEmpty(); parent = parent.getParent()) {
      TextRange range = parent.getTextRange();
      for (PomDeclarationSearcher searcher : PomDeclarationSearcher.EP_NAME.getExtensionList()) {
        searcher.findDeclarationsAt(parent, range == null ? 0 : offset - range.getStartOffset(), found::add);
      }
    }
    return found;
  }

  /**
   * Makes the entity model's references on an XML attribute value holding the text, the way their provider bases do:
   * for a column name of a table, or for each segment of a property path from an entity class (collection strategy ALL
   * unless given). Prints what each resolves to, or its unresolved message, then the variants of the last one.
   */
  private int entityModelReferences(Project project, List<String> args) {
    XmlAttributeValue value = new XmlAttributeValueImpl(project, args.get(2));
    PsiReference[] references = switch (args.get(0)) {
      case "column" -> new PsiReference[]{new TableColumnNameReference(args.get(1), args.get(2), value, ElementManipulators.getValueTextRange(value))};
      case "path" -> EntityPropertyPathReference.createArray(args.get(1), args.get(2), value, false,
                                                             EntityPropertyPathReference.CollectionStrategy.valueOf(args.size() > 3 ? args.get(3) : "ALL"));
      default -> throw new IllegalArgumentException("jpbref: column or path, not " + args.get(0));
    };
    for (PsiReference reference : references) {
      PsiElement target = reference.resolve();
      out.println(reference.getCanonicalText() + " -> " +
                  (target != null ? describe(target) : "unresolved: " + ((EmptyResolveMessageProvider)reference).getUnresolvedMessagePattern()));
    }
    out.println("variants: " + Arrays.stream(references[references.length - 1].getVariants()).map(String::valueOf)
      .collect(java.util.stream.Collectors.joining(", ")));
    return 0;
  }

  private String describe(PsiElement element) {
    String where = element.getContainingFile() == null || element.getContainingFile().getVirtualFile() == null ? ""
                   : " (" + relative(project(element), element.getContainingFile()) + ":" + lineOf(element) + ")";
    if (element instanceof PsiMember member && member.getContainingClass() != null) {
      return member.getContainingClass().getQualifiedName() + "." + member.getName() + where;
    }
    if (element instanceof PsiAnnotation annotation) return "@" + StringUtil.getShortName(String.valueOf(annotation.getQualifiedName())) + where;
    return element + where;
  }

  private static Project project(PsiElement element) {
    return element.getProject();
  }

  /** A tree node by the texts of the nodes down to it, separated by "/"; a text may stop before a space. */
  private static TreePath findNode(JTree tree, String nodePath) {
    TreePath path = new TreePath(tree.getModel().getRoot());
    for (String text : nodePath.split("/")) {
      Object parent = path.getLastPathComponent();
      Object child = null;
      for (int i = 0; i < tree.getModel().getChildCount(parent) && child == null; i++) {
        Object candidate = tree.getModel().getChild(parent, i);
        if (nodeText(candidate).equals(text) || nodeText(candidate).startsWith(text + " ")) child = candidate;
      }
      if (child == null) throw new IllegalArgumentException("no node " + text + " under " + nodeText(parent));
      path = path.pathByAddingChild(child);
    }
    return path;
  }

  /**
   * Prints the ORM tool window's logical structure; given a node path and the index of a fragment of the node's text,
   * clicks that fragment (a table or column link opens it in the database view).
   */
  private int structure(Project project, List<String> rest) throws InterruptedException {
    if (rest.size() < 2) return toolWindow(project, "ORM", List.of());
    JTree tree = findTree(ToolWindowManager.getInstance(project).getToolWindow("ORM").getContentManager().getSelectedContent().getComponent());
    Object node = ((DefaultMutableTreeNode)findNode(tree, rest.get(0)).getLastPathComponent()).getUserObject();
    if (!(node instanceof LogicalStructureNode logicalNode) || !logicalNode.click(Integer.parseInt(rest.get(1)))) {
      out.println("nothing to open at fragment " + rest.get(1) + " of " + node);
      return 1;
    }
    DbElement opened = DatabaseView.getInstance(project).getSelected();
    if (opened != null) out.println("database view: " + opened.getKind().name().toLowerCase() + " " + opened.getName() + " of " + opened.getDataSource().getName());
    return 0;
  }

  /** Offers Select In for the class on a line: each registered target that can select it selects it in its tool window. */
  private int selectIn(Project project, String location) {
    PsiElement element = elementAt(project, location);
    SelectInContext context = new SelectInContext() {
      @Override
      public @NotNull Project getProject() {
        return project;
      }

      @Override
      public Object getSelectorInFile() {
        return element;
      }
    };
    int selected = 0;
    for (SelectInTarget target : SELECT_IN_TARGETS.getExtensionList()) {
      if (!target.canSelect(context)) continue;
      out.println("select in " + target);
      target.selectIn(context, true);
      ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(target.getToolWindowId());
      Content content = toolWindow == null ? null : toolWindow.getContentManager().getSelectedContent();
      JTree tree = content == null ? null : findTree(content.getComponent());
      if (tree != null) printSelection(tree);
      selected++;
    }
    if (selected == 0) out.println("no Select In target for " + location);
    return selected == 0 ? 1 : 0;
  }

  private static @Nullable JTree findTree(Component component) {
    if (component instanceof JTree tree) return tree;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JTree tree = findTree(child);
        if (tree != null) return tree;
      }
    }
    return null;
  }

  private static String nodeText(Object node) {
    return String.valueOf(node instanceof DefaultMutableTreeNode treeNode ? treeNode.getUserObject() : node);
  }

  private void printTree(JTree tree, Object node, int depth) {
    if (depth >= 0) {
      Object userObject = node instanceof DefaultMutableTreeNode treeNode ? treeNode.getUserObject() : null;
      Icon icon = userObject instanceof NodeDescriptor<?> descriptor ? descriptor.getIcon()
                  : userObject instanceof LogicalStructureNode logicalNode ? logicalNode.getIcon() : null;
      out.println("  ".repeat(depth) + nodeText(node) + (icon == null ? "" : " [" + icon + "]"));
    }
    for (int i = 0; i < tree.getModel().getChildCount(node); i++) printTree(tree, tree.getModel().getChild(node, i), depth + 1);
  }

  private void printSelection(JTree tree) {
    TreePath path = tree.getSelectionPath();
    if (path == null) return;
    List<String> texts = new ArrayList<>();
    for (Object node : path.getPath()) if (node != tree.getModel().getRoot() || tree.isRootVisible()) texts.add(nodeText(node));
    out.println("selected: " + String.join(" / ", texts));
  }

  /** The class declared last at or above a line of a project file (the file for a path without a line). */
  private PsiElement elementAt(Project project, String location) {
    String path = location.contains(":") ? location.substring(0, location.lastIndexOf(':')) : location;
    int line = location.contains(":") ? Integer.parseInt(location.substring(location.lastIndexOf(':') + 1)) : -1;
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.getBasePath(), path));
    PsiFile file = virtualFile == null ? null : PsiManager.getInstance(project).findFile(virtualFile);
    if (file == null) throw new IllegalArgumentException("no file " + path);
    PsiElement element = file;
    for (PsiClass psiClass : PsiTreeUtil.findChildrenOfType(file, PsiClass.class)) {
      if (line < 0 || lineOf(psiClass) <= line) element = psiClass;
    }
    return element;
  }

  /**
   * Prints the persistence.xml tags that register a class, each with its file and line, through the registered entity
   * register search in the project scope; with --configs, the persistence.xml files that register classes.
   */
  private int register(Project project, String fqn) {
    EntityRegisterSearch search = project.getService(EntityRegisterSearch.class);
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    List<String> found = new ArrayList<>();
    if (fqn.equals("--configs")) search.getAllConfigs(scope, file -> found.add(relative(project, file)));
    else {
      PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project));
      if (psiClass == null) throw new IllegalArgumentException("no class " + fqn);
      search.findPersistenceRecords(psiClass, scope, tag -> found.add(relative(project, tag.getContainingFile()) + ":" + lineOf(tag) +
                                                                      " <" + tag.getName() + ">" + tag.getValue().getText() + "</" + tag.getName() + ">"));
    }
    found.forEach(out::println);
    if (found.isEmpty()) out.println(fqn.equals("--configs") ? "no persistence.xml" : "no persistence record");
    return found.isEmpty() ? 1 : 0;
  }

  /** Runs the registered inspections on the project's sources and prints each problem with its fixes. */
  private int inspect(Project project, String only) {
    if (only != null && INSPECTIONS.getExtensionList().stream().noneMatch(i -> only.equals(i.getShortName()))) {
      out.println("no inspection " + only);
      return 1;
    }
    List<Problem> problems = runInspections(project, sourceFiles(project), only);
    for (Problem problem : problems) {
      StringBuilder fixes = new StringBuilder();
      for (LocalQuickFix fix : problem.descriptor().getFixes()) fixes.append(fixes.length() == 0 ? " [fix: " : ", ").append('"').append(fix.getName()).append('"');
      out.println(relative(project, problem.file()) + ":" + problem.line() + ": " + problem.level() + " " + problem.shortName() + ": " +
                  problem.descriptor().getDescriptionTemplate() + (fixes.length() > 0 ? fixes + "]" : ""));
    }
    out.println(problems.size() + " problem(s)");
    return problems.isEmpty() ? 0 : 1;
  }

  /** Applies the fix of that name offered for a problem on that line, with the given dialog answers, and writes the changed files. */
  private int fix(Project project, String location, String fixName, List<String> answers) {
    int colon = location.lastIndexOf(':');
    String path = location.substring(0, colon);
    int line = Integer.parseInt(location.substring(colon + 1));
    List<PsiFile> files = sourceFiles(project).stream().filter(f -> relative(project, f).equals(path) || relative(project, f).endsWith("/" + path)).toList();
    for (Problem problem : runInspections(project, files, null)) {
      if (problem.line() != line) continue;
      for (LocalQuickFix fix : problem.descriptor().getFixes()) {
        if (!fix.getName().equals(fixName)) continue;
        Messages.setAnswers(answers);
        PsiElement element = problem.descriptor().getPsiElement();
        FileEditorManager.getInstance(project).openEditor(problem.file(), element.getTextRange() == null ? 0 : element.getTextRange().getStartOffset());
        if (fix.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(() -> fix.applyFix(project, problem.descriptor()));
        else fix.applyFix(project, problem.descriptor());
        save(project);
        return 0;
      }
    }
    out.println("no fix \"" + fixName + "\" at " + location);
    return 1;
  }

  /**
   * Generates toString() for a class with the entity model's generator, its id fields first, where the position says
   * (last by default); its dialogs (replace an existing toString(), first generate the key class's) take the answers.
   * Prints the method and writes the changed files.
   */
  private int generateToString(Project project, List<String> args) {
    String position = option(args, "--at");
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(args.get(0), GlobalSearchScope.allScope(project));
    if (psiClass == null) throw new IllegalArgumentException("no class " + args.get(0));
    Messages.setAnswers(args.subList(1, args.size()));
    Editor editor = FileEditorManager.getInstance(project).openEditor(psiClass.getContainingFile(), psiClass.getTextOffset());
    // As the host's member chooser offers them: the class's own fields, and inherited ones that it can reach or that have a getter.
    String packageName = StringUtil.getPackageName(Objects.requireNonNull(psiClass.getQualifiedName()));
    List<PsiField> fields = Arrays.stream(psiClass.getAllFields()).filter(f -> !f.hasModifierProperty(PsiModifier.STATIC)).filter(
      f -> psiClass.equals(f.getContainingClass()) || PropertyUtil.findGetterForField(f) != null || f.hasModifierProperty(PsiModifier.PUBLIC)
           || f.hasModifierProperty(PsiModifier.PROTECTED) || !f.hasModifierProperty(PsiModifier.PRIVATE)
              && packageName.equals(StringUtil.getPackageName(Objects.requireNonNull(f.getContainingClass().getQualifiedName())))).toList();
    new JpabToStringGenerator(project, psiClass, EntityKey.of(psiClass), fields)
      .write(true, editor, position == null ? InsertPosition.Last : InsertPosition.valueOf(position));
    PsiMethod[] methods = psiClass.findMethodsByName("toString", false);
    out.println(methods.length == 0 ? "no toString()" : "    " + methods[0].getText());
    save(project);
    return methods.length == 0 ? 1 : 0;
  }

  /**
   * Writes the id class of an entity with the entity model's IdClass creator, in the folder of its package in the
   * entity's source root, with the entity's id attributes (the inherited first): the class given, else the one its
   * @IdClass names (in the entity's package when unqualified), else the entity's name with "Id".
   */
  private int idClass(Project project, String fqn, @Nullable String idClassFqn) {
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project));
    if (psiClass == null) throw new IllegalArgumentException("no class " + fqn);
    if (idClassFqn == null) {
      PsiAnnotation idClass = Arrays.stream(psiClass.getAnnotations())
        .filter(a -> a.getQualifiedName() != null && a.getQualifiedName().endsWith(".IdClass")).findFirst().orElse(null);
      String named = idClass != null && idClass.findAttributeValue("value") instanceof PsiClassObjectAccessExpression value
                     ? value.getOperand().getType().getCanonicalText() : fqn.substring(fqn.lastIndexOf('.') + 1) + "Id";
      idClassFqn = named.contains(".") ? named : ((PsiJavaFile)psiClass.getContainingFile()).getPackageName() + "." + named;
    }
    EntityModel entity = new EntityModel();
    entity.copyFrom(EntityPsi.getInstance(psiClass));
    entity.setIdClassFqn(idClassFqn);
    Path root = Path.of(psiClass.getContainingFile().getContainingDirectory().getVirtualFile().getPath());
    for (String part : StringUtil.getPackageName(fqn).split("\\.")) if (!part.isEmpty()) root = root.getParent();
    PsiDirectory folder = DirectoryUtil.mkdirs(PsiManager.getInstance(project), root.resolve(StringUtil.getPackageName(idClassFqn).replace('.', '/')).toString());
    IdClassCreator.INSTANCE.create(entity, folder, SourceLanguage.from(psiClass));
    save(project);
    return 0;
  }

  /**
   * Writes a class from the entity model's file templates into a package folder, in the language it writes new classes
   * in (Java where it would ask): an AttributeConverter (then prints what the converter model reads from it), or a
   * Hibernate custom type with its Java type descriptor. Prints the written files.
   */
  private int generate(Project project, List<String> args) {
    VirtualFile folder = LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.getBasePath(), args.get(2)));
    PsiDirectory directory = folder == null ? null : PsiManager.getInstance(project).findDirectory(folder);
    if (directory == null) throw new IllegalArgumentException("no folder " + args.get(2));
    SourceLanguage language = Objects.requireNonNullElse(SourceLanguageUtil.INSTANCE.getLanguage(project), SourceLanguage.JAVA);
    boolean flag = args.size() > 5 && Boolean.parseBoolean(args.get(5));
    List<PsiClass> classes = new ArrayList<>();
    if (args.get(0).equals("converter")) {
      PsiClass converter = JpaConverterGenerator.Companion.getInstance(project)
        .generate(new JpaConverterCreationInfo(language, args.get(1), directory, flag, args.get(3), args.get(4)));
      JpaConverterModel model = converter == null ? null : JpaConverterModel.getInstance(converter);
      if (model != null) {
        out.println("converter " + model + ": " + model.getEntityTypeFqn() + " <-> " + model.getDbTypeFqn() + (model.getAutoApply() ? ", auto-applied" : ""));
      }
      if (converter != null) classes.add(converter);
    }
    else {
      classes.addAll(HibernateCustomTypeGenerator.Companion.getInstance(project)
                       .generateType(new CustomTypeCreationInfo(language, directory, args.get(1), args.get(3), flag, args.get(4))));
    }
    Notification.takeShown().forEach(notification -> out.println("notification: " + notification));
    save(project);
    if (classes.isEmpty()) out.println("no class written");
    return classes.isEmpty() ? 1 : 0;
  }

  /** A job on Kotlin classes; writes the changed files. */
  private int kotlin(Project project, List<String> args) {
    int result = new KotlinJobs(out).run(project, args);
    save(project);
    return result;
  }
}
