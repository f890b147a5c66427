// Stand-in for B4A's OkHttp wrapper: hands requests on to okhttp3, raises <event>_ResponseSuccess/_ResponseError.
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.BA;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientWrapper {
    private OkHttpClient client;
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        client = new OkHttpClient();
    }

    // Asynchronous; the events are raised on the main thread.
    public void Execute(final BA ba, OkHttpRequest request, final int taskId) {
        client.newCall(request.builder.build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                ba.raiseEventFromDifferentThread(OkHttpClientWrapper.this, null, taskId, eventName + "_responseerror", false,
                        new Object[]{new OkHttpResponse(), e.toString(), -1, taskId});
            }

            public void onResponse(Call call, Response r) {
                OkHttpResponse res = new OkHttpResponse();
                res.response = r;
                if (r.isSuccessful())
                    ba.raiseEventFromDifferentThread(OkHttpClientWrapper.this, null, taskId, eventName + "_responsesuccess", false,
                            new Object[]{res, taskId});
                else
                    ba.raiseEventFromDifferentThread(OkHttpClientWrapper.this, null, taskId, eventName + "_responseerror", false,
                            new Object[]{res, r.message(), r.code(), taskId});
            }
        });
    }

    public static class OkHttpRequest {
        Request.Builder builder;

        public void InitializeHead(String url) {
            builder = new Request.Builder().url(url).head();
        }
    }

    public static class OkHttpResponse {
        Response response;

        public void Release() {
            if (response != null) response.close();
        }
    }
}
