package app.wallpaper.details;

import android.view.View;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetToggleListener implements View.OnClickListener {
   public final Wallpaper4KDetailsActivity activity;

   public BottomSheetToggleListener(Wallpaper4KDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BottomSheetBehavior behavior = this.activity.bottomSheet;
      // Two-way toggle: 4 goes to 3, and every other value, not only 3, goes to 4.
      if (behavior.getState() == 4) {
         behavior.setState(3);
      }else {
         behavior.setState(4);
      }
   }
}
