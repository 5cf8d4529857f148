// Robolectric shadow for the start and tests (the device's part): under Robolectric RenderScript's
// native calls are stubbed, so glide-transformations' blur "succeeds" without blurring. Failing
// RenderScript.create the way a device without RenderScript would makes BlurTransformation fall back
// to its pure-Java blur, so blurred photos look blurred.
package cymenia.chat.dating.start;

import android.content.Context;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RenderScript.class)
public class NoRenderScript {
    @Implementation
    protected static RenderScript create(Context context) {
        throw new RSRuntimeException("RenderScript is not available under Robolectric");
    }
}
