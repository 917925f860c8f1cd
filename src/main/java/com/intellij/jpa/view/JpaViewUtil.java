package com.intellij.jpa.view;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public final class JpaViewUtil {
  /** Lighter nodes first; nodes of one weight by their text, ignoring case. */
  public static final Comparator<? super JamNodeDescriptor<?>> DEFAULT_NODE_COMPARATOR =
    Comparator.<JamNodeDescriptor<?>>comparingInt(JamNodeDescriptor::getWeight).thenComparing(JpaViewUtil::getNodeText, String.CASE_INSENSITIVE_ORDER);

  private JpaViewUtil() {
  }

  /** The text a node shows, computed when the node has not been shown yet. */
  static String getNodeText(JamNodeDescriptor<?> descriptor) {
    if (descriptor.toString() == null) descriptor.update();
    return StringUtil.notNullize(descriptor.toString());
  }
}
