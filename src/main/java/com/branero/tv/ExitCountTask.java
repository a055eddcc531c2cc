/*
 * Counts this week's order tasks in the background and shows the totals on the exit screen.
 * countPlays keeps the play infos whose start date is no later than next Sunday. It adds one to
 * the activity's counter for each kept info whose stored value reaches 300, and returns how many
 * infos were kept. showCounts then displays the total, the counter as done, and the total minus
 * the counter as not done.
 */
package com.branero.tv;

import android.os.AsyncTask;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

class ExitCountTask extends AsyncTask {
    final ExitActivity activity;

    ExitCountTask(ExitActivity exitActivity) {
        activity = exitActivity;
    }

    protected Integer countPlays(Void... voidArr) {
        ArrayList allPlayInfos = activity.manager.getPlayInfos(Constants.typeOrderPlayer);
        if (allPlayInfos == null) {
            return 0;
        }
        // A null or empty list returns 0 before the date is computed.
        if (allPlayInfos.size() == 0) return 0;

        int nextSundayDate = PlaybackUtils.getNextSundayDate();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < allPlayInfos.size(); i++) {
            if (Integer.valueOf(((PlayInfo) allPlayInfos.get(i)).getStartDate()).intValue() <= nextSundayDate) {
                arrayList.add((PlayInfo) allPlayInfos.get(i));
            }
        }
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (DataStore.getInstance().getInt(((PlayInfo) arrayList.get(i)).getOrderId()) >= 300) {
                activity.counter = activity.counter + 1;
            }
        }
        return Integer.valueOf(arrayList.size());
    }

    protected void showCounts(Integer num) {
        activity.weekTaskView.setText(new StringBuilder(String.valueOf(num)).toString());
        activity.doneCountView.setText(new StringBuilder(String.valueOf(activity.counter)).toString());
        // Example: 5 tasks kept and a counter of 2 show 5, 2 and 3.
        activity.notDoneCountView.setText(new StringBuilder(String.valueOf(num.intValue() - activity.counter)).toString());
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return countPlays((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showCounts((Integer) obj);
    }
}
