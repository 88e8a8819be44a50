/*
 * Checks how a source request is derived from a request: it keeps the image region and multiplies
 * its own sampling onto the request's.
 */
package ly.img.android.pesdk.backend.operator.rox.models;

import static org.junit.Assert.assertEquals;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

  @Test
  public void sourceRequestKeepsRegionAndMultipliesSampling() {
    Request request = Request.Companion.obtain();
    // The region from 100,50 to 500,350 is 400 by 300, so at sampling 2 the request is 200 by 150.
    request.setRegion(MultiRect.obtain(100f, 50f, 500f, 350f), 2f, 0);

    Request source = Request.Companion.generateSourceRequest(request);
    source.setSourceSampling(2f);

    // The source covers the same image region; the samplings of both steps multiply.
    assertEquals(request.getRegion(), source.getRegion());
    assertEquals(200, request.getWidth());
    assertEquals(150, request.getHeight());
    assertEquals(4f, source.getSourceSample(), 0f);
    // The combined sample is 2 × 2 = 4, giving 400 / 4 = 100 by 300 / 4 = 75.
    assertEquals(100, source.getWidth());
    assertEquals(75, source.getHeight());
  }
}
