package br.com.oblavo;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource apk that the build makes is the one the app reads, with com.norsavia.R's fixed id. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesBuildTest {
    @Test
    public void sdkBasesAreReadUnderTheirFixedId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getResources().openRawResource(com.norsavia.R.raw.bases)) {
            assertNotNull(in);
        }
    }
}
