/*
 * Supplies a persistence facet from a lookup's other data. A PSI element takes precedence, and the
 * shared model browser's first facet for it is returned. Otherwise a module yields its first
 * persistence facet. With neither, the result is null.
 */
package com.intellij.persistence;

import com.intellij.ide.impl.dataRules.GetDataRule;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The persistence facet of the element or module an action works on, for actions outside the persistence views.
 */
public final class PersistenceFacetDataRule implements GetDataRule {
  @Override
  public @Nullable Object getData(@NotNull DataProvider dataProvider) {
    if (dataProvider.getData(CommonDataKeys.PSI_ELEMENT.getName()) instanceof PsiElement element) {
      // When an element is present, this result is returned as is, with no fallback to the module.
      return PersistenceHelper.getHelper().getSharedModelBrowser().queryPersistenceFacets(element).findFirst();
    }
    if (dataProvider.getData(LangDataKeys.MODULE.getName()) instanceof Module module) {
      // A module with no persistence facets gives null.
      return PersistenceCommonUtil.getAllPersistenceFacets(module).stream().findFirst().orElse(null);
    }
    return null;
  }
}
