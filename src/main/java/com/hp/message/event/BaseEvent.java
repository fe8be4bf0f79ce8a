/*
 * Common Spring application event type that InnerEventService.publishEvent accepts.
 */
package com.hp.message.event;

import org.springframework.context.ApplicationEvent;

/**
 * @desc 内部事件基类
 */
public abstract class BaseEvent extends ApplicationEvent {

    public BaseEvent(Object source) {
        super(source);
    }
}
