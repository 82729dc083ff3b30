/*
 * Picks an image and crops it to a fixed aspect ratio with the Crop library, writing the result to
 * a file path given by the caller. onCreate opens the picker, and onActivityResult drives the next
 * steps: a picked image starts the crop, and the crop result ends the activity. Path and aspect
 * are saved so the flow survives recreation.
 */
package com.elterio.clock.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * 图片裁切
 */
public class CropActivity extends Activity {

    private String imagePath;
    private int aspectX;
    private int aspectY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            imagePath = getIntent().getStringExtra("params_data");
            // Both aspect values default to 1, giving a square crop.
            aspectX = getIntent().getIntExtra("params_data1", 1);
            aspectY = getIntent().getIntExtra("params_data2", 1);
        } else {
            imagePath = savedInstanceState.getString("params_data");
            aspectX = savedInstanceState.getInt("params_data1", 1);
            aspectY = savedInstanceState.getInt("params_data2", 1);
        }
        // Opens the picker right away on a first start; everything after this happens in
        // onActivityResult.
        if (savedInstanceState == null) Crop.pickImage(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("params_data", imagePath);
        outState.putInt("params_data1", aspectX);
        outState.putInt("params_data2", aspectY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Crop's request codes tell the two steps apart. Cancelling the picker finishes with no
        // result set.
        if (requestCode == Crop.REQUEST_PICK) {
            if (resultCode == RESULT_OK) {
                beginCrop(result.getData());
            } else {
                finish();
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // The cropped image is written to the caller's path, so on success the caller reads that
        // file instead of result data.
        Uri outputUri = Uri.fromFile(new File(imagePath));
        Crop.of(source, outputUri).withAspect(aspectX, aspectY).start(this);
    }

    /**
     * RESULT_OK is passed on with no data. An error shows its message in a toast. Any other code,
     * such as a cancelled crop, finishes without setting a result.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(CropActivity.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

}
