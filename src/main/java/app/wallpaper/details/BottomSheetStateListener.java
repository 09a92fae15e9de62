/*
 * Click handler that switches the activity's bottom sheet between collapsed and expanded on each
 * tap.
 */
package app.wallpaper.details;

import android.view.View;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateListener implements View.OnClickListener {
   public final Wallpaper4KDetailsActivity activity;

   public BottomSheetStateListener(Wallpaper4KDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The behavior is read from the activity on every click, not cached, so this acts on
      // whichever BottomSheetBehavior the activity holds when the tap happens. It must already be
      // set by then.
      BottomSheetBehavior behavior = this.activity.bottomSheet;
      // Same toggle as BottomSheetToggleListener: collapsed goes to expanded, and any other state goes to collapsed.
      if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
         behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }else {
         behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      }
   }
}
