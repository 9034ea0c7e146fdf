/*
 * Takes a photo with the system camera into a cache file, then looks for a QR code in it on a
 * background thread and either returns the text to the caller or opens it directly. initData
 * starts the camera unless the activity is being recreated. onActivityResult then starts decode on
 * a new thread; decode loads a reduced bitmap through loadBitmap and decodeFile and passes the
 * text to onDecoded on the UI thread. All these steps share mPhotoFile, which is deleted before
 * each capture and again once a result is known.
 */
package com.tortano.ui.view.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortano.app.AppActivity;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.bean.ModuleBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * 扫码：用相机拍照，再识别照片中的二维码。
 * 返回 RESULT_OK，"result_type" 为 1 时 "result_string" 为二维码内容，为 2 时表示无法识别
 */
public final class ScanActivity extends AppActivity {

    /**
     * Read in onDecoded with a default of true, so a caller that omits this extra gets a result
     * back.
     */
    private static final String INTENT_KEY_RETURN_RESULT = "return_result";
    public static final int RESULT_TYPE_SUCCESS = 1;
    private static final int RESULT_TYPE_FAILED = 2;
    /** 解码前把照片缩到长边不超过这个像素数 */
    private static final int MAX_SIDE = 1600;

    /**
     * @param returnResult false 时不返回结果，由本页直接打开二维码内容
     */
    public static void start(Activity activity, boolean returnResult) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra(INTENT_KEY_RETURN_RESULT, returnResult);
        activity.startActivity(intent);
    }

    /**
     * onActivityResult matches this code and passes any other request code to super.
     */
    private static final int REQUEST_CAPTURE = 1;

    private File mPhotoFile;
    /** 被系统重建时相机已在拍照，不再重新打开 */
    private boolean mRestored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before calling super.onCreate, so it already holds if initData runs during that
        // call.
        mRestored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        // The path is fixed, so an activity recreated while the camera is open still points at the
        // file the camera writes.
        mPhotoFile = new File(getCacheDir(), "scan.jpg");
        if (mRestored) {
            return;
        }
        // Removes a photo left from an earlier scan, so it cannot be decoded in place of the new
        // one.
        mPhotoFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no camera app on the device, the activity shows a toast and finishes instead of
        // waiting for a result.
        if (intent.resolveActivity(getPackageManager()) == null) {
            finishWithError("无法打开相机");
            return;
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            finishWithError("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            // Loading the bitmap and decoding it run off the UI thread; decode returns to it
            // through runOnUiThread.
            new Thread(this::decode).start();
        } else {
            // A cancelled capture finishes without setResult, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
    }

    private void decode() {
        // Stays null if reading the photo or finding a code fails; onDecoded counts null and empty
        // text as failure.
        String text = null;
        try {
            Bitmap bitmap = loadBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // TRY_HARDER makes ZXing spend more time searching the image before giving up.
            text = new QRCodeReader().decode(binaryBitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception ignored) {
            // 照片无法读取或没有二维码
        }
        // Copied into a local that is never reassigned, because the lambda cannot capture text.
        String result = text;
        runOnUiThread(() -> onDecoded(result));
    }

    private Bitmap loadBitmap() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        decodeFile(options);
        int sample = 1;
        // The sample size doubles until the long side fits. For example, a 4000x3000 photo gives
        // 4000 > 1600 and 2000 > 1600, then 1000, so sample is 4 and the bitmap is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeFile(options);
    }

    private Bitmap decodeFile(BitmapFactory.Options options) throws IOException {
        // Each pass opens a new stream, because the first pass has already read the old one.
        try (InputStream in = new FileInputStream(mPhotoFile)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private void onDecoded(String text) {
        mPhotoFile.delete();
        boolean success = text != null && !text.isEmpty();
        // In result mode, a failure still returns RESULT_OK, with type 2 and an empty string.
        if (getIntent().getBooleanExtra(INTENT_KEY_RETURN_RESULT, true)) {
            setResult(RESULT_OK, new Intent()
                    .putExtra("result_type", success ? RESULT_TYPE_SUCCESS : RESULT_TYPE_FAILED)
                    .putExtra("result_string", success ? text : ""));
        } else if (success) {
            OpenActivityManager.getInstance().openApp(new ModuleBean("", text, true));
        } else {
            toast("无法识别二维码");
        }
        finish();
    }

    private void finishWithError(String message) {
        toast(message);
        finish();
    }
}
