/*
 * Supplies a forum's parlor list to a ServiceUser. A non-empty list cached in internal storage is
 * used as is; otherwise the helper requests __PARLORS from the web service. The fetched list is
 * stored under the PARLOR type, keyed by forum id, before the client is called, so the next
 * request for that forum is served from storage. A null network result leaves storage untouched
 * and does not reach the client.
 */
package com.it.forum.helpers;

import android.content.Context;

import com.it.forum.InternalStorageSerializer;
import com.it.forum.InternalStorageSerializer.InternalStorageObjectType;
import com.it.forum.InternalStorageSerializer.InternalStorageParams;
import com.it.forum.ItWebService;
import com.it.forum.OnTaskCompleted;
import com.it.forum.model.Parlor;

import java.util.ArrayList;
import java.util.HashMap;

public class ParlorHelper {

    private ServiceUser<ArrayList<Parlor>> client;

    public ParlorHelper(ServiceUser<ArrayList<Parlor>> client) {
        this.client = client;
    }

    public void getResult(final Context ctx, final int forum) {
        InternalStorageParams storageParams = new InternalStorageParams();
        storageParams.type = InternalStorageObjectType.PARLOR;
        storageParams.params = new HashMap<String, String>();
        // Forum 5 gives the key {forum=5}; the save below must build the same lower-case key or
        // the cache is never hit.
        storageParams.params.put("forum", Integer.toString(forum));

        ArrayList<Parlor> parlors = InternalStorageSerializer.getObjects(ctx, Parlor.class,
                storageParams);

        // An empty stored list counts as missing and causes a new fetch.
        if (parlors == null || parlors.size() == 0) {
            ItWebService service = new ItWebService(new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(Object result) {
                    if (result != null) {
                        ArrayList<Parlor> parlors = (ArrayList<Parlor>) result;

                        // Rebuilt with the same type and key as the read, so this save replaces
                        // the entry the read looks up.
                        InternalStorageParams params = new InternalStorageParams();
                        params.type = InternalStorageObjectType.PARLOR;
                        params.params = new HashMap<String, String>();
                        params.params.put("forum", Integer.toString(forum));

                        InternalStorageSerializer.saveObjects(ctx, params, parlors);
                        onResult(parlors);
                    }
                }
            });

            ItWebService.ServiceParams params = service.createParams(null, "__PARLORS",
                    new Object() {
                        public int forumId = forum;
                    });
            // Asks the service to read the reply as an array of Parlor objects.
            params.setIsArray(true);
            params.setResultType(Parlor.class);
            service.execute(params);
        } else {
            onResult(parlors);
        }

    }

    protected void onResult(ArrayList<Parlor> result) {
        // Without a client the list is dropped.
        if (client != null)
            client.onResult(result);
    }

}
