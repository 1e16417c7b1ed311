/*
 * Converts loosely typed values to String, Double, Float, Long, Integer or Boolean, and returns
 * the caller's default on null or on any exception. A numeric method returns the object as is when
 * it already has the target type, and otherwise parses its String.valueOf text. getApplication
 * casts the application of an Activity, Service or Application context to TTtuangouApplication.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.torvanix.tuan.TTtuangouApplication;

public class ValueParser {

    public static String toStr(Object object, String defaultValue) {
        String staValue = defaultValue;
        try {
            if (object != null) {
                // The default is replaced whenever the object is non-null, whatever its toString
                // gives.
                staValue = String.valueOf(object);
            }
        } catch (Exception e) {
        }
        return staValue;
    }

    public static Double toDouble(Object object, Double defaultValue) {
        Double douValue = defaultValue;
        try {
            if (object != null) {
                // For example, Integer 5 is not a Double, so "5" is parsed to 5.0. The text "abc"
                // throws NumberFormatException, and the default is returned.
                douValue = object instanceof Double ? (Double) object : Double.parseDouble(String.valueOf(object));
            }
        } catch (Exception e) {
        }
        return douValue;
    }

    public static Float toFloat(Object object, Float defaultValue) {
        Float fltValue = defaultValue;
        try {
            if (object != null) {
                fltValue = object instanceof Float ? (Float) object : Float.parseFloat(String.valueOf(object));
            }
        } catch (Exception e) {
        }
        return fltValue;
    }

    public static Long toLong(Object object, Long defaultValue) {
        Long lngValue = defaultValue;
        try {
            if (object != null) {
                // Decimal text such as "3.0" fails Long.parseLong, so the default is returned.
                lngValue = object instanceof Long ? (Long) object : Long.parseLong(String.valueOf(object));
            }
        } catch (Exception e) {
        }
        return lngValue;
    }

    public static Integer toInteger(Object object, Integer defaultValue) {
        Integer intValue = defaultValue;
        try {
            if (object != null) {
                // Text beyond the int range, such as "3000000000", throws while parsing, so the
                // default is returned.
                intValue = object instanceof Integer ? (Integer) object : Integer.parseInt(String.valueOf(object));
            }
        } catch (Exception e) {
        }
        return intValue;
    }

    public static Boolean toBoolean(Object object, Boolean defaultValue) {
        Boolean blnValue = defaultValue;
        try {
            if (object != null) {
                // parseBoolean does not throw: any text other than "true" in any case gives false,
                // so the default applies only to null.
                blnValue = object instanceof Boolean ? (Boolean) object : Boolean.parseBoolean(String.valueOf(object));
            }
        } catch (Exception e) {
        }
        return blnValue;
    }

    public static TTtuangouApplication getApplication(Context mContext) {
        TTtuangouApplication mApplication = null;
        try {
            // Activity and Service are checked before Application; any other Context type leaves
            // the result null.
            if (mContext instanceof Activity) {
                final Activity mActivity = (Activity) mContext;
                mApplication = (TTtuangouApplication) mActivity.getApplication();
            } else if (mContext instanceof Service) {
                final Service mService = (Service) mContext;
                mApplication = (TTtuangouApplication) mService.getApplication();
            } else if (mContext instanceof Application) {
                mApplication = (TTtuangouApplication) mContext;
            }
        } catch (Exception e) {
        }
        return mApplication;
    }

}
