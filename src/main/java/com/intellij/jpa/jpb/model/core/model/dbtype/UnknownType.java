package com.intellij.jpa.jpb.model.core.model.dbtype;

/**
 * The type of a URL that no known type starts; it names no driver class.
 */
public class UnknownType extends AbstractDbType {
    public static final UnknownType INSTANCE = new UnknownType();

    private UnknownType() {
        super("Unknown", "unknown", "jdbc:", null, null, "&");
    }
}
