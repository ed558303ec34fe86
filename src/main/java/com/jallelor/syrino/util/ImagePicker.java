/*
 * Lets the user pick an image from the camera or the gallery, sends it through a UCrop crop step,
 * and hands the cropped Uri to a callback. The caller starts with captureImage or pickImage, then
 * forwards its activity results to onActivityResult. That method chains a camera or gallery result
 * into startCrop, and the crop result into the callback. outputUri is shared state that holds
 * first the camera target and then the crop target. It has to be saved and restored when the
 * activity is recreated.
 */
package com.jallelor.syrino.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ImagePicker {
    /**
     * Wraps the activity so that every launch goes through one interface.
     */
    private ActivityStarter starter;
    /**
     * Holds the camera output first and then the crop output; startCrop replaces it.
     */
    private Uri outputUri;
    /**
     * Null until it is set, or until getCropOptions builds the defaults.
     */
    private UCrop.Options cropOptions = null;

    public ImagePicker(Activity activity) {
        starter = new ActivityStarterImpl(activity);
    }

    public interface UriCallback {
        void onResult(Uri uri);
    }

    /**
     * Passing null makes the next getCropOptions call build the defaults again.
     */
    public void setCropOptions(@Nullable UCrop.Options options) {
        cropOptions = options;
    }

    public void pickImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(createImageFile(starter.getActivity())));
        // Request code 2 is matched as a gallery result in onActivityResult.
        starter.startActivityForResult(galleryIntent, 2);
    }

    @NonNull
    public UCrop.Options getCropOptions() {
        // Builds the defaults lazily, once: the crop grid is shown and every other option keeps
        // UCrop's default. The same object is returned after that.
        if (cropOptions == null) {
            cropOptions = new UCrop.Options();
            cropOptions.setShowCropGrid(true);
        }
        return cropOptions;
    }

    public void captureImage() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and in that
        // case this method throws.
        if (takePhotoIntent.resolveActivity(starter.getActivity().getPackageManager()) == null) {
            throw new NullPointerException("Can not resolve the Package Manager!");
        }
        // The camera receives a FileProvider content Uri, which is kept in outputUri so the result
        // handler knows where the photo was written.
        outputUri = fileToUri(createImageFile(starter.getActivity()), starter.getActivity());
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        starter.startActivityForResult(takePhotoIntent, 1);
    }

    // The camera writes to outputUri while this screen may be recreated, so the field is kept in
    // the saved state.
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("image_picker_output_uri", outputUri);
    }

    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable("image_picker_output_uri");
        }
    }

    public static File createImageFile(Context context) {
        // The file is placed in the cache, named with the current epoch second followed by .jpg.
        return IoUtils.getCacheFile("" + TimeUtils.currentEpochSecond() + ".jpg", context);
    }

    private void startCrop(Uri uri) {
        // The crop writes to a fresh cache file, so the input image is left as it was.
        outputUri = Uri.fromFile(
                createImageFile(starter.getActivity()));
        UCrop cropper = UCrop.of(uri, outputUri);
        cropper.withOptions(getCropOptions());
        Intent intent = cropper.getIntent(starter.getActivity());
        starter.startActivityForResult(intent, 4);
    }

    public static Uri fileToUri(File file, Context context) {
        // getUriForFile fails unless a provider with this authority, the package name plus the
        // suffix shown, covers the file's directory.
        return FileProvider.getUriForFile(context,
                context.getPackageName() + ".selfupdate.fileprovider", file);
    }

    // Request codes: 1 = camera, 2 = gallery, 4 = crop. Returns false for foreign requests.
    public boolean onActivityResult(int requestCode, int resultCode, Intent data,
                                    ImagePicker.UriCallback callback) {
        switch (requestCode) {
            case 1:
                // Crops the photo saved at outputUri; on cancel nothing starts, but the request
                // code is still reported as handled.
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(outputUri);
                }
                return true;
            case 2:
                // The gallery returns the picked image's Uri in the result intent; a result
                // without a Uri is ignored.
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    startCrop(data.getData());
                }
                return true;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // UCrop.getOutput reads the cropped image's Uri out of the result intent.
                    callback.onResult(UCrop.getOutput(data));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Lets the picker launch activities and obtain the activity through one interface.
     */
    private interface ActivityStarter {
        void startActivityForResult(Intent intent, int requestCode);

        Activity getActivity();
    }

    private class ActivityStarterImpl implements ActivityStarter {
        private Activity activity;

        ActivityStarterImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }
}
