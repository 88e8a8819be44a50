/*
 * A row holding one image, sized by whatever width and height the caller passes, since layout
 * keeps the base no-op.
 */
package ly.img.android.pesdk.backend.text_design.model.row.image

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow

/**
 * A row that shows one decorative image across the row.
 */
class TextDesignRowSingleImage(width: Float, height: Float, val image: ImageSource) : TextDesignRow(width, height) {

    /**
     * Four image sources created once with the companion and shared by every row that uses one of
     * them.
     */
    companion object {
        val decorative1: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_01)
        val decorative2: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_02)
        val decorative3: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_05)
        val decorative4: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_06)
    }
}
