/*
 * Sets AppConfig.rewardEarned to true when the rewarded ad grants its reward, so other code can
 * check afterwards whether the user earned it.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        reward.getAmount();
        reward.getType();

        AppConfig.rewardEarned = true;
    }
}
