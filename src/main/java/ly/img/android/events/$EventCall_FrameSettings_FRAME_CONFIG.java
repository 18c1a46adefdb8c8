/*
 * Delivers the FrameSettings.FRAME_CONFIG event to each element of an event set. It can run on the
 * caller's thread, on the main thread or on a worker thread, and it registers itself with
 * ImglyEventDispatcher under that key when the class loads. Every path takes the set's read lock,
 * walks the set's elements by index and passes each one, with the revert flag, to the set's own
 * handler method.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_FrameSettings_FRAME_CONFIG implements EventCall {

    static {
        ImglyEventDispatcher.eventInterfaces.put("FrameSettings.FRAME_CONFIG", new $EventCall_FrameSettings_FRAME_CONFIG());
    }

    @Override
    public void call(EventSetInterface eventCall, boolean revert) {
        // When readLock returns false, the event is dropped for this set and readUnlock is not
        // called.
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object o;
                // Indices run 0, 1, 2 and so on until get returns null. The set itself, not the
                // element, is cast to Synchrony, so a set lacking that interface throws
                // ClassCastException.
                while ((o = eventCall.get(i++)) != null) {

                    ((Synchrony) eventCall).$callEvent_FrameSettings_FRAME_CONFIG(o, revert);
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

                    ((MainThread) eventCall).$callEvent_FrameSettings_FRAME_CONFIG_MAIN_TREAD(o, revert);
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

                    ((WorkerThread) eventCall).$callEvent_FrameSettings_FRAME_CONFIG_WORKER_THREAD(o, revert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }


    public interface Synchrony<T> {
        void $callEvent_FrameSettings_FRAME_CONFIG(T receiver, boolean revert);
    }

    public interface MainThread<T> {
        void $callEvent_FrameSettings_FRAME_CONFIG_MAIN_TREAD(T receiver, boolean revert);
    }

    public interface WorkerThread<T> {
        void $callEvent_FrameSettings_FRAME_CONFIG_WORKER_THREAD(T receiver, boolean revert);
    }
}
