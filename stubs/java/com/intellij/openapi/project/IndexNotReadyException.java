// Stands in for the IDE host: indexes asked for while they are built.
package com.intellij.openapi.project;

public class IndexNotReadyException extends RuntimeException {
}
