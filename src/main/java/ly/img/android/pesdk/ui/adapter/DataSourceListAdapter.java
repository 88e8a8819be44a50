/*
 * Flattens the data list into entries, putting each open FolderItem's items right after it. That
 * flat list is rebuilt, with a full notifyDataSetChanged, on every setData and every folder click.
 * Views are made by reflection: getItemViewType records each entry's holder class under its layout
 * id, and onCreateViewHolder constructs that class with the inflated view and links it back to the
 * adapter. Holders report selection, clicks and invalidation back through the adapter, which keeps
 * the one selected entry and rebinds the old and new rows when it changes.
 */
package ly.img.android.pesdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Shows a list of {@link DataSourceInterface} entries. Each entry's view is inflated from its layout
 * and bound by its view holder class; the items of an open folder are shown right after the folder.
 * One entry at a time can be selected.
 */
public class DataSourceListAdapter extends RecyclerView.Adapter<DataSourceListAdapter.DataSourceViewHolder> {

  public interface OnItemClickListener<T> {
    void onItemClick(T item);
  }

  /**
   * The caller's list, kept by reference. Changes to it appear only after the next setData or
   * folder click.
   */
  private List<? extends DataSourceInterface> data = new ArrayList<>();
  /**
   * The flat list that positions index into.
   */
  private final List<DataSourceInterface> entries = new ArrayList<>();
  /**
   * Filled as view types are asked for. A layout used by two holder classes keeps whichever was
   * recorded last.
   */
  private final HashMap<Integer, Class<? extends DataSourceViewHolder>> holderClasses = new HashMap<>();
  @Nullable
  private DataSourceInterface selection;
  @Nullable
  private OnItemClickListener listener;
  @Nullable
  private RecyclerView recyclerView;

  public void setData(List<? extends DataSourceInterface> data) {
    this.data = data;
    refreshEntries();
  }

  private void refreshEntries() {
    entries.clear();
    for (DataSourceInterface entity : data) {
      entries.add(entity);
      // Folders expand only at the top level. Example: [A, F open with x and y, B] becomes [A, F,
      // x, y, B], and with F closed it becomes [A, F, B].
      if (entity instanceof FolderItem && ((FolderItem) entity).isOpen()) {
        entries.addAll(((FolderItem<?>) entity).getItemList());
      }
    }
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener<?> listener) {
    this.listener = listener;
  }

  @Nullable
  public DataSourceInterface getEntityAt(int position) {
    // Out-of-range positions, such as -1, give null.
    return position >= 0 && position < entries.size() ? entries.get(position) : null;
  }

  public int getPosition(DataSourceInterface entity) {
    // Uses equals and returns the first match. Gives -1 for an entity that isn't shown, for
    // example one inside a closed folder.
    return entries.indexOf(entity);
  }

  @Override
  public int getItemCount() {
    return entries.size();
  }

  public void invalidateItem(DataSourceInterface entity) {
    int position = getPosition(entity);
    // Entities that aren't shown are skipped.
    if (position >= 0) {
      notifyItemChanged(position);
    }
  }

  public void setSelection(@Nullable DataSourceInterface entity) {
    setSelection(entity, false);
  }

  /**
   * @param scrollTo whether the list scrolls to the newly selected entry.
   */
  public void setSelection(@Nullable DataSourceInterface entity, boolean scrollTo) {
    DataSourceInterface old = selection;
    selection = entity;
    // Both the old and the new row are rebound, so each redraws its selected state. A null entity
    // just clears the selection.
    if (old != null) {
      invalidateItem(old);
    }
    if (entity != null) {
      invalidateItem(entity);
      // Scrolling needs the adapter to be attached to a RecyclerView and the entity to be shown.
      if (scrollTo && recyclerView != null && getPosition(entity) >= 0) {
        recyclerView.scrollToPosition(getPosition(entity));
      }
    }
  }

  public void setSelection(int position) {
    // An out-of-range position clears the selection.
    setSelection(getEntityAt(position));
  }

  public void dispatchOnItemClick(int position) {
    dispatchOnItemClick(getEntityAt(position));
  }

  /**
   * A click on a folder opens or closes it; every click goes on to the listener.
   */
  @SuppressWarnings("unchecked")
  public void dispatchOnItemClick(@Nullable DataSourceInterface entity) {
    // The folder is toggled and the entries rebuilt before the listener runs, so the listener
    // already sees the new list. A null entity skips the folder step and still reaches the
    // listener.
    if (entity instanceof FolderItem) {
      FolderItem<?> folder = (FolderItem<?>) entity;
      folder.setOpen(!folder.isOpen());
      refreshEntries();
    }
    if (listener != null) {
      listener.onItemClick(entity);
    }
  }

  @Override
  public int getItemViewType(int position) {
    DataSourceInterface entity = entries.get(position);
    // The RecyclerView asks for an entry's view type before it creates a holder of that type.
    // Recording the holder class here is what lets onCreateViewHolder find it.
    holderClasses.put(entity.getLayout(), entity.getViewHolderClass());
    return entity.getLayout();
  }

  @NonNull
  @Override
  public DataSourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    try {
      // getConstructor finds public constructors only. A holder declared as a nested class must be
      // static, since an inner class's constructor also takes the outer instance.
      DataSourceViewHolder holder = holderClasses.get(layout).getConstructor(View.class).newInstance(view);
      // Set only here, so a holder's dispatch methods need a holder that this adapter created.
      holder.adapter = this;
      return holder;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("View holder needs a public constructor taking the View", e);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(@NonNull DataSourceViewHolder holder, int position) {
    DataSourceInterface entity = entries.get(position);
    // Selected means equal to the current selection.
    holder.bind(entity, entity.equals(selection));
  }

  @Override
  public void onViewAttachedToWindow(@NonNull DataSourceViewHolder holder) {
    holder.isAttached = true;
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull DataSourceViewHolder holder) {
    holder.isAttached = false;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    // Held only for scrolling; after detaching, setSelection no longer scrolls.
    this.recyclerView = recyclerView;
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    this.recyclerView = null;
  }

  /**
   * Binds one entry to its view. Data that takes time to make, like thumbnails, comes from
   * {@link #createAsyncData}, which runs on a worker thread; its result goes to
   * {@link #bindData(Object, Object)} on the main thread if the holder still shows the entry.
   *
   * @param <T> the entry type
   * @param <D> the type of the data made off the main thread
   */
  public abstract static class DataSourceViewHolder<T, D> extends RecyclerView.ViewHolder {
    /**
     * A view whose context has no StateHandler makes the constructor throw IllegalStateException.
     */
    public final StateHandler stateHandler;
    /**
     * Pixels per dp, for example 2.0 where 1 dp is 2 px.
     */
    public final float uiDensity;
    public boolean isAttached;
    /**
     * Set by holders whose view handles touches of its own.
     */
    public boolean receiveTouches;
    private DataSourceListAdapter adapter;
    /**
     * The entry last bound; the async result is checked against it.
     */
    private T item;

    public DataSourceViewHolder(@NonNull View itemView) {
      super(itemView);
      try {
        stateHandler = StateHandler.findInViewContext(itemView.getContext());
      } catch (StateHandler.StateHandlerNotFoundException e) {
        throw new IllegalStateException(e);
      }
      uiDensity = itemView.getResources().getDisplayMetrics().density;
    }

    public StateHandler getStateHandler() {
      return stateHandler;
    }

    private void bind(final T entity, boolean selected) {
      item = entity;
      // Order of binding: the holder's bindData, then the entry's own onBind, then the selected
      // state.
      bindData(entity);
      ((DataSourceInterface) entity).onBind(itemView);
      setSelectedState(selected);
      // The task name is built from this holder's identity hash, so holders normally get distinct
      // names.
      new ThreadUtils.ReplaceThreadRunnable("DataSourceViewHolder" + System.identityHashCode(this)) {
        @Override
        public void run() {
          final D data = createAsyncData(entity);
          // A null result, which is what the default createAsyncData returns, ends the work here.
          if (data != null) {
            ThreadUtils.runOnMainThread(() -> {
              // Example: the holder binds A, then is reused for B before A's data is ready. When
              // A's result arrives, item is B, so the stale data is dropped.
              if (item == entity) {
                bindData(entity, data);
              }
            });
          }
        }
      }.invoke();
    }

    @Nullable
    protected D createAsyncData(T item) {
      return null;
    }

    protected abstract void bindData(T item);

    protected void bindData(T item, D data) {
    }

    public abstract void setSelectedState(boolean selected);

    /**
     * Makes this holder's entry the selected one, if it can be selected.
     */
    public void dispatchSelection() {
      // Entries that can't be selected are left alone.
      if (((DataSourceInterface) item).isSelectable()) {
        adapter.setSelection((DataSourceInterface) item);
      }
    }

    public void dispatchOnItemClick() {
      adapter.dispatchOnItemClick((DataSourceInterface) item);
    }

    /**
     * Binds the entry again, for example after its look changed.
     */
    public void dispatchInvalidate() {
      // Goes through notifyItemChanged, so the entry is rebound on its row, but only while it is
      // shown.
      adapter.invalidateItem((DataSourceInterface) item);
    }
  }
}
