/*
 * Shows one page of wallpaper items in a two-column grid and opens a details screen on tap.
 * onCreateView reads the page index, creates the ad manager, then either starts a network load or
 * shows the stored list for that page. It ends by installing an adapter wired to
 * PhotoSelectListener, and onResume repeats that install. Taps reach openDetails either directly
 * or through the ActionListener's onAdFinished.
 */
package wallpaper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.adapter.WallpaperAdapter;
import callback.ActionListener;
import app.loader.Load4KWallTask;
import model.WallpaperItem;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.util.List;

public class WallpaperGridFragment extends Fragment {

    public Load4KWallTask loadTask;
    public WallpaperAdapter adapter;
    /**
     * Built only for nonzero pages in the offline branch; kept so onDestroyView can release its ad
     * view.
     */
    public WallpaperAdapter altAdapter;
    public RecyclerView recyclerView;
    public RelativeLayout loadMoreLayout;
    public View noItemView;
    /**
     * Page index from the "pos" argument: 0 selects AppConfig.activePolicies, any other value
     * pendingPolicies.
     */
    public int position = 0;
    public GridLayoutManager layoutManager;
    public AdManager adManager;

    public WallpaperGridFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_4kwallpaper, container, false);
        Bundle arguments = getArguments();
        // getArguments must be non-null here; a missing "pos" key reads as 0, the activePolicies
        // page.
        position = arguments.getInt("pos");

        ActionListener adsLoadCallback = new ActionListener() {

            @Override
            public void onStart() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    boolean isInMultiWindowMode = getActivity().isInMultiWindowMode();
                }
            }

            // Opens details for the given index and type, the same call PhotoSelectListener makes
            // directly.
            @Override
            public void onAdFinished(int i, String type) {


                openDetails(WallpaperGridFragment.this, type, i);
            }

        };

        // Created before any PhotoSelectListener, because that listener calls
        // adManager.showAdOrProceed.
        adManager = new AdManager(getActivity(), adsLoadCallback);

        RelativeLayout parent = (RelativeLayout) root.findViewById(R.id.lyt_parent);
        noItemView = (View) root.findViewById(R.id.lyt_no_item);


        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.swipeRefreshLayout);
        loadMoreLayout = root.findViewById(R.id.relativeLayoutLoadMore);

        // With the span lookup set, positions 6, 13, 20 and so on fill both columns.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        // With inlineAds set, some cells span both columns (see GridSpanSizeLookup).
        if (AppConfig.inlineAds)
            layoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //LOAD PICS
        loadMoreLayout.setVisibility(View.VISIBLE);

        // Loads over the network only when a connection exists and AppConfig.running is false; the
        // load-more view then stays visible.
        if (adManager.isNetworkAvailable() && !AppConfig.running) {
            loadTask = new Load4KWallTask(getActivity(), new LoadTaskCallback(this));
            // The server URL, user id and email are joined directly, then a fixed query suffix is
            // appended.
            String url = AppConfig.primaryServerUrl + AppConfig.userId + AppConfig.email + "&4k&act=load&type=image";
            loadTask.execute(url);

        }else {
            // Offline or already running: hide the load-more view and show the list stored for
            // this page.
            loadMoreLayout.setVisibility(View.GONE);
            WallpaperAdapter listAdapter;
            if(position == 0){
                // The chained assignment also keeps the adapter in a field, so onDestroyView can
                // reach its ad view.
                listAdapter = adapter = new WallpaperAdapter(getContext(), AppConfig.activePolicies,position);
            }else {
                listAdapter = altAdapter = new WallpaperAdapter(getContext(), AppConfig.pendingPolicies,position);
            }

            recyclerView.setAdapter(listAdapter);
        }


        // Set after both branches, so the adapter shown at this point wraps this page's list
        // (activePolicies on page 0, else pendingPolicies) and carries the click listener.
        adapter = new WallpaperAdapter(getActivity(), position == 0 ? AppConfig.activePolicies : AppConfig.pendingPolicies,position);
        adapter.onItemClickListener = new PhotoSelectListener(this);
        // Replaces whichever adapter was set above, in the loading branch too.
        recyclerView.setAdapter(adapter);


        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Destroy banner ad views on leaving fragment

        if (altAdapter != null && altAdapter.adView != null) {
            altAdapter.adView.destroy();
            altAdapter.adView = null;
        }
        if (adapter != null && adapter.adView != null) {
            adapter.adView.destroy();
            adapter.adView = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilt on every resume so the grid reflects this page's current list. This is skipped
        // while activePolicies is null.
        if (AppConfig.activePolicies != null) {
            adapter = new WallpaperAdapter(getActivity(), position == 0 ? AppConfig.activePolicies : AppConfig.pendingPolicies,position);
            adapter.onItemClickListener = new PhotoSelectListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only the "photo" type sends a list; any other type sends a null array extra. Both paths open
     * the same activity with POSITION.
     */
    public static void openDetails(WallpaperGridFragment fragment, String type, int pos) {

        Intent intent;
        List<WallpaperItem> list = null;
        if (type.equals("photo")) {
            list = AppConfig.policyList;

            intent = new Intent(fragment.getActivity(), Wallpaper4KDetailsActivity.class);  //wallpaper

            intent.putExtra("POSITION", pos);
        } else {
            intent = new Intent(fragment.getActivity(), Wallpaper4KDetailsActivity.class);

            intent.putExtra("POSITION", pos);
        }

        // The cast requires a Serializable list such as ArrayList; null passes through.
        intent.putExtra("array", (Serializable) list);
        intent.putExtra("imgType", type);
        startActivitySafely(fragment, intent);
    }

    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored, though the log line above is still written.
        if (intent == null) {
            return;
        }

        // The fragment must be attached to an activity, or startActivity throws.
        fragment.startActivity(intent);

    }
}
