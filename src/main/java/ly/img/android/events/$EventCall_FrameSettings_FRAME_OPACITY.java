/*
 * Fans out the FrameSettings.FRAME_OPACITY event over an event set, with one entry point for each
 * way of running it: on the caller's thread, on the main thread or on a worker thread. The static
 * block adds one shared instance to ImglyEventDispatcher.eventInterfaces. Each entry point reads
 * elements under the set's read lock and invokes the matching handler on the set for every
 * element, passing the revert flag through unchanged.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_FrameSettings_FRAME_OPACITY implements EventCall {

    static {
        // The instance is stored under the key FrameSettings.FRAME_OPACITY. The class has no
        // fields, so this one instance can serve any number of calls.
        ImglyEventDispatcher.eventInterfaces.put("FrameSettings.FRAME_OPACITY", new $EventCall_FrameSettings_FRAME_OPACITY());
    }

    @Override
    public void call(EventSetInterface eventCall, boolean revert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object o;
                while ((o = eventCall.get(i++)) != null) {

                    ((Synchrony) eventCall).$callEvent_FrameSettings_FRAME_OPACITY(o, revert);
                }
            } finally {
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

                    ((MainThread) eventCall).$callEvent_FrameSettings_FRAME_OPACITY_MAIN_TREAD(o, revert);
                }
            } finally {
                // Unlocking in finally releases the read lock even when a handler throws partway
                // through the set.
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
                // A null from get ends the loop, so elements after a null slot are never reached.
                while ((o = eventCall.get(i++)) != null) {

                    ((WorkerThread) eventCall).$callEvent_FrameSettings_FRAME_OPACITY_WORKER_THREAD(o, revert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }


    public interface Synchrony<T> {
        void $callEvent_FrameSettings_FRAME_OPACITY(T receiver, boolean revert);
    }

    public interface MainThread<T> {
        void $callEvent_FrameSettings_FRAME_OPACITY_MAIN_TREAD(T receiver, boolean revert);
    }

    public interface WorkerThread<T> {
        void $callEvent_FrameSettings_FRAME_OPACITY_WORKER_THREAD(T receiver, boolean revert);
    }
}
