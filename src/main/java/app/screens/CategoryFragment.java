/*
 * Shows the category list. onCreateView wires an AdManager and a click listener, builds the
 * category request URL in AppConfig.countryCode, and starts a CategoriesTask whose
 * CategoryLoadCallback fills the list. A tap stores the chosen category and its id, then asks the
 * AdManager to show an ad or proceed under the tag "cats". When the ad flow finishes with that
 * tag, the category's type and name go into AppConfig and the category item activity opens. State
 * passes to the next screen only through AppConfig's static fields.
 */
package app.screens;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;


import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_CategoryItem;
import com.safedk.android.utils.Logger;

import app.adapter.CategoryListAdapter;
import app.ads.AdManager;
import app.ads.AppConfig;
import callback.ActionListener;
import app.loader.CategoriesTask;
import model.Category;

public final class CategoryFragment extends Fragment {
    public ProgressDialog loadingDialog;
    public AdManager adManager;
    public ListView categoryList;
    public String pageCursor = "";
    public Category selectedCategory;
    public int sortMode;

    public final void showCategories() {
        this.adManager.hasStoragePermission().booleanValue();
        // The adapter uses AppConfig.vipItems, the same list the click handler indexes into, so
        // list positions match the items.
        this.categoryList.setAdapter(new CategoryListAdapter(getActivity(), AppConfig.vipItems));
    }

    @Override // android.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Sets the shared static testMode flag to true; the about and favorites screens set it
        // back to false.
        AppConfig.testMode = true;
        View inflate = layoutInflater.inflate(R.layout.layout_category, viewGroup, false);
        this.categoryList = (ListView) inflate.findViewById(R.id.lsv_allphotos);
        this.adManager = new AdManager(getActivity(), new ActionListener() {
            @Override // callback.ActionListener
            public final void onAdFinished(int i, String str) {
                // Only the "cats" tag given to showAdOrProceed on click leads on to the item
                // screen; other tags are ignored.
                if (str.equals("cats")) {
                    CategoryFragment categoryFragment = CategoryFragment.this;
                    // selectedCategory was set by the click listener before the ad flow began, so
                    // it names the tapped row.
                    AppConfig.premiumKey = categoryFragment.selectedCategory.type;
                    AppConfig.orderKey = categoryFragment.selectedCategory.name;
                    startActivitySafely(categoryFragment, new Intent(categoryFragment.getActivity(), Activity_CategoryItem.class));
                }
            }

            public static void startActivitySafely(Fragment fragment, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Fragment;->startActivity(Landroid/content/Intent;)V");
                // The call is logged first; a null intent is then dropped without starting
                // anything.
                if (intent == null) {
                    return;
                }
                fragment.startActivity(intent);
            }

            @Override // callback.ActionListener
            public final void onStart() {
                boolean multiWindowAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
                CategoryFragment categoryFragment = CategoryFragment.this;
                if (multiWindowAvailable) {
                    categoryFragment.getActivity().isInMultiWindowMode();
                }
            }
        });
        this.adManager.loadAdsIntoView(inflate);
        this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                CategoryFragment categoryFragment = CategoryFragment.this;
                // Position i indexes AppConfig.vipItems directly, matching the list the adapter
                // was built from.
                categoryFragment.selectedCategory = AppConfig.vipItems.get(i);
                // The assignment to AppConfig.payStrings happens inside the log call, so the id is
                // both stored and logged.
                Log.e("cat_id", "" + (AppConfig.payStrings = categoryFragment.selectedCategory.id));
                categoryFragment.adManager.showAdOrProceed(i, "cats", true, true, AppConfig.tabSelected);
            }
        });
        // The URL is built from the server, user id, email, the catlist action and the page
        // cursor, which starts empty. For example, with sortMode 0 the query ends in
        // "&cpage=&ctype=P&auto".
        AppConfig.countryCode = AppConfig.primaryServerUrl + AppConfig.userId + AppConfig.email + "&catlist&cpage=" + this.pageCursor;
        // sortMode 0, the default, selects type P; any other value selects M.
        String str = (this.sortMode == 0 ? "&ctype=P" : "&ctype=M").concat("&auto");
        AppConfig.countryCode = AppConfig.countryCode + str;
        // The URL stays in AppConfig.countryCode so that CategoryLoadCallback can rewrite it for
        // the retry.
        new CategoriesTask(getActivity(), new CategoryLoadCallback(this)).execute(AppConfig.countryCode);
        return inflate;
    }

    @Override // android.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
