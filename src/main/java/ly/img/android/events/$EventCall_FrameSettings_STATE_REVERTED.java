/*
 * Carries the FrameSettings.STATE_REVERTED event from an event set to its elements, on the calling
 * thread, the main thread or a worker thread. It puts an instance into
 * ImglyEventDispatcher.eventInterfaces once the class is loaded. Each path holds the read lock for
 * the whole walk, so every element of one dispatch is handled under a single lock hold.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_FrameSettings_STATE_REVERTED implements EventCall {

    static {
        ImglyEventDispatcher.eventInterfaces.put("FrameSettings.STATE_REVERTED", new $EventCall_FrameSettings_STATE_REVERTED());
    }

    @Override
    public void call(EventSetInterface eventCall, boolean revert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object o;
                // Example: a set whose get returns A, then B, then null makes two handler calls,
                // first for A and then for B, each with the same revert value.
                while ((o = eventCall.get(i++)) != null) {

                    ((Synchrony) eventCall).$callEvent_FrameSettings_STATE_REVERTED(o, revert);
                }
            } finally {
                // This sits in finally so that a handler exception still releases the lock before
                // it propagates.
                eventCall.readUnlock();
            }
        }
    }


    @Override
    public void callInMainThread(EventSetInterface eventCall, boolean revert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object o;
                while ((o = eventCall.get(i++)) != null) {

                    ((MainThread) eventCall).$callEvent_FrameSettings_STATE_REVERTED_MAIN_TREAD(o, revert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }


    @Override
    public void callOnWorkerThread(EventSetInterface eventCall, boolean revert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object o;
                while ((o = eventCall.get(i++)) != null) {

                    ((WorkerThread) eventCall).$callEvent_FrameSettings_STATE_REVERTED_WORKER_THREAD(o, revert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }


    public interface Synchrony<T> {
        void $callEvent_FrameSettings_STATE_REVERTED(T receiver, boolean revert);
    }

    public interface MainThread<T> {
        void $callEvent_FrameSettings_STATE_REVERTED_MAIN_TREAD(T receiver, boolean revert);
    }

    /**
     * Implementers must declare the method with exactly this name, since callOnWorkerThread calls
     * it directly.
     */
    public interface WorkerThread<T> {
        void $callEvent_FrameSettings_STATE_REVERTED_WORKER_THREAD(T receiver, boolean revert);
    }
}
