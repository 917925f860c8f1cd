// Stands in for the IDE host: the platform's icons, as blank placeholders that keep their names.
package com.intellij.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class AllIcons {
  public static final class General {
    public static final Icon Warning = new IconManager.PathIcon("General.Warning");
    public static final Icon Error = new IconManager.PathIcon("General.Error");
    public static final Icon QuestionDialog = new IconManager.PathIcon("General.QuestionDialog");
    public static final Icon ArrowDownSmall = new IconManager.PathIcon("General.ArrowDownSmall");
    public static final Icon Inline_edit = new IconManager.PathIcon("General.Inline_edit");
    public static final Icon ArrowDown = new IconManager.PathIcon("General.ArrowDown");
    public static final Icon OpenDisk = new IconManager.PathIcon("General.OpenDisk");
    public static final Icon OpenDiskHover = new IconManager.PathIcon("General.OpenDiskHover");
    public static final Icon Add = new IconManager.PathIcon("General.Add");
  }

  public static final class Actions {
    public static final Icon GeneratedFolder = new IconManager.PathIcon("Actions.GeneratedFolder");
    public static final Icon Close = new IconManager.PathIcon("Actions.Close");
  }

  public static final class FileTypes {
    public static final Icon Xml = new IconManager.PathIcon("FileTypes.Xml");
  }

  public static final class Nodes {
    public static final Icon Method = new IconManager.PathIcon("Nodes.Method");
    public static final Icon Field = new IconManager.PathIcon("Nodes.Field");
    public static final Icon Module = new IconManager.PathIcon("Nodes.Module");
    public static final Icon DataTables = new IconManager.PathIcon("Nodes.DataTables");
    public static final Icon Folder = new IconManager.PathIcon("Nodes.Folder");
  }

  public static final class Javaee {
    public static final Icon PersistenceEntity = new IconManager.PathIcon("Javaee.PersistenceEntity");
  }

  public static final class Ide {
    public static final Icon Statusbar_arrows = new IconManager.PathIcon("Ide.Statusbar_arrows");
  }
}
