/*
 * Shared keys for the animation flow: the intent extra names for task name and message, the repeat
 * cap for the looping animation, and the local broadcast actions that animation fragments receive
 * and send.
 */
package com.miterio.optimizer.client.animation;

public final class AnimationConstant {
    /**
     * Set as the repeat count of the cleaning loop, so it keeps looping until a listener or a
     * cancel stops it.
     */
    public static final int ANIMATION_MAX_REPEAT_COUNT = 1000;
    public static final String TASK_NAME = "taskName";
    public static final String MESSAGE = "message";

    public class Actions {

        public final static String ACTION_STARTED = "com.miterio.optimizer.client" + ":Started";
        public final static String ACTION_COMPLETED = "com.miterio.optimizer.client" + ":Completed";
        public final static String ACTION_FAILED = "com.miterio.optimizer.client" + ":Failed";
        public final static String ACTION_CLEAR_ANIMATION = "com.miterio.optimizer.client" + ":clearAnimation";
        public final static String ANIMATION_COMPLETED = "com.miterio.optimizer.client" + ":animationCompleted";

        private Actions() {
        }
    }
}
