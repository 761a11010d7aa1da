/*
 * Supplies report lists to a ServiceUser, either for one reporter or for a date and parlor in a
 * forum. It reads internal storage first and calls the web service method named in ScheduleArgs
 * when nothing is stored or the caller asks to ignore the cache. With no network connection that
 * case ends in onResult(null). A fetched result is stored under a key built from the same
 * arguments before it is passed on, and the ScheduleArgs object itself is sent as the call's
 * arguments.
 */
package com.it.forum.helpers;

import android.content.Context;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.it.core.network.NetworkParams;
import com.it.core.serialization.JsonDateSerializer;
import com.it.forum.InternalStorageSerializer;
import com.it.forum.InternalStorageSerializer.InternalStorageObjectType;
import com.it.forum.InternalStorageSerializer.InternalStorageParams;
import com.it.forum.ItWebService;
import com.it.forum.OnTaskCompleted;
import com.it.forum.model.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ReportHelper {
    /**
     * Sent as the request body, with date written by JsonDateSerializer. A positive reporterid
     * selects the per-reporter key; otherwise date must be set and parlorId is used.
     */
    public static class ScheduleArgs {
        public int forumId;
        public String method;
        @JsonSerialize(using = JsonDateSerializer.class)
        public Date date;
        public int reporterid;
        public boolean ignoreCache;
        public int parlorId;
    }

    private ServiceUser<ArrayList<Report>> client;

    public ReportHelper(ServiceUser<ArrayList<Report>> client) {
        this.client = client;
    }

    public void getResult(final Context ctx, final ScheduleArgs params) {
        InternalStorageParams storageParams = createScheduleStorageParams(params);
        ArrayList<Report> result = InternalStorageSerializer.getObjects(ctx, Report.class,
                storageParams);

        // Storage is read even when ignoreCache is set, but the stored value is then not used.
        if (params.ignoreCache || result == null) {
            if (NetworkParams.isNetworkConnected() == false) {
                onResult(null);
            } else {
                ItWebService service = new ItWebService(new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(Object result) {
                        // Whatever the reply is, it is saved and forwarded without a check.
                        ArrayList<Report> reports = (ArrayList<Report>) result;
                        InternalStorageParams saveParams = createScheduleStorageParams(params);

                        InternalStorageSerializer.saveObjects(ctx, saveParams, reports);
                        onResult(reports);
                    }
                });
                // The method field picks the server method, and the whole ScheduleArgs object is
                // passed as its arguments.
                ItWebService.ServiceParams args = service.createParams(ctx, params.method, params);
                args.setIsArray(true);
                args.setResultType(Report.class);
                service.execute(args);
            }
        } else {
            onResult(result);
        }
    }

    private InternalStorageParams createScheduleStorageParams(ScheduleArgs params) {
        InternalStorageParams storageParams = new InternalStorageParams();
        storageParams.type = InternalStorageObjectType.REPORT;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("FORUMID", Integer.toString(params.forumId));
        // Forum 2 with reporter 15 gives {FORUMID=2, REPORTER=15}. With reporterid 0 or less the
        // key holds DATE, formatted as dd.MM.yyyy HH:mm:ss in the default time zone, and PARLORID,
        // and a null date makes format throw.
        if (params.reporterid > 0) {
            map.put("REPORTER", Integer.toString(params.reporterid));
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            map.put("DATE", format.format(params.date));
            map.put("PARLORID", Integer.toString(params.parlorId));
        }
        storageParams.params = map;
        return storageParams;
    }

    private void onResult(ArrayList<Report> reports) {
        // Without a client the reports are dropped.
        if (client != null)
            client.onResult(reports);
    }
}
