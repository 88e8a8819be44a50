/*
 * Ordered list of layer settings: index 0 is the bottom layer and the last index is the top.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;

/**
 * The layers of a {@link LayerListSettings}, bottom first.
 */
public class LayerList extends ArrayList<LayerListSettings.LayerSettings> {
  public LayerList(LayerListSettings layerListSettings) {
  }

  /**
   * Index of the top layer, or -1 if the list is empty.
   */
  public int topLayerIndex() {
    // Three layers give 3 - 1 = 2.
    return size() - 1;
  }
}
