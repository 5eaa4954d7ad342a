/*
 * Provides file and image helpers for the app's media: fixed folders under external storage, file
 * deletion, capturing a view as a bitmap, framing an image over the chosen background, and turning
 * a content or file Uri into a file path. getPathFromUri hands off to resolveUriPath. That method
 * picks a branch by document authority or Uri scheme and, for most content sources, has
 * queryDataColumn read the data column through the content resolver. composeBackground reads the
 * skin choice from App.preferences and the tables in AppConstants.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import java.io.File;

public abstract class MediaUtils {
    /**
     * Each folder path is the external storage root joined with NotDrink and a subfolder; the
     * thumbnail folder sits inside Background.
     */
    public static String getSendDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "NotDrink" + File.separator + "Send";
    }

    public static String getSavedDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "NotDrink" + File.separator + "Saved";
    }

    public static String getBackgroundDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "NotDrink" + File.separator + "Background";
    }

    public static String getThumbDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "NotDrink" + File.separator + "Background" + File.separator + "Thumb";
    }

    /**
     * Returns false for a null or empty path without touching the disk; otherwise returns whatever
     * File.delete reports.
     */
    public static boolean deleteFile(String path) {
        if (path != null && !path.equals("")) {
            return new File(path).delete();
        }
        return false;
    }

    /**
     * Returns a new bitmap that is larger than the input by the padding on each side; for example,
     * a 500x300 image with 16 px padding gives 532x332. The skin_source preference picks the
     * background. A value of 0 decodes the bundled drawable chosen by skin_res_num. A value of 2
     * decodes the file named by skin_file in the background folder, if that file exists. Any other
     * value, or a missing file, leaves a plain fill of the stored average color. Any exception
     * returns the input bitmap unchanged.
     */
    public static Bitmap composeBackground(Context context, int frameMode, Bitmap bitmap) {
        try {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.space_padding_small);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int doublePadding = padding * 2;
            int resultWidth = width + doublePadding;
            int resultHeight = height + doublePadding;

            int skinSource = App.preferences.getInt("skin_source", 0);
            int averageColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);

            Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // The fill paint takes a tile color derived from the average color and is used only
            // for the rounded frame.
            paint.setColor(CounterUtils.getTileColor(averageColor));

            Bitmap skinBitmap = null;

            if (skinSource != 0) {
                if (skinSource == 2) {
                    String path = getBackgroundDir() + File.separator + App.preferences.getString("skin_file", "");
                    if (new File(path).exists()) {
                        skinBitmap = BitmapFactory.decodeFile(path);
                        skinBitmap = CounterUtils.cropBitmap(skinBitmap, resultWidth, resultHeight, true);
                    }

                }
            } else {
                skinBitmap = BitmapFactory.decodeResource(context.getResources(),
                        AppConstants.backgroundResPairs[App.preferences.getInt("skin_res_num", 0)][0]);
                skinBitmap = CounterUtils.cropBitmap(skinBitmap, resultWidth, resultHeight, true);
            }

            Canvas canvas = new Canvas(result);
            if (skinBitmap == null) {
                canvas.drawColor(averageColor);
            } else {
                canvas.drawBitmap(skinBitmap, 0.0f, 0.0f, new Paint(Paint.ANTI_ALIAS_FLAG));
            }

            RectF rectF = new RectF(padding, padding, resultWidth - padding, resultHeight - padding);
            // Frame mode 0 draws a tile-colored rounded rectangle with an 8 dp radius exactly
            // where the image will go, so it shows only where the image is transparent.
            if (frameMode == 0) {
                float radius = CounterUtils.dpToPx(context, 8f);
                canvas.drawRoundRect(rectF, radius, radius, paint);
            }
            // The source rect covers the whole input and the target rect is the same size, so the
            // image is copied unscaled, offset by the padding.
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), rectF, new Paint(Paint.ANTI_ALIAS_FLAG));
            return result;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * The drawing cache is copied into a new bitmap before the cache is turned off, so the result
     * stays valid after the cache is released.
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return resolveUriPath(context, uri);
    }

    /**
     * Returns the data column of the first matching row, or null when the cursor is null or empty.
     * The cursor is closed in every case, including when the column lookup throws.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Document Uris are resolved by their authority. Other content Uris are queried directly, file
     * Uris give their path, and anything else returns null.
     */
    private static String resolveUriPath(Context context, Uri uri) {
        Uri contentUri = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // An id such as primary:DCIM/a.jpg becomes the external root plus /DCIM/a.jpg. Ids
                // on other volumes fall through to the final null.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");

                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);

                if (!TextUtils.isEmpty(documentId)) {
                    // A raw: prefix means the id holds the file path itself, so the prefix is
                    // stripped and the rest returned. Otherwise the id must parse as a number to
                    // build a public downloads Uri, and a non-numeric id yields null.
                    if (documentId.startsWith("raw:")) {
                        return documentId.replaceFirst("raw:", "");
                    }
                    try {
                        return queryDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            } else if (isMediaDocument(uri)) {
                // An id such as image:42 picks the images table and queries the row whose _id is
                // 42.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("image".equals(parts[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For this authority, the last path segment is returned as the path without any
                // query.
                return uri.getLastPathSegment();
            }
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
