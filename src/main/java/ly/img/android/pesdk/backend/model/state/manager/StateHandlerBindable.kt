package ly.img.android.pesdk.backend.model.state.manager

/**
 * Classes witch implement this interface has a binding point to receive a [StateHandler].
 */
interface StateHandlerBindable {
    var stateHandler: StateHandler

    /**
     * Should store the given [StateHandler] in [stateHandler].
     */
    fun bindStateHandler(stateHandler: StateHandler) {
        // The default only stores the handler; an implementation that overrides this needs to keep
        // that assignment if it still relies on stateHandler.
        this.stateHandler = stateHandler
    }
}
