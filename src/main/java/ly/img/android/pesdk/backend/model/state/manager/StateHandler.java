/*
 * Runs one editor session. It maps its Context to itself in a weak global map, loads each optional
 * module by name and serves models. Settings come from the SettingsList and are rebound the first
 * time this handler asks for them; other states live in a map owned here. Listener objects are
 * grouped under an accessor class, with one shared accessor instance per class. dispatch records
 * each event and forwards it to every accessor.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.Feature;
import ly.img.android.IMGLYProduct;

/**
 * One editor session: it binds the models of its {@link SettingsList}, holds its own state models
 * and delivers their events to the registered listener objects.
 */
public class StateHandler implements SettingsHolderInterface {

  /**
   * Packages of the optional modules. Each may bring an event accessor map and an IMGLYEvents
   * dispatcher, both looked up by name so a missing module is skipped.
   */
  private static final String[] MODULES = {
      "ly.img.android",
      "ly.img.android.pesdk.ui",
      "ly.img.android.pesdk.backend.sticker",
      "ly.img.android.pesdk.backend.text",
      "ly.img.android.pesdk.backend.text_design",
      "ly.img.android.pesdk.ui.overlay",
      "ly.img.android.pesdk.ui.sticker",
      "ly.img.android.pesdk.ui.text_design",
      "ly.img.android.pesdk.ui.transform",
      "ly.img.android.pesdk.ui.video_trim",
  };

  /**
   * Weak keys and weak values let a finished editor's Context and handler be collected, and
   * synchronizedMap guards access. A newer handler for the same Context replaces the older entry.
   */
  private static final Map<Context, WeakReference<StateHandler>> HANDLERS = Collections.synchronizedMap(new WeakHashMap<Context, WeakReference<StateHandler>>());

  /**
   * Random for each handler built.
   */
  private final String id = UUID.randomUUID().toString();
  private final Context context;
  private final SettingsList settingsList;
  /**
   * Holds states that are not Settings, one per exact class; settings stay in the list.
   */
  private final HashMap<Class<?>, StateObservable<?>> states = new HashMap<>();
  /**
   * Kept in MODULES order, which is also the order findAccessorClass asks them in.
   */
  private final ArrayList<ImglyEventDispatcher> dispatchers = new ArrayList<>();
  /**
   * One accessor per accessor class, shared by all listeners of that class. Access is guarded by
   * synchronizing on this map.
   */
  private final HashMap<Class<?>, $EventSet> eventSets = new HashMap<>();
  /**
   * Every event name dispatched so far. It is a concurrent set because accessors get it by
   * reference and dispatch adds to it without a lock.
   */
  private final Set<String> firedEvents = ConcurrentHashMap.newKeySet();

  public static class StateHandlerNotFoundException extends Exception {
    StateHandlerNotFoundException(String message) {
      super(message);
    }
  }

  public StateHandler(@NonNull Context context, @NonNull SettingsList settingsList) {
    this.context = context;
    this.settingsList = settingsList;
    // Registered first, so lookups from this context find this handler while the modules are still
    // being set up.
    HANDLERS.put(context, new WeakReference<>(this));
    for (String module : MODULES) {
      try {
        // Loading the class runs its static setup; the Class object itself is not kept.
        Class.forName(module + ".events.$EventAccessorMap");
      } catch (ClassNotFoundException ignored) {
        // The module has no registered listeners.
      }
      try {
        // Each dispatcher needs a public constructor taking a StateHandler. A class that is
        // present but fails to build stops the whole setup with IllegalStateException.
        dispatchers.add((ImglyEventDispatcher) Class.forName(module + ".IMGLYEvents").getConstructor(StateHandler.class).newInstance(this));
      } catch (ClassNotFoundException ignored) {
        // The module is not part of this build.
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    // init runs only after every dispatcher exists, in MODULES order.
    for (ImglyEventDispatcher dispatcher : dispatchers) {
      dispatcher.init(this);
    }
  }

  /**
   * Finds the session of the editor that the context belongs to.
   */
  @NonNull
  public static StateHandler findInViewContext(Context context) throws StateHandlerNotFoundException {
    // Walks outward through ContextWrapper base contexts, and the first live handler wins.
    // Example: a wrapper around the registered context finds that context's handler.
    for (Context current = context; current != null; ) {
      WeakReference<StateHandler> reference = HANDLERS.get(current);
      StateHandler stateHandler = reference != null ? reference.get() : null;
      if (stateHandler != null) {
        return stateHandler;
      }
      // A context that is not a wrapper, or a wrapper whose base is null, ends the walk.
      current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
    }
    // Also thrown when a handler was registered but has since been collected, leaving only its
    // weak reference.
    throw new StateHandlerNotFoundException("No StateHandler for the context " + context);
  }

  public Context getContext() {
    return context;
  }

  public String getId() {
    return id;
  }

  @Override
  public IMGLYProduct getProduct() {
    return settingsList.getProduct();
  }

  @Override
  public boolean hasFeature(@NonNull Feature feature) {
    return settingsList.hasFeature(feature);
  }

  @NonNull
  @Override
  public <T extends Settings> T getSettingsModel(@NonNull Class<T> modelClass) {
    return getStateModel(modelClass);
  }

  @NonNull
  public <T extends StateObservable> T get(@NonNull KClass<T> modelClass) {
    // Maps the Kotlin class to its Java class and uses the same lookup.
    return getStateModel(JvmClassMappingKt.getJavaClass(modelClass));
  }

  /**
   * Returns the model of the named class, or null if the class is not part of this build.
   */
  @Nullable
  public <T> T getStateModel(String className, Class<T> as) {
    try {
      // A class that exists but is not a StateObservable throws ClassCastException from
      // asSubclass. A model that is not of type as throws from cast.
      return as.cast(getStateModel((Class<? extends StateObservable>) Class.forName(className).asSubclass(StateObservable.class)));
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * Returns the model of the class: settings come from the list and are bound to this session on
   * first request, states are created here once.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <T extends StateObservable> T getStateModel(@NonNull Class<T> modelClass) {
    // Synchronized, so each model is created and bound once even when several threads ask at the
    // same time.
    if (Settings.class.isAssignableFrom(modelClass)) {
      T settings = settingsList.getStateModel(modelClass);
      // A model that is still bound to the list, or to another handler, is rebound here. Later
      // requests find it bound and skip onBind and onCreate, so onCreate runs once in the list and
      // once here.
      if (settings.getBoundHandler() != this) {
        settings.bind(this);
        ((Settings<?>) settings).onBind(this);
        settings.onCreate();
      }
      return settings;
    }
    StateObservable<?> state = states.get(modelClass);
    if (state == null) {
      try {
        state = modelClass.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        throw new IllegalArgumentException("State " + modelClass + " can't be created", e);
      }
      // Stored before bind and onCreate, so a lookup of the same class from inside onCreate
      // returns this object instead of building another.
      states.put(modelClass, state);
      state.bind(this);
      state.onBind(this);
      state.onCreate();
    }
    return (T) state;
  }

  /**
   * Registers an object whose class has an event accessor; it receives the events the accessor
   * names, and at once those of them that have already happened.
   */
  public void registerSettingsEventListener(Object listener) {
    // Objects with no accessor class are ignored without error.
    Class<?> accessorClass = findAccessorClass(listener);
    if (accessorClass == null) {
      return;
    }
    $EventSet eventSet;
    // Lookup and creation share one lock, so two threads registering listeners of the same class
    // share one accessor.
    synchronized (eventSets) {
      eventSet = eventSets.get(accessorClass);
      if (eventSet == null) {
        try {
          eventSet = ($EventSet) accessorClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
        // The accessor gets the live set of fired events, not a copy.
        eventSet.attach(this, firedEvents);
        eventSets.put(accessorClass, eventSet);
      }
    }
    // add runs outside the lock.
    eventSet.add(listener);
  }

  public void unregisterSettingsEventListener(Object listener) {
    synchronized (eventSets) {
      // Every accessor is asked, because the listener's accessor class is not looked up again
      // here.
      for ($EventSet eventSet : eventSets.values()) {
        eventSet.remove(listener);
      }
    }
  }

  @Nullable
  private Class<?> findAccessorClass(Object listener) {
    // Module dispatchers are asked first, and the global map is the fallback.
    for (ImglyEventDispatcher dispatcher : dispatchers) {
      Class<?> accessorClass = dispatcher.getEventSetClass(listener);
      if (accessorClass != null) {
        return accessorClass;
      }
    }
    // Walks up the superclasses, so a class without its own entry uses its nearest ancestor's.
    // Example: if B extends A and only A is in the map, B gets A's accessor.
    for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
      Class<?> accessorClass = ly.img.android.events.$EventAccessorMap.classAccessorsMap.get(type);
      if (accessorClass != null) {
        return accessorClass;
      }
    }
    return null;
  }

  void dispatch(String event) {
    // The event is recorded before delivery, so an accessor attached during this call can still
    // see it as fired.
    firedEvents.add(event);
    ArrayList<$EventSet> targets;
    synchronized (eventSets) {
      // The accessors are copied under the lock and called outside it. Accessors added during the
      // loop learn of this event only through firedEvents.
      targets = new ArrayList<>(eventSets.values());
    }
    for ($EventSet eventSet : targets) {
      eventSet.callEvent(event);
    }
  }
}
