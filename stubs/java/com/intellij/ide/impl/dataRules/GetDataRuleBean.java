// Stands in for the IDE host: a data rule registered in plugin.xml for a data key.
package com.intellij.ide.impl.dataRules;

import com.intellij.openapi.extensions.ExtensionBean;

public class GetDataRuleBean extends ExtensionBean {
  public String key;
  public String implementationClass;

  private GetDataRule myRule;

  public synchronized GetDataRule getRule() {
    if (myRule == null) myRule = instantiate(implementationClass);
    return myRule;
  }
}
