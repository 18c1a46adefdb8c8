/*
 * Routes the FrameSettings.FRAME_SCALE event to the elements of an event set and registers itself
 * with ImglyEventDispatcher at class load. The three dispatch methods differ only in which nested
 * interface the set is cast to and which handler they call, and the set must implement that
 * interface. All three read elements under the set's read lock and stop at the first null.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_FrameSettings_FRAME_SCALE implements EventCall {

    static {
        ImglyEventDispatcher.eventInterfaces.put("FrameSettings.FRAME_SCALE", new $EventCall_FrameSettings_FRAME_SCALE());
    }

    @Override
    public void call(EventSetInterface eventCall, boolean revert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object o;
                while ((o = eventCall.get(i++)) != null) {

                    ((Synchrony) eventCall).$callEvent_FrameSettings_FRAME_SCALE(o, revert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }


    @Override
    public void callInMainThread(EventSetInterface eventCall, boolean revert) {
        // A false result from readLock skips the whole set. The try block is entered only once the
        // lock is held, so finally never releases a lock that was not taken.
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object o;
                while ((o = eventCall.get(i++)) != null) {

                    ((MainThread) eventCall).$callEvent_FrameSettings_FRAME_SCALE_MAIN_TREAD(o, revert);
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

                    ((WorkerThread) eventCall).$callEvent_FrameSettings_FRAME_SCALE_WORKER_THREAD(o, revert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }


    /**
     * T is the receiver type, but the dispatch methods cast to the raw interface and pass the
     * plain Object from get, so no type check happens on the receiver.
     */
    public interface Synchrony<T> {
        void $callEvent_FrameSettings_FRAME_SCALE(T receiver, boolean revert);
    }

    public interface MainThread<T> {
        void $callEvent_FrameSettings_FRAME_SCALE_MAIN_TREAD(T receiver, boolean revert);
    }

    public interface WorkerThread<T> {
        void $callEvent_FrameSettings_FRAME_SCALE_WORKER_THREAD(T receiver, boolean revert);
    }
}
