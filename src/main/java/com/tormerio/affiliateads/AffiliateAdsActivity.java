/*
 * Shows affiliate ads as a RecyclerView of typed rows, where each VendorRow's rowIndex doubles as
 * its view type: 10000 is a header of native ads, 10002 the group title, 1 to 5 the vendor rows,
 * and the adapter adds a footer last. Vendor names come from the config list s2cAds and are tried
 * one at a time through loadNextVendor. Each asynchronous fetch calls back into it until one
 * vendor yields at least ITEM_COUNT usable providers, which addVendorRows spreads over rows 1 to
 * 5. The rows list is shared by the adapter and these callbacks. When the vendor list runs out
 * with no vendor rows, the progress view is hidden and a failure hint is shown.
 */
package com.tormerio.affiliateads;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.tormerio.affiliateads.AdPosionUI.AdPositionView;
import com.tormerio.affiliateads.UI.AutoHideTitleBar;
import com.tormerio.affiliateads.items.AdsItem;
import com.tormerio.affiliateads.items.AdsProvider;
import com.tormerio.affiliateads.nativepool.NativeAdManager;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.libcommon.image.ImageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AffiliateAdsActivity extends HSActivity {
    private AutoHideTitleBar titleBar;
    private RecyclerView recyclerView;
    private View progressView;
    private View failedHint;

    /**
     * Rows in display order. The adapter reads this list directly, so a change must be followed by
     * a notify call.
     */
    private List<VendorRow> rows;
    private NativeAdManager s2cManager;
    private RowAdapter adapter;

    /**
     * Index into the config vendor list; it only grows, one step per finished or skipped vendor.
     */
    private int vendorIndex = 0; // which is loading

    /**
     * Task of the latest fetch, cancelled in onDestroy.
     */
    private AsyncTask loadTask;
    /**
     * Name of the vendor whose fetch was started last; loadNextVendor uses it to refuse the same
     * name twice in a row.
     */
    private String lastVendor;

    /**
     * Fewest providers needed to fill rows 1 to 3; addVendorRows uses the same limit of 4.
     */
    final private int ITEM_COUNT = 4;

    private long startTime;

    class VendorRow {
        private int rowIndex;
        public VendorRow(int index) {
            rowIndex = index;
        }

        private List<AdsProvider> vendors = new ArrayList<>();
        
        private void preloadImages(AdsProvider provider){
            // Preloading runs only when NetworkHelper reports network type 1.
            if (NetworkHelper.getNetworkType() != 1) {
                return;
            }

            // Rows 1 to 3 preload the large image and rows 2, 4 and 5 the icon, so row 2 preloads
            // both.
            List<Integer> imageRows = Arrays.asList(1,2,3);
            List<Integer> iconRows = Arrays.asList(2,4,5);
            if (imageRows.contains(rowIndex)) {
                if (Logger.isEnabled()) {
                    Logger.log("Row " + rowIndex + " start preload image " + provider.getImageUrl());
                }

                NetworkHelper.getStatsHelper().enqueue(new ImageRequest(provider.getImageUrl(), null));
            }

            if (iconRows.contains(rowIndex)) {
                if (Logger.isEnabled()) {
                    Logger.log("Row " + rowIndex + " start preload icon " + provider.getIconUrl());
                }
                NetworkHelper.getStatsHelper().enqueue(new ImageRequest(provider.getIconUrl(), null));
            }
        }
        
        public void addVendor(AdsProvider itemInfo) {
            vendors.add(itemInfo);
            preloadImages(itemInfo);
        }
    }

    class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The view type of the footer after the last row.
         */
        private static final int TYPE_FOOTER = 10001;

        private View footerView;

        @Override
        public int getItemCount() {
            // One extra item for the footer after the last row.
            return rows.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at position rows.size(); for example, with 4 rows, position 4 gets
            // TYPE_FOOTER.
            return position < rows.size() ? rows.get(position).rowIndex : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case 1: layout = R.layout.affiliateads_row_1_view; break;
                case 2: layout = R.layout.affiliateads_row_2_view; break;
                case 3: layout = R.layout.affiliateads_row_3_view; break;
                case 4: layout = R.layout.affiliateads_row_4_view; break;
                case 5: layout = R.layout.affiliateads_row_5_view; break;
                case 10000: layout = R.layout.affiliateads_header_view; break;
                case 10002: layout = R.layout.affiliateads_group_title_view; break;
                // Any other type, including TYPE_FOOTER, inflates the footer layout.
                default: layout = R.layout.affiliateads_footer_view; break;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (viewType == TYPE_FOOTER) {
                // Kept so scrollBackIfLastVisible knows how far to scroll.
                footerView = view;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * A vendor row shows its providers in its AdPositionView cells; the ad positions run 1 to 9
         * down the list (row 1: 1, row 2: 2-3, row 3: 4, row 4: 5-6, row 5: 7-9). Rows 1 to 3 show
         * the large image, rows 4 and 5 the icon. The header shows the native ads of the pools.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer has nothing to bind.
            if (position >= rows.size()) {
                return;
            }
            VendorRow row = rows.get(position);
            if (row.rowIndex == 10000) {
                ViewGroup rowView = (ViewGroup) holder.itemView;
                // Cleared first so that rebinding a recycled header does not add the ads again; it
                // then gets one item per native ad in s2cManager.
                rowView.removeAllViews();
                for (int i = 0; i < s2cManager.size(); i++) {
                    View item = LayoutInflater.from(rowView.getContext()).inflate(R.layout.affiliateads_header_item, rowView, false);
                    ((TextView) item.findViewById(R.id.title)).setText(s2cManager.getAd(i).getTitle());
                    rowView.addView(item);
                }
            } else if (row.rowIndex >= 1 && row.rowIndex <= 5) {
                ViewGroup rowView = (ViewGroup) holder.itemView;
                // Indexed by rowIndex, so row 4 starts at position 5 and its second cell gets 6.
                int firstPosition = new int[]{0, 1, 2, 4, 5, 7}[row.rowIndex];
                for (int i = 0; i < rowView.getChildCount(); i++) {
                    AdPositionView cell = (AdPositionView) rowView.getChildAt(i);
                    // Cells without a provider go INVISIBLE and keep their space. For example, row
                    // 5 with one provider shows position 7 and hides its other cells.
                    if (i < row.vendors.size()) {
                        cell.setVisibility(View.VISIBLE);
                        cell.bind(row.vendors.get(i), firstPosition + i, row.rowIndex >= 4);
                    } else {
                        cell.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * If the footer is the last visible item, scrolls up by its height so it leaves the
         * screen.
         */
        public void scrollBackIfLastVisible() {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (lastItem == rows.size()) {
                recyclerView.smoothScrollBy(0, -footerView.getHeight());
            }
        }
    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
        });
    }

    /**
     * Assigns providers in order: row 1 gets index 0, row 2 gets 1 and 2, row 3 gets 3, row 4 gets
     * 4 and 5 when there are at least 6, and row 5 gets 6 to 8 when there are at least 7. For
     * example, 7 providers give rows 1 to 4 plus a row 5 with one provider; 5 providers give rows
     * 1 to 3 and leave the fifth unused; any beyond the ninth are dropped.
     */
    private void addVendorRows(List<AdsProvider> vendors) {
        // null marks the end of the vendor list; fewer than 4 providers cannot fill rows 1 to 3.
        if ((vendors == null || vendors.size() < 4)) {
            Logger.logWarning("No more s2c vendor to display!");
            // No vendor row yet: only the header and group title rows are there.
            if (rows.size() == 0 || rows.get(rows.size() - 1).rowIndex == 10002) {
                hideProgress();
                showFailedHint();
            } else {
                // Vendor rows are already shown, so only the footer is scrolled away.
                adapter.scrollBackIfLastVisible();
            }
            return;
        }

        VendorRow row1 = new VendorRow(1);
        row1.addVendor(vendors.get(0));
        rows.add(row1);

        VendorRow row2 = new VendorRow(2);
        row2.addVendor(vendors.get(1));
        row2.addVendor(vendors.get(2));
        rows.add(row2);

        VendorRow row3 = new VendorRow(3);
        row3.addVendor(vendors.get(3));
        rows.add(row3);

        if (vendors.size() >= 6) {
            VendorRow row4 = new VendorRow(4);
            row4.addVendor(vendors.get(4));
            row4.addVendor(vendors.get(5));
            rows.add(row4);
        }

        if (vendors.size() >= 7) {
            VendorRow row5 = new VendorRow(5);
            int i = 6;
            while (i < 9 && i < vendors.size()){
                row5.addVendor(vendors.get(i));
                ++i;
            }

            rows.add(row5);
        }

        // Rows are only ever appended, after the header and title rows.
        adapter.notifyDataSetChanged();
        hideProgress();
    }

    /**
     * Order matters: the optional header is added first, then the group title, so both sit above
     * the vendor rows that loading appends.
     */
    private void initRows() {
        rows = new ArrayList<>();
        setupTitleBar();
        rows.add(new VendorRow(10002));
        loadNextVendor();
    }

    private void setupTitleBar() {
        s2cManager = NativeAdManager.create();

        // With no native ads there is no header row. The title bar gets a fixed background and is
        // disabled, and the list is laid out below it instead.
        if (s2cManager.size() > 0) {
            rows.add(new VendorRow(10000));
        } else {
            titleBar.setBackgroundColor(0xFF009BFF);
            titleBar.disable();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(recyclerView.getLayoutParams().width, recyclerView.getLayoutParams().height);
            params.addRule(RelativeLayout.BELOW ,R.id.title_bar);
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Re-read from config on each call; entries that are not strings are skipped.
     */
    private List<String> readVendorList() {
        List vendors = ConfigReader.getList("libAffiliateAds", "s2cAds");

        List<String> vendorList = new ArrayList<>();
        for (Object item : vendors) {
            if (item instanceof String) {
                vendorList.add((String)item);
            }
        }

        return vendorList;
    }

    private String currentVendor() {
        List<String> vendors = readVendorList();
        // null once vendorIndex passes the end of the list.
        if (vendorIndex >= vendors.size()) return null;
        return vendors.get(vendorIndex);
    }

    /**
     * Each call starts at most one fetch. The callbacks move vendorIndex on before calling back
     * in, so vendors are tried strictly one after another.
     */
    private void loadNextVendor() {
        String vendor = currentVendor();
        if (vendor == null) {
            // End of the list: addVendorRows shows the failure hint or scrolls the footer back.
            addVendorRows((List<AdsProvider>) null);
        } else if (vendor.equals(lastVendor)){
            if (Logger.isEnabled()) {
                Logger.log("One vendor item cannot load more than 1 times");
            }
        } else {
            AdsItem item = AdsItem.get(vendor);
            // Recorded before the null check, so a name with no AdsItem also counts as the last
            // one started.
            lastVendor = vendor;
            if (item != null) {
                loadTask = item.fetch(20,new AdsItem.AdsLoadListener(){
                    @Override
                    public void onError(HSError error) {
                        if (error != null) {
                            Logger.log("Load s2c ad failed : " + error.getMessage());
                        } else {
                            Logger.log("Load s2c ad failed ");
                        }

                        // vendorIndex is logged before it moves on, so the statistic names the
                        // vendor that failed.
                        AffiliateAdsStatistics.logS2CLoadMore("failure",String.valueOf(vendorIndex));
                        AffiliateAdsActivity.this.vendorIndex += 1;
                        AffiliateAdsActivity.this.loadNextVendor();
                    }

                    @Override
                    public void onAdsLoaded(List<AdsProvider> items) {
                        boolean result = false;
                        if (items.size() > 0) {
                            AffiliateAdsStatistics.logS2CLoadMore("success",String.valueOf(vendorIndex));

                            List<AdsProvider> noConfliectResult = new ArrayList<>();
                            List<AdsProvider> conflictResult = new ArrayList<>();

                            // A provider with any result other than NOT_CONFLICT or CONFLICT is
                            // dropped.
                            for ( AdsProvider provider : items) {
                                PackageConflictManager.ConflictResult checkResult = PackageConflictManager.getInstance()
                                        .checkConflict(provider.getProvider().name(),provider.getPackageName(),provider.getClassName());
                                if (checkResult == PackageConflictManager.ConflictResult.NOT_CONFLICT) {
                                    noConfliectResult.add(provider);
                                } else if (checkResult == PackageConflictManager.ConflictResult.CONFLICT) {
                                    conflictResult.add(provider);
                                }
                            }

                            // Conflicting providers top up the list in order until it reaches
                            // ITEM_COUNT. For example, 2 clean and 3 conflicting providers give 4
                            // and leave one conflicting provider unused; 1 clean and 1 conflicting
                            // give only 2, so the next vendor is tried.
                            while (noConfliectResult.size() < ITEM_COUNT && conflictResult.size() > 0) {
                                noConfliectResult.add(conflictResult.get(0));
                                conflictResult.remove(0);
                            }

                            if (noConfliectResult.size() >= ITEM_COUNT) {
                                addVendorRows(noConfliectResult);
                                result = true;
                            }
                        }

                        // Moved on even after success, but once rows were added no further vendor
                        // is loaded here.
                        vendorIndex += 1;

                        if (!result) {
                            loadNextVendor();
                        }
                    }
                });
            } else {
                // No fetcher for this vendor: the same as a failed load.
                vendorIndex += 1;
                loadNextVendor();
            }
        }
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void showFailedHint() {
        failedHint.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Every touch goes to the title bar first, then through normal dispatch.
        titleBar.handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initRows, which needs titleBar and the list's layout params
        // and may already fill the adapter.
        setContentView(R.layout.activity_affiliate_ads);
        progressView = findViewById(R.id.progress);
        failedHint = findViewById(R.id.failed_hint);
        titleBar = (AutoHideTitleBar)findViewById(R.id.title_bar);

        initRecyclerView();

        initRows();

        startTime = new Date().getTime();
    }

    @Override
    protected void onDestroy() {
        // Time since onCreate, logged as the residence time.
        long duration = new Date().getTime() - startTime;
        AffiliateAdsStatistics.logResidenceTime(duration);

        // Cancels the pending fetch task, interrupting it if it is running.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Conflict records and native ads are released along with the screen.
        PackageConflictManager.getInstance().clearRecords();
        s2cManager.releaseAll();

        super.onDestroy();
    }

}
