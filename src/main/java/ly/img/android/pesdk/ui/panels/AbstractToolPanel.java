/*
 * Base class for editor tool panels that handles their view lifecycle and their history
 * bookkeeping. attach inflates the layout into a container, takes a snapshot of each settings
 * class that getHistorySettings names, writes history steps, calls onAttached, subscribes the
 * panel to settings events and fades it in. detach unsubscribes the panel, runs the exit
 * animation, removes the view once it ends and then calls onDetached. Subclasses supply the
 * layout, the settings to track and the history level, and they record steps inside the tool with
 * saveLocalState, undoLocalState and redoLocalState. onDetach and revertChanges then decide
 * whether the tool's changes reach the main history or are rolled back.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.ImgLyActivity;

/**
 * A tool panel of the editor. The panel of the top of the {@link ly.img.android.pesdk.ui.model.state.UiStateMenu}
 * tool stack is attached into the editor's tool container; its settings can be reverted to the
 * state they had when it was attached.
 * <p>
 * History: the panel's own steps go to its history level; the main level 0, which the main menu's
 * undo and redo walk, gets the state each tool starts from and the end state of an accepted tool.
 */
public abstract class AbstractToolPanel {
  /**
   * If an override of getHistoryLevel returns this value, saveLocalState and saveEndState write to
   * the same level.
   */
  public static final int MAIN_HISTORY_LEVEL = 0;

  private final StateHandler stateHandler;
  @Nullable
  private View view;
  /**
   * True from attach until detach; detach checks it so that a second call does nothing.
   */
  private boolean attached = false;
  /**
   * Written by detach and read by onDetach, so onDetach sees the revert choice only after detach
   * has run; it is false before any detach.
   */
  private boolean reverted = false;
  /**
   * Holds one snapshot per settings class from getHistorySettings. The snapshots are taken in
   * attach, replaced on every attach and replayed by revertChanges.
   */
  private final List<Settings.SaveState> startStates = new ArrayList<>();

  public AbstractToolPanel(@NonNull StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  @NonNull
  public StateHandler getStateHandler() {
    return stateHandler;
  }

  public ImgLyActivity getActivity() {
    // The cast requires the state handler's context to be an ImgLyActivity; any other context
    // throws a ClassCastException here.
    return (ImgLyActivity) stateHandler.getContext();
  }

  public boolean isAttached() {
    return attached;
  }

  /**
   * The panel's view, null until the panel is first attached.
   */
  @Nullable
  public View getView() {
    return view;
  }

  @LayoutRes
  protected abstract int getLayoutResource();

  /**
   * The settings whose changes this panel keeps in the history and reverts on cancel, null for none.
   */
  @Nullable
  protected Class<? extends Settings>[] getHistorySettings() {
    return null;
  }

  protected int getHistoryLevel() {
    return 1;
  }

  /**
   * Inflates the panel into the container and shows it.
   */
  @MainThread
  public final void attach(@NonNull ViewGroup container) {
    // attachToRoot is false, so the inflater uses the container only for layout parameters; the
    // view is then added to the container by hand and kept for getView and detach.
    View panelView = LayoutInflater.from(container.getContext()).inflate(getLayoutResource(), container, false);
    container.addView(panelView);
    view = panelView;
    attached = true;
    // Cleared first so that a second attach takes snapshots of the current settings instead of
    // adding to the old ones.
    startStates.clear();
    Class<? extends Settings>[] historySettings = getHistorySettings();
    if (historySettings != null) {
      for (Class<? extends Settings> settingsClass : historySettings) {
        // Snapshots are taken before any history step is written, so revertChanges returns the
        // settings to the state the tool opened with.
        startStates.add(stateHandler.getSettingsModel(settingsClass).createSaveState());
      }
      // The start is a step of both levels, so that undo can go back to it after the tool.
      saveEndState();
      saveLocalState();
    }
    // onAttached runs before the panel subscribes to settings events, so a subclass sets up its
    // views before any event can reach it.
    onAttached(container.getContext(), panelView);
    stateHandler.registerSettingsEventListener(this);
    // Unless a subclass overrides createShowAnimator, this fades alpha from 0 to 1 over 300 ms.
    createShowAnimator(panelView).start();
  }

  @CallSuper
  protected void onAttached(Context context, @NonNull View view) {
  }

  /**
   * Takes the panel out of the editor; its view leaves once the exit animation has run.
   */
  @MainThread
  public void detach(boolean revert) {
    final View panelView = view;
    // Nothing happens for a panel that was never attached or has already been detached, so calling
    // detach again has no effect.
    if (!attached || panelView == null) {
      return;
    }
    attached = false;
    reverted = revert;
    // The panel unsubscribes first, so settings events stop reaching it while its exit animation
    // still runs.
    stateHandler.unregisterSettingsEventListener(this);
    int delay = onBeforeDetach(panelView, revert);
    // The view is removed after the delay that onBeforeDetach returns, 300 ms with the default
    // exit animation. The parent check covers a view that has already left its container by then.
    panelView.postDelayed(() -> {
      if (panelView.getParent() instanceof ViewGroup) {
        ((ViewGroup) panelView.getParent()).removeView(panelView);
      }
      onDetached();
    }, delay);
  }

  /**
   * Starts the exit animation and returns the time in ms until the view may be removed.
   *
   * @param disposing true when the tool is left with its changes reverted
   */
  @CallSuper
  protected int onBeforeDetach(@NonNull View view, boolean disposing) {
    Animator exit = createExitAnimator(view);
    exit.start();
    // An override that starts a longer animation must return that animation's duration, or the
    // view is removed before the animation ends.
    return (int) exit.getDuration();
  }

  protected abstract void onDetached();

  /**
   * The panel has left the tool stack; accepted changes become a step of the main history.
   */
  public void onDetach() {
    // A reverted tool, or one with no tracked settings, adds nothing to the main history;
    // otherwise the state the tool ends with is saved at level 0, just as its start state was
    // saved in attach.
    if (!reverted && getHistorySettings() != null) {
      saveEndState();
    }
  }

  /**
   * Sets the panel's settings back to the state they had when it was attached.
   */
  public void revertChanges() {
    // Snapshots are reverted in the order of getHistorySettings; with no tracked settings the list
    // is empty and nothing changes.
    for (Settings.SaveState state : startStates) {
      state.revertState();
    }
  }

  public void refresh() {
  }

  @NonNull
  protected Animator createShowAnimator(@NonNull View view) {
    Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
    animator.setDuration(300);
    return animator;
  }

  @NonNull
  protected Animator createExitAnimator(@NonNull View view) {
    Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
    animator.setDuration(300);
    return animator;
  }

  /**
   * Reports the screen y from which the panel covers the stage, -1 for none.
   */
  protected void updateStageOverlapping(int top) {
    stateHandler.getStateModel(EditorShowState.class).setStageOverlapping(top);
  }

  private HistoryState history() {
    return stateHandler.getStateModel(HistoryState.class);
  }

  @SuppressWarnings("unchecked")
  private void saveState(int level) {
    Class<? extends Settings>[] historySettings = getHistorySettings();
    // When getHistorySettings is null, no step is written at any level.
    if (historySettings != null) {
      history().save(level, (Class[]) historySettings);
    }
  }

  protected void saveLocalState() {
    saveState(getHistoryLevel());
  }

  protected void saveEndState() {
    saveState(MAIN_HISTORY_LEVEL);
  }

  protected void undoLocalState() {
    // Undo and redo walk the history at getHistoryLevel, not at MAIN_HISTORY_LEVEL.
    history().undo(getHistoryLevel());
  }

  protected void redoLocalState() {
    history().redo(getHistoryLevel());
  }
}
