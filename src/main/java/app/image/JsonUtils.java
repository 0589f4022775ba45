/*
 * Thin Gson wrappers that turn any exception, syntax or otherwise, into a JSONException whose
 * message carries the original exception text, so callers handle a single checked type.
 */
package app.image;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

    public static String toJson(Object obj) throws JSONException {
        try {
            return new Gson().toJson(obj);
        }
        catch (JsonSyntaxException e) {
            throw new JSONException("JsonSyntaxException :" + e.toString());
        }
        catch(Exception e){
            throw new JSONException("JSONException : "+e.toString());
        }
    }

    public static <T> T fromJson(String str, Class<T> clazz) throws JSONException {
        try {
            return new Gson().fromJson(str, clazz);
        }
        catch (JsonSyntaxException e) {
            throw new JSONException("JsonSyntaxException :" + e.toString());
        }
        catch(Exception e){
            throw new JSONException("Exception :"+e.toString());
        }
    }

    /**
     * Parses str as an object, takes the array under key, serializes it again and lets Gson map it
     * to T[]. A missing key or a non-array value fails in getJSONArray and comes out as a
     * JSONException. The returned list is fixed-size and backed by the array, so add and remove
     * throw.
     */
    public static <T> List<T> fromJsonArray(String str, Class<T[]> clazz, String key) throws JSONException {
        try {
            JSONArray jsonArray = new JSONObject(str).getJSONArray(key);
            return Arrays.asList(new Gson().fromJson(jsonArray.toString(), clazz));
        }
        catch (JsonSyntaxException e) {
            throw new JSONException("JsonSyntaxException :" + e.toString());
        }
        catch(Exception e){
            throw new JSONException("JSONException : "+e.toString());
        }
    }
}
