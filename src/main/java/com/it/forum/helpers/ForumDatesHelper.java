/*
 * Supplies the list of dates for a forum and parlor pair to a ServiceUser. It reads a cached list
 * from internal storage when one exists and otherwise fetches it with the _GETDATES web call. A
 * fetched list is saved under the same storage key before it is passed on, so later calls for the
 * same pair are served from storage. The reply is parsed by a custom handler that reads a JSON
 * array into dates, and a null result is neither stored nor sent to the client.
 */
package com.it.forum.helpers;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.it.core.serialization.JsonDateDeserializer;
import com.it.forum.InternalStorageSerializer;
import com.it.forum.InternalStorageSerializer.InternalStorageObjectType;
import com.it.forum.InternalStorageSerializer.InternalStorageParams;
import com.it.forum.ItWebService;
import com.it.forum.OnDeserializeHandler;
import com.it.forum.OnTaskCompleted;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ForumDatesHelper {

	private ServiceUser<ArrayList<Date>> client;

	public ForumDatesHelper(ServiceUser<ArrayList<Date>> client) {
		this.client = client;
	}

	/**
	 * Delivers the result synchronously when storage has it, otherwise later through the web
	 * service callback.
	 */
	public void getResult(final Context ctx, final int forum, final int parlor) {
		InternalStorageParams storageParams = createDateStorageParams(forum, parlor);
		ArrayList<Date> dates = InternalStorageSerializer.getObjects(ctx, Date.class, storageParams);

		// Only a null stored list triggers the fetch; an empty stored list is passed to the client
		// as is.
		if (dates == null) {
			ItWebService service = new ItWebService(new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(Object result) {
					if (result != null) {
						ArrayList<Date> dates = (ArrayList<Date>) result;

						// The key is rebuilt from the same final forum and parlor values, so the
						// saved entry is the one the next read looks up.
						InternalStorageParams params = createDateStorageParams(forum, parlor);

						InternalStorageSerializer.saveObjects(ctx, params, dates);
						onResult(dates);
					}
				}
			});

			// The anonymous object's public fields carry forum and parlor as the call's arguments.
			ItWebService.ServiceParams params = service.createParams(null, "_GETDATES", new Object() {
				public int forumId = forum;
				public int parlorId = parlor;
			});
			params.setResultType(Date.class);
			params.setDeserializationHandler(new OnDeserializeHandler() {
				@Override
				public Object Deserialize(String json) {
					Object o = null;

					ObjectMapper mapper = new ObjectMapper();
					// Registering the module routes every Date element through
					// JsonDateDeserializer instead of Jackson's own date handling.
					SimpleModule dateModule = new SimpleModule("MyModule", new Version(1, 0, 0, null));
					dateModule.addDeserializer(Date.class, new JsonDateDeserializer());
					mapper.registerModule(dateModule);

					TypeFactory t = TypeFactory.defaultInstance();
					try {
						// The constructed collection type makes Jackson build an ArrayList of Date
						// rather than a list of generic values.
						o = mapper.readValue(json, t.constructCollectionType(ArrayList.class, Date.class));

					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// On any parse failure the stack trace is printed and null is returned.
					return o;
				}
			});

			service.execute(params);
		} else {
			onResult(dates);
		}
	}

	private InternalStorageParams createDateStorageParams(int forumId, int parlorId) {
		// For forum 3 and parlor 7 the key is the DATES type with {FORUM=3, PARLOR=7}.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("FORUM", Integer.toString(forumId));
		map.put("PARLOR", Integer.toString(parlorId));

		InternalStorageParams storageParams = new InternalStorageParams();
		storageParams.type = InternalStorageObjectType.DATES;
		storageParams.params = map;
		return storageParams;
	}

	public void onResult(ArrayList<Date> result) {
		// Without a client the result is dropped.
		if (client != null)
			client.onResult(result);
	}

}
