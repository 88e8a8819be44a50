/*
 * A popup layout that inflates its content into itself, fades in when added to a root view group,
 * and removes itself when either the agree button or the background is tapped. The field viewGroup
 * links show and dismiss: show records the parent there, and dismiss removes the popup from that
 * parent and clears it.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.MainThread
import ly.img.android.pesdk.ui.R

/**
 * Popup that shows an error notice and removes itself once it is confirmed.
 */
class ErrorPopupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    /**
     * The listener gets true before dismiss runs, so it is called while the popup is still
     * attached.
     */
    private val agreeClick = OnClickListener {
        listener?.onConfirmPopupResult(true)
        dismiss()
    }

    init {
        val view = View.inflate(context, R.layout.imgly_popup_error_dialog, this)
        // The background has the same handler as the button, so tapping anywhere on the popup
        // counts as agreeing.
        view.findViewById<View>(R.id.agreeButton)!!.setOnClickListener(agreeClick)
        view.findViewById<View>(R.id.notificationBackground)!!.setOnClickListener(agreeClick)
    }

    private var listener: Listener? = null
    fun setListener(listener: Listener?): ErrorPopupView {
        this.listener = listener
        return this
    }

    private var viewGroup: ViewGroup? = null

    @MainThread
    fun show(rootView: View) {
        // If viewGroup is set, the popup is already shown, so repeated calls do nothing until
        // dismiss clears it.
        if (viewGroup == null) {
            val parent: ViewGroup = rootView as ViewGroup
            id = R.id.confirmDialogId

            parent.addView(this)
            viewGroup = parent

            // Alpha is reset to 0 first, so the animator fades from 0 to 1 over 300 ms.
            alpha = 0f
            val fadeIn = AnimatorSet()
            fadeIn.playTogether(ObjectAnimator.ofFloat(this, "alpha", alpha, 1f))
            fadeIn.setDuration(300L)
            fadeIn.start()
        }
    }

    @MainThread
    private fun dismiss() {
        viewGroup?.removeView(this)
        viewGroup = null
    }


    interface Listener {
        fun onConfirmPopupResult(accepted: Boolean)
    }
}
