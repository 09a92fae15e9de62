package app.ui;

import android.view.View;
import android.widget.ImageView;

public final class ZoomOutListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Never below 0.1, where the image would vanish and then flip.
        this.image.setScaleX(Math.max(0.1F, this.image.getScaleX() - 0.1F));
        // Y copies the new X to keep the scale uniform, e.g. 1.0 becomes 0.9.
        this.image.setScaleY(this.image.getScaleX());
    }

    public ZoomOutListener(ImageView image) {
        super();
        this.image = image;
    }

    public final ImageView image;
}
