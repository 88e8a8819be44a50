/*
 * Stores the size and the done amount of the latest setLevelProgress call and turns them into a
 * fraction. Every method locks the object, so the pair is always written and read together.
 */
package ly.img.android.pesdk.utils;

/**
 * The progress of a task that runs in levels, such as the passes of an export; each level counts from 0 to 1 on
 * its own.
 */
public class LevelProgress {
    private long size = 0;
    private long done = 0;

    /**
     * @param level     the level the progress belongs to
     * @param levelSize the amount of work of the level
     * @param levelDone the amount done so far
     */
    public synchronized void setLevelProgress(int level, long levelSize, long levelDone) {
        size = levelSize;
        done = levelDone;
    }

    public synchronized void reset() {
        size = 0;
        done = 0;
    }

    public synchronized float getProgressF() {
        // E.g. 25 done of 100 gives 0.25; a size of 0 gives 0 instead of dividing by zero.
        return size > 0 ? (float) done / size : 0f;
    }
}
