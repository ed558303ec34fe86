/*
 * Shows the image passed in EXTRA_IMAGE_URI full screen in a zoomable PhotoDraweeView and can
 * return a replacement image to the caller. When createIntent asked for the button, it opens a
 * two-item dialog: one item starts a capture through ImagePicker, the other asks
 * ScaleImagePermissions to pick an image. showRationale and showPermissionDenied supply the
 * permission dialogs. ImagePicker, set up with square uCrop options, receives each activity result
 * with this activity as its UriCallback, and onResult returns the Uri as RESULT_OK data and closes
 * the activity.
 */
package com.jallelor.syrino.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.DialogUtils;
import com.jallelor.syrino.util.ImagePicker;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import me.relex.photodraweeview.PhotoDraweeView;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ScaleImageActivity extends AppCompatActivity implements ImagePicker.UriCallback {
    private ImagePicker cropper;
    private AlertDialog optionsDialog;

    @BindView(R.id.photo_drawee_view) PhotoDraweeView photoDraweeView;
    @BindView(R.id.change_btn) Button changeButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        cropper.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scale_image);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Uri imageUri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        photoDraweeView.setPhotoUri(imageUri);
        cropper = new ImagePicker(this);
        // Activity results arrive after onCreate, so restoring here gives the picker back what it
        // saved in onSaveInstanceState before onActivityResult reaches it.
        cropper.onRestoreInstanceState(savedInstanceState);

        UCrop.Options options = cropper.getCropOptions();
        options.setShowCropFrame(true);
        options.setHideBottomControls(true);
        // Offers uCrop a single 1:1 ratio labelled by R.string.aspect_bg, with the crop frame
        // shown and the bottom controls hidden.
        options.setAspectRatioOptions(0, new AspectRatio(getString(R.string.aspect_bg), 1, 1));
        cropper.setCropOptions(options);
        optionsDialog = new AlertDialog.Builder(this)
                .setItems(R.array.bg_change_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes follow the order of R.array.bg_change_options; any other index
                        // does nothing.
                        switch (which) {
                            case 0:
                                cropper.captureImage();
                                break;
                            case 1:
                                ScaleImagePermissions.pickImage(ScaleImageActivity.this);
                                break;
                        }
                    }
                })
                .create();
        // Without the extra the button is hidden. With it but no text extra, getStringExtra
        // returns null and the button shows no text.
        if(intent.getBooleanExtra(EXTRA_SHOW_BUTTON, false)) {
            changeButton.setVisibility(View.VISIBLE);
            changeButton.setText(intent.getStringExtra(EXTRA_BUTTON_TEXT));
            changeButton.setOnClickListener(view -> optionsDialog.show());
        } else {
            changeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        cropper.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ScaleImagePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void reCrop() {
        cropper.pickImage();
    }

    void showRationale(permissions.dispatcher.PermissionRequest request) {
        DialogUtils.showPermissionDialog(this, request,
                R.string.request_permission_title,
                R.string.request_permission_message,
                R.string.request_permission_cancel);
    }

    void showPermissionDenied() {
        DialogUtils.showSettingsDialog(this, R.string.request_permission_title,
                R.string.request_permission_denied_message,
                R.string.request_permission_cancel);
    }

    @Override
    public void onResult(Uri uri) {
        // The chosen image Uri goes back as the result Intent's data, not as an extra.
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }


    public static final String EXTRA_IMAGE_URI = "image_uri";
    private static final String EXTRA_SHOW_BUTTON = "show_button";
    private static final String EXTRA_BUTTON_TEXT = "button_text";

    /**
     * With showButton false the change button stays hidden, whatever buttonText is.
     */
    public static Intent createIntent(Context context, Uri sourceUri, boolean showButton, String buttonText) {
        Intent intent = new Intent(context, ScaleImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, sourceUri);
        intent.putExtra(EXTRA_SHOW_BUTTON, showButton);
        intent.putExtra(EXTRA_BUTTON_TEXT, buttonText);
        return intent;
    }
}
