package com.ixtazo.twpublishing.api;

import android.content.Context;

import com.ixtazo.twpublishing.R;

public class TWApiClient {

    /**
     * The API base URL, ending in "/".
     */
    public static String getApiUrl(Context context) {
        return context.getString(R.string.api_url);
    }
}
