/*
 * Reads the current thread's stack, either to name the caller of a logging method or to dump the
 * whole stack as text.
 */
package ly.img.android.pesdk.utils;

/**
 * Describes the calling code in log messages.
 */
public class Trace {

    /**
     * @return the method that called the method that calls this, as "class.method(file:line)"
     */
    public static String calle() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 this method, 2 the logging method, 3 its caller.
        return stack.length > 3 ? stack[3].toString() : "unknown";
    }

    /**
     * @return the whole stack of the current thread, one element a line
     */
    public static String stackAll() {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            // Each element is preceded by a newline, so the text starts with one; the list also
            // holds getStackTrace and stackAll themselves.
            builder.append('\n').append(element);
        }
        return builder.toString();
    }
}
