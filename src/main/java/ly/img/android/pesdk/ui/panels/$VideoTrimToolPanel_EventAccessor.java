/*
 * Registers a VideoTrimToolPanel for no events: both name arrays are empty, so the $EventSet base
 * has nothing to deliver and no $callEvent methods are needed.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * The trim panel handles no event itself; its slider follows the video.
 */
public class $VideoTrimToolPanel_EventAccessor extends $EventSet {

  private static final String[] eventNames = {};
  private static final String[] mainThreadEventNames = {};

  @Override
  public String[] getSyncronEventNames() {
    return eventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }
}
