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
    public static String accessKeyId = "";
    public static String accessKeySecret = "";
    // Read when the single instance is made; runs and tests may point it at a stand-in.
    public static String endpoint = System.getProperty("oss.endpoint", "https://oss-cn-shanghai.aliyuncs.com");
    private final OSS ossClient;

    private OssManager() {
        initCredentials();
        OSSPlainTextAKSKCredentialProvider oSSPlainTextAKSKCredentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(3);
        clientConfiguration.setConnectionTimeout(15000);
        clientConfiguration.setSocketTimeout(15000);
        clientConfiguration.setHttpDnsEnable(false);
        clientConfiguration.setCheckCRC64(true);
        this.ossClient = new OSSClient(App.getContext(), endpoint, oSSPlainTextAKSKCredentialProvider, clientConfiguration);
        new OSSClient(App.getContext(), "https://oss-cn-hangzhou.aliyuncs.com", oSSPlainTextAKSKCredentialProvider, clientConfiguration);
    }

    public static OssManager getInstance() {
        return InstanceHolder.instance;
    }

    private void initCredentials() {
        accessKeyId = App.getContext().getString(R.string.oss_access_key_id);
        accessKeySecret = App.getContext().getString(R.string.oss_access_key_secret);
        // The stored resource values carry filler fragments that are stripped here
        accessKeyId = accessKeyId.replace("29f", "");
        accessKeyId = accessKeyId.replace("uy7", "");
        accessKeySecret = accessKeySecret.replace("iu9", "");
        accessKeySecret = accessKeySecret.replace("Xds", "");
    }

    public void listFiles(final String str, final ResultCallback<List<OssFile>> resultCallback) {
        ListObjectsRequest listObjectsRequest = new ListObjectsRequest();
        listObjectsRequest.setBucketName("xiumao1314");
        listObjectsRequest.setPrefix(str);
        listObjectsRequest.setMaxKeys(500);
        this.ossClient.asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onFailure(ListObjectsRequest listObjectsRequest2, ClientException clientException, ServiceException serviceException) {
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onResult(new ArrayList<>());
                }
            }

            @Override
            public void onSuccess(ListObjectsRequest listObjectsRequest2, ListObjectsResult listObjectsResult) {
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    // Only keep objects directly below the prefix
                    int length = str.split("/").length + 1;
                    ArrayList arrayList = new ArrayList();
                    for (OSSObjectSummary oSSObjectSummary : listObjectsResult.getObjectSummaries()) {
                        String key = oSSObjectSummary.getKey();
                        String[] split = key.split("/");
                        if (split.length == length) {
                            OssFile ossFile = new OssFile();
                            ossFile.setFileName(split[split.length - 1]);
                            ossFile.setFileId(key);
                            arrayList.add(ossFile);
                        }
                    }
                    resultCallback.onResult(arrayList);
                }
            }
        });
    }

    public String getSignedUrl(String str) {
        try {
            return this.ossClient.presignConstrainedObjectURL("xiumao1314", str, 86400L);
        } catch (ClientException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class InstanceHolder {
        private static final OssManager instance = new OssManager();
    }
}
