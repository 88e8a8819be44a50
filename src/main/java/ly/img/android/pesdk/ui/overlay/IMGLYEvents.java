/*
 * Finds the event set class registered in the generated $EventAccessorMap for a state object,
 * walking up the superclass chain when the exact class has no entry, and lists the event names as
 * string constants. The dispatcher is built from a StateHandler handed to ImglyEventDispatcher,
 * and init passes the settings holder to three INIT constructors in a fixed order. Most event
 * names follow a "Class.EVENT" pattern. A few are class prefixes or bare class names, and some
 * constant names carry another class's string.
 */
package ly.img.android.pesdk.ui.overlay;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.overlay.events.$EventAccessorMap;

public class IMGLYEvents extends ImglyEventDispatcher {

  @Keep
  public IMGLYEvents(StateHandler stateHandler) {
    super(stateHandler);
  }

  /**
   * Looks up the runtime class of the state first, then each superclass in turn. For example, if C
   * extends B extends A and only B has an entry, the lookup for C misses, the loop moves to B,
   * finds its entry and returns it without checking A.
   */
  @Override
  protected Class<?> getEventSetClass(Object state) {
    Class<?> searchClass = state.getClass();
    Class<?> accessorMapEntry = $EventAccessorMap.classAccessorsMap.get(searchClass);
    // Walk up the class hierarchy until an accessor is registered or the root is reached.
    while (accessorMapEntry == null) {
      searchClass = searchClass.getSuperclass();
      accessorMapEntry = $EventAccessorMap.classAccessorsMap.get(searchClass);
      // The check comes after the lookup, so Object itself is still looked up once before the loop
      // stops. A null superclass also ends the loop.
      if (searchClass == null || searchClass == Object.class) {
        break;
      }
    }
    // This is null when no class in the chain, Object included, has a registered entry.
    return accessorMapEntry;
  }


    /**
     * Unlike the dotted names, this value uses an underscore between class and event part, so it
     * does not share a "AssetConfig." prefix.
     */
    public static final String AssetConfig_CONFIG_DIRTY = "AssetConfig_CONFIG_DIRTY";

    /**
     * Values that end in a dot hold only a class prefix. The full event names extend it, so
     * "ColorPipetteState." plus COLOR gives "ColorPipetteState.COLOR".
     */
    public static final String ColorPipetteState_ = "ColorPipetteState.";
    public static final String ColorPipetteState_COLOR = "ColorPipetteState.COLOR";
    public static final String ColorPipetteState_POSITION = "ColorPipetteState.POSITION";
    public static final String ColorPipetteState_SMOOTH_COLOR = "ColorPipetteState.SMOOTH_COLOR";
    public static final String ColorPipetteState_STATE_REVERTED = "ColorPipetteState.STATE_REVERTED";

    /**
     * The value comes from LoadState, not EditorLoadSettings, so this constant and
     * LoadState_IMAGE_IS_BROKEN name the same event string.
     */
    public static final String EditorLoadSettings_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";

    /**
     * Same string as LoadSettings_SOURCE, and the next constant equals LoadState_SOURCE_INFO, so
     * either name in each pair refers to one event.
     */
    public static final String EditorLoadSettings_SOURCE_IMAGE = "LoadSettings.SOURCE";
    public static final String EditorLoadSettings_SOURCE_IMAGE_INFO = "LoadState.SOURCE_INFO";

    public static final String EditorSaveSettings_ = "EditorSaveSettings.";
    /**
     * CHANGE_SIZE also appears under EditorShowState. The class prefixes differ, so the two are
     * separate strings.
     */
    public static final String EditorSaveSettings_CHANGE_SIZE = "EditorSaveSettings.CHANGE_SIZE";
    public static final String EditorSaveSettings_EXPORT_DONE = "EditorSaveSettings.EXPORT_DONE";

    public static final String EditorSaveSettings_EXPORT_START = "EditorSaveSettings.EXPORT_START";
    public static final String EditorSaveSettings_EXPORT_START_IN_BACKGROUND = "EditorSaveSettings.EXPORT_START_IN_BACKGROUND";

    public static final String EditorSaveSettings_JPEG_QUALITY = "EditorSaveSettings.JPEG_QUALITY";
    public static final String EditorSaveSettings_OUTPUT_PATH = "EditorSaveSettings.OUTPUT_PATH";
    /**
     * A bare class name with no trailing dot, unlike the prefix constants ending in an underscore.
     * The same form is used for LoadSettings, LoadState, OverlaySettings, TransformSettings,
     * TrimSettings, UiState, UiStateMenu and VideoState.
     */
    public static final String EditorShowState = "EditorShowState";

    public static final String EditorShowState_CANCELED_LAYER_EVENT = "EditorShowState.CANCELED_LAYER_EVENT";
    public static final String EditorShowState_CANVAS_MODE = "EditorShowState.CANVAS_MODE";
    public static final String EditorShowState_CHANGE_SIZE = "EditorShowState.CHANGE_SIZE";
    public static final String EditorShowState_EDIT_MODE = "EditorShowState.EDIT_MODE";
    public static final String EditorShowState_IMAGE_RECT = "EditorShowState.IMAGE_RECT";
    public static final String EditorShowState_IS_READY = "EditorShowState.IS_READY";
    public static final String EditorShowState_LAYER_DOUBLE_TAPPED = "EditorShowState.LAYER_DOUBLE_TAPPED";
    public static final String EditorShowState_LAYER_TOUCH_END = "EditorShowState.LAYER_TOUCH_END";
    public static final String EditorShowState_LAYER_TOUCH_START = "EditorShowState.LAYER_TOUCH_START";
    public static final String EditorShowState_PAUSE = "EditorShowState.PAUSE";
    public static final String EditorShowState_PREVIEW_DIRTY = "EditorShowState.PREVIEW_DIRTY";
    public static final String EditorShowState_PREVIEW_RENDERED = "EditorShowState.PREVIEW_RENDERED";
    public static final String EditorShowState_RESUME = "EditorShowState.RESUME";
    public static final String EditorShowState_SHUTDOWN = "EditorShowState.SHUTDOWN";
    public static final String EditorShowState_STAGE_OVERLAP = "EditorShowState.STAGE_OVERLAP";
    public static final String EditorShowState_TRANSFORMATION = "EditorShowState.TRANSFORMATION";

    public static final String EditorShowState_UI_OVERLAY_INVALID = "EditorShowState.UI_OVERLAY_INVALID";
    public static final String HistoryState_ = "HistoryState.";
    public static final String HistoryState_CURRENT_STATE_UPDATED = "HistoryState.CURRENT_STATE_UPDATED";
    public static final String HistoryState_HISTORY_CREATED = "HistoryState.HISTORY_CREATED";
    public static final String HistoryState_HISTORY_LEVEL_LIST_CREATED = "HistoryState.HISTORY_LEVEL_LIST_CREATED";
    public static final String HistoryState_REDO = "HistoryState.REDO";
    public static final String HistoryState_UNDO = "HistoryState.UNDO";
    public static final String LayerListSettings_ = "LayerListSettings.";
    public static final String LayerListSettings_ACTIVE_LAYER = "LayerListSettings.ACTIVE_LAYER";
    public static final String LayerListSettings_ADD_LAYER = "LayerListSettings.ADD_LAYER";
    public static final String LayerListSettings_BACKGROUND_COLOR = "LayerListSettings.BACKGROUND_COLOR";
    public static final String LayerListSettings_BRING_TO_FRONT = "LayerListSettings.BRING_TO_FRONT";
    public static final String LayerListSettings_LAYER_LIST = "LayerListSettings.LAYER_LIST";
    /**
     * Differs from EditorShowState_PREVIEW_DIRTY only in its class part, which is enough to make
     * it another string.
     */
    public static final String LayerListSettings_PREVIEW_DIRTY = "LayerListSettings.PREVIEW_DIRTY";
    public static final String LayerListSettings_REMOVE_LAYER = "LayerListSettings.REMOVE_LAYER";
    public static final String LayerListSettings_RESELECTED_LAYER = "LayerListSettings.RESELECTED_LAYER";
    public static final String LayerListSettings_SELECTED_LAYER = "LayerListSettings.SELECTED_LAYER";
    /**
     * STATE_REVERTED recurs under ColorPipetteState, LoadSettings, OverlaySettings,
     * TransformSettings and TrimSettings, each with its own prefix.
     */
    public static final String LayerListSettings_STATE_REVERTED = "LayerListSettings.STATE_REVERTED";
    public static final String LoadSettings = "LoadSettings";
    public static final String LoadSettings_SOURCE = "LoadSettings.SOURCE";
    public static final String LoadSettings_STATE_REVERTED = "LoadSettings.STATE_REVERTED";
    public static final String LoadState = "LoadState";
    public static final String LoadState_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    public static final String LoadState_IS_READY = "LoadState.IS_READY";
    public static final String LoadState_SOURCE_INFO = "LoadState.SOURCE_INFO";
    public static final String LoadState_SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED";
    public static final String OverlaySettings = "OverlaySettings";
    public static final String OverlaySettings_BACKDROP = "OverlaySettings.BACKDROP";
    public static final String OverlaySettings_BLEND_MODE = "OverlaySettings.BLEND_MODE";
    public static final String OverlaySettings_INTENSITY = "OverlaySettings.INTENSITY";
    public static final String OverlaySettings_PLACEMENT_INVALID = "OverlaySettings.PLACEMENT_INVALID";
    public static final String OverlaySettings_POSITION = "OverlaySettings.POSITION";
    public static final String OverlaySettings_STATE_REVERTED = "OverlaySettings.STATE_REVERTED";
    public static final String ProgressState_ = "ProgressState.";
    public static final String ProgressState_EXPORT_FINISH = "ProgressState.EXPORT_FINISH";
    public static final String ProgressState_EXPORT_PROGRESS = "ProgressState.EXPORT_PROGRESS";
    public static final String ProgressState_EXPORT_START = "ProgressState.EXPORT_START";
    public static final String ProgressState_PREVIEW_BUSY = "ProgressState.PREVIEW_BUSY";
    public static final String ProgressState_PREVIEW_IDLE = "ProgressState.PREVIEW_IDLE";
    public static final String TransformSettings = "TransformSettings";
    public static final String TransformSettings_ASPECT = "TransformSettings.ASPECT";
    public static final String TransformSettings_CROP_RECT = "TransformSettings.CROP_RECT";
    public static final String TransformSettings_CROP_RECT_TRANSLATE = "TransformSettings.CROP_RECT_TRANSLATE";
    public static final String TransformSettings_HORIZONTAL_FLIP = "TransformSettings.HORIZONTAL_FLIP";
    public static final String TransformSettings_ORIENTATION = "TransformSettings.ORIENTATION";
    public static final String TransformSettings_ORIENTATION_OFFSET = "TransformSettings.ORIENTATION_OFFSET";
    public static final String TransformSettings_ROTATION = "TransformSettings.ROTATION";
    public static final String TransformSettings_STATE_REVERTED = "TransformSettings.STATE_REVERTED";
    public static final String TransformSettings_TRANSFORMATION = "TransformSettings.TRANSFORMATION";
    public static final String TrimSettings = "TrimSettings";
    public static final String TrimSettings_END_TIME = "TrimSettings.END_TIME";
    public static final String TrimSettings_START_TIME = "TrimSettings.START_TIME";
    public static final String TrimSettings_STATE_REVERTED = "TrimSettings.STATE_REVERTED";
    /**
     * Uses the same underscore form as AssetConfig_CONFIG_DIRTY instead of a dotted class prefix.
     */
    public static final String UiConfigOverlay_CONFIG_DIRTY = "UiConfigOverlay_CONFIG_DIRTY";
    public static final String UiState = "UiState";
    public static final String UiStateMenu = "UiStateMenu";
    public static final String UiStateMenu_ACCEPT_AND_LEAVE = "UiStateMenu.ACCEPT_AND_LEAVE";
    public static final String UiStateMenu_ACCEPT_CLICKED = "UiStateMenu.ACCEPT_CLICKED";
    public static final String UiStateMenu_CANCEL_AND_LEAVE = "UiStateMenu.CANCEL_AND_LEAVE";
    public static final String UiStateMenu_CANCEL_CLICKED = "UiStateMenu.CANCEL_CLICKED";
    public static final String UiStateMenu_CLOSE_CLICKED = "UiStateMenu.CLOSE_CLICKED";
    public static final String UiStateMenu_ENTER_GROUND = "UiStateMenu.ENTER_GROUND";
    public static final String UiStateMenu_ENTER_TOOL = "UiStateMenu.ENTER_TOOL";
    public static final String UiStateMenu_LEAVE_AND_REVERT_TOOL = "UiStateMenu.LEAVE_AND_REVERT_TOOL";
    public static final String UiStateMenu_LEAVE_TOOL = "UiStateMenu.LEAVE_TOOL";
    public static final String UiStateMenu_REFRESH_PANEL = "UiStateMenu.REFRESH_PANEL";
    public static final String UiStateMenu_SAVE_CLICKED = "UiStateMenu.SAVE_CLICKED";
    public static final String UiStateMenu_TOOL_STACK_CHANGED = "UiStateMenu.TOOL_STACK_CHANGED";
    /**
     * The constants are sorted by name in character order, and '_' sorts after capital letters, so
     * this entry falls after every UiStateMenu name. New constants keep that order when inserted
     * at their sorted place.
     */
    public static final String UiState_TOOL_MODE = "UiState.TOOL_MODE";
    public static final String VideoState = "VideoState";
    public static final String VideoState_PRESENTATION_TIME = "VideoState.PRESENTATION_TIME";
    public static final String VideoState_REQUEST_NEXT_FRAME = "VideoState.REQUEST_NEXT_FRAME";
    public static final String VideoState_REQUEST_SEEK = "VideoState.REQUEST_SEEK";
    public static final String VideoState_SEEK_START = "VideoState.SEEK_START";
    public static final String VideoState_SEEK_STOP = "VideoState.SEEK_STOP";
    public static final String VideoState_VIDEO_START = "VideoState.VIDEO_START";
    public static final String VideoState_VIDEO_STOP = "VideoState.VIDEO_STOP";

  /**
   * None of the three instances is stored, so whatever each does happens inside its constructor.
   * The backend overlay INIT runs first, then the unqualified INIT, then the ui INIT.
   */
  @Override
  public void init(SettingsHolderInterface settingsHolderInterface) {
    new ly.img.android.pesdk.backend.overlay.INIT(settingsHolderInterface);
    // Left unqualified, unlike the two calls around it, so Java resolves this INIT by its normal
    // name lookup from this class.
    new INIT(settingsHolderInterface);
    new ly.img.android.pesdk.ui.INIT(settingsHolderInterface);
  }
}
