/*
 * Builds three fixed sticker catalogs (emoji, face overlay and calligraphy) once, when the class
 * is first used, and keeps one shared bitmap cache for decoded sticker images. The static
 * initializer creates the cache through initCache, then fills each list in a set order, which
 * becomes the index order callers see. The size helpers turn the screen width into a square cell
 * size for a five- or three-column layout. loadStickerBitmap turns a drawable id into a URI, looks
 * that URI up in the cache and decodes on a miss at the requested size. clearCache empties the
 * shared cache under a lock on the cache object.
 */
package torsavia.photoeditor.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.DimensionUtils;
import com.ixvovia.photogrid.data.AnchorPoints;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.FaceResourceGroups;

import torsavia.photoeditor.rating.ResourceUris;
import torsavia.photoeditor.rating.BitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so every caller in the process shares the same three lists and the same
 * cache; nothing here is per-instance.
 */
public class StickerHandler {
    /**
     * Filled only by the static initializer with 111 entries whose resource suffixes run from 000
     * to 110 in ascending order, so list index equals the numeric suffix.
     */
    private static final List<BaseStickerModel> emojiStickers = new ArrayList<BaseStickerModel>();
    private static final List<BaseStickerModel> faceStickers = new ArrayList<BaseStickerModel>();
    private static final List<BaseStickerModel> calligraphyStickers = new ArrayList<BaseStickerModel>();

    /**
     * Stays null until initCache runs. The static initializer calls initCache before any static
     * method of this class can run, so loadStickerBitmap uses the field without a null check.
     */
    private static BitmapCache cache;

    static {
        // Runs during class initialization and needs SelfieApplication.getAppContext() to return a
        // context. With a null context, initCache throws on getSystemService, which fails class
        // initialization and leaves every member of this class unusable.
        StickerHandler.initCache(SelfieApplication.getAppContext());
        // Emoji entries need only a drawable id. Keep the suffix order when inserting, because
        // index lookups rely on position; for example, index 42 is emotion_emoji_042.
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_000));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_001));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_002));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_003));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_004));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_005));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_006));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_007));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_008));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_009));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_010));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_011));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_012));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_013));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_014));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_015));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_016));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_017));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_018));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_019));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_020));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_021));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_022));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_023));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_024));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_025));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_026));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_027));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_028));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_029));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_030));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_031));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_032));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_033));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_034));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_035));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_036));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_037));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_038));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_039));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_040));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.people_emoji_041));
        // The category prefix changes here from people to emotion, but the numbering continues, so
        // the index-equals-suffix rule still holds across category boundaries.
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_042));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_043));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_044));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_045));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_046));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_047));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_048));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_049));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_050));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_051));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_052));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_053));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.emotion_emoji_054));


        // Celebration, nature, activity and food entries follow in the same list, so all emoji
        // categories share one flat index space from 0 to 110.
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_055));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_056));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_057));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_058));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_059));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_060));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_061));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_062));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_063));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_064));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_065));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_066));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_067));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.celebration_emoji_068));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_069));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_070));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_071));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_072));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_073));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_074));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_075));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_076));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_077));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_078));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_079));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_080));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_081));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.nature_emoji_082));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_083));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_084));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_085));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_086));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_087));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_088));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_089));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_090));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_091));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_092));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_093));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_094));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_095));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.activity_emoji_096));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_097));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_098));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_099));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_100));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_101));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_102));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_103));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_104));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_105));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_106));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_107));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_108));
        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_109));

        StickerHandler.emojiStickers.add(BaseStickerModel.createEmoji(R.drawable.food_emoji_110));

        // Calligraphy entries use createTypo and are added in descending suffix order, so index 0
        // holds calligraphy21 and index 20 holds calligraphy01; 21 entries in total.
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy21));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy20));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy19));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy18));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy17));

        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy16));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy15));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy14));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy13));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy12));

        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy11));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy10));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy09));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy08));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy07));

        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy06));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy05));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy04));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy03));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy02));
        calligraphyStickers.add(BaseStickerModel.createTypo(R.drawable.calligraphy01));

        // Fetched once and reused for all 15 face entries, because createFace takes a Context as
        // well as the thumbnail, the overlay drawables and the anchor set.
        Context contxt = SelfieApplication.getAppContext();
        // Face entries are also added in descending order, so index 0 is thumbface_15 and index 14
        // is thumbface_01. Each entry gives a thumbnail, one to three overlay drawables grouped by
        // FaceResourceGroups.of, and an AnchorPoints set.
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_15,
                FaceResourceGroups.of(R.drawable.face15_1),
                AnchorPoints.centerAnchorOne));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_14,
                FaceResourceGroups.of(R.drawable.face14_1),
                AnchorPoints.centerAnchorTwo));
        // In every entry here, one-drawable groups use a centerAnchor set, two-drawable groups use
        // a pairAnchors set and three-drawable groups use a tripleAnchors set. This entry is the
        // first with two overlays.
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_13,
                FaceResourceGroups.of(R.drawable.face13_1, R.drawable.face13_2),
                AnchorPoints.pairAnchorsTop));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_12,
                FaceResourceGroups.of(R.drawable.face12_1),
                AnchorPoints.centerAnchorThree));

        // First entry with three overlay drawables, paired with a tripleAnchors set; the only
        // other three-drawable entry, thumbface_07, uses tripleAnchorsSkew.
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_11,
                FaceResourceGroups.of(R.drawable.face11_1, R.drawable.face11_2, R.drawable.face11_3),
                AnchorPoints.tripleAnchors));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_10,
                FaceResourceGroups.of(R.drawable.face10_1, R.drawable.face10_2),
                AnchorPoints.pairAnchorsMid));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_09,
                FaceResourceGroups.of(R.drawable.face09_1),
                AnchorPoints.centerAnchorFour));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_08,
                FaceResourceGroups.of(R.drawable.face08_1, R.drawable.face08_2),
                AnchorPoints.pairAnchorsWide));

        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_07,
                FaceResourceGroups.of(R.drawable.face07_1, R.drawable.face07_2, R.drawable.face07_3),
                AnchorPoints.tripleAnchorsSkew));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_06,
                FaceResourceGroups.of(R.drawable.face06_1),
                AnchorPoints.centerAnchorFive));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_05,
                FaceResourceGroups.of(R.drawable.face05_1),
                AnchorPoints.centerAnchorSix));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_04,
                FaceResourceGroups.of(R.drawable.face04_1, R.drawable.face04_2),
                AnchorPoints.pairAnchorsLow));

        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_03,
                FaceResourceGroups.of(R.drawable.face03_1, R.drawable.face03_2),
                AnchorPoints.pairAnchorsHigh));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_02,
                FaceResourceGroups.of(R.drawable.face02_1, R.drawable.face02_2),
                AnchorPoints.pairAnchorsSpan));
        StickerHandler.faceStickers.add(BaseStickerModel.createFace(
                contxt,
                R.drawable.thumbface_01,
                FaceResourceGroups.of(R.drawable.face01_1, R.drawable.face01_2),
                AnchorPoints.pairAnchorsNarrow));
    }

    /**
     * Returns the static list itself, not a copy, so any add, remove or reorder by a caller
     * changes what every later caller sees. It holds 111 entries.
     */
    public static List<BaseStickerModel> getEmojiStickers() {
        return emojiStickers;
    }

    /**
     * Returns the shared live list of the 15 face entries, ordered from thumbface_15 at index 0
     * down to thumbface_01.
     */
    public static List<BaseStickerModel> getFaceStickers() {
        return faceStickers;
    }

    /**
     * Returns the shared live list of the 21 calligraphy entries, ordered from calligraphy21 at
     * index 0 down to calligraphy01.
     */
    public static List<BaseStickerModel> getCalligraphyStickers() {
        return calligraphyStickers;
    }

    /**
     * Only the first call creates the cache. Any later call leaves the existing instance in place
     * and ignores its context argument, so the size is fixed by the device's memory class at that
     * first call.
     */
    public static void initCache(Context context) {
        if (StickerHandler.cache == null) {
            // Cache capacity scales with the app's memory class, at least 1
            int cacheMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 24;
            // Covers the case where the division truncates to 0, so BitmapCache is never built
            // with a zero or negative value.
            if (cacheMb <= 0) {
                cacheMb = 1;
            }

            // One cache object serves every sticker type, so entries decoded for emoji, face and
            // calligraphy stickers compete for the same capacity.
            StickerHandler.cache = new BitmapCache(cacheMb);
        }
    }

    /**
     * Maps a numeric sticker type to a cell size: 1 gives the five-column size, and 2 and 4 give
     * three-column sizes. Every other value, 3 included, returns 0, and loadStickerBitmap treats a
     * size of 0 as a request to load nothing.
     */
    public static int getStickerSize(int type) {
        if(type == 1) {
            return StickerHandler.getFiveColumnSize();
        }
        if(type == 2) {
            // getThreeColumnGridSize and getThreeColumnSize use the same formula, so types 2 and 4
            // get the same pixel size.
            return StickerHandler.getThreeColumnGridSize();
        }
        if(type == 4) {
            return getThreeColumnSize();
        }

        return 0;
    }

    public static int getFiveColumnSize() {
        Context context = SelfieApplication.getAppContext();
        // Subtracts two 32dp margins from the screen width, divides the rest into five columns
        // with integer division, then subtracts two 10dp paddings. On a 1080 px screen where 32dp
        // is 96 px and 10dp is 30 px: (1080 − 192) / 5 = 177, and 177 − 60 = 117.
        return (DimensionUtils.getScreenWidth(context) - (DimensionUtils.dpToPx(context, 32f) * 2)) / 5 - (DimensionUtils.dpToPx(context, 10f) * 2);
    }

    public static int getThreeColumnSize() {
        Context context = SelfieApplication.getAppContext();
        // Same steps with three columns. On the same 1080 px screen: 888 / 3 = 296, and 296 − 60 =
        // 236. On a very narrow screen the result can be zero or negative, and loadStickerBitmap
        // then returns null.
        return (DimensionUtils.getScreenWidth(context) - (DimensionUtils.dpToPx(context, 32f) * 2)) / 3 - (DimensionUtils.dpToPx(context, 10f) * 2);
    }

    public static int getThreeColumnGridSize() {
        Context context = SelfieApplication.getAppContext();
        // Value is identical to getThreeColumnSize for any screen; the two names are kept apart so
        // type 2 and type 4 can call separate methods.
        return (DimensionUtils.getScreenWidth(context) - (DimensionUtils.dpToPx(context, 32f) * 2)) / 3 - (DimensionUtils.dpToPx(context, 10f) * 2);
    }

    /**
     * Returns null when the resource has no URI, when size is zero or negative, or when decoding
     * fails. Otherwise it returns the cached or newly decoded bitmap. The cache key is only the
     * URI string, so the first size decoded for a resource is what later calls get, even if they
     * ask for a different size.
     */
    public static Bitmap loadStickerBitmap(int resourceId, int size) {
        Bitmap bitmap = null;
        Uri uri = ResourceUris.getResourceUri(SelfieApplication.getAppContext(), resourceId);
        if(uri != null && size > 0) {
            // The URI string is the key both here and in the put below. Two calls for the same
            // drawable id share one entry whatever size each one passes.
            bitmap = StickerHandler.cache.get(uri.toString());
            // When BitmapUtils.isValid rejects the looked-up value, the image is decoded again
            // from the URI with both target dimensions set to size, and the new bitmap replaces
            // the old entry.
            if(!BitmapUtils.isValid(bitmap)) {
                bitmap = BitmapUtils.decodeBitmap(SelfieApplication.getAppContext(), size, size, uri);
                // A failed decode is only logged and is not cached, so the next call for the same
                // resource tries decoding again, and this call returns null.
                if(bitmap == null) {
                    Log.e("StickerHandler", "Get sticker bitmap is null");
                }
                else {
                    // Only a non-null decoded bitmap is stored, so the cache never holds a null
                    // entry put here.
                    StickerHandler.cache.put(uri.toString(), bitmap);
                }
            }
        }

        return bitmap;
    }

    /**
     * Empties the cache but keeps the instance, so initCache will not replace it and later
     * loadStickerBitmap calls fill it again by decoding. The null check lets this run safely even
     * before initCache has set the field.
     */
    public static void clearCache() {
        if(StickerHandler.cache != null) {
            // Locks on the cache object itself, so any other code that synchronizes on the same
            // BitmapCache instance cannot run at the same moment as the clear.
            synchronized(StickerHandler.cache) {
                StickerHandler.cache.clear();
            }
        }
    }
}
