/*
 * Sends work to three places. The main thread gets it through one Handler on the main looper. A
 * background Worker runs tasks in per-id lanes on a cached thread pool. One shared GlRender thread
 * owns an EGL context. The runnable base classes queue themselves through invoke, so callers only
 * pick the class to extend. The GL thread is created lazily by getGlRender and counted by
 * acquireGlRender and saveReleaseGlRender, all under the ThreadUtils class lock; the last release
 * queues quit behind earlier events and drops the reference, so the next getGlRender starts a
 * fresh thread.
 */
package ly.img.android.pesdk.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.jvm.functions.Function0;

/**
 * Hands work to the main thread, to the background worker and to the shared GL render thread.
 */
public class ThreadUtils {

    /**
     * Built on the main looper, so everything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The background worker that runs every {@link ReplaceThreadRunnable} and {@link SequencedThreadRunnable}.
     */
    public static final Worker worker = new Worker();

    @Nullable
    private static GlRender glRender = null;
    private static int glRenderHolds = 0;

    public static Worker getWorker() {
        return worker;
    }

    public static boolean thisIsUiThread() {
        // Compares loopers, so a background thread with its own Looper still counts as not the UI
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the runnable at once on the main thread, or posts it there from any other thread.
     */
    @AnyThread
    public static void runOnMainThread(Runnable runnable) {
        if (thisIsUiThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Posts the runnable to the main thread, also when called from it, so it runs after the current loop turn.
     */
    @AnyThread
    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs block on the main thread and waits for its result.
     */
    @AnyThread
    public static <T> T syncWithMainThread(Function0<T> block) {
        // Running inline on the main thread is required here. Posting and then blocking in get
        // would stall the main thread on a task that only the main thread can run, so it would
        // never finish.
        if (thisIsUiThread()) {
            return block.invoke();
        }
        // FutureTask captures either the result of block or what it throws, so the waiting thread
        // receives it.
        FutureTask<T> task = new FutureTask<>(block::invoke);
        mainHandler.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            // get wraps a failure of block in ExecutionException and can throw
            // InterruptedException; both reach the caller as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * @return the shared GL render thread, started if it is not running
     */
    public static synchronized GlRender getGlRender() {
        // The GlRender constructor starts the thread, so this call can launch it. Plain
        // getGlRender takes no hold, so saveReleaseGlRender never ends a thread that was only
        // fetched this way.
        if (glRender == null) {
            glRender = new GlRender();
        }
        return glRender;
    }

    @Nullable
    public static synchronized GlRender getGlRenderIfExists() {
        // Returns null when no thread was started or after the last hold was released; it never
        // starts one.
        return glRender;
    }

    /**
     * Keeps the GL render thread alive until {@link #saveReleaseGlRender()}, e.g. across an export without a preview.
     */
    public static synchronized void acquireGlRender() {
        getGlRender();
        // Holds count per call, so two acquires need two releases.
        glRenderHolds++;
    }

    /**
     * Gives back one hold of {@link #acquireGlRender()}; the last one ends the GL render thread after its queued work.
     */
    public static synchronized void saveReleaseGlRender() {
        // The holds > 0 check turns an extra release into a no-op instead of a negative count.
        // E.g. 2 to 1 keeps the thread; 1 to 0 ends it.
        if (glRenderHolds > 0 && --glRenderHolds == 0 && glRender != null) {
            // quit is queued rather than called directly. Events already queued still run in the
            // context, and running is changed on the GL thread that reads it.
            glRender.queueEvent(glRender::quit);
            // Cleared at once, so a later getGlRender builds a new thread while the old one drains
            // its queue and shuts down.
            glRender = null;
        }
    }

    /**
     * A runnable for the main thread; calling it runs it there.
     */
    public abstract static class MainThreadRunnable implements Runnable {
        public void invoke() {
            runOnMainThread(this);
        }
    }

    /**
     * A runnable for the background worker; calling it queues it there. The worker runs the tasks of one id one
     * after the other, and tasks of different ids side by side.
     */
    public abstract static class ThreadRunnable implements Runnable {
        final String id;

        /**
         * Package-private, so code in other packages extends ReplaceThreadRunnable or
         * SequencedThreadRunnable instead.
         */
        ThreadRunnable(String id) {
            this.id = id;
        }

        public void invoke() {
            // Adds this very object; invoking it twice can put it in its lane twice, unless a
            // later replace drops the waiting copy.
            worker.addTask(this);
        }
    }

    /**
     * A task that replaces the still queued task of the same id, so only the newest request runs.
     */
    public abstract static class ReplaceThreadRunnable extends ThreadRunnable {
        public ReplaceThreadRunnable(String id) {
            super(id);
        }
    }

    /**
     * A task that runs after every task of its group queued before it.
     */
    public abstract static class SequencedThreadRunnable extends ThreadRunnable {
        public SequencedThreadRunnable(String group) {
            super(group);
        }
    }

    public static class Worker {
        /**
         * The cached pool gives each busy lane a thread and reuses idle ones, which is what lets
         * different ids run side by side.
         */
        private final ExecutorService threads = Executors.newCachedThreadPool();
        /** The tasks of each id; the head is the running one. */
        private final HashMap<String, ArrayDeque<ThreadRunnable>> lanes = new HashMap<>();

        public void addTask(ThreadRunnable task) {
            // Every access to lanes and to each lane deque goes through this lock, which runLane
            // shares.
            synchronized (lanes) {
                ArrayDeque<ThreadRunnable> lane = lanes.get(task.id);
                // No lane means no thread serves this id, so the task opens a new lane and a pool
                // thread. Otherwise the lane's running thread picks the task up later.
                if (lane == null) {
                    lane = new ArrayDeque<>();
                    lanes.put(task.id, lane);
                    lane.add(task);
                    ArrayDeque<ThreadRunnable> runLane = lane;
                    threads.execute(() -> runLane(task.id, runLane));
                    return;
                }
                // The head is kept because runLane leaves the current task in the deque while it
                // runs; only waiting tasks are dropped. E.g. [A running, B, C] plus replace D
                // becomes [A, D].
                if (task instanceof ReplaceThreadRunnable) {
                    ThreadRunnable running = lane.poll();
                    lane.clear();
                    if (running != null) lane.add(running);
                }
                // Sequenced and other tasks join the tail and run in arrival order.
                lane.add(task);
            }
        }

        private void runLane(String id, ArrayDeque<ThreadRunnable> lane) {
            while (true) {
                ThreadRunnable task;
                synchronized (lanes) {
                    // Peek, not poll: the task stays at the head while it runs, which is how
                    // addTask recognises it as running.
                    task = lane.peek();
                    if (task == null) {
                        // Removed under the same lock that addTask checks, so a task added after
                        // this opens a new lane instead of landing in a deque no thread reads.
                        lanes.remove(id);
                        return;
                    }
                }
                try {
                    // Runs outside the lock, so addTask can queue or replace tasks meanwhile.
                    task.run();
                } catch (Exception e) {
                    // A task that throws is logged, and the lane goes on with the next task.
                    e.printStackTrace();
                }
                synchronized (lanes) {
                    // A replace during the run kept the running task at the head, so this poll
                    // always removes the task that just ran.
                    lane.poll();
                }
            }
        }
    }

    /**
     * Lets one thread wait for the result of a job that another thread does.
     */
    public static class ThreadSync {
        private boolean done = false;
        private Object result = null;

        public synchronized void startJob() {
            // Resets the state, so a new job is waited for even after an earlier one finished.
            done = false;
            result = null;
        }

        public synchronized void jobDone(Object result) {
            this.result = result;
            done = true;
            notifyAll();
        }

        public synchronized Object waitForJob() throws InterruptedException {
            // Loops because wait can return without notify; only done ends it. If jobDone ran
            // first, no wait happens.
            while (!done) {
                wait();
            }
            return result;
        }
    }

    /**
     * The shared GL thread: it holds an EGL context on a 1x1 pbuffer and runs the queued events in it.
     */
    public static class GlRender extends Thread {
        /**
         * Accepts events from any thread; take blocks the GL thread while the queue is empty.
         */
        private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        /**
         * Carries the chosen EGLConfig from run to getEglConfig.
         */
        private final ThreadSync setup = new ThreadSync();
        private EGLConfig eglConfig;
        /**
         * Read and cleared only on the GL thread, since quit is only reached through a queued
         * event.
         */
        private boolean running = true;

        GlRender() {
            super("GlRender");
            // Daemon, so an idle GL thread does not keep the process alive.
            setDaemon(true);
            // startJob comes before start, so getEglConfig waits even when called before run
            // begins.
            setup.startJob();
            start();
        }

        @Override
        public void run() {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Asks for one config with 8 bits per RGBA channel that supports OpenGL ES 2 and both
            // pbuffer and window surfaces; configs[0] then serves the context and the pbuffer.
            EGL14.eglChooseConfig(display, new int[]{
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT,
                    EGL14.EGL_NONE
            }, 0, configs, 0, 1, count, 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // A 1x1 pbuffer gives the context a surface to be current on without any window.
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // The context stays current on this thread for its whole life, so every queued event
            // runs with it.
            EGL14.eglMakeCurrent(display, surface, surface, context);
            // Signalled only after the context is current, so callers of getEglConfig resume only
            // once the thread can take GL work.
            setup.jobDone(configs[0]);

            while (running) {
                try {
                    // Events run one at a time, in queue order.
                    queue.take().run();
                } catch (InterruptedException e) {
                    // An interrupt ends the loop just as quit does.
                    break;
                } catch (Exception e) {
                    // An event that throws is logged, and the loop keeps serving.
                    e.printStackTrace();
                }
            }

            // Unbinds the context from this thread before the surface and the context are
            // destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }

        /**
         * @return the config of the shared context, once the thread has made it
         */
        public EGLConfig getEglConfig() {
            // Only the first call blocks; later calls return the stored config.
            if (eglConfig == null) {
                try {
                    eglConfig = (EGLConfig) setup.waitForJob();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            return eglConfig;
        }

        /**
         * Runs the event in the shared GL context.
         */
        public void queueEvent(Runnable event) {
            // Never blocks, because the queue is unbounded; the event runs after every event
            // queued before it.
            queue.add(event);
        }

        /**
         * Asks the VM to collect released objects, so their GL and native memory is given back.
         */
        public void freeMemory() {
            // Both calls only request collection and finalization; the VM decides what is actually
            // freed.
            System.gc();
            System.runFinalization();
        }

        private void quit() {
            running = false;
        }
    }
}
