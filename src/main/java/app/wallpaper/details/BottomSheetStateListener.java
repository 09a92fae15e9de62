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
      BottomSheetBehavior behavior = this.activity.bottomSheet;
      // Same toggle as BottomSheetToggleListener: 4 goes to 3, and any other value goes to 4.
      if (behavior.getState() == 4) {
         behavior.setState(3);
      }else {
         behavior.setState(4);
      }
   }
}
