/*
 * Builds a multipart/form-data body for a Volley request and hands the raw NetworkResponse to a
 * listener. A subclass supplies the text fields through getParams and the file parts through
 * getByteData. getBody writes every text field and then every file part, each one opened by the
 * boundary line, and ends with the boundary followed by two dashes. The boundary is set once per
 * instance from the creation time, and getBodyContentType advertises that same value, so the
 * server can split the parts.
 */
package com.app.classera.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A multipart/form-data request: getParams() gives the text parts, getByteData() the file parts. */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Set once per request; getBodyContentType and getBody both read it, so the header and the
     * part delimiters always agree.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Gives no file parts by default; getBody skips the file loop when this is null.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n");
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> e : data.entrySet()) {
                DataPart part = e.getValue();
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type + "\r\n\r\n");
                // File bytes are copied as they are; only the part headers pass through UTF-8 in
                // write.
                out.write(part.content, 0, part.content.length);
                write(out, "\r\n");
            }
        }
        // This is the closing delimiter. With no params and no files, the body is just this one
        // line.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            // A null mime type falls back to application/octet-stream, so every file part carries
            // a Content-Type.
            this.type = mimeType != null ? mimeType : "application/octet-stream";
        }
    }
}
