// Stand-in for PhotoDraweeView (me.relex:photodraweeview, not served by the Maven registry): a Fresco
// SimpleDraweeView that shows a photo from a Uri. The library's pinch-zoom is not part of the stand-in.
package me.relex.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

  public PhotoDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPhotoUri(Uri uri) {
    setImageURI(uri);
  }
}
