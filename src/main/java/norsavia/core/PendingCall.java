package norsavia.core;

final class PendingCall {
        final Object lock;
        volatile RemoteProxy result;
        boolean done;

        PendingCall(Object lock) {
            this.lock = lock;
            this.result = null;
            this.done = false;
        }
    }
