package ly.img.android.pesdk.ui.model.data

/**
 * The title registered for a panel id.
 */
data class TitleData(val id: String)
