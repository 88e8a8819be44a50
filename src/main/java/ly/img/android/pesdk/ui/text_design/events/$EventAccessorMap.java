/*
 * Adds TextDesignOptionToolPanel's accessor class to the accessor map shared with
 * ly.img.android.events.$EventAccessorMap when this class is first initialised, after first
 * forcing four related accessor map classes to initialise.
 */
package ly.img.android.pesdk.ui.text_design.events;

import java.util.HashMap;

import ly.img.android.pesdk.ui.panels.$TextDesignOptionToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel;

@SuppressWarnings("WeakerAccess")
public final class $EventAccessorMap {
    /**
     * This holds the same HashMap object, not a copy, so the put below also shows through the
     * other class's field.
     */
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        // Touch the dependent maps so their accessors get registered first
        ly.img.android.pesdk.backend.text.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.backend.text_design.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.ui.events.$EventAccessorMap.classAccessorsMap.size();

        classAccessorsMap.put(TextDesignOptionToolPanel.class, $TextDesignOptionToolPanel_EventAccessor.class);
    }
}
