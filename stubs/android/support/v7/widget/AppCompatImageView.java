package android.support.v7.widget;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the support library's AppCompatImageView: a plain ImageView. */
public class AppCompatImageView extends ImageView {

    /**
     * Unlike the support library's class, this one has only the Context constructor, so it cannot
     * be inflated from XML with attributes, and it applies no AppCompat tinting.
     */
    public AppCompatImageView(Context context) {
        super(context);
    }
}
