/*
 * Checks which part of an adjustable bounding box a screen touch selects, with the box placed in
 * image coordinates and drawn on the screen through a world transformation.
 */
package ly.img.android.pesdk.ui.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ly.img.android.pesdk.backend.model.chunk.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text layer's box, placed as TextGlLayer.updateUIElements does: image coordinates mapped to the
 * screen by the world transformation (here a scale of 2); touches are screen points.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundingBoxUIElementTest {

  @Test
  public void touchFindsOnlyTheHandlesNearIt() {
    // The box is 100 by 50 at 250,250 in image coordinates; at scale 2 this becomes 200 by 100
    // around 500,500 on the screen.
    AdjustableBoundingBoxUIElement box = new AdjustableBoundingBoxUIElement();
    Transformation imageToScreen = Transformation.permanent();
    imageToScreen.setScale(2f, 2f);
    box.setWorldTransformation(imageToScreen);
    box.setPos(250f, 250f);
    box.setSize(100f, 50f);
    // On screen: 200 x 100 around (500, 500) with 8 dp padding on each side (density 1),
    // so the corners are at (392, 442) and (608, 558).

    assertEquals(BoundingBoxUIElement.getELEMENT_TOP_LEFT(), box.getTouchedElement(395f, 445f).getId());
    // 395,445 and 605,555 lie 3 px inside the corners at (392, 442) and (608, 558), which is close
    // enough to pick those handles.
    assertEquals(BoundingBoxUIElement.getELEMENT_BOTTOM_RIGHT(), box.getTouchedElement(605f, 555f).getId());
    // 392,500 is on the left edge at mid-height, where the test expects ELEMENT_ADJUST.
    assertEquals(AdjustableBoundingBoxUIElement.ELEMENT_ADJUST, box.getTouchedElement(392f, 500f).getId());

    // The box lines are no handles, and a touch beyond the tolerance finds nothing.
    assertNull(box.getTouchedElement(500f, 440f));
    // 360,500 is 32 px left of the edge at 392, beyond the touch tolerance.
    assertNull(box.getTouchedElement(360f, 500f));
  }
}
