/*
 * Starts the headless render service as a foreground service. The state handler's id and an
 * optional broadcast action and permission go into the intent as extras. When the service class
 * cannot be loaded, export does nothing and only errorIfUnavailable reports the gap.
 */
package ly.img.android.pesdk.backend.operator.headless

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

@Suppress("ConstantConditionIf")
object RenderServiceDispatcher {
    // The render service is only present when headless rendering is part of the build.
    private val renderServiceClass: Class<*>? = try {
        Class.forName("ly.img.android.pesdk.backend.operator.headless.RenderService")
    } catch (e: ClassNotFoundException) {
        null
    }
    /**
     * Fixed once when the object is initialized, so every later call sees the same result.
     */
    val isAvailable: Boolean = renderServiceClass != null

    @JvmStatic
    fun errorIfUnavailable() {
        if (!isAvailable) {
            throw NoClassDefFoundError("Please enable headless rendering in your configuration.")
        }
    }

    const val EXTRA_STATE_HANDLER_ID = "STATE_HANDLER_ID"
    const val EXTRA_BROADCAST_ACTION = "BROADCAST_ACTION"
    const val EXTRA_BROADCAST_PERMISSION = "BROADCAST_PERMISSION"

    @JvmStatic
    fun startExport(context: Context, stateHandler: StateHandler, broadcastAction: String?, broadcastPermission: String?) {
        // Without the class this returns without starting anything; errorIfUnavailable is the path
        // that throws instead.
        if (isAvailable) {
            val intent = Intent(context, renderServiceClass)
            // Only the handler's id goes into the intent, not the handler object itself.
            intent.putExtra(EXTRA_STATE_HANDLER_ID, stateHandler.id)
            intent.putExtra(EXTRA_BROADCAST_ACTION, broadcastAction)
            intent.putExtra(EXTRA_BROADCAST_PERMISSION, broadcastPermission)
            // On API 26 and later, a service started this way must call startForeground promptly.
            ContextCompat.startForegroundService(context, intent)
        }
    }

}
