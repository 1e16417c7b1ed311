package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.torvanix.tuan.R;

/**
 * 接口地址: string api_base, overridden by the shared preference api_base
 */
public class ApiUrls {

    private final Context context;

    private ApiUrls(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The base is read again on every call, so a changed preference applies to the next request.
     */
    public static ApiUrls getInstance(Context context) {
        return new ApiUrls(context);
    }

    public String getBaseUrl() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("api_base", context.getString(R.string.api_base));
    }

    public String getApiUrl(String code) {
        // The base is joined without a separator, so it needs its trailing slash.
        return getBaseUrl() + "index.php?mod=api&code=" + code + "&appcode=APP_CODE_PLACEHOLDER";
    }

    /** A relative image path is served from the base; a full URL stays as it is. */
    public String getImageSmallUrl(String img) {
        // Null and empty paths come back unchanged instead of becoming the base alone.
        if (img == null || img.length() == 0 || img.startsWith("http")) {
            return img;
        }
        return getBaseUrl() + img;
    }
}
