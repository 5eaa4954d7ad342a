package com.teltano.notdrink.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.teltano.notdrink.R;
import com.teltano.notdrink.util.Copy;
import com.teltano.notdrink.util.Save;
import com.teltano.notdrink.util.Utils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import me.arulnadhan.bottomsheet.BottomSheetLayout;
import me.arulnadhan.bottomsheet.IntentPickerSheetView;

/**
 * Shared save and share helpers. Subclasses must assign bottomsheet before calling shareImage or
 * shareText, because both dereference it.
 */
@SuppressLint("SetTextI18n")
public abstract class BaseActivity extends AppCompatActivity {
    protected BottomSheetLayout bottomsheet;

    public void saveImage(Bitmap bitmap) {
        // Without the permission, this only requests it and the bitmap is not saved. The caller
        // has to invoke it again after the grant.
        if (Utils.checkNeedsPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Utils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            new SaveImage(this, bitmap).execute(new Void[0]);
        }
    }

    /**
     * Picasso's get() blocks, so the load runs on a worker thread. The permission check and the
     * task are posted back to the UI thread.
     */
    protected void prepareShareImage(final String uri) {
        HandlerThread globalThread = new HandlerThread("thread");
        globalThread.start();
        Handler globalHandler = new Handler(globalThread.getLooper());
        globalHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = Picasso.get().load(uri).get();
                    // A null bitmap or an IOException ends the attempt with no message shown.
                    if (bitmap != null) {
                        BaseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.checkNeedsPermission(BaseActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    Utils.requestPermission(BaseActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                                } else {
                                    new SaveImageForShare(BaseActivity.this, bitmap).execute(new Void[0]);
                                }
                            }
                        });
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    private void showDialogSaveFile(final File file) {
        new MaterialDialog.Builder(this).theme(Theme.DARK).title(R.string.attention).content(getString(R.string.image_saved_to) + file.getPath()).positiveText(R.string.open_file).negativeText(R.string.close_).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The authority comes from a string resource and must match a configured
                // FileProvider. Otherwise FileProvider throws IllegalArgumentException.
                Uri uriToFile = FileProvider.getUriForFile(BaseActivity.this, BaseActivity.this.getString(R.string.file_provider), file);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uriToFile, "image/*");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK and 1 is FLAG_GRANT_READ_URI_PERMISSION. The
                // grant lets the viewer read the content URI.
                intent.addFlags(268435456);
                intent.addFlags(1);
                try {
                    BaseActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseActivity.this.showSnackBar(BaseActivity.this.getString(R.string.not_install_app_for_jpg));
                }
            }
        }).show();
    }

    private void shareImage(final String path, final Bitmap bitmap) {
        final Intent shareIntent = new Intent("android.intent.action.SEND");
        Uri uriToFile = FileProvider.getUriForFile(this, getString(R.string.file_provider), new File(path));
        shareIntent.setType("image/*");
        // 1 is FLAG_GRANT_READ_URI_PERMISSION, so the chosen app can read the shared file.
        shareIntent.addFlags(1);
        shareIntent.putExtra("android.intent.extra.STREAM", uriToFile);
        IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(this, shareIntent, getResources().getString(R.string.share_using), new IntentPickerSheetView.OnIntentPickedListener() {
            @Override
            public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                BaseActivity.this.bottomsheet.dismissSheet();
                // The Save mixin entry is matched by its component. Picking it deletes the
                // temporary send file and saves the bitmap to the Saved folder instead.
                if (activityInfo.componentName.equals(new ComponentName(BaseActivity.this, Save.class.getName()))) {
                    Utils.deleteFileFromPath(path);
                    BaseActivity.this.saveImage(bitmap);
                    return;
                }
                BaseActivity.this.startActivity(activityInfo.getConcreteIntent(shareIntent));
            }
        });
        intentPickerSheet.setFilter(new IntentPickerSheetView.Filter() {
            @Override
            public boolean include(IntentPickerSheetView.ActivityInfo info) {
                // Targets whose package starts with "com.android" are left out of the sheet.
                return !info.componentName.getPackageName().startsWith("com.android");
            }
        });
        intentPickerSheet.setSortMethod(new Comparator<IntentPickerSheetView.ActivityInfo>() {
            @Override
            public int compare(IntentPickerSheetView.ActivityInfo lhs, IntentPickerSheetView.ActivityInfo rhs) {
                // Arguments are reversed, so labels sort in descending order.
                return rhs.label.compareTo(lhs.label);
            }
        });
        Drawable saveIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_save_image, null);
        // Adds a local Save entry next to the real share targets. It is handled in onIntentPicked,
        // not launched as an intent.
        intentPickerSheet.setMixins(Collections.singletonList(new IntentPickerSheetView.ActivityInfo(saveIcon, getString(R.string.save_), this, Save.class)));
        this.bottomsheet.showWithSheetView(intentPickerSheet);
    }

    public void shareText(final String text) {
        final Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.TEXT", text);
        IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(this, shareIntent, getResources().getString(R.string.share_using), new IntentPickerSheetView.OnIntentPickedListener() {
            @Override
            public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                BaseActivity.this.bottomsheet.dismissSheet();
                // The Copy mixin copies to the clipboard instead of starting an activity. If the
                // copy fails, it returns with no message.
                if (activityInfo.componentName.equals(new ComponentName(BaseActivity.this, Copy.class.getName()))) {
                    if (Utils.copyToClipboards(BaseActivity.this, text)) {
                        BaseActivity.this.showSnackBar(BaseActivity.this.getString(R.string.text_copy));
                        return;
                    }
                    return;
                }
                BaseActivity.this.startActivity(activityInfo.getConcreteIntent(shareIntent));
            }
        });
        intentPickerSheet.setFilter(new IntentPickerSheetView.Filter() {
            @Override
            public boolean include(IntentPickerSheetView.ActivityInfo info) {
                return !info.componentName.getPackageName().startsWith("com.android");
            }
        });
        intentPickerSheet.setSortMethod(new Comparator<IntentPickerSheetView.ActivityInfo>() {
            @Override
            public int compare(IntentPickerSheetView.ActivityInfo lhs, IntentPickerSheetView.ActivityInfo rhs) {
                return rhs.label.compareTo(lhs.label);
            }
        });
        Drawable saveIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_copy_text, null);
        intentPickerSheet.setMixins(Collections.singletonList(new IntentPickerSheetView.ActivityInfo(saveIcon, getString(R.string.copy_), this, Copy.class)));
        this.bottomsheet.showWithSheetView(intentPickerSheet);
    }

    private void galleryAddPic(String pathFile) {
        // Asks the media scanner to index the file so galleries list it.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(pathFile);
        mediaScanIntent.setData(Uri.fromFile(f));
        sendBroadcast(mediaScanIntent);
    }

    public void showSnackBar(String msgText) {
        View parentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        // 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(parentLayout, msgText, 0).show();
    }

    @SuppressLint({"StaticFieldLeak"})
    private class SaveImage extends AsyncTask<Void, Integer, Void> {
        byte[] buffer;
        Context context;
        int len;
        Bitmap bitmap = null;
        String path_save = "";

        private SaveImage(Context context, Bitmap image) {
            this.buffer = new byte[1024];
            this.context = context;
            this.bitmap = image;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (this.bitmap != null) {
                    // Quality 100 JPEG. The encoded bytes are then copied to the file through a
                    // 1024-byte buffer.
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
                    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "NotDrink" + File.separator + "Saved";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Names follow IMG_yyyyMMdd_HHmmss.jpg. Two saves within the same second share
                    // a name, and the later one overwrites the earlier.
                    File file = new File(path, "IMG" + Utils.getTimeFromFormat(new Date(System.currentTimeMillis()), "_yyyyMMdd_HHmmss") + ".jpg");
                    OutputStream outputStream = new FileOutputStream(file);
                    while (true) {
                        this.len = in.read(this.buffer);
                        // ByteArrayInputStream.read returns -1 at the end, which stops the copy.
                        if (this.len <= 0) {
                            break;
                        }
                        outputStream.write(this.buffer, 0, this.len);
                    }
                    in.close();
                    outputStream.close();
                    this.path_save = file.getPath();
                    BaseActivity.this.galleryAddPic(file.getAbsolutePath());
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The file's existence is the only success test. The dialog is shown only when it
            // exists.
            File file = new File(this.path_save);
            if (file.exists()) {
                ContentValues values = new ContentValues();
                // Registers the image in MediaStore using the file path in "_data".
                values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                values.put("mime_type", "image/jpeg");
                values.put("_data", this.path_save);
                this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                BaseActivity.this.showDialogSaveFile(file);
                return;
            }
            BaseActivity.this.showSnackBar(this.context.getString(R.string.error));
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    private class SaveImageForShare extends AsyncTask<Void, Integer, Void> {
        byte[] buffer;
        Context context;
        int len;
        Bitmap bitmap = null;
        String path_send = "";

        private SaveImageForShare(Context context, Bitmap image) {
            this.buffer = new byte[1024];
            this.context = context;
            this.bitmap = image;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (this.bitmap != null) {
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
                    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "NotDrink" + File.separator + "Send";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // A fixed name is used, so each share overwrites the previous temporary image.
                    File file = new File(path, "send_image.jpg");
                    OutputStream outputStream = new FileOutputStream(file);
                    while (true) {
                        this.len = in.read(this.buffer);
                        if (this.len <= 0) {
                            break;
                        }
                        outputStream.write(this.buffer, 0, this.len);
                    }
                    in.close();
                    outputStream.close();
                    this.path_send = file.getPath();
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            File file = new File(this.path_send);
            if (file.exists()) {
                // The bitmap is passed along so the Save mixin can store it without reloading.
                BaseActivity.this.shareImage(this.path_send, this.bitmap);
            } else {
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.context, this.context.getString(R.string.error), 1).show();
            }
        }
    }
}
