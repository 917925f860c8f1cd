/*
 * Wraps a newly added Entity and broadcasts it to EntityAddedListener subscribers on the message
 * bus passed to post.
 */
package com.intellij.jpa.jpb.model.backend.events;

import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.util.messages.MessageBus;

public class EntityAddedEvent {

    private Entity entity;

    public EntityAddedEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public void post(MessageBus messageBus) {
        // syncPublisher calls every subscriber on the current thread before post returns.
        messageBus.<EntityAddedListener>syncPublisher(EntityAddedListener.TOPIC).onEntityAdded(this);
    }

}
