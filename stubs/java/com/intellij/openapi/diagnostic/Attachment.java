// Stands in for the IDE host: a file attached to a logged error.
package com.intellij.openapi.diagnostic;

public record Attachment(String path, String content) {
}
