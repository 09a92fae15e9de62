/*
 * Image button that keeps the visibility last set through setVisibility separately from visibility
 * that is set internally without being recorded.
 */
package app.ui.insets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.RestrictTo;

@SuppressLint({"AppCompatCustomView"})
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class VisibilityImageButton extends ImageButton {
    public int userVisibility;

    @Override // android.widget.ImageView, android.view.View
    public void setVisibility(int i) {
        setVisibilityInternal(i, true);
    }

    // With z false the visibility changes but userVisibility keeps its old value, so
    // getUserSetVisibility still reports the value last set through setVisibility.
    public final void setVisibilityInternal(int i, boolean z) {
        super.setVisibility(i);
        if (z) {
            this.userVisibility = i;
        }
    }

    public final int getUserSetVisibility() {
        return this.userVisibility;
    }

    public VisibilityImageButton(Context context) {
        super(context);
    }

    public VisibilityImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
