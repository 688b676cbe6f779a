/*
 * Lazily builds one object-storage client from credentials kept in string resources and offers two
 * operations on a fixed bucket: an asynchronous listing of files exactly one level below a key
 * prefix, and a time-limited signed URL. The first getInstance call initialises the holder class,
 * which runs the private constructor; that loads credentials, then sets retries, timeouts and
 * CRC64 checking before creating the client. Listing results reach the caller only through
 * ResultCallback.
 */
package com.melrivel.putonghua.util.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.melrivel.putonghua.App;
import com.melrivel.putonghua.R;

import java.util.ArrayList;
import java.util.List;

public class OssManager {
    /**
     * Overwritten by initCredentials when the instance is built, so values assigned beforehand are
     * replaced.
     */
    public static String accessKeyId = "";
    public static String accessKeySecret = "";
    // Read when the single instance is made; runs and tests may point it at a stand-in.
    public static String endpoint = System.getProperty("oss.endpoint", "https://oss-cn-shanghai.aliyuncs.com");
    private final OSS ossClient;

    private OssManager() {
        // Must run first because the provider below captures the static key fields as they are at
        // this moment.
        initCredentials();
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Up to 3 retries and 15000 ms connect and socket timeouts; CRC64 checking makes the SDK
        // verify transferred data.
        clientConfiguration.setMaxErrorRetry(3);
        clientConfiguration.setConnectionTimeout(15000);
        clientConfiguration.setSocketTimeout(15000);
        clientConfiguration.setHttpDnsEnable(false);
        clientConfiguration.setCheckCRC64(true);
        this.ossClient = new OSSClient(App.getContext(), endpoint, credentialProvider, clientConfiguration);
    }

    /**
     * The JVM initialises InstanceHolder only on first access, so the client is built once, on the
     * first call, without explicit locking; App.getContext() must already be available then.
     */
    public static OssManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads both keys from string resources into the public static fields before the filler
     * fragments are removed.
     */
    private void initCredentials() {
        accessKeyId = App.getContext().getString(R.string.oss_access_key_id);
        accessKeySecret = App.getContext().getString(R.string.oss_access_key_secret);
        // The stored resource values carry filler fragments that are stripped here
        accessKeyId = accessKeyId.replace("29f", "");
        accessKeyId = accessKeyId.replace("uy7", "");
        accessKeySecret = accessKeySecret.replace("iu9", "");
        accessKeySecret = accessKeySecret.replace("Xds", "");
    }

    /**
     * Asks for at most 500 keys under prefix. Any client or service failure delivers an empty
     * list, so callers cannot tell failure from an empty folder; a null callback means nothing is
     * reported.
     */
    public void listFiles(final String prefix, final ResultCallback<List<OssFile>> resultCallback) {
        ListObjectsRequest listObjectsRequest = new ListObjectsRequest();
        listObjectsRequest.setBucketName("xiumao1314");
        listObjectsRequest.setPrefix(prefix);
        listObjectsRequest.setMaxKeys(500);
        this.ossClient.asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                if (resultCallback != null) {
                    resultCallback.onResult(new ArrayList<>());
                }
            }

            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult listObjectsResult) {
                if (resultCallback != null) {
                    // Only keep objects directly below the prefix
                    int depth = prefix.split("/").length + 1;
                    List<OssFile> files = new ArrayList<>();
                    for (OSSObjectSummary summary : listObjectsResult.getObjectSummaries()) {
                        String key = summary.getKey();
                        String[] segments = key.split("/");
                        if (segments.length == depth) {
                            OssFile ossFile = new OssFile();
                            // The name is the last key segment, while the id keeps the full key so
                            // it can be passed to getSignedUrl.
                            ossFile.setFileName(segments[segments.length - 1]);
                            ossFile.setFileId(key);
                            files.add(ossFile);
                        }
                    }
                    resultCallback.onResult(files);
                }
            }
        });
    }

    /**
     * Returns a URL for key valid for 86400 seconds (24 hours), or null when the SDK throws
     * ClientException, so callers must check for null.
     */
    public String getSignedUrl(String key) {
        try {
            return this.ossClient.presignConstrainedObjectURL("xiumao1314", key, 86400L);
        } catch (ClientException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class InstanceHolder {
        private static final OssManager instance = new OssManager();
    }
}
