package com.intellij.jpa.jpb.model.ui.component

import com.intellij.ui.TextFieldWithAutoCompletion

/**
 * Completes the names of the events an event field offers.
 */
class EventCompletionProvider(events: Collection<String>) : TextFieldWithAutoCompletion.StringsCompletionProvider(events, null)
