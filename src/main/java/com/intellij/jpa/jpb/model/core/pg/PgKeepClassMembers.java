package com.intellij.jpa.jpb.model.core.pg;

/**
 * Marks a class whose members are read by name (settings, template objects), so shrinking and obfuscation keep them.
 */
public interface PgKeepClassMembers {
}
