/*
 * Keeps the list of strokes behind a ReentrantLock and tells registered callbacks about every
 * change. startPaintChunk appends a new empty stroke and makes it current, addPoint extends it,
 * and finalizePaintChunk or removeUnfinishedChunk ends it. Save states are shallow copies of the
 * list. revertState, which clear also uses, swaps the list contents and drops the current stroke.
 * Callbacks sit in a copy-on-write list, so they may be added or removed while a notification
 * runs.
 */
package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.model.state.manager.Revertible;

/**
 * The strokes of the brush tool, in painting order. Listeners hear of every change; the stroke
 * being painted is the last one until it is finalized or removed.
 */
public class Painting implements Revertible, Parcelable {

  public interface Callback {
    void paintingHasChanged(Painting painting);

    void paintingChunkCreate(Painting painting, PaintChunk newChunk);

    void paintingChunkDestroy(Painting painting, PaintChunk removedChunk);

    void paintingChunkListChanged(Painting painting);
  }

  /**
   * The strokes; readers and writers on different threads hold the lock while they use it.
   */
  public static class PaintingChunkList {
    private final ArrayList<PaintChunk> chunks = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Returns this so calls can chain, as in lock().add(chunk). Every lock needs one unlock, and
     * the same thread may lock again.
     */
    public PaintingChunkList lock() {
      lock.lock();
      return this;
    }

    public void unlock() {
      lock.unlock();
    }

    public int size() {
      return chunks.size();
    }

    /**
     * Same as size().
     */
    public int getSize() {
      return chunks.size();
    }

    public PaintChunk get(int index) {
      return chunks.get(index);
    }

    public void add(PaintChunk chunk) {
      chunks.add(chunk);
    }
  }

  private final PaintingChunkList paintChunks = new PaintingChunkList();
  private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
  private PaintChunk currentChunk;

  public Painting() {
  }

  protected Painting(Parcel in) {
    // No lock is taken, since no other thread holds the object while it is built.
    paintChunks.chunks.addAll(in.createTypedArrayList(PaintChunk.CREATOR));
  }

  public PaintingChunkList getPaintChunks() {
    return paintChunks;
  }

  public void addCallback(Callback callback) {
    callbacks.add(callback);
  }

  public void removeCallback(Callback callback) {
    callbacks.remove(callback);
  }

  public void startPaintChunk(Brush brush) {
    currentChunk = new PaintChunk(brush, new float[0]);
    // Callbacks run after the lock is released.
    paintChunks.lock().add(currentChunk);
    paintChunks.unlock();
    for (Callback callback : callbacks) {
      callback.paintingChunkCreate(this, currentChunk);
    }
  }

  /**
   * Adds a point, relative to the image, to the stroke being painted.
   */
  public void addPoint(float[] point) {
    // Points that arrive when there is no current stroke are ignored.
    if (currentChunk != null) {
      currentChunk.points.add(point);
      for (Callback callback : callbacks) {
        callback.paintingHasChanged(this);
      }
    }
  }

  /**
   * Ends the stroke being painted; false if there was none.
   */
  public boolean finalizePaintChunk() {
    boolean hadChunk = currentChunk != null;
    // The stroke stays in the list and no callback runs; it is only no longer current.
    currentChunk = null;
    return hadChunk;
  }

  /**
   * Drops the stroke being painted; false if there was none.
   */
  public boolean removeUnfinishedChunk() {
    PaintChunk chunk = currentChunk;
    if (chunk == null) {
      return false;
    }
    currentChunk = null;
    // Removal matches by equals, which PaintChunk doesn't override, so exactly this instance is
    // removed.
    paintChunks.lock().chunks.remove(chunk);
    paintChunks.unlock();
    // Each callback hears destroy and then list-changed before the next callback runs.
    for (Callback callback : callbacks) {
      callback.paintingChunkDestroy(this, chunk);
      callback.paintingChunkListChanged(this);
    }
    return true;
  }

  /**
   * Removes every stroke.
   */
  public void clear() {
    // Going through revertState also drops the current stroke and sends list-changed.
    revertState(new ArrayList<PaintChunk>());
  }

  @Override
  public Object createSaveState() {
    paintChunks.lock();
    try {
      // A new list sharing the same stroke objects, so later changes to the list don't alter the
      // save state.
      return new ArrayList<>(paintChunks.chunks);
    } finally {
      paintChunks.unlock();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void revertState(Object saveState) {
    currentChunk = null;
    paintChunks.lock();
    paintChunks.chunks.clear();
    // The state must be an ArrayList of strokes, as createSaveState makes. Its elements are copied
    // in, so the same state can be reverted to again.
    paintChunks.chunks.addAll((ArrayList<PaintChunk>) saveState);
    paintChunks.unlock();
    for (Callback callback : callbacks) {
      callback.paintingChunkListChanged(this);
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    paintChunks.lock();
    // Written under the lock, so the list doesn't change while it is parceled.
    dest.writeTypedList(paintChunks.chunks);
    paintChunks.unlock();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Painting> CREATOR = new Creator<Painting>() {
    @Override
    public Painting createFromParcel(Parcel in) {
      return new Painting(in);
    }

    @Override
    public Painting[] newArray(int size) {
      return new Painting[size];
    }
  };
}
