// Stands in for the IDE host: read and write actions run at once on the calling thread.
package com.intellij.openapi.application

fun <T> runReadAction(action: () -> T): T = action()

fun <T> runWriteAction(action: () -> T): T = action()
