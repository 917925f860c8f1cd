// Stands in for the IDE host: PSI of a column.
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;

public interface DbColumn extends DbElement, DasColumn {
}
