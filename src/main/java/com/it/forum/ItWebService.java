/*
 * Runs one remote call per task. doInBackground checks connectivity, shows a shared progress
 * dialog, sends the request through call and turns the JSON reply into a list, a single object or
 * nothing, as its ServiceParams specify. onPostExecute passes any non-null result to the optional
 * listener and dismisses the dialog. ServiceParams is an inner class, so it is built through
 * createParams on an instance. Transport and parsing failures end as an empty answer or a null
 * result, not an exception.
 */
package com.it.forum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.it.core.network.NetworkParams;
import com.it.core.tools.PreferenceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends one SOAP "Execute" call carrying a method id and JSON arguments to the stored web service
 * address, then maps the JSON reply with Jackson.
 */
public class ItWebService extends AsyncTask<ItWebService.ServiceParams, Void, Object> {

	private static final String METHOD_NAME = "Execute";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_ACTION = " http://tempuri.org/Execute";

	/**
	 * Bound to the main looper, so the dialog is created on the UI thread even though showProgress
	 * is called from doInBackground.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so one dialog is shared by every instance and another is not opened while it is set.
	 */
	private static ProgressDialog progress;
	private OnTaskCompleted listener;

	public ItWebService() {
	}

	public ItWebService(OnTaskCompleted listener) {
		this.listener = listener;
	}

	/**
	 * Sends the method id as calcId and the arguments serialized to a JSON string as args. Any
	 * exception, whether from JSON writing or the network, yields an empty string.
	 */
	public String call(ServiceParams params) {
		String result = "";
		SoapObject request;
		SoapSerializationEnvelope envelope;
		try {
			request = new SoapObject(NAMESPACE, METHOD_NAME);

			ObjectMapper objMapper = new ObjectMapper();
			String  jsonArgs = objMapper.writeValueAsString(params.getArgs());
			request.addProperty("calcId", params.getMethod());
			request.addProperty("args", jsonArgs);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The address is read on each call, so a changed preference applies to the next
			// request.
			HttpTransportSE transport = new HttpTransportSE(PreferenceHelper.getWebServiceUrl());
			transport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();		
		} catch (Exception ignored) {}
		return result;
	}

	@Override
	protected Object doInBackground(ServiceParams... params) {
		Object result = null;
		// Only the first ServiceParams is used.
		if (params.length > 0) {
			ServiceParams p = params[0];
			if (checkConnection(p.getContext())) {
				showProgress(p.getContext());
				String answer = call(p);
				// A void call skips parsing, so the result stays null and the listener is not
				// called.
				if (!p.getIsVoid()) {
					// An empty answer, which call returns on failure, also leaves the result null.
					if (answer != null && !answer.equals("")) {
						ObjectMapper objMapper = new ObjectMapper();
						try {
							// Array mode ignores any custom deserializer and builds an ArrayList
							// of the result type.
							if (p.getIsArray()) {
								TypeFactory typeFactory = TypeFactory.defaultInstance();
								result = objMapper.readValue(answer,
										typeFactory.constructCollectionType(ArrayList.class, p.getResultType()));
							} else {
								if (p.getDeserializationHandler() != null) {
									result = p.getDeserializationHandler().Deserialize(answer);
								} else {
									result = objMapper.readValue(answer, p.getResultType());
								}
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The no-connection screen is started with NEW_TASK because it is built from the application
	 * context; a calling activity is also finished.
	 */
	private boolean checkConnection(Context context) {
		boolean connected = true;

		if (!NetworkParams.isNetworkConnected()) {
			connected = false;
			Intent noConnection = new Intent(ForumApplication.getContext(), com.it.forum.NoConnectionActivity.class);
			noConnection.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context != null) {
				context.startActivity(noConnection);
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		}

		return connected;
	}

	private void showProgress(final Context context) {
		// The dialog is created later on the main thread, so progress stays null until that posted
		// runnable runs.
		if (progress == null && context != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					progress = ProgressDialog.show(context, "", "Загрузка...");
				}
			});
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (listener != null) {
			// Null results never reach the listener.
			if (result != null) listener.onTaskCompleted(result);
		}
		// The dialog is dismissed for every task, with a listener or without, whatever the result.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	public ServiceParams createParams(Context context) {
		return this.createParams(context, null, null);
	}

	public ServiceParams createParams(Context context, String method, Object args) {
		return new ServiceParams(context, method, args);
	}

	/**
	 * Non-static inner class, so an ItWebService instance is needed to create one.
	 */
	public class ServiceParams {
		String method;
		Object args;
		Context context;
		Class<?> resultType;
		boolean isArray;
		boolean isVoid;
		OnDeserializeHandler deserializer;

		public ServiceParams(Context context) {
			this.context = context;
		}

		public ServiceParams(Context context, String method, Object args) {
			this(context);
			this.method = method;
			this.args = args;
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public Object getArgs() {
			return args;
		}

		public void setArgs(Object args) {
			this.args = args;
		}

		public Class<?> getResultType() {
			return resultType;
		}

		public void setResultType(Class<?> resultType) {
			this.resultType = resultType;
		}

		/**
		 * Returns the boolean field boxed.
		 */
		public Boolean getIsArray() {
			return isArray;
		}

		public void setIsArray(boolean isArray) {
			this.isArray = isArray;
		}

		public void setVoid(boolean isVoid) {
			this.isVoid = isVoid;
		}

		public boolean getIsVoid() {
			return isVoid;
		}

		public void setDeserializationHandler(OnDeserializeHandler deserializer) {
			this.deserializer = deserializer;
		}

		public OnDeserializeHandler getDeserializationHandler() {
			return deserializer;
		}

		public Context getContext() {
			return context;
		}
	}
}
