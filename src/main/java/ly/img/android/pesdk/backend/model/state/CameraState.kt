/*
 * One call, notifyIsReady, turns into the IS_READY event for whoever listens on this state.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * State of the camera preview.
 */
class CameraState : ImglyState() {

    /**
     * Called once the camera preview shows pictures.
     */
    fun notifyIsReady() {
        dispatchEvent(Event.IS_READY)
    }

    @ImglyEvents
    object Event {
        /**
         * Prefix of the event names, giving "CameraState.IS_READY".
         */
        private const val CLASS = "CameraState"
        const val IS_READY = "$CLASS.IS_READY"
    }
}
