/*
 * Names each thread "voice" and gives it priority 6, one above Thread.NORM_PRIORITY.
 */
package app.speech;

import java.util.concurrent.ThreadFactory;

public final class VoiceThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "voice");
        thread.setPriority(6);
        return thread;
    }
}
