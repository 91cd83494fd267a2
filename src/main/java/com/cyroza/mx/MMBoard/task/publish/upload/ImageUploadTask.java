/*
 * Uploads one picked image and gives the caller both the local path and the server's image
 * address, which lets answers be matched to their files when several uploads run. execute builds a
 * multipart body from the path and runs it through RequestHelper with code checking on. The
 * transform then reshapes a code-200 answer before onRequestSuccess sees it.
 */
package com.cyroza.mx.MMBoard.task.publish.upload;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.publish.request.RequestHelper;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads one local image (multipart part "file"); reports 10000 with {filePath, imageUrl}: the
 * path it was given and the address the server keeps it at.
 */
public class ImageUploadTask {
    private final Context context;
    private final NetCallback callback;
    private final String path;

    public ImageUploadTask(Context context, NetCallback callback, String path) {
        this.context = context;
        this.callback = callback;
        this.path = path;
    }

    public void execute() {
        File file = new File(path);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        RequestHelper.send(context, RequestManger.getInstance(context).getHttpService().uploadImage(body), callback, 10000, true,
                new RequestHelper.Transform() {
                    @Override
                    public JSONObject apply(JSONObject answer) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("filePath", path);
                            // If data is missing, optJSONObject returns null and the chained call
                            // throws. The catch then returns the raw answer, so the success
                            // callback can receive either shape.
                            result.put("imageUrl", answer.optJSONObject("data").optString("imageUrl"));
                        } catch (Exception e) {
                            return answer;
                        }
                        return result;
                    }
                });
    }
}
