/*
 * Turns the time since the last drink, read from App.preferences, into display values, and holds
 * the helpers the screens share for words, colours, sizes and bitmaps. buildCounters derives three
 * Progress values (time, money saved, alcohol not drunk) from one elapsed span;
 * buildStoredCounters feeds it the stored settings and serves both getCounterTexts and the widget
 * picture. The recovery-stage methods turn a stage's unit and count into a calendar time and a
 * percent, from which the last reached stage and its icon are chosen. State is shared only through
 * preference keys such as "time_last_drink" and the widget keys.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.CounterSnapshot;
import app.model.HealthCategory;
import app.model.Progress;
import app.util.AppConstants.ArticleType;

/**
 * Counters, dates, unit words, colours, text sizes and bitmaps shared by the screens.
 */
public abstract class CounterUtils {

    /**
     * 24 × 3600 × 1000 = 86 400 000 milliseconds in a day.
     */
    private static final long DAY_MILLIS = 86400000L;

    // region Counters
    /**
     * The three counters since the last drink: time (index 0), money saved (1) and alcohol not
     * drunk (2). Mode 0 shows the time as days, mode 1 as years, months and days; shortText leaves
     * the seconds out.
     */
    public static CounterSnapshot buildCounters(Context context, Date startDate, float alcoholPerDay, float moneyPerDay,
                                                int currency, boolean shortText, int mode) {
        // Clamped to zero so a start date in the future yields zero counters rather than negative
        // ones.
        long elapsed = Math.max(0, System.currentTimeMillis() - startDate.getTime());
        // days keeps the fraction for the money and alcohol amounts, while wholeDays truncates: 36
        // hours gives 1.5 and 1.
        float days = elapsed / (float) DAY_MILLIS;
        int wholeDays = (int) (elapsed / DAY_MILLIS);
        long seconds = elapsed / 1000;
        // The clock is the part of the current day only, hours taken mod 24: 90 061 s (25 h 1 min
        // 1 s) gives "01:01:01", or "01:01" when short.
        String clock = shortText
                ? String.format(Locale.US, "%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60)
                : String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        String timeTop;
        // Any mode other than 1 falls back to the count of whole days.
        if (mode == 1) {
            Calendar from = Calendar.getInstance();
            from.setTime(startDate);
            // The end point is a fresh Calendar for now, so a future start gives no whole years,
            // months or days.
            int[] parts = splitDuration(from, Calendar.getInstance());
            timeTop = formatDuration(context, parts);
        } else {
            timeTop = formatCountWithUnit(context, wholeDays, ArticleType.ARTICLE_DAYS);
        }
        Progress time = new Progress(wholeDays, days, timeTop, clock);
        float money = moneyPerDay * days;
        // Money keeps up to two decimals and takes the currency's name as its second text.
        Progress saved = new Progress(money, formatNumber(money, 2), getCurrencyName(context, currency));
        float alcohol = alcoholPerDay * days;
        // From 1000 on the amount switches to litres: 1500 gives "1.5" with "л.", while 250.6
        // gives "251" with "мл.".
        Progress notDrunk = alcohol >= 1000
                ? new Progress(alcohol, formatNumber(alcohol / 1000f, 2), "л.")
                : new Progress(alcohol, formatNumber(alcohol, 0), "мл.");
        Progress[] counters = {time, saved, notDrunk};
        // Each value is rewrapped with its title, so titleResIds must hold at least three entries
        // in the order time, money, alcohol.
        for (int i = 0; i < counters.length; i++) {
            counters[i] = new Progress(context.getString(AppConstants.titleResIds[i]), counters[i]);
        }
        return new CounterSnapshot(counters[0], counters[1], counters[2]);
    }

    /**
     * The three counters as the stored last drink, amounts a day, currency and mode give them now.
     */
    public static CounterSnapshot buildStoredCounters(Context context, boolean shortText) {
        // With no last drink stored the start is now, so every counter reads zero; missing amounts
        // count as 0.
        return buildCounters(context, getLastDrinkDate(), App.preferences.getFloat("alc_in_day", 0),
                App.preferences.getFloat("money_in_day", 0), App.preferences.getInt("valuta", 0), shortText,
                App.preferences.getInt("counter_mode", 0));
    }

    /**
     * The three counters' texts as the preferences give them now, as a reset stores them.
     */
    public static String[] getCounterTexts(Context context) {
        // Built with shortText false, so the time text keeps its seconds.
        CounterSnapshot snapshot = buildStoredCounters(context, false);
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            Progress progress = snapshot.getProgress(i);
            texts[i] = progress.getTop() + " " + progress.getBottom();
        }
        return texts;
    }

    /**
     * Counts whole years first, then whole months, then whole days, stepping a clone of from one
     * unit at a time and stepping back once it passes to; a span of one year, two months and five
     * days gives {1, 2, 5}. The time of day counts too, so a day is only added once that time has
     * been passed.
     */
    private static int[] splitDuration(Calendar from, Calendar to) {
        int[] parts = new int[3];
        Calendar cursor = (Calendar) from.clone();
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        for (int i = 0; i < fields.length; i++) {
            while (true) {
                cursor.add(fields[i], 1);
                if (cursor.after(to)) {
                    cursor.add(fields[i], -1);
                    break;
                }
                parts[i]++;
            }
        }
        return parts;
    }

    /**
     * Zero parts are skipped, but days are kept when nothing else is shown: {0, 0, 0} gives "0
     * дней" and {1, 0, 3} gives "1 год 3 дня".
     */
    private static String formatDuration(Context context, int[] parts) {
        ArticleType[] types = {ArticleType.ARTICLE_YEARS, ArticleType.ARTICLE_MONTHS, ArticleType.ARTICLE_DAYS};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (parts[i] > 0 || (i == 2 && text.length() == 0)) {
                if (text.length() > 0) text.append(' ');
                text.append(formatCountWithUnit(context, parts[i], types[i]));
            }
        }
        return text.toString();
    }
    // endregion

    // region Targets
    /**
     * Type 0, the time without drinking, is the one whose value is a duration.
     */
    public static boolean isTimeType(int type) {
        return type == 0;
    }

    /**
     * Years, months and days as a target stores them, for example "1:2:3".
     */
    public static String formatTimeParts(int[] values) {
        return values[0] + ":" + values[1] + ":" + values[2];
    }

    /**
     * Reads back what formatTimeParts wrote: "1:2:3" gives {1, 2, 3}.
     */
    public static int[] parseTimeOffset(String value) {
        // Missing parts stay 0, so "2:5" gives {2, 5, 0}; parts past the third are ignored, and a
        // part that is not a number throws NumberFormatException.
        String[] parts = value.split(":");
        int[] values = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    public static String getCurrencyName(Context context, int index) {
        // index must lie within currencyNames, else the array access throws.
        return context.getString(AppConstants.currencyNames[index]);
    }
    // endregion

    // region Words and numbers
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        // The first letter is upper-cased with the default locale; null and empty text come back
        // as they are.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Up to the given number of decimals, with a point: 1.5, 12, 0.333.
     */
    public static String formatNumber(float value, int decimals) {
        // Two decimals build the pattern "0.##" and none builds "0", so trailing zeros drop: 12.0
        // gives "12" and 1.456 gives "1.46". Locale.US makes the separator a point on any device.
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('#');
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * The Russian word for a count of units: 1 день, 2 дня, 5 дней, 21 день, 11 дней.
     */
    public static String getCountUnitText(Context context, int count, ArticleType type) {
        String[] forms;
        switch (type) {
            case ARTICLE_MINUTES: forms = new String[]{"минута", "минуты", "минут"}; break;
            case ARTICLE_HOURS: forms = new String[]{"час", "часа", "часов"}; break;
            case ARTICLE_DAYS: forms = new String[]{"день", "дня", "дней"}; break;
            case ARTICLE_WEEKS: forms = new String[]{"неделя", "недели", "недель"}; break;
            case ARTICLE_MONTHS: forms = new String[]{"месяц", "месяца", "месяцев"}; break;
            case ARTICLE_YEARS: forms = new String[]{"год", "года", "лет"}; break;
            case ARTICLE_VIEWS: forms = new String[]{"просмотр", "просмотра", "просмотров"}; break;
            case ARTICLE_BALLS: forms = new String[]{"балл", "балла", "баллов"}; break;
            case ARTICLE_COUNTS: forms = new String[]{"раз", "раза", "раз"}; break;
            default: return "";
        }
        // Uses the last two digits of the absolute count: 11 to 14 take the third form, otherwise
        // the last digit decides, so 112 gives "дней", 22 gives "дня" and 101 gives "день". Any
        // type with no case above returns an empty string.
        int n = Math.abs(count) % 100;
        if (n >= 11 && n <= 14) return forms[2];
        switch (n % 10) {
            case 1: return forms[0];
            case 2: case 3: case 4: return forms[1];
            default: return forms[2];
        }
    }

    public static String formatCountWithUnit(Context context, int count, ArticleType type) {
        return count + " " + getCountUnitText(context, count, type);
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter per call, in the device's default locale, so month and day names follow
        // the device language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatTimestamp(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }
    // endregion

    // region Last drink
    public static boolean hasLastDrink() {
        // -1 marks "none stored"; any other stored value, 0 included, counts as a last drink.
        return App.preferences.getLong("time_last_drink", -1L) > -1;
    }

    /**
     * The stored last drink time, or now when none is stored.
     */
    public static Date getLastDrinkDate() {
        // Defaulting to now makes every counter start at zero when nothing is stored.
        return new Date(App.preferences.getLong("time_last_drink", System.currentTimeMillis()));
    }

    /**
     * The first last-drink time kept by the first reset, or the last drink time before any reset.
     */
    public static long getFirstTimeLastDrink() {
        long first = App.preferences.getLong("first_time_last_drink", 0);
        // 0 means the first time was never kept, so the stored last drink, or now, stands in.
        return first != 0 ? first : getLastDrinkDate().getTime();
    }

    public static void setFirstTimeLastDrinkNow() {
        // commit writes synchronously before returning.
        App.preferencesEditor.putLong("first_time_last_drink", System.currentTimeMillis()).commit();
    }
    // endregion

    // region Recovery stages
    /**
     * When the stage is reached: its count of hours (unit 10), days (5), weeks (4), months (2) or
     * years (1) after the start.
     */
    public static Calendar getStageTime(Date startDate, HealthCategory stage) {
        // The stage is added with Calendar fields, so a month stage is one calendar month from the
        // start, not a fixed count of days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(stageField(stage.unit), stage.count);
        return calendar;
    }

    private static int stageField(int unit) {
        switch (unit) {
            // Unit codes: 10 hours, 5 days, 4 weeks, 2 months; any other code means years, as in
            // stageArticle below, and the two switches must stay in step.
            case 10: return Calendar.HOUR_OF_DAY;
            case 5: return Calendar.DAY_OF_MONTH;
            case 4: return Calendar.WEEK_OF_YEAR;
            case 2: return Calendar.MONTH;
            default: return Calendar.YEAR;
        }
    }

    private static ArticleType stageArticle(int unit) {
        switch (unit) {
            case 10: return ArticleType.ARTICLE_HOURS;
            case 5: return ArticleType.ARTICLE_DAYS;
            case 4: return ArticleType.ARTICLE_WEEKS;
            case 2: return ArticleType.ARTICLE_MONTHS;
            default: return ArticleType.ARTICLE_YEARS;
        }
    }

    /**
     * Percent of the way from the start to the stage; 100 and more once it is reached.
     */
    public static float getAchievementProgress(Date startDate, HealthCategory stage) {
        // total is the stage's length and passed can exceed it: a 24-hour stage 36 hours in gives
        // 150. A stage with count 0 has total 0, so any time passed gives Infinity, which still
        // counts as reached.
        long total = getStageTime(startDate, stage).getTimeInMillis() - startDate.getTime();
        long passed = System.currentTimeMillis() - startDate.getTime();
        // A start in the future gives 0 rather than a negative percent.
        return passed <= 0 ? 0 : passed * 100f / total;
    }

    /**
     * The stage's time as words, for example "24 часа" or "1 неделя".
     */
    public static String getAchievementText(Context context, HealthCategory stage) {
        return formatCountWithUnit(context, stage.count, stageArticle(stage.unit));
    }

    /**
     * The index of the last stage reached, 0 while none is.
     */
    public static int findAchievementIndex(Date startDate) {
        int index = 0;
        // Keeps the id of the last stage in list order that is reached; getLogoResource uses that
        // id as a list position, so ids must equal positions.
        for (Object item : AppConstants.recoveryStages) {
            HealthCategory stage = (HealthCategory) item;
            if (getAchievementProgress(startDate, stage) >= 100) index = stage.id;
        }
        return index;
    }

    /**
     * The icon of the last stage reached, or the logo while none is.
     */
    public static int getLogoResource(Date startDate) {
        HealthCategory stage = (HealthCategory) AppConstants.recoveryStages.get(findAchievementIndex(startDate));
        // 0 stands for both the first stage and none reached, so stage 0 is tested again: reached
        // shows its icon, otherwise the logo.
        return getAchievementProgress(startDate, stage) >= 100 ? stage.iconRes : R.drawable.logo_small;
    }
    // endregion

    // region Settings
    public static boolean isProVersion() {
        return App.preferences.getBoolean("proversion", false);
    }

    public static boolean isAchievVibroEnabled() {
        return App.preferences.getBoolean("notifachievvibro", true);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openAppStore(Context context, String packageName) {
        // Tries the store app's scheme first; when no activity handles it, the same intent is
        // resent with the web address, and a second failure propagates.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    public static void vibrateShort(Vibrator vibrator) {
        // A 50 ms pulse; a null vibrator does nothing.
        if (vibrator != null) vibrator.vibrate(50);
    }
    // endregion

    // region Colours
    /**
     * Scales the red, green and blue parts by factor, keeping alpha.
     */
    public static int adjustBrightness(int color, float factor) {
        // Each channel is truncated and capped at 255, so factors above 1 brighten without
        // overflow: red 200 at 0.8 gives 160.
        return Color.argb(Color.alpha(color),
                Math.min(255, (int) (Color.red(color) * factor)),
                Math.min(255, (int) (Color.green(color) * factor)),
                Math.min(255, (int) (Color.blue(color) * factor)));
    }

    /**
     * Moves the colour toward white by amount (0 keeps it, 1 gives white).
     */
    public static int lightenColor(int color, float amount) {
        // Each channel moves the given share of its distance to 255: red 100 at 0.5 gives 100 +
        // 155 × 0.5 = 177 after truncation.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) + (255 - Color.red(color)) * amount),
                (int) (Color.green(color) + (255 - Color.green(color)) * amount),
                (int) (Color.blue(color) + (255 - Color.blue(color)) * amount));
    }

    public static int getTileColor(int color) {
        // 80 % brightness, then a fixed alpha of 204 out of 255 replaces the colour's own alpha.
        int dark = adjustBrightness(color, 0.8f);
        return Color.argb(204, Color.red(dark), Color.green(dark), Color.blue(dark));
    }

    public static int getTintColor(int color) {
        return adjustBrightness(color, 0.9f);
    }

    public static int getShadeColor65(int color) {
        return adjustBrightness(color, 0.65f);
    }

    public static int getShadeColor70(int color) {
        return adjustBrightness(color, 0.7f);
    }

    public static int getFadedColor(int color) {
        // Keeps the channels but replaces the alpha with 153 out of 255.
        return Color.argb(153, Color.red(color), Color.green(color), Color.blue(color));
    }
    // endregion

    // region Sizes
    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest whole pixel for the device's density.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private static float sp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * The height of a plain toolbar in pixels.
     */
    public static int getCoordinatorHeight() {
        // Uses the system display metrics, so no context is needed; 56 dp converted and rounded.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Each size is in sp, so the result follows the user's font scale as well as the density.
     */
    public static float getTextSizeBig(Context context) { return sp(context, 18); }
    public static float getTextSizeMiddle(Context context) { return sp(context, 16); }
    public static float getTextSizeMiddleOne(Context context) { return sp(context, 14); }
    public static float getTextSizeMiddleSecond(Context context) { return sp(context, 15); }
    public static float getTextSizeMiddleThird(Context context) { return sp(context, 16); }
    public static float getTextSizeSmall(Context context) { return sp(context, 13); }
    public static float getTextSizeExtraSmall(Context context) { return sp(context, 11); }
    public static float getCellCounterTitleBig(Context context) { return sp(context, 16); }
    public static float getCellCounterTopBig(Context context) { return sp(context, 26); }
    public static float getCellCounterBottomBig(Context context) { return sp(context, 16); }
    public static float getCellCounterTitleSmall(Context context) { return sp(context, 12); }
    public static float getCellCounterTopSmall(Context context) { return sp(context, 18); }
    public static float getCellCounterBottomSmall(Context context) { return sp(context, 12); }
    public static float getFullCounterTitle(Context context) { return sp(context, 22); }
    public static float getFullCounterTop(Context context) { return sp(context, 40); }
    public static float getFullCounterBottom(Context context) { return sp(context, 22); }
    // endregion

    // region Bitmaps
    public static Bitmap getDrawableBitmap(Context context, int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        // A drawable with no intrinsic size reports -1, so both sides are raised to 1, since
        // createBitmap rejects sizes of zero or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getTintedDrawable(Context context, int res, int color) {
        // mutate gives this drawable its own state, so the tint does not change other uses of the
        // same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, res).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Scales so that the longer side is at most maxSize; a smaller bitmap is returned as it is.
     */
    public static Bitmap scaleBitmapDown(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The same instance comes back when no scaling is needed. Otherwise 2000 × 1000 with
        // maxSize 500 gives ratio 0.25 and a 500 × 250 result.
        if (Math.max(width, height) <= maxSize) return bitmap;
        float ratio = maxSize / (float) Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
    }

    /**
     * Cuts the middle of the bitmap to the aspect of width x height and scales it to that size.
     * With recycle, the source bitmap is recycled when a new one is made.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        // The larger ratio makes the crop cover the target: a 400 × 200 source for 100 × 100 gives
        // scale 0.5, a 200 × 200 crop starting at x 100, y 0.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap result = Bitmap.createScaledBitmap(cropped, width, height, true);
        // The result can be the source itself when no change is needed, so it is only recycled
        // when a different bitmap came back.
        if (recycle && result != bitmap) bitmap.recycle();
        return result;
    }

    /**
     * A row of ten bottle marks, the first count of them filled: the loading animation.
     */
    public static Bitmap createBottleRow(Context context, int count) {
        // Each mark takes a cell one size wide and two sizes tall, inset by a quarter size on
        // every side; a count of 0 or less fills none, 10 or more fills all.
        int size = dpToPx(context, 16);
        Bitmap bitmap = Bitmap.createBitmap(size * 10, size * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < 10; i++) {
            paint.setColor(i < count ? Color.WHITE : Color.argb(80, 255, 255, 255));
            canvas.drawRoundRect(new RectF(i * size + size / 4f, size / 4f, (i + 1) * size - size / 4f, size * 2 - size / 4f), size / 4f, size / 4f, paint);
        }
        return bitmap;
    }

    public static Bitmap createTextBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        // 40 px text with 10 px padding on each side, 60 px tall with the baseline at 45.
        int width = Math.max(1, (int) paint.measureText(text) + 20);
        Bitmap bitmap = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 10, 45, paint);
        return bitmap;
    }

    public static Bitmap createLargeProgressIcon(Context context, int iconRes, float progress) {
        return createProgressIcon(context, iconRes, progress, dpToPx(context, 72));
    }

    public static Bitmap createSmallProgressIcon(Context context, int iconRes, float progress) {
        return createProgressIcon(context, iconRes, progress, dpToPx(context, 40));
    }

    /**
     * The icon inside a ring that fills clockwise with the progress percent.
     */
    private static Bitmap createProgressIcon(Context context, int iconRes, float progress, int size) {
        // The stroke is a twelfth of the size, and the ring is inset by a whole stroke so the
        // stroke stays inside the bitmap: 72 px gives a 6 px stroke.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float stroke = size / 12f;
        RectF ring = new RectF(stroke, stroke, size - stroke, size - stroke);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawOval(ring, paint);
        paint.setColor(Color.WHITE);
        // Starts at the top (-90°) and sweeps clockwise; progress is clamped to 0–100, so 25 gives
        // 90° and 150 a full ring.
        canvas.drawArc(ring, -90, 360 * Math.min(100, Math.max(0, progress)) / 100f, false, paint);
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        // The icon sits three strokes in, clear of the ring: 72 px gives an 18 px inset and a 36
        // px icon.
        int inset = Math.round(stroke * 3);
        icon.setBounds(inset, inset, size - inset, size - inset);
        icon.draw(canvas);
        return bitmap;
    }
    // endregion

    // region Widget
    /**
     * The counter the widget shows: the current one when a tap moves to the next counter, else the
     * default one; a counter switched off gives way to the first one switched on.
     */
    public static int getWidgetCounter() {
        // A missing current counter falls back to the default one.
        int counter = App.preferences.getBoolean("action_next_counter", false)
                ? App.preferences.getInt("widget_current_counter", App.preferences.getInt("widget_default_counter", 0))
                : App.preferences.getInt("widget_default_counter", 0);
        // Tries counter, counter + 1 and counter + 2 mod 3: counter 2 switched off with 0 switched
        // on gives 0. With all three off the chosen counter comes back unchanged.
        for (int i = 0; i < 3; i++) {
            int index = (counter + i) % 3;
            if (App.preferences.getBoolean(AppConstants.checkCounterKeys[index], true)) return index;
        }
        return counter;
    }

    /**
     * The widget as a picture: the shown counter's title and texts in widget_text_color on
     * widget_bg_color, and a dot for each counter switched on, the shown one in dot_check_color.
     */
    public static Bitmap getWidgetImage(Context context) {
        int counter = getWidgetCounter();
        // Short texts, so the clock leaves out the seconds.
        Progress progress = buildStoredCounters(context, true).getProgress(counter);
        int width = dpToPx(context, 180);
        int height = dpToPx(context, 100);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(App.preferences.getInt("widget_bg_color", AppConstants.translucentBlue));
        // Corner radius is a tenth of the height.
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 10f, height / 10f, paint);
        paint.setColor(App.preferences.getInt("widget_text_color", Color.WHITE));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(context, 12));
        // Centred text with baselines at 22 %, 50 % and 70 % of the height for title, top and
        // bottom.
        canvas.drawText(progress.getTitle(), width / 2f, height * 0.22f, paint);
        paint.setTextSize(sp(context, 22));
        canvas.drawText(progress.getTop(), width / 2f, height * 0.5f, paint);
        paint.setTextSize(sp(context, 12));
        canvas.drawText(progress.getBottom(), width / 2f, height * 0.7f, paint);
        float radius = dpToPx(context, 3);
        for (int i = 0; i < 3; i++) {
            if (!App.preferences.getBoolean(AppConstants.checkCounterKeys[i], true)) continue;
            paint.setColor(i == counter ? App.preferences.getInt("dot_check_color", AppConstants.grayColor)
                    : App.preferences.getInt("dot_uncheck_color", AppConstants.blueColor));
            // Dot positions are fixed by index, four radii apart around the centre, so a hidden
            // counter leaves a gap rather than moving the others.
            canvas.drawCircle(width / 2f + (i - 1) * radius * 4, height * 0.87f, radius, paint);
        }
        return bitmap;
    }
    // endregion
}
