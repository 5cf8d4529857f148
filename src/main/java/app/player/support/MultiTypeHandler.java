/*
 * Bundles several unrelated callbacks into one class whose int type, fixed at construction, picks
 * the behavior in each switch. Shared constants pre-build instances for codes 1 to 22, skipping
 * 11. It serves as an ExoPlayer extractor factory (FLV or TS), a Bundleable.Creator forwarding to
 * library creators with ColorInfo as fallback, and Volley listeners that ignore replies and log
 * only some errors. apply reads a Cursor as one long or as concatenated blobs, and getDeviceType
 * ignores type entirely.
 */
package app.player.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.video.ColorInfo;

import java.util.ArrayList;
import java.util.Map;

// One shared implementation of several callbacks; the type code picks what each instance does.
public final class MultiTypeHandler implements ExtractorsFactory,
        Bundleable.Creator,
        Response.Listener<String>,
        Response.ErrorListener {

    /**
     * Only the number matters to the switches; a code they don't list takes their default path,
     * e.g. BLOB_CONCATENATOR (2) used as an extractor factory gives the TS extractor.
     */
    public static final MultiTypeHandler FIRST_LONG_READER = new MultiTypeHandler(1);
    public static final MultiTypeHandler BLOB_CONCATENATOR = new MultiTypeHandler(2);
    public static final MultiTypeHandler THIRD_TYPE_HOLDER = new MultiTypeHandler(3);
    public static final MultiTypeHandler LIVE_CONFIGURATION_CREATOR = new MultiTypeHandler(4);
    public static final MultiTypeHandler POSITION_INFO_CREATOR = new MultiTypeHandler(5);
    public static final MultiTypeHandler WINDOW_CREATOR = new MultiTypeHandler(6);
    public static final MultiTypeHandler FLV_EXTRACTORS_FACTORY = new MultiTypeHandler(7);
    public static final MultiTypeHandler EIGHTH_TYPE_HOLDER = new MultiTypeHandler(8);
    public static final MultiTypeHandler TRACK_GROUP_CREATOR = new MultiTypeHandler(9);
    public static final MultiTypeHandler TENTH_TYPE_HOLDER = new MultiTypeHandler(10);
    public static final MultiTypeHandler TWELFTH_TYPE_HOLDER = new MultiTypeHandler(12);
    public static final MultiTypeHandler THIRTEENTH_TYPE_HOLDER = new MultiTypeHandler(13);
    public static final MultiTypeHandler FOURTEENTH_TYPE_HOLDER = new MultiTypeHandler(14);
    public static final MultiTypeHandler ACCOUNT_SETTING_ERROR_LISTENER = new MultiTypeHandler(15);
    public static final MultiTypeHandler NO_OP_LISTENER = new MultiTypeHandler(16);
    public static final MultiTypeHandler LOBY_ERROR_LISTENER = new MultiTypeHandler(17);
    public static final MultiTypeHandler MESSAGE_DETAILS_LISTENER = new MultiTypeHandler(18);
    public static final MultiTypeHandler NINETEENTH_TYPE_HOLDER = new MultiTypeHandler(19);
    public static final MultiTypeHandler PURCHASE_ERROR_LISTENER = new MultiTypeHandler(20);
    public static final MultiTypeHandler PROFILE_EDIT_LISTENER = new MultiTypeHandler(21);
    public static final MultiTypeHandler SETTING_ERROR_LISTENER = new MultiTypeHandler(22);

    public final int type;

    public MultiTypeHandler(int type) {
        this.type = type;
    }

    @Override
    public Extractor[] createExtractors() {
        switch (type) {
            case 7:
                return new Extractor[]{new FlvExtractor()};
            default:
                // Single-PMT mode with a timestamp adjuster starting at 0, payload reader flags 0
                // and the library's default timestamp search window; every code other than 7 lands
                // here.
                return new Extractor[]{new TsExtractor(TsExtractor.MODE_SINGLE_PMT,
                new TimestampAdjuster(0L),
                new DefaultTsPayloadReaderFactory(0),
                TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES)};
        }
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri and header map are ignored, so the choice rests on type alone.
        return createExtractors();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // The switch has no default, so codes other than 4, 5, 6, 9 and 11 leave it and reach the
        // ColorInfo creator below.
        switch (type) {
            case 4:
                return MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle);
            case 5:
                return Player.PositionInfo.CREATOR.fromBundle(bundle);
            case 6:

                return Timeline.Window.CREATOR.fromBundle(bundle);
            case 9:
                return TrackGroup.CREATOR.fromBundle(bundle);
            case 11:
                return TrackSelectionParameters.fromBundle(bundle);

        }
        // E.g. type 1 or 22 reads the bundle as ColorInfo whatever it holds.
        return ColorInfo.CREATOR.fromBundle(bundle);
    }

    /**
     * The argument is cast to Context, so any other object throws ClassCastException. Features are
     * tested in order and the first match wins: television, watch, automotive, then embedded, the
     * last only on API 26 or later; matching none gives an empty string.
     */
    public String getDeviceType(Object inp) {
        Context ctx = (Context) inp;
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                ? "tv"
                : ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)
                ? "watch" : ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
                ? "auto" : ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED)))
                ? "embedded" : "";
    }

    @Override
    public void onResponse(String response) {
        // Replies nobody reads: every type ignores them.
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only 19 prints the stack trace and only 20 logs the message; every other code, including
        // those named as error listeners, drops the error.
        switch (type) {
            case 15:
                break;
            case 16:
                break;
            case 17:
                break;
            case 18:
                break;
            case 19:
                error.printStackTrace();
                break;
            case 20:
                Log.e("Response", "Volley error: " + error.getMessage());
                break;
            case 21:
                break;
            default:
                break;
        }
    }

    /**
     * The argument is cast to Cursor. Type 1 returns a boxed Long and every other type a byte[],
     * so callers must cast the result to match the instance.
     */
    public Object apply(Object cursorInp) {
        switch (type) {
            case 1:
                Cursor cursor = ((Cursor)cursorInp);
                //note: the following block works even if cursor is empty, moveToNext returns false and would set 0 value
                if (cursor.moveToNext()) {
                    // Only column 0 of the first row is read; later rows are left unread.
                    return cursor.getLong(0);
                } else return 0L;
            default:
                Cursor cursor2 = ((Cursor)cursorInp);
                // Column 0 of each row is read as a blob and kept in cursor order; an empty cursor
                // leaves the list empty and yields a zero-length array.
                ArrayList<byte[]> chunks = new ArrayList<>();
                int overallSize = 0;
                while (cursor2.moveToNext()) {
                    byte[] chunk = cursor2.getBlob(0);
                    chunks.add(chunk);
                    overallSize += chunk.length;
                }
                
                // Create new byte[] the size of all chunks combined
                byte[] finalByteArray = new byte[overallSize];
                
                // Copy each array into our final destination
                int pos = 0;
                for (int i = 0; i < chunks.size(); i++) {
                    byte[] chunk = chunks.get(i);
                    // pos is where this chunk starts: chunks of 3 and 5 bytes give an 8-byte
                    // array, the second copied at offset 3, and pos ends equal to overallSize.
                    System.arraycopy(chunk, 0, finalByteArray, pos, chunk.length);
                    pos += chunk.length;
                }
                return finalByteArray;
        }
    }
}
