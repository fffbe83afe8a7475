// Stand-in for xUtils 2 RequestParams: query-string and form-body parameters (a null value is sent as a bare name).
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<String[]> query = new ArrayList<String[]>();
    final List<String[]> body = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[] {name, value});
    }

    public void addBodyParameter(String name, String value) {
        body.add(new String[] {name, value});
    }

    static String encode(List<String[]> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], "UTF-8"));
            if (p[1] != null) sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }
}
