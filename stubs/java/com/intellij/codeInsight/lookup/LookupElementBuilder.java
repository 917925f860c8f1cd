// Stands in for the IDE host: an item of code completion: its text, icon, type text and whether it matches in any case.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private final Icon myIcon;
  private final String myTypeText;
  private final boolean myCaseSensitive;

  private LookupElementBuilder(String lookupString, Icon icon, String typeText, boolean caseSensitive) {
    myLookupString = lookupString;
    myIcon = icon;
    myTypeText = typeText;
    myCaseSensitive = caseSensitive;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, null, null, true);
  }

  public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) {
    return new LookupElementBuilder(myLookupString, icon, myTypeText, myCaseSensitive);
  }

  /** The text shown at the right of the item, such as its type. */
  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText) {
    return new LookupElementBuilder(myLookupString, myIcon, typeText, myCaseSensitive);
  }

  public @NotNull LookupElementBuilder withCaseSensitivity(boolean caseSensitive) {
    return new LookupElementBuilder(myLookupString, myIcon, myTypeText, caseSensitive);
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  public @Nullable Icon getIcon() {
    return myIcon;
  }

  /** The item as the list shows it: its text, its type text, and "any case" where it matches typing in any case. */
  @Override
  public String toString() {
    return myLookupString + (myTypeText == null ? "" : " " + myTypeText) + (myCaseSensitive ? "" : " (any case)");
  }
}
