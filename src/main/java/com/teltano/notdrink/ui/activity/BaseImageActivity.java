/*
 * Turns bitmaps into JPEG files on a background task, then shares them, saves them to the gallery,
 * or stores them as backgrounds with a thumbnail, depending on an int mode. Each bitmap entry
 * point stages the bitmap and mode in pendingBitmap and pendingMode. It then checks the storage
 * permission and either starts SaveImageTask right away or waits for onRequestPermissionsResult to
 * run saveStagedBitmap. Gallery picks come back through onActivityResult, and URI loads through a
 * short-lived background thread; both end in setPendingBitmap. Subclasses get the stored
 * background's file name through onImageSaved once its thumbnail is written.
 */
package com.teltano.notdrink.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.teltano.notdrink.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import me.arulnadhan.bottomsheet.IntentPickerSheetView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import app.util.CounterUtils;
import app.util.MediaUtils;
import app.util.SaveTargetActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public abstract class BaseImageActivity extends BaseShareActivity {

    /**
     * These values serve both as SaveImageTask modes and as request codes, and several share a
     * value: modeNone, modeDefault and modeShare are all 0, and modeBackground and modePermission
     * are both 2.
     */
    private final int modeNone = 0;
    private final int modeDefault = 0;
    private final int modeShare = 0;
    private final int modeSave = 1;
    private final int modeBackground = 2;
    private final int modeCallback = 3;
    private final int modePermission = 2;
    /**
     * Holds the last staged image and its mode until the permission is granted; pendingMode -1
     * means nothing has been staged yet, and pendingBitmap is reused when the share sheet's save
     * entry is chosen.
     */
    private Bitmap pendingBitmap = null;
    private int pendingMode = -1;

    /**
     * Returns true when the write permission is already held. Otherwise it starts a request with
     * mode as the request code and returns false, so the caller's work must continue in
     * onRequestPermissionsResult.
     */
    protected boolean needsStoragePermission(int mode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        boolean needsPermission = ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
        if (needsPermission) {
            requestStoragePermission(this, mode);
        }
        return !needsPermission;
    }

    /**
     * Called on the main thread with the file name once a background image and its thumbnail,
     * which share that name, have both been written.
     */
    abstract void onImageSaved(String imageName);

    /**
     * Writes one bitmap as a JPEG to a directory and file name chosen from mode, then acts on the
     * result on the main thread in onPostExecute; buffer and bytesRead belong to the copy loop.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Context context;
        Bitmap bitmap;
        String savedPath = "";
        String fileName;
        String directory;
        int mode;
        byte[] buffer = new byte[1024];
        int bytesRead;

        private SaveImageTask(Context context, Bitmap bitmap, int mode, String imageName) {
            this.context = context;
            this.bitmap = bitmap;
            this.mode = mode;

            // Mode 1 writes a timestamped IMG_ file to the saved directory, 2 a BG_ file named by
            // the current milliseconds to the background directory, and 3 the caller's name to the
            // thumbnail directory; any other value, 0 included, writes a fixed send_image.jpg that
            // each share overwrites.
            if (this.mode == modeSave) {
                this.directory = MediaUtils.getSavedDir();
                // The name has millisecond resolution, so each save writes a file of its own.
                this.fileName = "IMG_" + CounterUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS") + ".jpg";
            } else if (this.mode == modeBackground) {
                this.directory = MediaUtils.getBackgroundDir();
                this.fileName = "BG_" + System.currentTimeMillis() + ".nomedia";
            } else if (this.mode == modeCallback) {
                this.directory = MediaUtils.getThumbDir();
                this.fileName = imageName;
            } else {
                this.directory = MediaUtils.getSendDir();
                this.fileName = "send_image.jpg";
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any failure is swallowed here; savedPath is set only after the write completes, and
            // onPostExecute shows an error unless that path names an existing file.
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // A null bitmap writes nothing.
                if (bitmap != null) {

                    // The whole image is compressed in memory at the highest JPEG quality before
                    // any file is opened.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

                    File file = new File(directory);
                    // mkdirs also creates any missing parent directories.
                    if(!file.exists()){
                        file.mkdirs();
                    }

                    File outputFile = new File(directory, fileName);

                    // The stream is closed also when a write fails, for example on a full disk.
                    try (OutputStream outputStream = new FileOutputStream(outputFile)) {
                        // Copies in 1024-byte chunks until read returns -1 at the end of the data.
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                    inputStream.close();

                    savedPath = outputFile.getPath();

                    // Only gallery saves are broadcast to the media scanner; backgrounds and share
                    // files are not.
                    if (mode == modeSave)
                        scanSavedFile(BaseImageActivity.this, outputFile.getAbsolutePath());
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            File file = new File(savedPath);
            if (!file.exists()) {
                showMessage(R.string.error);
                return;
            }
            // Mode 0 opens the bottom-sheet share picker for the file.
            if (mode == modeDefault) {
                shareFile(BaseImageActivity.this, savedPath);
            } else if (mode == modeSave) {
                //send to media store; from Android 10 a file path can't be written there, and
                // the media scan above indexes the file instead
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.DATA, savedPath);
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

                showSavedDialog(BaseImageActivity.this, file);
            } else if (mode == modeBackground) {
                // need make thumb first
                new SaveImageTask(BaseImageActivity.this,
                        CounterUtils.scaleBitmapDown(bitmap, 192), modeCallback, fileName).execute();
            } else if (mode == modeCallback){
                // The thumbnail task was given the background's fileName, so both files share a
                // name, for example BG_1234.nomedia, and that name is what onImageSaved receives.
                onImageSaved(file.getName());
            }
        }
    }

    /**
     * These static forwarders let SaveImageTask reach the activity's private helpers through an
     * explicit instance.
     */
    static void showSavedDialog(BaseImageActivity activity, File savedFile) {
        activity.showSaveDialog(savedFile);
    }

    static void scanSavedFile(BaseImageActivity activity, String savedPath) {
        activity.scanMediaFile(savedPath);
    }

    static void shareFile(BaseImageActivity activity, String savedPath) {
        activity.shareImage(savedPath);
    }

    /**
     * A captured or picked photo becomes a background: mode 2 writes the full image, then a
     * thumbnail.
     */
    public void setCapturedBitmap(Bitmap bitmap) {
        setPendingBitmap(bitmap, modeBackground);
    }

    /**
     * An edited image is saved to the gallery with mode 1.
     */
    public void setEditedBitmap(Bitmap bitmap) {
        setPendingBitmap(bitmap, modeSave);
    }

    public void loadBitmapAsync(final Uri uri) {
        final HandlerThread handlerThread = new HandlerThread("thread");
        handlerThread.start();
        // Picasso's get blocks, so the load runs on this thread's looper rather than on the main
        // thread.
        new Handler(handlerThread.getLooper()).post(() -> loadBitmapFromUri(uri));
        // The thread ends once the load has run.
        handlerThread.quitSafely();
    }

    /**
     * A bitmap loaded from a URI is staged with mode 0, which SaveImageTask handles as a share.
     */
    private void applyPickedBitmap(final Bitmap bitmap) {
        setPendingBitmap(bitmap, modeNone);
    }
    private void loadBitmapFromUri(Uri uri) {
        try {
            final Bitmap bitmap = Picasso.get().load(uri).get();
            // The result is handed back to the main thread because staging and any permission
            // request work on the activity.
            if (bitmap != null) runOnUiThread(() -> applyPickedBitmap(bitmap));
        } catch (IOException e) {
            runOnUiThread(() -> showMessage(R.string.error));
        }
    }

    /**
     * Shares through a FileProvider URI with a read grant, using a bottom sheet instead of the
     * system chooser.
     */
    private void shareImage(String savedPath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File sharedFile = new File(savedPath);
        Uri sharedUri = FileProvider.getUriForFile(this, getString(R.string.file_provider), sharedFile);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);

        final IntentPickerSheetView share = new IntentPickerSheetView(
                getApplicationContext(), shareIntent, getResources().getString(R.string.share_using),
                target -> shareToTarget(savedPath, shareIntent, target));
        // Hides targets whose package name starts with com.android.
        share.setFilter(info -> !info.componentName.getPackageName().startsWith("com.android"));
        // Sorts by label in reverse order, so a target labelled Zed is listed before one labelled
        // Alpha.
        share.setSortMethod((first, second) -> second.label.compareTo(first.label));
        // create mixin
        share.setMixins(Collections.singletonList(
                new IntentPickerSheetView.ActivityInfo(ResourcesCompat.getDrawable(
                        getResources(), R.drawable.ic_save_image, null), getString(R.string.save_),
                        getApplicationContext(), SaveTargetActivity.class)));

        bottomSheet.showWithSheetView(share);
    }

    /**
     * The save entry added as a mixin is recognised by its component name. Choosing it deletes the
     * temporary share file and saves pendingBitmap to the gallery instead. Any other target is
     * started with the intent built by target.getConcreteIntent.
     */
    private void shareToTarget(String savedPath, Intent intent, IntentPickerSheetView.ActivityInfo target) {
        final ComponentName saveComponentName =
                new ComponentName(getApplicationContext(), SaveTargetActivity.class.getName());
        bottomSheet.dismissSheet();
        if (target.componentName.equals(saveComponentName)) {
            MediaUtils.deleteFile(savedPath);
            setEditedBitmap(pendingBitmap);
        } else {
            startActivity(target.getConcreteIntent(intent));
        }
    }

    /**
     * Shows where the file was written; the Open button passes the file to openSavedImage.
     */
    private void showSaveDialog(final File savedFile) {
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK).title(R.string.attention)
                .content(getString(R.string.image_saved_to) + savedFile.getPath()).positiveText(R.string.open_file)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> openSavedImage(savedFile, dialog, which)).show();
    }

    /**
     * Opens the file in an image viewer through a FileProvider URI; if no app can handle it, a
     * message is shown instead of a crash.
     */
    private void openSavedImage(File savedFile, MaterialDialog dialog, DialogAction which) {
        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getString(R.string.file_provider), savedFile);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(fileUri, "image/*");
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(viewIntent);
        } catch (ActivityNotFoundException activityNotFound) {
            showMessage(R.string.not_install_app_for_jpg);
        }
    }

    /**
     * Opens the gallery at once when the permission is held; otherwise it requests the permission
     * with code 2, and onRequestPermissionsResult opens the gallery after the grant.
     */
    public void pickImage() {
        if (needsStoragePermission(modePermission)) {
            launchGalleryPicker();
        }
    }

    private void launchGalleryPicker() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 0 is the one that onActivityResult checks.
        startActivityForResult(intent, modeDefault);
    }

    /**
     * Does nothing until something has been staged. The staged bitmap and mode are never cleared,
     * so a later call writes the same image again.
     */
    private void saveStagedBitmap() {
        if (pendingBitmap != null && pendingMode != -1) {
            new SaveImageTask(BaseImageActivity.this, pendingBitmap, pendingMode, "").execute();
        }
    }

    private void setPendingBitmap(Bitmap bitmap, int mode) {
        pendingBitmap = bitmap;
        pendingMode = mode;
        // The permission request always uses code 0, because the mode is already kept in
        // pendingMode.
        if (needsStoragePermission(modeNone)) {
            saveStagedBitmap();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery results that were not cancelled are handled.
        if (requestCode == modeDefault && resultCode == RESULT_OK) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap;
                // A result without data throws here and lands in the outer catch, which shows the
                // error.
                final String path = MediaUtils.getPathFromUri(getApplicationContext(), data.getData());
                try {
                    options.inSampleSize = 1;
                    bitmap = BitmapFactory.decodeFile(path, options);
                } catch (Exception | OutOfMemoryError e) {
                    // A failed decode, running out of memory included, retries at half size per
                    // side: a 4000×3000 file decodes as 2000×1500, a quarter of the pixels.
                    options.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }
                // decodeFile returns null for a file it cannot decode, and then nothing is staged.
                if (bitmap != null) {
                    setCapturedBitmap(bitmap);
                }
            } catch (Exception e) {
                showMessage(R.string.error);
            }
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult with this requestCode.
     */
    private void requestStoragePermission(@NonNull AppCompatActivity activity, int requestCode) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since a single permission is requested; a denial or an
        // empty result shows the access-denied message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // send or save file
            if (requestCode == modeNone) {
                saveStagedBitmap();
            } else if (requestCode == modePermission) {
                // pick background
                launchGalleryPicker();
            }
        } else {
            showMessage(R.string.access_denied);
        }
    }

    /**
     * Asks the media scanner to index the file through its file URI; SaveImageTask calls this from
     * its background thread.
     */
    private void scanMediaFile(String savedPath) {
        Intent mediaScanIntent =
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(savedPath));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }
}
