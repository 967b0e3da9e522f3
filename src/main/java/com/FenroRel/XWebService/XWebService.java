/*
 * Calls a SOAP 1.1 operation through ksoap2 and reports the outcome to a listener. call runs
 * callService on a background thread through XSimpleTask. callService packs the result into
 * returnInfo, and onComplete then calls either onReceive or onError. The namespace, endpoint URL,
 * .NET mode and timeout are static and shared by every instance, and they are read each time a
 * request is built, so Initialize must run before call.
 */
package com.FenroRel.XWebService;

import android.util.Log;

import com.FenroRel.XTask.XSimpleTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class XWebService {

    private static String NAME_SPACE = "http://mobile.com";
    private static String url = "";
    private static boolean isDotNet = false;
    /**
     * The timeout is in milliseconds, 60 000 by default, and is passed to HttpTransportSE.
     */
    private static int HTTP_TIMEOUT = 60 * 1000;

    // 初始化
    public static void Initialize(String name_space, String url, boolean isDotNet) {
        XWebService.url = url;
        XWebService.isDotNet = isDotNet;
        NAME_SPACE = name_space;
    }

    // 设置超时
    public static void setTimeOut(int time) {
        HTTP_TIMEOUT = time;
    }

    public static XWebService newInstance() {
        return new XWebService();
    }

    // 执行调用
    public final void call(final String funName, final XMap<String, Object> params, final XWebServiceListener listener) {
        // 异步调用
        XSimpleTask runThread = new XSimpleTask() {

            @Override
            public void onUpdate(Object object) {
            }

            @Override
            public Object onTask(Object... objects) {
                return callService(funName, params);
            }

            @Override
            public void onComplete(Object object) {
                returnInfo ret = (returnInfo) object;
                if (ret.isOK) {
                    if (listener != null)
                        listener.onReceive(ret.returnValue);
                } else {
                    if (listener != null)
                        listener.onError(ret.returnValue);
                }
            }
        };
        runThread.execute();
    }

    /**
     * Carries the outcome from the background thread to onComplete.
     */
    private class returnInfo {
        boolean isOK;
        String returnValue;
    }

    // Web服务特定方法调用
    private final returnInfo callService(String funName, XMap<String, Object> params) {
        returnInfo ret = new returnInfo();
        try {
            String soapAction = NAME_SPACE + funName;

            // 创建SoapObject对象
            SoapObject soapObject = new SoapObject(NAME_SPACE, funName);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            if (params != null)
                for (int rep = 0; rep < params.size(); rep++) {
                    soapObject.addProperty(params.getKey(rep), params.getAt(rep));
                }
            envelope.bodyOut = soapObject;
            if (isDotNet)
                envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            // 创建HttpTransportSE对象,传递WebService服务器地址
            HttpTransportSE transport = new HttpTransportSE(url, HTTP_TIMEOUT);
            transport.debug = true;
            transport.call(soapAction, envelope);
            if (envelope.getResponse() == null) {
                ret.isOK = false;
                ret.returnValue = "return null!";
                Log.v(funName + "-response", "null");
            } else {
                SoapObject so = (SoapObject) envelope.bodyIn;
                String rsString = so.toString();
                // In .NET mode only the first property of the response body is returned; otherwise
                // the text of the whole body object is returned.
                if (isDotNet)
                    rsString = so.getProperty(0).toString();
                ret.isOK = true;
                ret.returnValue = rsString;
            }
        } catch (Exception ex) {
            ret.isOK = false;
            ret.returnValue = ex.getMessage();
            Log.v(funName + "-response", "timeout");
        }
        return ret;
    }
}
