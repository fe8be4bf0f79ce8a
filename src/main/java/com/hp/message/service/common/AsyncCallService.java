/*
 * Runs tasks once after a delay on one shared scheduler thread, which is shut down when the Spring
 * context closes.
 */
package com.hp.message.service.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.springframework.stereotype.Service;

/**
 * @desc 异步延时任务
 */
@Service
public class AsyncCallService {

    private final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * @desc 延时后在任务线程上执行一次
     */
    public void addDelayTask(Runnable task, long delay, TimeUnit timeUnit) {
        scheduledExecutor.schedule(task, delay, timeUnit);
    }

    @PreDestroy
    public void shutdown() {
        // shutdownNow drops waiting tasks, so timeouts still pending at shutdown never call back.
        scheduledExecutor.shutdownNow();
    }
}
