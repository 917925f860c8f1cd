/*
 * Shows the project's persistence facets as a Swing tree. rebuild first records the selected path
 * as model elements. It then recreates every node recursively from the facet descriptors, expands
 * all rows and walks the saved path back with selectPath. The static select opens the tool window
 * and hands a path to each JpaView found as a content's disposer. ViewPanel gives actions the
 * project, an IdeView and the selected descriptor's data, so a newly created class can be rebuilt
 * into the tree and selected.
 */
package com.intellij.jpa.view;

import com.intellij.ide.IdeView;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.jpa.view.nodes.PersistenceFacetNodeDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.ui.content.Content;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The Persistence tool window: the project's persistence facets, their units, and under each unit its mapping files,
 * persistent objects and entity listeners, down to attributes and listener methods.
 */
public final class JpaView implements Disposable {
  static final String NEW_GROUP_ID = "Jpa.NewGroup";
  static final String GENERATE_GROUP_ID = "Jpa.GeneratePersistenceMapping";

  private final Project myProject;
  /**
   * One instance is passed to every facet descriptor that rebuild creates, so all nodes share it.
   */
  private final JamTreeParameters myParameters = new JamTreeParameters(true);
  private final DefaultMutableTreeNode myRoot;
  private final DefaultTreeModel myModel;
  private final JTree myTree;
  private final JComponent myComponent;

  public JpaView(@NotNull Project project, @NotNull Disposable parentDisposable) {
    myProject = project;
    // The root holds the project but is hidden, so the facets appear as top-level rows.
    myRoot = new DefaultMutableTreeNode(project);
    myModel = new DefaultTreeModel(myRoot);
    myTree = new JTree(myModel);
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
    myTree.setCellRenderer(new DefaultTreeCellRenderer() {
      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                                    boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Only the icon comes from this code; the default renderer still takes the label from the
        // node's toString, which is the descriptor's text.
        if (((DefaultMutableTreeNode)value).getUserObject() instanceof NodeDescriptor<?> descriptor) setIcon(descriptor.getIcon());
        return this;
      }
    });
    myComponent = new ViewPanel();
    myComponent.add(new JScrollPane(myTree), BorderLayout.CENTER);
    Disposer.register(parentDisposable, this);
    // Filled once on creation; the tree changes again only when rebuild is called.
    rebuild();
  }

  /** Puts the "New" and "Generate Persistence Mapping" groups among the tool window's title actions. */
  public void setupToolWindow(@NotNull ToolWindowEx toolWindow) {
    List<AnAction> actions = new ArrayList<>();
    for (String id : List.of(NEW_GROUP_ID, GENERATE_GROUP_ID)) {
      // Ids that are not registered, or that are registered as plain actions rather than groups,
      // are skipped.
      if (ActionManager.getInstance().getAction(id) instanceof ActionGroup group) actions.add(group);
    }
    toolWindow.setTitleActions(actions);
  }

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  /** Rebuilds the tree from the model, keeping the selection where its node is still there. */
  public void rebuild() {
    // Captured before the children are removed, because the path is read from the old nodes.
    Object[] selected = getSelectedElements();
    myRoot.removeAllChildren();
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(myProject)) {
      addNode(myRoot, new PersistenceFacetNodeDescriptor(facet, null, myParameters));
    }
    myModel.reload();
    // getRowCount grows as each row is expanded, so the loop reaches and expands every descendant,
    // not only the top level.
    for (int row = 0; row < myTree.getRowCount(); row++) myTree.expandRow(row);
    if (selected.length > 0) selectPath(selected);
  }

  private void addNode(DefaultMutableTreeNode parent, JamNodeDescriptor<?> descriptor) {
    // A descriptor is dropped only when update returns false and it still has no text; either one
    // alone keeps the node.
    if (!descriptor.update() && descriptor.toString() == null) return;
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(descriptor, !descriptor.isAlwaysLeaf());
    parent.add(node);
    // Children are added depth-first, and each goes through the same check.
    for (JamNodeDescriptor<?> child : descriptor.getChildren()) addNode(node, child);
  }

  private Object @NotNull [] getSelectedElements() {
    TreePath path = myTree.getSelectionPath();
    // No selection gives an empty array, which rebuild treats as nothing to restore.
    if (path == null) return new Object[0];
    List<Object> elements = new ArrayList<>();
    for (Object node : path.getPath()) {
      Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
      // The root's user object is the project itself, so a saved path starts with the project,
      // then the descriptors' model elements.
      elements.add(userObject instanceof NodeDescriptor<?> descriptor ? descriptor.getElement() : userObject);
    }
    return elements.toArray();
  }

  /**
   * Selects the node that a path of model elements leads to, from the root down; elements that no node stands for
   * along the way are passed over. Returns false when no node past the root matched.
   */
  boolean selectPath(Object @NotNull [] path) {
    DefaultMutableTreeNode node = myRoot;
    for (Object element : path) {
      // An element the current node already stands for is consumed without descending. For
      // example, with [project, facet, unit] the project matches the root, the facet matches a
      // child and the unit matches a grandchild.
      if (matches(node, element)) continue;
      // Only direct children are searched; an element with no matching child is skipped, and the
      // walk stays on the current node.
      for (int i = 0; i < node.getChildCount(); i++) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
        if (matches(child, element)) {
          node = child;
          break;
        }
      }
    }
    // Nothing matched below the root, so the current selection is left unchanged.
    if (node == myRoot) return false;
    TreePath treePath = new TreePath(node.getPath());
    myTree.setSelectionPath(treePath);
    myTree.scrollPathToVisible(treePath);
    return true;
  }

  /** A node stands for an element that equals its own, that has the same source element, or that is its descriptor file. */
  private static boolean matches(DefaultMutableTreeNode node, Object element) {
    Object userObject = node.getUserObject();
    Object nodeElement = userObject instanceof NodeDescriptor<?> descriptor ? descriptor.getElement() : userObject;
    if (Objects.equals(nodeElement, element)) return true;
    // A descriptor-file node also stands for its XML file, so a path that holds the PsiFile
    // reaches it.
    if (nodeElement instanceof ConfigFile configFile && element != null && element.equals(configFile.getXmlFile())) return true;
    // Two distinct model objects match when the node's identifying PSI element is non-null and
    // equals the other's.
    return nodeElement instanceof CommonModelElement model && element instanceof CommonModelElement other &&
           model.getIdentifyingPsiElement() != null && model.getIdentifyingPsiElement().equals(other.getIdentifyingPsiElement());
  }

  private @Nullable JamNodeDescriptor<?> getSelectedDescriptor() {
    TreePath path = myTree.getSelectionPath();
    // Only the last node of the selection counts; a user object that is not a JamNodeDescriptor
    // gives null.
    Object userObject = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return userObject instanceof JamNodeDescriptor<?> descriptor ? descriptor : null;
  }

  /** Opens the Persistence tool window and selects the node that the path leads to. */
  public static void select(@NotNull Project project, boolean requestFocus, Object @NotNull [] path) {
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(JpaToolWindowFactory.TOOL_WINDOW_ID);
    // With no tool window registered under the id, nothing is opened or selected.
    if (toolWindow == null) return;
    // Selection runs in the activation callback, after the window is shown.
    toolWindow.activate(() -> {
      for (Content content : toolWindow.getContentManager().getContents()) {
        // Every content whose disposer is a JpaView gets the same path; other contents are
        // ignored.
        if (content.getDisposer() instanceof JpaView view) view.selectPath(path);
      }
    }, requestFocus);
  }

  @Override
  public void dispose() {
    // Only the nodes are released; the tree and model remain, but empty.
    myRoot.removeAllChildren();
  }

  /** Gives the actions run in the view its project, the selected node's data, and the view for selecting what they create. */
  private final class ViewPanel extends JPanel implements UiDataProvider {
    ViewPanel() {
      super(new BorderLayout());
    }

    @Override
    public void uiDataSnapshot(@NotNull DataSink sink) {
      sink.set(CommonDataKeys.PROJECT, myProject);
      sink.set(LangDataKeys.IDE_VIEW, new IdeView() {
        @Override
        public void selectElement(@NotNull PsiElement element) {
          // Rebuilt first so that a just-created element has a node to select.
          rebuild();
          // Other elements get only the rebuild and the selection that rebuild restores.
          if (element instanceof PsiClass psiClass) selectPath(JpaViewPathUtils.getContainingClassTreePath(psiClass));
        }
      });
      JamNodeDescriptor<?> descriptor = getSelectedDescriptor();
      // The selected descriptor adds its data after the view's; with nothing selected, only the
      // project and the IDE view are supplied.
      if (descriptor != null) descriptor.uiDataSnapshot(sink);
    }
  }
}
