/*
 * Holds app-wide constant data: colors, enums naming screens, actions, article kinds and ad types,
 * and resource-id tables that callers read by position. Tables that belong together must keep the
 * same order and length, because the code pairs their entries by index.
 * MediaUtils.composeBackground, for example, picks a row of backgroundResPairs by a stored
 * preference index and falls back to primaryColor. The ad managers each read the unit id of their
 * AdType when building requests.
 */
package app.util;

import android.graphics.Color;

import com.teltano.notdrink.R;

import java.util.ArrayList;
import java.util.List;

import app.model.HealthCategory;
import app.model.Placement;

public abstract class AppConstants {
    /**
     * primaryColor is parsed once from a hex string. The other three colors are built from ARGB
     * parts; translucentBlue has the same RGB as blueColor but an alpha of 80 out of 255.
     */
    public static final int primaryColor = Color.parseColor("#009ca1");
    public static final int translucentBlue = Color.argb(80, 100, 198, 235);
    public static final int grayColor = Color.argb(255, 195, 195, 195);
    public static final int blueColor = Color.argb(255, 100, 198, 235);

    public enum FragmentType {
        FRAGMENT_DEFAULT,
        FRAGMENT_MAIN,
        FRAGMENT_HEALTH,
        FRAGMENT_RESETS,
        FRAGMENT_TARGET_LIST,
        FRAGMENT_SICKS,
        FRAGMENT_SICK,
        FRAGMENT_MOTIVATIONS,
        FRAGMENT_MOTIVATION,
        FRAGMENT_GALLERY,
        FRAGMENT_GALLERY_IMAGE,
        FRAGMENT_GALLERY_VIDEO,
        FRAGMENT_TESTS,
        FRAGMENT_TEST,
        FRAGMENT_CALCS,
        FRAGMENT_CALC_ALCOHOL_IN_BLOOD,
        FRAGMENT_HUMAN_BEHAVIOR,
        FRAGMENT_ALCOHOL_IN_DRINKS
    }

    public enum ActionType {
        ACTION_DEFAULT,
        VIBRATE,
        ADD_TARGET,
        EDIT_TARGET,
        OPEN_TARGET,
        REMOVE_TARGET
    }

    public enum ArticleType {
        ARTICLE_DEFAULT,
        ARTICLE_MINUTES,
        ARTICLE_HOURS,
        ARTICLE_DAYS,
        ARTICLE_WEEKS,
        ARTICLE_MONTHS,
        ARTICLE_YEARS,
        ARTICLE_VIEWS,
        ARTICLE_BALLS,
        ARTICLE_COUNTS
    }

    public static final String[] checkCounterKeys = new String[]{"check_counter_0", "check_counter_1", "check_counter_2"};

    public static final int[] checkCounterValues = new int[]{5000, 2000, 200, 20000, 100, 100};

    /**
     * titleResIds, iconResIds, titleTypeIndices, targetTitleResIds and targetDescriptionResIds
     * each hold three entries, so one index from 0 to 2 picks matching entries across all of them.
     * Adding another kind means extending every one of these arrays in the same order.
     */
    public static final int[] titleResIds = new int[]{R.string.title_not_drink_time,
            R.string.title_econom_money,
            R.string.title_not_drink_alcohol};

    public static final int[] iconResIds = new int[]{R.drawable.ic_hourglass,
            R.drawable.ic_coins,
            R.drawable.ic_wine_glass};

    /**
     * Lists only the positions 0, 1 and 2, so each entry maps to its own index.
     */
    public static final int[] titleTypeIndices = new int[]{0,
            1,
            2};

    public static final int[] targetTitleResIds = new int[]{R.string.title_target_not_drink_time,
            R.string.title_target_econom_money,
            R.string.title_target_not_drink_alc};

    public static final int[] targetDescriptionResIds = new int[]{R.string.target_time_not_drink_title,
            R.string.target_econom_title,
            R.string.target_alc_not_drink_title};

    /**
     * Four fixed device id strings, kept as opaque text.
     */
    public static final String[] testDeviceIds = new String[]{
            "B3EEABB8EE11C2BE770B684D95219ECB",
            "7F77B8EAFD5EE8B100A7E3E205A85F4C",
            "1B2D14496E97D365F9FF413F68826269",
            "621804A43954482FC8323E0E738CEC40"
    };

    /**
     * Each ad type carries its unit id, set through the constructor and read through getUnitId.
     * BannerAdManager uses BANNER and InterstitialAdManager uses INTERSTITIAL.
     */
    public enum AdType {
        INTERSTITIAL("YOUR_INTERSTITIAL_AD_UNIT_ID"),
        BANNER("YOUR_BANNER_AD_UNIT_ID");

        private String unitId;

        AdType(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitId() {
            return unitId;
        }
    }

    /**
     * Built as an anonymous ArrayList subclass whose instance initializer adds the entries in the
     * order shown. Each Placement pairs a FragmentType with two string resources and a drawable.
     * The list is public, static and mutable, so a change made by any caller is seen by the whole
     * app.
     */
    public static List mainItems = new ArrayList() {{
        add(new Placement(FragmentType.FRAGMENT_HEALTH, R.string.health, R.string.recovery_organism, R.drawable.ic_health));
        add(new Placement(FragmentType.FRAGMENT_SICKS, R.string.sicks, R.string.sicks_of_alcohol, R.drawable.ic_hospital));
        add(new Placement(FragmentType.FRAGMENT_MOTIVATIONS, R.string.motivation, R.string.profit_of_sober_life, R.drawable.ic_motivation));
        add(new Placement(FragmentType.FRAGMENT_CALCS, R.string.calcs, R.string.calcs_and_tables, R.drawable.ic_calc));
        add(new Placement(FragmentType.FRAGMENT_TESTS, R.string.tests, R.string.check_for_dependence, R.drawable.ic_test));
    }
    };

    /**
     * Twenty-two HealthCategory entries whose first value runs from 0 to 21 in list order. The
     * second value matches the number in each string resource's name. The third value is shared by
     * entries whose names have the same unit: 10 for the hour entries, 5 for days, 4 for weeks, 2
     * for months and 1 for the year.
     */
    public static List recoveryStages = new ArrayList() {{
        add(new HealthCategory(0, 24, 10, R.drawable.ic_nose, R.string.recovery_organism_24_hour));
        add(new HealthCategory(1, 36, 10, R.drawable.ic_scared, R.string.recovery_organism_36_hour));
        add(new HealthCategory(2, 2, 5, R.drawable.ic_dead, R.string.recovery_organism_2_day));
        add(new HealthCategory(3, 3, 5, R.drawable.ic_tired, R.string.recovery_organism_3_day));
        add(new HealthCategory(4, 4, 5, R.drawable.ic_faint, R.string.recovery_organism_4_day));
        add(new HealthCategory(5, 5, 5, R.drawable.ic_bad_skin, R.string.recovery_organism_5_day));
        add(new HealthCategory(6, 6, 5, R.drawable.ic_sleep, R.string.recovery_organism_6_day));
        add(new HealthCategory(7, 1, 4, R.drawable.ic_happy, R.string.recovery_organism_1_week));
        add(new HealthCategory(8, 2, 4, R.drawable.ic_growth, R.string.recovery_organism_2_week));
        add(new HealthCategory(9, 3, 4, R.drawable.ic_pulse, R.string.recovery_organism_3_week));
        add(new HealthCategory(10, 1, 2, R.drawable.ic_mind, R.string.recovery_organism_1_month));
        add(new HealthCategory(11, 2, 2, R.drawable.ic_blood_drop, R.string.recovery_organism_2_month));
        add(new HealthCategory(12, 3, 2, R.drawable.ic_sperm, R.string.recovery_organism_3_month));
        add(new HealthCategory(13, 4, 2, R.drawable.ic_stomach, R.string.recovery_organism_4_month));
        add(new HealthCategory(14, 5, 2, R.drawable.ic_pancreas, R.string.recovery_organism_5_month));
        add(new HealthCategory(15, 6, 2, R.drawable.ic_intenstines, R.string.recovery_organism_6_month));
        add(new HealthCategory(16, 7, 2, R.drawable.ic_lungs, R.string.recovery_organism_7_month));
        add(new HealthCategory(17, 8, 2, R.drawable.ic_heart, R.string.recovery_organism_8_month));
        add(new HealthCategory(18, 9, 2, R.drawable.ic_kidney, R.string.recovery_organism_9_month));
        add(new HealthCategory(19, 10, 2, R.drawable.ic_liver, R.string.recovery_organism_10_month));
        add(new HealthCategory(20, 11, 2, R.drawable.ic_brain, R.string.recovery_organism_11_month));
        add(new HealthCategory(21, 1, 1, R.drawable.ic_health_success, R.string.recovery_organism_1_year));
    }
    };

    /**
     * Six currency name string resources. The array is package-private, so only code in app.util
     * can read it directly.
     */
    static final int[] currencyNames = new int[]{R.string.ros_rub,
            R.string.grn,
            R.string.bel_rub,
            R.string.tng,
            R.string.dollar,
            R.string.euro};

    /**
     * Seven color resources, picked by index.
     */
    public static int[] skinColorResIds = new int[]{
            R.color.skin_0,
            R.color.skin_1,
            R.color.skin_2,
            R.color.skin_3,
            R.color.skin_4,
            R.color.skin_5,
            R.color.skin_6
    };

    /**
     * Each row holds a full background drawable at index 0 and its thumbnail at index 1.
     * MediaUtils.composeBackground decodes column 0 of the row chosen by the skin_res_num
     * preference, so that stored value must stay within 0 to 6.
     */
    public static int[][] backgroundResPairs = new int[][]{
            {R.drawable.bg_1, R.drawable.bg_thumb_1},
            {R.drawable.bg_2, R.drawable.bg_thumb_2},
            {R.drawable.bg_3, R.drawable.bg_thumb_3},
            {R.drawable.bg_4, R.drawable.bg_thumb_4},
            {R.drawable.bg_5, R.drawable.bg_thumb_5},
            {R.drawable.bg_6, R.drawable.bg_thumb_6},
            {R.drawable.bg_7, R.drawable.bg_thumb_7}
    };

    /**
     * Eight icon drawables, read by position.
     */
    public static int[] sickIconResIds = new int[]{
            R.drawable.ic_microbe,
            R.drawable.ic_brain,
            R.drawable.ic_heart,
            R.drawable.ic_liver,
            R.drawable.ic_stomach,
            R.drawable.ic_kidney,
            R.drawable.ic_lungs,
            R.drawable.ic_other_sick
    };
}
