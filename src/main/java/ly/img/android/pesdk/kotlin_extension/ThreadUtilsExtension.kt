/*
 * Wraps a lambda in a group-tagged runnable and queues it on the shared ThreadUtils worker. The
 * two functions differ only in the runnable kind: sequenced or replace.
 */
package ly.img.android.pesdk.kotlin_extension

import ly.img.android.pesdk.utils.ThreadUtils

fun sequencedTask(group: String, task: () -> Unit) {
    ThreadUtils.worker.addTask(object : ThreadUtils.SequencedThreadRunnable(group) {
        override fun run() {
            task()
        }
    })
}

fun replacedTask(group: String, task: () -> Unit) {
    ThreadUtils.worker.addTask(object : ThreadUtils.ReplaceThreadRunnable(group) {
        override fun run() {
            task()
        }
    })
}
