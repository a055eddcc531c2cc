/*
 * Runs the service's saveAdvOrders with the given list on an AsyncTask background thread; it
 * reports no progress or result.
 */
package com.branero.tv;

import android.os.AsyncTask;

import java.util.ArrayList;

class ListProcessTask extends AsyncTask<Void, Void, Void> {

    private final ArrayList advlist;
    final ShopService service;
    ListProcessTask(ShopService shopService, ArrayList arrayList) {
        service = shopService;
        advlist = arrayList;
    }
    @Override
    protected Void doInBackground(Void... params) {
        service.saveAdvOrders(advlist);
        return null;
    }
}
