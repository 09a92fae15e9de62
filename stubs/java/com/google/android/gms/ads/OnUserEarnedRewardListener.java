// Stand-in for the Google Mobile Ads SDK (OnUserEarnedRewardListener): the reward is given at once, nothing real is shown.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
