package app.player.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import codec.Encoding;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.v_2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.RegularImmutableList;

import encoder.JsonEncoder;

import extractor.ContainerExtractor;
import extractor.ExtractorProvider;
import extractor.ExtractorProviders;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.Loby;
import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.MessageMarket;
import cymenia.chat.dating.PremiumMarket;
import cymenia.chat.dating.ProfilEdit;
import cymenia.chat.dating.Setting;

import iteration.ReadOnlyListIterator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import json.ReportJsonParser;

import platform.InfoComponent;

import report.ReportCharset;

import selection.SelectionParameters;

import source.FormatGroup;

import store.EventStore;

import transport.PayloadReaderFactory;
import transport.TransportStreamExtractor;

import util.BundleUtil;
import util.ListenerRegistry;
import util.TimeOffsetAdjuster;

// One shared implementation of several callbacks; the type code picks what each instance does.
public final class MultiTypeHandler implements ExtractorProvider,
        InfoComponent.ValueExtractor,
        ListenerRegistry.Event,
        f_2.a_2,
        HlsPlaylistTracker.a_2,
        ReportJsonParser.ObjectReader,
        EventStore.Query,
        Response.ErrorListener {

    /**
     * Shared instances. The type code picks the branch in each switch, and codes a switch does not
     * list take its default branch.
     */
    public static final MultiTypeHandler FIRST_LONG_READER = new MultiTypeHandler(1);
    public static final MultiTypeHandler BLOB_CONCATENATOR = new MultiTypeHandler(2);
    public static final MultiTypeHandler THIRD_TYPE_HOLDER = new MultiTypeHandler(3);
    public static final MultiTypeHandler PLAYBACK_PARAMS_CREATOR = new MultiTypeHandler(4);
    public static final MultiTypeHandler MEDIA_ITEM_CREATOR = new MultiTypeHandler(5);
    public static final MultiTypeHandler FOURTH_TYPE_HOLDER = new MultiTypeHandler(6);
    public static final MultiTypeHandler SEVENTH_TYPE_HOLDER = new MultiTypeHandler(7);
    public static final MultiTypeHandler EIGHTH_TYPE_HOLDER = new MultiTypeHandler(8);
    public static final MultiTypeHandler NINTH_TYPE_HOLDER = new MultiTypeHandler(9);
    public static final MultiTypeHandler TENTH_TYPE_HOLDER = new MultiTypeHandler(10);
    public static final MultiTypeHandler TWELFTH_TYPE_HOLDER = new MultiTypeHandler(12);
    public static final MultiTypeHandler THIRTEENTH_TYPE_HOLDER = new MultiTypeHandler(13);
    public static final MultiTypeHandler FOURTEENTH_TYPE_HOLDER = new MultiTypeHandler(14);
    public static final MultiTypeHandler FIFTEENTH_TYPE_HOLDER = new MultiTypeHandler(15);
    public static final MultiTypeHandler SIXTEENTH_TYPE_HOLDER = new MultiTypeHandler(16);
    public static final MultiTypeHandler SEVENTEENTH_TYPE_HOLDER = new MultiTypeHandler(17);
    public static final MultiTypeHandler EIGHTEENTH_TYPE_HOLDER = new MultiTypeHandler(18);
    public static final MultiTypeHandler NINETEENTH_TYPE_HOLDER = new MultiTypeHandler(19);
    public static final MultiTypeHandler TWENTIETH_TYPE_HOLDER = new MultiTypeHandler(20);
    public static final MultiTypeHandler TWENTY_FIRST_TYPE_HOLDER = new MultiTypeHandler(21);
    public static final MultiTypeHandler TWENTY_SECOND_TYPE_HOLDER = new MultiTypeHandler(22);

    /**
     * Fixed at construction. Code 11 has a branch in fromBundle but no shared constant.
     */
    public final int type;

    public MultiTypeHandler(int type) {
        this.type = type;
    }

    /**
     * The cache must be a v_2.c_2; any other object throws ClassCastException.
     */
    @Override
    public void releaseResource(Object cache) {
        ((v_2.c_2) cache).b();
    }

    @Override
    public ContainerExtractor[] createExtractors() {
        // Only type 7 returns the other extractor; every other code gets a transport stream
        // extractor. Each call builds new instances, so callers never share extractor state.
        switch (type) {
            case 7:
                return new ContainerExtractor[]{new com.google.android.exoplayer2.extractor.flv.b_2()};
            default:
                return new ContainerExtractor[]{new TransportStreamExtractor(1,
                new TimeOffsetAdjuster(0L),
                new PayloadReaderFactory(0),
                112800)};
        }
    }

    @Override
    public ContainerExtractor[] getExtractorsForUri(Uri uri, Map map) {
        // Passes this instance, so the extractors come from this instance's type.
        return ExtractorProviders.forUri(this, uri, map);
    }

    @Override
    public f_2 fromBundle(Bundle bundle) {
        // Absent keys fall back to markers rather than zero: Long.MIN_VALUE + 1 for longs,
        // -Float.MAX_VALUE for floats and -1 for indices.
        switch (type) {
            case 4:
                return new p_2.g_2(bundle.getLong(p_2.g_2.c(0), -9223372036854775807L), bundle.getLong(p_2.g_2.c(1), -9223372036854775807L), bundle.getLong(p_2.g_2.c(2), -9223372036854775807L), bundle.getFloat(p_2.g_2.c(3), -3.4028235E38f), bundle.getFloat(p_2.g_2.c(4), -3.4028235E38f));
            case 5:
                int periodIndex = bundle.getInt(v_2.f_2.b(0), -1);
                // The nested bundle is passed on even when absent.
                p_2 mediaItem = BundleUtil.fromNullableBundle(p_2.s, bundle.getBundle(v_2.f_2.b(1)));

                int windowIndex = bundle.getInt(v_2.f_2.b(2), -1);
                long positionMs = bundle.getLong(v_2.f_2.b(3), -9223372036854775807L);
                long contentPositionMs = bundle.getLong(v_2.f_2.b(4), -9223372036854775807L);
                int adGroupIndex = bundle.getInt(v_2.f_2.b(5), -1);
                int adIndexInAdGroup = bundle.getInt(v_2.f_2.b(6), -1);
                // The first and fourth arguments are never read from the bundle.
                return new v_2.f_2(null, periodIndex, mediaItem, null, windowIndex, positionMs, contentPositionMs, adGroupIndex, adIndexInAdGroup);
            case 6:
                Bundle mediaItemBundle = bundle.getBundle(d0_2.d_2.e(1));
                // Nested bundles are decoded only when present; otherwise the field stays null.
                p_2 mediaItemm = mediaItemBundle != null
                        ? (p_2) p_2.s.h(mediaItemBundle)
                        : null;
                long presentationStartTimeMs = bundle.getLong(d0_2.d_2.e(2), -9223372036854775807L);
                long windowStartTimeMs = bundle.getLong(d0_2.d_2.e(3), -9223372036854775807L);
                long elapsedRealtimeEpochOffsetMs = bundle.getLong(d0_2.d_2.e(4), -9223372036854775807L);
                boolean isSeekable = bundle.getBoolean(d0_2.d_2.e(5), false);
                boolean isDynamic = bundle.getBoolean(d0_2.d_2.e(6), false);

                Bundle liveConfigurationBundle = bundle.getBundle(d0_2.d_2.e(7));
                p_2.g_2 liveConfiguration =
                        liveConfigurationBundle != null
                                ? (p_2.g_2) p_2.g_2.s.h(liveConfigurationBundle)
                                : null;
                boolean isPlaceholder = bundle.getBoolean(d0_2.d_2.e(8), false);
                // These defaults differ: the default position, both period indices and the
                // first-period offset fall back to 0, but durationUs falls back to the unset
                // marker.
                long defaultPositionUs = bundle.getLong(d0_2.d_2.e(9), 0);
                long durationUs = bundle.getLong(d0_2.d_2.e(10), -9223372036854775807L);
                int firstPeriodIndex = bundle.getInt(d0_2.d_2.e(11), 0);
                int lastPeriodIndex = bundle.getInt(d0_2.d_2.e(12), 0);
                long positionInFirstPeriodUs = bundle.getLong(d0_2.d_2.e(13), 0);
                d0_2.d_2 d = new d0_2.d_2();
                d.f(d0_2.d_2.E, mediaItemm, null, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs, isSeekable, isDynamic, liveConfiguration, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                // isPlaceholder is not passed to f, so it is set on the built object afterwards.
                d.x = isPlaceholder;
                return d;
            case 9:
                f_2.a_2<FormatGroup> groupCreator = FormatGroup.CREATOR;
                f_2.a_2 CREATOR = com.google.android.exoplayer2.m_2.T;
                ReadOnlyListIterator<Object> emptyIterator = ImmutableList.n;
                // The list key is Integer.toString(0, 36), which is "0".
                return new FormatGroup((com.google.android.exoplayer2.m_2[]) BundleUtil.fromBundleList(CREATOR, bundle.getParcelableArrayList(Integer.toString(0, Character.MAX_RADIX)), RegularImmutableList.q).toArray(new com.google.android.exoplayer2.m_2[0]));
            case 11:
                SelectionParameters defaults = SelectionParameters.DEFAULTS;
                // The Builder reads every field from the bundle.
                return new SelectionParameters(new SelectionParameters.Builder(bundle));

        }
        // Reached by every code without a case. Three ints default to -1, and the byte array is
        // null when its key is absent.
        return new com.google.android.exoplayer2.video.a_2(
                bundle.getInt(com.google.android.exoplayer2.video.a_2.d(0), -1),
                bundle.getInt(com.google.android.exoplayer2.video.a_2.d(1), -1),
                bundle.getInt(com.google.android.exoplayer2.video.a_2.d(2), -1),
                bundle.getByteArray(com.google.android.exoplayer2.video.a_2.d(3)));
    }

    @Override
    public String getDeviceType(Object inp) {
        Context ctx = (Context) inp;
        // Checks run in order TV, watch, automotive, embedded, and the first match wins. Embedded
        // is checked only on API 26 and later, and no match gives "".
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                ? "tv"
                : ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)
                ? "watch" : ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
                ? "auto" : ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED)))
                ? "embedded" : "";
    }

    @Override
    public Object readMemoryRegion(JsonReader reader) throws IOException {
        JsonEncoder jsonEncoder = ReportJsonParser.ENCODER;
        Long baseAddress = null;
        Long size = null;
        String name = null;
        String uuid = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String key = JsonKeyReader.read(reader);
            switch (key) {
                case "baseAddress":
                    baseAddress = reader.nextLong();
                    break;
                case "size":
                    size = reader.nextLong();
                    break;
                case "name":
                    name = reader.nextString();
                    Objects.requireNonNull(name, "Null name");
                    break;
                case "uuid":
                    // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
                    byte[] uuidBytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                    uuid = new String(uuidBytes, ReportCharset.CHARSET);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Every absent field is reported in one exception. For example, missing size and name
        // gives "Missing required properties: size name".
        String missing = "";
        if (baseAddress == null) {
            missing = missing + " baseAddress";
        }
        if (size == null) {
            missing = missing + " size";
        }
        if (name == null) {
            missing = missing + " name";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        // The last argument is never read from JSON.
        return new report.MemoryRegionRecord(baseAddress, size, name, uuid, null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only types 19 and 20 report the error, one by stack trace and one by log. Every other
        // type ignores it.
        switch (type) {
            case 15:
                int unusedFlag = AccountSetting.unusedFlag;
                break;
            case 16:
                break;
            case 17:
                int defaultValue = Loby.defaultValue;
                break;
            case 18:
                int defaultState = MessageDetails.DEFAULT_STATE;
                break;
            case 19:
                int defaultTab = MessageMarket.DEFAULT_TAB;
                error.printStackTrace();
                break;
            case 20:
                int noneValue = PremiumMarket.NONE_VALUE;
                Log.e("Response", "Volley error: " + error.getMessage());
                break;
            case 21:
                int zero = ProfilEdit.ZERO;
                break;
            default:
                int settingValue = Setting.DEFAULT_VALUE;
                break;
        }
    }

    @Override
    public Object apply(Object cursorInp) {
        // The cursor is not closed here; it stays with the caller. Type 1 reads column 0 of the
        // first row as a long, and any later rows are left unread.
        switch (type) {
            case 1:
                Cursor cursor = ((Cursor)cursorInp);
                Encoding b1 = EventStore.ENCODING;
                //note: the following block works even if cursor is empty, moveToNext returns false and would set 0 value
                if (cursor.moveToNext()) {
                    return cursor.getLong(0);
                } else return 0L;
            default:
                // Every other type joins column 0 of every row in cursor order. Blobs of 3 and 5
                // bytes give one 8-byte array, and an empty cursor gives an empty array.
                Cursor cursor2 = ((Cursor)cursorInp);
                Encoding b2 = EventStore.ENCODING;
                ArrayList<byte[]> chunks = new ArrayList<>();
                int[] overallSize = {0};
                while (cursor2.moveToNext()) {
                    byte[] chunk = cursor2.getBlob(0);
                    chunks.add(chunk);
                    overallSize[0] += chunk.length;
                }
                
                // Create new byte[] the size of all chunks combined
                byte[] finalByteArray = new byte[overallSize[0]];
                
                // Copy each array into our final destination
                int pos = 0;
                // pos advances by each length, so the chunks land back to back and exactly fill
                // the array.
                for (int i = 0; i < chunks.size(); i++) {
                    byte[] singleTortelloniEntry = chunks.get(i);
                    System.arraycopy(singleTortelloniEntry, 0, finalByteArray, pos, singleTortelloniEntry.length);
                    pos += singleTortelloniEntry.length;
                }
                return finalByteArray;
        }
    }
}
