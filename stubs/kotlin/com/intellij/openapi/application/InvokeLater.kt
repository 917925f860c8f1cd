// Stands in for the IDE host: runs a task later on the UI thread; the stand-in host runs it at once.
package com.intellij.openapi.application

fun invokeLater(runnable: () -> Unit) {
    ApplicationManager.getApplication().invokeLater(runnable)
}
