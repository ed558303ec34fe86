/*
 * Wraps the OSS SDK's two failure kinds, a client-side ClientException and a server-side
 * ServiceException, into one checked exception so a single error path can carry both. The cause is
 * the client exception when present, otherwise the service one. printLog then prints the first and
 * logs and reports the fields of the second.
 */
package com.jallelor.syrino.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.util.AppLog;

public class OssException extends Exception {

    private ClientException clientException;
    private ServiceException serviceException;

    public OssException(ClientException clientException, ServiceException serviceException) {
        // Either argument may be null. With both null the cause is null too.
        super(clientException != null ? clientException : serviceException);
        this.clientException = clientException;
        this.serviceException = serviceException;
    }

    public ClientException getClientException() {
        return clientException;
    }

    public ServiceException getServiceException() {
        return serviceException;
    }

    public void printLog(Context context) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        // Only service errors are logged field by field and sent to analytics. Client errors are
        // only printed.
        if (serviceException != null) {
            AppLog.warn("ErrorCode:" + serviceException.getErrorCode());
            AppLog.warn("RequestId:" + serviceException.getRequestId());
            AppLog.warn("HostId:" + serviceException.getHostId());
            AppLog.warn("RawMessage:" + serviceException.getRawMessage());
            UmengHelper.reportError(context, serviceException);
        }
    }

    public OssException() {}

    public OssException(String message) {
        super(message);
    }

    public OssException(String message, Throwable cause) {
        super(message, cause);
    }

    public OssException(Throwable cause) {
        super(cause);
    }
}
