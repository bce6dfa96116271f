/* Stand-in for the data-binding ImageViewBindingAdapter (android.databinding.adapters): the
   static adapter bindings call to set an ImageView's drawable. */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
