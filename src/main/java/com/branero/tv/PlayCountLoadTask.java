package com.branero.tv;

import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the play-count pages in the background, then installs them in the pager on the main
 * thread.
 */
class PlayCountLoadTask extends AsyncTask {
    final PlayCountPagerController controller;

    PlayCountLoadTask(PlayCountPagerController playCountPagerController) {
        controller = playCountPagerController;
    }

    /**
     * Keeps only play infos starting on or before the next Sunday's date, then lays them out
     * itemsPerPage rows per page.
     */
    protected List<View> buildPages(Void... voidArr) {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList playInfos = PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer);
        List arrayList = new ArrayList();
        if (playInfos != null) {
            int nextSundayDate = PlaybackUtils.getNextSundayDate();
            for (int i = 0; i < playInfos.size(); i++) {
                // getStartDate() must be a numeric string; Integer.valueOf throws
                // NumberFormatException otherwise.
                if (Integer.valueOf(((PlayInfo) playInfos.get(i)).getStartDate()).intValue() <= nextSundayDate) {
                    arrayList.add((PlayInfo) playInfos.get(i));
                }
            }
        }
        Log.d("cao_jx", new StringBuilder(String.valueOf(System.currentTimeMillis() - currentTimeMillis)).toString());
        currentTimeMillis = System.currentTimeMillis();
        if (!(arrayList == null || arrayList.size() <= 0)) {
            for (int index = 0; index < arrayList.size(); index++) {
                // A new page starts every itemsPerPage items, e.g. with 8 per page, 19 items give
                // pages at 0, 8 and 16, the last holding 3 rows.
                if (index % controller.itemsPerPage == 0) {
                    View inflate;
                    if (PlaybackUtils.applyOrientation()) {
                        inflate = LayoutInflater.from(controller.activity).inflate(R.layout.playcount_rotation_itme, null);
                    } else {
                        inflate = LayoutInflater.from(controller.activity).inflate(R.layout.playcount_item, null);
                    }
                    int childIndex = 0;
                    for (int itemIndex = index; itemIndex < index + controller.itemsPerPage; itemIndex++) {
                        // Slots past the end of the list are left as inflated on the last page.
                        if (itemIndex < arrayList.size()) {
                            PlayInfo playInfo = (PlayInfo) arrayList.get(itemIndex);
                            RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) inflate).getChildAt(childIndex);
                            relativeLayout.setVisibility(0);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                            // Heights, margins and text sizes scale by scaleX; only the name width
                            // scales by scaleY.
                            layoutParams.height = (int) (((float) layoutParams.height) * controller.scaleX);
                            relativeLayout.setLayoutParams(layoutParams);
                            TextView textView = (TextView) relativeLayout.getChildAt(0);
                            textView.setText(playInfo.getWork_name());
                            // Unit 0 is COMPLEX_UNIT_PX, matching getTextSize(), which returns
                            // pixels.
                            textView.setTextSize(0, textView.getTextSize() * controller.scaleX);
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                            layoutParams2.leftMargin = (int) (((float) layoutParams2.leftMargin) * controller.scaleX);
                            layoutParams2.width = (int) (((float) layoutParams2.width) * controller.scaleY);
                            textView.setLayoutParams(layoutParams2);
                            for (int day = 0; day < controller.weekTags.length; day++) {
                                // Count key is the week tag followed by the order id; a stored -1
                                // is shown as 0.
                                int count = DataStore.getInstance().getInt(new StringBuilder(String.valueOf(controller.weekTags[day])).append(playInfo.getOrderId()).toString());
                                if (count == -1) {
                                    count = 0;
                                }
                                // Child 0 holds the name, so the day columns start at child 1.
                                TextView textView2 = (TextView) relativeLayout.getChildAt(day + 1);
                                textView2.setText(new StringBuilder(String.valueOf(count)).toString());
                                textView2.setTextSize(0, textView2.getTextSize() * controller.scaleX);
                                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
                                layoutParams3.leftMargin = (int) (((float) layoutParams3.leftMargin) * controller.scaleX);
                                textView2.setLayoutParams(layoutParams3);
                            }
                            relativeLayout.setVisibility(0);
                        }
                        childIndex++;
                    }
                    // Pages go into the controller's list, which is also the value handed to
                    // showPages.
                    controller.pageViews.add(inflate);
                }
            }
        }
        Log.d("cao_jx", new StringBuilder(String.valueOf(System.currentTimeMillis() - currentTimeMillis)).toString());
        return controller.pageViews;
    }

    protected void showPages(List<View> list) {
        long currentTimeMillis = System.currentTimeMillis();
        PlayCountPageAdapter playCountPageAdapter = new PlayCountPageAdapter(controller, list);
        controller.viewPager.setAdapter(playCountPageAdapter);
        controller.leftSwitch.requestFocus();
        // The switch buttons are only made visible for more than one page; nothing here hides
        // them.
        if (list.size() > 1) {
            controller.setSwitchButtonsVisible(true);
        }
        Log.d("cao_jx", new StringBuilder(String.valueOf(System.currentTimeMillis() - currentTimeMillis)).toString());
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return buildPages((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showPages((List) obj);
    }
}
