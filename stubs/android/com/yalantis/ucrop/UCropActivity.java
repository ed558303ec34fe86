// Stand-in for uCrop's crop screen com.yalantis.ucrop.UCropActivity (the served one extends
// android.support.v7.app.AppCompatActivity and cannot load with AndroidX). It shows nothing: it crops
// the input image to its centred square, writes it as JPEG to the output Uri's path, and finishes with
// RESULT_OK and the output Uri (or RESULT_ERROR and the exception).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
    Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    try {
      Bitmap source;
      InputStream in = getContentResolver().openInputStream(input);
      try {
        source = BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
      if (source == null) {
        throw new IOException("Cannot decode " + input);
      }
      int width = source.getWidth();
      int height = source.getHeight();
      int side = Math.min(width, height);
      Bitmap square = Bitmap.createBitmap(source, (width - side) / 2, (height - side) / 2, side, side);
      OutputStream out = new FileOutputStream(output.getPath());
      try {
        square.compress(Bitmap.CompressFormat.JPEG, 90, out);
      } finally {
        out.close();
      }
      // Only the output Uri is returned, while uCrop's activity also returns the crop's aspect
      // ratio, output width and height, and offsets.
      setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    } catch (IOException e) {
      setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
    }
    finish();
  }
}
