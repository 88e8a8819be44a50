/*
 * Dispatches named events by reflection to the objects of one listener class. callEvent turns an
 * event name into a method name and invokes that method on the subclass for each added object:
 * directly for synchronous events, on the main thread for the others. Resolved methods are cached
 * by name.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listener objects of one class in one {@link StateHandler}. A subclass (the class's event
 * accessor) names the events it takes and implements a "$callEvent_&lt;Model&gt;_&lt;EVENT&gt;" method for
 * each; events named in {@link #getMainThreadEventNames()} go to the "..._MAIN_TREAD" method on the
 * main thread.
 */
public abstract class $EventSet {
  /**
   * Bound to the main looper, so posted runnables run on the main thread no matter which thread
   * posts them.
   */
  private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  /**
   * Events that happened in the session before now; {@link #add(Object)} replays those it handles.
   */
  protected Set<String> initStates = Collections.emptySet();

  private StateHandler stateHandler;
  private final List<Object> objects = new CopyOnWriteArrayList<>();
  private final ConcurrentHashMap<String, Method> methods = new ConcurrentHashMap<>();

  void attach(StateHandler stateHandler, Set<String> initStates) {
    this.stateHandler = stateHandler;
    this.initStates = initStates;
  }

  public synchronized void add(Object object) {
    // Synchronized, so the check and the add happen together and an object is never listed twice.
    if (!objects.contains(object)) {
      objects.add(object);
    }
  }

  synchronized void remove(Object object) {
    objects.remove(object);
  }

  public <T extends StateObservable> T getStateModel(Class<T> modelClass) {
    return stateHandler.getStateModel(modelClass);
  }

  public abstract String[] getSyncronEventNames();

  public abstract String[] getMainThreadEventNames();

  void callEvent(String event) {
    if (objects.isEmpty()) {
      return;
    }
    // For example, "LoadState.SOURCE_INFO" gives "$callEvent_LoadState_SOURCE_INFO", and
    // main-thread calls append "_MAIN_TREAD".
    String name = "$callEvent_" + event.replace('.', '_');
    if (Arrays.asList(getSyncronEventNames()).contains(event)) {
      for (Object object : objects) {
        invoke(name, object);
      }
    }
    if (Arrays.asList(getMainThreadEventNames()).contains(event)) {
      final String mainName = name + "_MAIN_TREAD";
      for (final Object object : objects) {
        // On the main thread the call runs at once; from other threads it is posted and runs after
        // callEvent has returned. An event listed in both arrays runs both methods.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          invoke(mainName, object);
        } else {
          MAIN_HANDLER.post(() -> invoke(mainName, object));
        }
      }
    }
  }

  private void invoke(String name, Object object) {
    try {
      Method method = methods.get(name);
      if (method == null) {
        for (Method candidate : getClass().getMethods()) {
          // Bridge methods are skipped because a generic interface method also gets a bridge with
          // an Object parameter. If several candidates remain, the last one found is kept.
          if (candidate.getName().equals(name) && candidate.getParameterTypes().length == 1 && !candidate.isBridge()) {
            method = candidate;
          }
        }
        method.setAccessible(true);
        methods.put(name, method);
      }
      method.invoke(this, object);
    } catch (Exception e) {
      // Any reflection or listener failure surfaces as one exception naming the method and the
      // object.
      throw new IllegalStateException("Event " + name + " failed for " + object, e);
    }
  }
}
