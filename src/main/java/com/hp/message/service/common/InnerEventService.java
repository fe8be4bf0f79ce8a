/*
 * Hands internal events to Spring's publisher; with Spring's default multicaster, every matching
 * @EventListener runs on the publishing thread before publishEvent returns.
 */
package com.hp.message.service.common;

import com.hp.message.event.BaseEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * @desc 内部事件发布
 */
@Service
public class InnerEventService {

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    public void publishEvent(BaseEvent event) {
        applicationEventPublisher.publishEvent(event);
    }
}
