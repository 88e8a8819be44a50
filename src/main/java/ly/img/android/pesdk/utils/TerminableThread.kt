/*
 * Pairs a thread with a volatile flag that its runnable polls to decide when to stop. Ending is
 * cooperative: the runnable must check isAlive and return by itself.
 */
package ly.img.android.pesdk.utils

/**
 * The state that the loop of a [TerminableThread] checks; it turns false once the thread is told to end.
 */
class TerminableLoop {
    /**
     * Volatile, so a write from another thread is seen by the loop at its next check. The setter
     * is internal, so only module code such as terminateAsync can clear it.
     */
    @Volatile
    var isAlive = true
        internal set
}

/**
 * A thread whose runnable loops while [TerminableLoop.isAlive] and that can be told to end.
 */
class TerminableThread(name: String, private val runnable: (TerminableLoop) -> Unit) : Thread(name) {

    private val loop = TerminableLoop()

    override fun run() = runnable(loop)

    /** True until the thread is told to end or its runnable returns. */
    fun willStayRunning() = loop.isAlive && state != State.TERMINATED

    fun terminateAsync() {
        // Only clears the flag; the thread keeps running until its runnable next checks it and
        // returns.
        loop.isAlive = false
    }

    /** Tells the thread to end and waits until it has. */
    fun terminateSync() {
        terminateAsync()
        // Skips join when called on the thread itself, since joining itself would wait forever for
        // its own end.
        if (currentThread() != this) join()
    }
}
