/*
 * Serializes a profile to a JSON string of the form
 * {"account":{"id","name","extension","secured_status"}}.
 */
package app.image;

import com.sb.sdk.dbmanager.ProfileDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProfileJsonConverter {

    public static String toJson(ProfileDataModel dataModel) {
        JSONObject contObj = new JSONObject();
        JSONObject accountObj = new JSONObject();
        try {
            accountObj.put("id", new Integer(dataModel.getId()));
            accountObj.put("name", dataModel.getProfile_name());
            accountObj.put("extension", dataModel.getExtension());
            accountObj.put("secured_status", dataModel.isSecured());
            contObj.put("account", accountObj);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return contObj.toString();
    }
}
