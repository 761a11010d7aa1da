package com.it.core.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.it.core.R;
import com.it.core.application.ApplicationBase;
import com.it.core.network.NetworkParams;
import com.it.core.session.Session;
import com.it.core.tools.PreferenceHelper;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Calls the SOAP 1.1 method Execute(calcId, args) of the web service on a worker thread and hands the
 * JSON answer, mapped to the asked type, to the handler on the UI thread
 */
class SoapService implements IService {

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "Execute";
    private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
    private static final String CACHE_PREFERENCES = "SERVICE_CACHE";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls without arguments pass a bare Object, sent as {}
     */
    private static final ObjectMapper mapper = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    private final ServiceFactory.ServiceParams params;
    private OnTaskCompleted handler;

    SoapService(ServiceFactory.ServiceParams params) {
        this.params = params;
    }

    @Override
    public void setOnExecuteCompletedHandler(OnTaskCompleted handler) {
        this.handler = handler;
    }

    @Override
    public void Exec(String calcId, Object args, Context context) {
        execute(calcId, args, null, context);
    }

    @Override
    public void ExecObject(String calcId, Object args, Class<?> resultType, Context context) {
        execute(calcId, args, TypeFactory.defaultInstance().constructType(resultType), context);
    }

    @Override
    public void ExecObjects(String calcId, Object args, Class<?> resultType, Context context) {
        execute(calcId, args, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, resultType), context);
    }

    private void execute(final String calcId, final Object args, final JavaType resultType, Context context) {
        final Context ctx = context != null ? context : params.getContext();
        final ProgressDialog progress = ctx instanceof Activity && params.getProgressParams() != null
                ? ProgressDialog.show(ctx, "", params.getProgressParams().getMessage()) : null;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    String answer = call(calcId, mapper.writeValueAsString(args));
                    result = resultType == null ? answer : mapper.readValue(answer, resultType);
                } catch (Exception e) {
                    error = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
                }
                final Object completedResult = result;
                final String completedError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( progress != null && progress.isShowing() ) {
                            progress.dismiss();
                        }
                        if ( completedError != null && !params.isSkipErrors() ) {
                            Context toastContext = ctx != null ? ctx : ApplicationBase.getInstance();
                            Toast.makeText(toastContext, toastContext.getString(R.string.service_error) + "\n"
                                    + completedError, Toast.LENGTH_LONG).show();
                        }
                        if ( handler != null ) {
                            handler.onTaskCompleted(completedResult);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Make the SOAP call; with caching on, a good answer is stored and a failed call is answered from
     * the stored one
     */
    private String call(String calcId, String jsonArgs) throws IOException {
        String url = params.getUrl() != null ? params.getUrl() : PreferenceHelper.getWebServiceUrl();
        SharedPreferences cache = ApplicationBase.getInstance().getSharedPreferences(CACHE_PREFERENCES, Context.MODE_PRIVATE);
        String cacheKey = url + "|" + calcId + "|" + jsonArgs;
        try {
            if ( !NetworkParams.isNetworkConnected() ) {
                throw new IOException(ApplicationBase.getInstance().getString(R.string.no_connection_message));
            }
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("calcId", calcId);
            request.addProperty("args", jsonArgs);
            if ( !params.isAnonymous() && ApplicationBase.getInstance().isRequireAuth() ) {
                request.addProperty("sessionId", Session.getId());
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            new HttpTransportSE(url).call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            String answer = response != null ? response.toString() : "";
            if ( params.isCache() ) {
                cache.edit().putString(cacheKey, answer).commit();
            }
            return answer;
        } catch (IOException e) {
            if ( params.isCache() && cache.contains(cacheKey) ) {
                return cache.getString(cacheKey, "");
            }
            throw e;
        }
    }
}
