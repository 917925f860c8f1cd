/*
 * Runs a lambda under the platform ProgressManager in one of two ways: blocking behind a progress
 * dialog until it returns, or as a background task whose outcome goes to callbacks. executeSync
 * hands back whatever the operation produced, cast to T. executeAsync catches anything the
 * operation throws and routes it to onError, or routes the value to onSuccess, but drops both once
 * the indicator is cancelled.
 */
package com.intellij.jpa.jpb.model.core.util

import com.intellij.jpa.jpb.model.core.pg.PgKeepClassMembers
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts

object TaskUtils : PgKeepClassMembers {

  /** See [TaskUtils.executeAsync] */
  @JvmOverloads
  fun <T> executeSync(
    @NlsContexts.DialogTitle progressTitle: String,

    project: Project? = null,
    canBeCancelled: Boolean = false,
    operation: () -> T
  ): T = ProgressManager.getInstance().runProcessWithProgressSynchronously(
    { operation() },
    progressTitle,
    canBeCancelled,
    project
  ) as T

  /**
   * Runs [operation] in a background task and passes its outcome to [onError] or [onSuccess] unless the indicator is cancelled
   *
   * @param progressTitle showed in progress bar
   */
  fun <T> executeAsync(
    @NlsContexts.ProgressTitle progressTitle: String = "",

    project: Project? = null,
    canBeCancelled: Boolean = false,
    progressIndicator: ProgressIndicator = EmptyProgressIndicator(),

    operation: () -> T,
    onError: (Throwable) -> Unit = { },
    onSuccess: (T) -> Unit = { }
  ): Unit = ProgressManager.getInstance().runProcessWithProgressAsynchronously(object : Task.Backgroundable(
    project,
    progressTitle,
    canBeCancelled
  ) {
    override fun run(indicator: ProgressIndicator) {
      // runCatching catches every Throwable, including cancellation exceptions, so nothing escapes
      // run and the outcome is sorted out below.
      val result = runCatching { operation() }
      result.exceptionOrNull()
        ?.let { ex ->
          if (!indicator.isCanceled) {
            onError.invoke(ex)
          }
        }

      // Success and failure exclude each other, so at most one callback fires, and none once the
      // indicator reports cancellation.
      if (result.isSuccess) {
        if (!indicator.isCanceled) {
          // The callbacks run on the same background thread that ran operation.
          onSuccess.invoke(result.getOrThrow())
        }
      }
    }
  }, progressIndicator)
}
