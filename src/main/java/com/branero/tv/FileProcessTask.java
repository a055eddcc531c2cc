/*
 * Runs the service's saveRadioModules with the given module list on an AsyncTask background
 * thread, keeping the save off the main thread; it returns no result.
 */
package com.branero.tv;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

class FileProcessTask extends AsyncTask<Void, Void, Void> {

    private final ArrayList moduleList;
    final ShopService service;
    FileProcessTask(ShopService shopService, ArrayList arrayList) {
        service = shopService;
        moduleList = arrayList;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d("svc_dl", "===========doInBackground");
        service.saveRadioModules(moduleList);
        return null;
    }
}
