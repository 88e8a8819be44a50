/*
 * Provides lazy delegates that look up a state model by its reified class on first access, either
 * through a bindable's state handler or through another state model.
 */
package ly.img.android.pesdk.backend.model.state.manager

inline fun <reified T : StateObservable<*>> StateHandlerBindable.stateHandlerResolve(): Lazy<T> {
    return lazy { stateHandler.getStateModel(T::class.java) }
}

/**
 * A non-null instance passed in is returned as is, and the lookup never runs.
 */
inline fun <reified T : StateObservable<*>> StateHandlerBindable.stateHandlerResolve(fromExtOrNull: T?): Lazy<T> {
    return lazy { fromExtOrNull ?: stateHandler.getStateModel(T::class.java) }
}

inline fun <reified T : StateObservable<*>> StateObservable<*>.stateHandlerResolve(): Lazy<T> {
    return lazy { getStateModel(T::class.java) }
}

inline fun <reified T : StateObservable<*>> StateObservable<*>.stateHandlerResolve(fromExtOrNull: T?): Lazy<T> {
    return lazy { fromExtOrNull ?: getStateModel(T::class.java) }
}
