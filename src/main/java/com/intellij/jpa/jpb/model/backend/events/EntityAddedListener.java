/*
 * Declares the message-bus topic for entity-added notifications and a helper that registers a
 * listener with a project's bus.
 */
package com.intellij.jpa.jpb.model.backend.events;

import com.intellij.jpa.jpb.model.core.ParentDisposable;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

/**
 * Topic and listener for new entity created.
 */
public interface EntityAddedListener {
    Topic<EntityAddedListener> TOPIC = Topic.create("Entity added listener", EntityAddedListener.class);

    void onEntityAdded(EntityAddedEvent event);

    static void subscribe(Project myProject, EntityAddedListener listener) {
        // The connection is bound to the project's ParentDisposable instance, so the subscription
        // ends when that disposable is disposed.
        myProject.getMessageBus().connect(ParentDisposable.getInstance(myProject)).subscribe(TOPIC, listener);
    }
}
