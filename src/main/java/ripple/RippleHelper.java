/*
 * Builds ripple drawables and checks the colors that feed them. The static helpers read colors
 * from ColorStateList values using the state arrays below. Api21Helper resolves the theme's
 * highlight color, falls back to transparent, and pairs it with an oval mask to make a framework
 * RippleDrawable.
 */
package ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import util.AttributeResolver;

import com.RaldaDex.ValentinesMessages.R;

/** Helper class to create a {@link RippleDrawable}. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class RippleHelper {
    /**
     * These arrays stand for a view's current state when a color is read from a ColorStateList, as
     * ENABLED_PRESSED_STATE is in sanitizeColorStateList.
     */
    public static final int[] PRESSED_STATE = new int[] {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE = new int[] {android.R.attr.state_focused};
    public static final int[] SELECTED_PRESSED_STATE =
            new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE = new int[] {android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE =
            new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

    @VisibleForTesting public static final String LOG_TAG = RippleHelper.class.getSimpleName();

    /** Returns a boosted alpha for the given stateList and corresponding state. */
    @ColorInt
    public static int boostAlpha(@Nullable ColorStateList stateList, int[] state) {
        // Holds the whole ARGB color, not just its alpha; it stays 0 for a null list, so the
        // result is then 0.
        int existingAlpha = 0;
        if (stateList != null) {
            int color = stateList.getColorForState(state, stateList.getDefaultColor());
            existingAlpha = color;
        }
        // Doubles the alpha and caps it: an alpha of 64 becomes 128, while 200 becomes 255 rather
        // than 400.
        int boostedAlpha = Math.min(2 * Color.alpha(existingAlpha), 255);
        // Keeps the RGB channels of the looked-up color and replaces only its alpha.
        return ColorUtils.setAlphaComponent(existingAlpha, boostedAlpha);
    }

    /**
     * Logs a warning if the default color of the given color state list is fully transparent on
     * APIs 22-27 while its enabled-pressed color is not.
     */
    @NonNull
    public static ColorStateList sanitizeColorStateList(@Nullable ColorStateList colorStateList) {
        if (colorStateList != null) {
            // Checks API levels 22 through 27 only; on other levels the list comes back unchecked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                // Warns only for a fully transparent default with a non-transparent
                // enabled-pressed color; an unmatched enabled-pressed lookup yields 0 and never
                // warns.
                if (Color.alpha(colorStateList.getDefaultColor()) == 0
                        && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, 0))
                                != 0) {
                    Log.w(
                            LOG_TAG,
                            "Use a non-transparent color for the default color as it will be used"
                                    + " to finish ripple animations.");
                }
            }
            return colorStateList;
        } else {
            // A null input becomes one fully transparent color, so callers always get a non-null
            // list.
            return ColorStateList.valueOf(0);
        }
    }

    /**
     * Returns whether the given state set has the state {@link android.R.attr#state_enabled} and
     * a focused, pressed or hovered state.
     */
    public static boolean hasEnabledActiveState(@NonNull int[] stateSet) {
        boolean hasState_enabled = false;
        boolean hasActiveState = false;
        // Order does not matter and repeated states are harmless; an empty array leaves both flags
        // false.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                hasState_enabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasActiveState = true;
            }
        }
        return hasState_enabled && hasActiveState;
    }

    /** Creates framework ripple drawables on API 21 and above. */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static final class Api21Helper {

        /**
         * The ripple has no content layer, only a mask: a white oval inset by cornerRadius pixels
         * on every side, so for 8 the oval sits 8 px in from each edge.
         */
        @DoNotInline
        private static Drawable buildRippleDrawable(@NonNull Context context, @Px int cornerRadius) {
            GradientDrawable rippleColor = new GradientDrawable();
            // The mask's alpha, not its hue, limits where the ripple draws, so opaque white fills
            // the whole oval.
            rippleColor.setColor(Color.WHITE);
            rippleColor.setShape(GradientDrawable.OVAL);

            InsetDrawable rippleMask =
                    new InsetDrawable(rippleColor, cornerRadius, cornerRadius, cornerRadius, cornerRadius);

            // Stays transparent when the theme attribute cannot be resolved or its color list
            // cannot be loaded.
            ColorStateList rippleColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
            TypedValue attrValue =
                    AttributeResolver.resolveAttribute(context, R.attr.colorControlHighlight);
            if (attrValue != null) {
                ColorStateList resolvedColorStateList;
                // A nonzero resourceId points to a color resource, possibly a state list;
                // otherwise data holds a literal color.
                if (attrValue.resourceId != 0) {
                    resolvedColorStateList = ContextCompat.getColorStateList(context, attrValue.resourceId);
                } else {
                    resolvedColorStateList = ColorStateList.valueOf(attrValue.data);
                }
                if (resolvedColorStateList != null) {
                    rippleColorStateList = resolvedColorStateList;
                }
            }

            return new RippleDrawable(rippleColorStateList, null, rippleMask);
        }

        /**
         * Forwards to buildRippleDrawable; callers must run on API 21 or above.
         */
        public static Drawable createRipple(Context context, int cornerRadius) {
            return buildRippleDrawable(context, cornerRadius);
        }
    }
}
