/*
 * Each click enlarges the image by 0.1 in X and copies X to Y, so 1.0 becomes 1.1 on both axes,
 * with no upper limit.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

public final class ZoomInListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        this.image.setScaleX(this.image.getScaleX() + 0.1F);
        this.image.setScaleY(this.image.getScaleX());
    }

    public ZoomInListener(ImageView image) {
        super();
        this.image = image;
    }

    public final ImageView image;
}
