/*
 * Runs every added callback with the fixed id on the main thread after a delay. One Runnable holds
 * the whole callback loop, and setTimeOut removes it before posting it again, so only the latest
 * time set fires.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Calls its callbacks on the main thread once a set time has passed; setting the time again restarts it.
 *
 * @param <T> the type of the id that the callbacks receive
 */
public class TimeOut<T> {

    public interface Callback<T> {
        void onTimeOut(T id);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Callback<T>> callbacks = new ArrayList<>();
    private final T id;
    /**
     * One instance for the life of the object, which lets removeCallbacks find and cancel the
     * earlier post.
     */
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            for (Callback<T> callback : callbacks) {
                callback.onTimeOut(id);
            }
        }
    };

    public TimeOut(T id) {
        this.id = id;
    }

    public TimeOut<T> addCallback(Callback<T> callback) {
        callbacks.add(callback);
        return this;
    }

    public void setTimeOut(long milliseconds) {
        // E.g. setTimeOut(500) and then setTimeOut(500) again 300 ms later fires once, 800 ms
        // after the first call.
        handler.removeCallbacks(timeOut);
        handler.postDelayed(timeOut, milliseconds);
    }
}
