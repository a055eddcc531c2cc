/*
 * Processes the periodic keep-alive response and fans its work out to the service. A code of 999
 * starts a CacheCleanTask whose ResetCallback relaunches the app; a code of 1 checks for an
 * orientation change and turns the comma-separated task list into handler messages. The
 * currentUrl, lastUrl and tempUrl fields written here are read by AdvCallback, ModuleListCallback
 * and LinkStatusCallback. Except after an orientation change or a 999 code, the next
 * MSG_CHECK_TERMINAL poll is scheduled.
 */
package com.branero.tv;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;
import com.branero.tv.anim.CacheCleanTask;
import com.branero.tv.cache.Constants;
import com.branero.tv.model.TaskInfo;

class KeepAliveCallback implements ResultCallback {

    final ShopService service;

    KeepAliveCallback(ShopService service) {
        this.service = service;
    }

    @Override
    public void onResult(String result) {
        Log.d("giaour", "keepalive==========>" + result);
        TaskInfo taskInfo = null;
        try {
            taskInfo = service.gson.fromJson(result, TaskInfo.class);
            // MSG_DELAY_D marks a parseable response and MSG_DELAY_C a parse failure; a failure
            // leaves taskInfo null, so only the poll reschedule below still runs.
            service.serviceHandler.sendEmptyMessage(ShopService.MSG_DELAY_D);
        } catch (Exception e) {
            service.serviceHandler.sendEmptyMessage(ShopService.MSG_DELAY_C);
        }
        if (taskInfo != null && taskInfo.getCode() == 999) {
            CacheCleanTask cleanThread = new CacheCleanTask();
            cleanThread.setListener(new ResetCallback(this));
            cleanThread.execute();
        } else {
            if (taskInfo != null && taskInfo.getCode() == 1) {
                // pendingUrl holds the last orientation seen; the first response only records it,
                // while a later different value stores the new orientation, broadcasts the
                // INVSIBLE info action, closes activities with isAll false and returns without
                // scheduling the next poll.
                if (!TextUtils.isEmpty(service.pendingUrl)
                        && !service.pendingUrl.equals(taskInfo
                        .getTerm_orientation())) {
                    service.prefStore.putString("term_orientation",
                            taskInfo.getTerm_orientation());
                    Intent launch = new Intent("com.branero.start.INVSIBLE.INFO.ACTION");
                    service.sendBroadcast(launch);
                    Intent intent = new Intent(Constants.closeActivityAction);
                    intent.putExtra("isAll", false);
                    service.sendBroadcast(intent);
                    return;
                } else {
                    service.pendingUrl = taskInfo.getTerm_orientation();
                }
                if (!TextUtils.isEmpty(taskInfo.getTask())) {
                    String[] task = taskInfo.getTask().split("\\,");
                    Message advBgmMsg = null;
                    Message cleanMsg = null;
                    Message subMsg = null;
                    Message adsMsg = null;
                    Message tLinkMsg = null;
                    // A later duplicate task name replaces the earlier message, and unknown names
                    // are ignored.
                    for (int i = 0; i < task.length; i++) {
                        if (task[i].equals("update_module")) {
                            cleanMsg = new Message();
                            cleanMsg.what = ShopService.MSG_CHECK_ACTIVE;
                            cleanMsg.obj = taskInfo.getModule_version();
                            service.lastUrl = taskInfo.getModule_version();
                        } else if (task[i].equals("update_termconfig")) {
                            advBgmMsg = new Message();
                            advBgmMsg.what = ShopService.MSG_DELAY_E;
                            advBgmMsg.obj = taskInfo.getTermconfig_version();
                        } else if (task[i].equals("update_adv")) {
                            subMsg = new Message();
                            subMsg.what = ShopService.MSG_SYNC_SUB;
                            subMsg.obj = taskInfo.getAdv_version();
                            service.currentUrl = taskInfo.getAdv_version();
                        } else if (task[i].equals("update_snapshot")) {
                            adsMsg = new Message();
                            adsMsg.what = ShopService.MSG_DELAY_I;
                            adsMsg.obj = taskInfo.getSnapshot_version();
                        } else if (task[i].equals("update_terminal_link")) {
                            // This message carries no object; the link version goes to
                            // service.tempUrl, which LinkStatusCallback saves as "link_num".
                            tLinkMsg = new Message();
                            tLinkMsg.what = ShopService.MSG_DELAY_J;
                            service.tempUrl = taskInfo.getT_l_v();
                        }
                    }
                    // Dispatch order is fixed regardless of listing order: snapshot, module, adv,
                    // termconfig, then terminal link; e.g. "update_adv,update_module" sends the
                    // module message first.
                    if (adsMsg != null) {
                        service.serviceHandler.sendMessage(adsMsg);
                    }
                    if (cleanMsg != null) {
                        service.serviceHandler.sendMessage(cleanMsg);
                    }
                    if (subMsg != null) {
                        service.serviceHandler.sendMessage(subMsg);
                    }
                    if (advBgmMsg != null) {
                        service.serviceHandler.sendMessage(advBgmMsg);
                    }
                    if (tLinkMsg != null) {
                        service.serviceHandler.sendMessage(tLinkMsg);
                    }
                }
            }
            // Only one pending MSG_CHECK_TERMINAL is kept, so repeated responses do not stack
            // polls.
            if (!service.serviceHandler.hasMessages(ShopService.MSG_CHECK_TERMINAL)) {
                service.serviceHandler.removeMessages(ShopService.MSG_CHECK_TERMINAL);
                service.serviceHandler.sendEmptyMessageDelayed(
                        ShopService.MSG_CHECK_TERMINAL, ShopService.TIMER_INTERVAL);
            }
        }
    }
}
