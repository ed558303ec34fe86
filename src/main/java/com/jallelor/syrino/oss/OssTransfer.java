/*
 * Moves objects between the app and an OSS bucket using temporary STS credentials fixed at
 * construction. The token's expiry is parsed once, and each upload or download checks it first,
 * throwing IllegalStateException once it has passed. upload reads the whole source uri into
 * memory, sends it asynchronously and reports progress and outcome through TransferListener, which
 * uploadRx adapts to an ObservableEmitter. downloadFiles chains blocking downloads on the io
 * scheduler, streaming each object into a cache file. The uploading flag and task field track the
 * latest upload so cancel can stop it.
 */
package com.jallelor.syrino.oss;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.IoUtils;
import com.jallelor.syrino.util.TimeUtils;

import app.syrino.auth.StsTokenInfo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OssTransfer {
    private OSS client;
    private Context context;
    private boolean uploading;
    /**
     * Compared against TimeUtils.currentEpochSecond(), so it is kept in the same unit.
     */
    private long tokenExpireAt;
    private OSSAsyncTask task;

    public OssTransfer(StsTokenInfo stsTokenInfo,
                       Context context, String endpoint) {

        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsTokenInfo.getAccessKeyId(), stsTokenInfo.getAccessKeySecret(), stsTokenInfo.getSecurityToken());
        // The client gets the application context, while the context field keeps the given one for
        // opening uris, cache files and error reports.
        this.client = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);
        this.tokenExpireAt = TimeUtils.parseUtcTime(stsTokenInfo.getExpiration());
        this.context = context;
        this.uploading = false;
    }

    private void checkToken() {
        // Expiry is inclusive: at the exact expiry second the token is already refused.
        if (TimeUtils.currentEpochSecond() >= tokenExpireAt) {
            throw new IllegalStateException("Token is invalid.");
        }
    }

    /**
     * Each progress callback becomes one onNext and success completes the emitter. An IOException
     * while reading the uri is thrown from this method rather than emitted.
     */
    public void uploadRx(String bucket, String dir, String filename, Uri uri,
                         ObservableEmitter<TransferProgress> emitter) throws IOException {
        upload(bucket, dir, filename, uri, new TransferListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                TransferProgress progress = new TransferProgress(currentSize, totalSize);
                emitter.onNext(progress);
            }

            @Override
            public void onSuccess(Object result) {
                emitter.onComplete();
            }

            @Override
            public void onFailure(@Nullable ClientException error, @Nullable ServiceException serviceException) {
                OssException exception = new OssException(error, serviceException);
                // tryOnError returns false when the emitter is disposed or already terminated. The
                // error is then logged and reported here instead of being dropped.
                if (!emitter.tryOnError(exception)) {
                    exception.printLog(context);
                }
            }
        });
    }

    /**
     * Uploads the content behind the uri to the bucket under the key dir + objectKey.
     *
     * @param bucket    bucket name
     * @param dir       key prefix
     * @param objectKey object name appended to dir
     * @param uri       source of the data
     * @param listener  upload listener
     */

    public void upload(String bucket, String dir, String objectKey, Uri uri,
                       @Nullable TransferListener listener) throws IOException {
        // Runs before the uri is opened, so an expired token fails without reading any data.
        checkToken();
        byte[] bytes;
        InputStream inputStream = null;
        try {
            inputStream = IoUtils.openUri(context, uri);
            // The whole content is buffered as one byte array, so memory grows with the file. The
            // finally block closes the stream even when reading throws.
            bytes = IoUtils.toBytes(inputStream);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        // The key is plain concatenation: dir "music/" with "a.mp3" gives "music/a.mp3", but dir
        // "music" gives "musica.mp3".
        PutObjectRequest put = new PutObjectRequest(bucket, dir + objectKey, bytes);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (listener != null)
                listener.onProgress(currentSize, totalSize);
        });
        // Both callbacks clear uploading before notifying the listener, so cancel is a no-op once
        // the upload has finished.
        task = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploading = false;
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException error, ServiceException serviceException) {
                uploading = false;
                if (listener != null) {
                    listener.onFailure(error, serviceException);
                }
            }
        });
        uploading = true;
    }


    /**
     * The returned Observable is cold and downloads nothing until subscribed. Files are fetched
     * one after another on an io thread, and each file's progress restarts from zero on the shared
     * emitter. If downloadFile returns null, RxJava's map turns that into a NullPointerException
     * error.
     */
    public Observable<File> downloadFiles(String bucket, String dir,
                                 Map<String, String> nameSaveMap,
                                 @Nullable Observer<TransferProgress> emitter) {
        // Makes one downloadFile call per key of nameSaveMap, with the key's value as the cache
        // file name. All files report progress to the same emitter, which completes after the last
        // or gets the first failure.
        return Observable.fromIterable(nameSaveMap.keySet()).observeOn(Schedulers.io()).map(name -> downloadFile(bucket, dir, name, nameSaveMap.get(name), emitter))
                .doOnComplete(() -> {
                    if (emitter != null)
                        emitter.onComplete();
                })
                .doOnError(e -> {
                    // The error reaches both the optional emitter and the subscriber of the
                    // returned Observable.
                    if (emitter != null)
                        emitter.onError(e);
                });
    }

    /**
     * Blocking download of dir + filename into the cache file saveName. Returns that file on
     * success, and null when there is no cache folder. An SDK exception, or a cache file that
     * cannot be opened or written, is thrown. Both streams are closed.
     */
    private File downloadFile(String bucketName, String dir,
                              String filename, String saveName,
                              @Nullable Observer<TransferProgress> emitter) throws ClientException, ServiceException, IOException {
        // Checked per file, so a token that expires partway through a batch stops the remaining
        // files with IllegalStateException.
        checkToken();
        InputStream inputStream = null;
        FileOutputStream outStream = null;
        try {
            // getObject is synchronous and blocks the calling thread until the response headers
            // arrive.
            GetObjectResult result = client.getObject(new GetObjectRequest(bucketName, dir + filename));
            inputStream = result.getObjectContent();
            AppLog.info("GET-MUSIC Filename: " + filename + ", and write into " + saveName);
            // A null here leaves outStream null, so the copy is skipped and the method returns
            // null.
            File saveFile = IoUtils.getCacheFile(saveName, context);
            //dest is output stream
            if (saveFile != null) {
                try {
                    outStream = new FileOutputStream(saveFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Rethrown after printing. The finally block still closes the input stream.
                    throw e;
                }
            }
            AppLog.info("GET-MUSIC blocking downloading...");

            long currentLength = 0;
            if (outStream != null && inputStream != null) {
                // Progress is emitted after every chunk against the response's content length.
                // With full reads, a 5000-byte object reports 2048, 4096, then 5000.
                byte byteBuffer[] = new byte[2048];

                AppLog.info("GET-MUSIC writing buffer to cache");
                int bufferLength;
                try {
                    while ((bufferLength = inputStream.read(byteBuffer)) != -1) {
                        // write bytes in array to output stream
                        outStream.write(byteBuffer, 0, bufferLength);
                        currentLength += bufferLength;

                        //update progress indicator
                        if (emitter != null)
                            emitter.onNext(new TransferProgress(currentLength, result.getContentLength()));
                    }

                    // Both streams are closed inside the try, so a failure on close surfaces as
                    // the rethrown IOException.
                    inputStream.close();
                    outStream.close();
                    AppLog.info("GET-MUSIC write file succeed.");
                    return saveFile;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        } catch (ClientException e) {
            e.printStackTrace();
            throw e;
        } catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outStream);
        }
        // Reached only when the cache file or the object content was null.
        return null;
    }

    public void cancel() {
        // Acts only while an upload is in flight. Downloads cannot be cancelled here, and any
        // exception from cancelling is printed and swallowed.
        if (uploading && task != null) {
            try {
                task.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The upload callbacks run on the SDK's threads, not necessarily the main thread. Either
     * argument of onFailure may be null.
     */
    public interface TransferListener {
        void onProgress(long currentSize, long totalSize);

        void onSuccess(Object result);

        void onFailure(@Nullable ClientException error, @Nullable ServiceException serviceException);
    }

}
