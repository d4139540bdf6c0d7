/*
 * Moves configuration between a JSON document and OldPreferences, where every setting is kept as a
 * string. importRemoteConfig parses a JSON string and writes each recognized key only when its
 * value passes a presence, type or range check, mostly through saveBooleanConfig and the saveInt
 * helpers. exportConfig reads the same keys back through getStringPref, getIntPref and
 * getBooleanPref, adds a statuses array from getStatuses, and returns the JSON text. Login time
 * and last-sent config time are kept apart in their own SharedPreferences file, and their getters
 * return 0 until the first save.
 */
package com.jalberix.wiatag.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldRemoteConfigHelper {

    /**
     * This separate SharedPreferences file holds only the two timestamps below; imported settings
     * go through OldPreferences instead.
     */
    private static final String PREF_NAME = "remove_config_prefs";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_LAST_SENT_CFG_TIME = "last_sent_cfg_time";

    public static void saveLoginTime(Context context, long time) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply() updates the in-memory value at once, so getLoginTime sees it right away, while
        // the disk write finishes asynchronously.
        editor.putLong(KEY_LOGIN_TIME, time).apply();
    }

    public static long getLoginTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(KEY_LOGIN_TIME, 0);
    }

    public static void saveLastSentCfgTime(Context context, long time) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LAST_SENT_CFG_TIME, time).apply();
    }

    public static long getLastSentCfgTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(KEY_LAST_SENT_CFG_TIME, 0);
    }

    /**
     * A response that is not valid JSON fails in the constructor, and nothing is saved. An
     * exception thrown later ends the import at that point and leaves the keys already written in
     * place, since all steps share the outer catch.
     */
    public static void importRemoteConfig(final Context context, String response) {
        try {
            JSONObject config = new JSONObject(response);
            // A non-empty host is required, so an empty string keeps the stored host.
            if(config.has("server_host") && !config.optString("server_host", "").isEmpty()){
                OldPreferences.saveString(context, "server_host", config.optString("server_host"));
            }

            // The port is saved only when it is greater than 0. A missing or non-numeric value
            // makes optInt return the default 0, which fails that test.
            saveIntConfigGreaterZero(context, config, "server_port", 0);
            if(config.has("unit_id")){
                if(config.optString("unit_id","").isEmpty()){
                }
            }

            if(config.has("unit_password")){
                // With a null fallback, optString gives a string for any present value. So an
                // empty password is stored here, unlike an empty server_host.
                if(config.optString("unit_password",null)!=null){
                    OldPreferences.saveString(context, "unit_password", config.optString("unit_password"));
                }
            }

            if(config.has("data_collection_mode")){
                // Only 0, 1 or 2 is accepted. For example, 3 is ignored, and a missing or
                // non-numeric value yields the -1 fallback, which is also rejected.
                if(config.optInt("data_collection_mode", -1)>=0 && config.optInt("data_collection_mode", -1)<=2){
                    OldPreferences.saveString(context, "data_collection_mode", String.valueOf(config.optInt("data_collection_mode")));
                }
            }
            saveIntConfigGreaterZero(context, config, "data_collection_timeout", 0);
            // saveIntConfig accepts 0 as well, whereas the timeout keys around it must be strictly
            // positive.
            saveIntConfig(context, config, "motion_detectors");
            saveBooleanConfig(context, config, "detect_motion_continuously");
            saveIntConfigGreaterZero(context, config, "motion_detectors_timeout", 0);
            if(config.has("data_sending_mode")){
                if(config.optInt("data_sending_mode", -1)>=0 && config.optInt("data_sending_mode", -1)<=2){
                    OldPreferences.saveString(context, "data_sending_mode", String.valueOf(config.optInt("data_sending_mode")));
                }
            }

            saveIntConfigGreaterZero(context, config, "data_sending_timeout", 0);
            saveBooleanConfig(context, config, "send_data_in_roaming");

            // The three startup flags are tried in order, and each later one only when the one
            // before was not saved. With auto_startup true and work_while_charging false both
            // present, only auto_startup is written; work_while_charging is read only if
            // auto_startup is missing or not a boolean.
            if(!saveBooleanConfig(context, config, "auto_startup")){
                if(!saveBooleanConfig(context, config, "work_while_charging")){
                    saveBooleanConfig(context, config, "work_by_schedule");
                }
            }
            if(config.has("location_source")){
                // The range here is 0 to 3, one wider than the collection and sending modes.
                if(config.optInt("location_source", -1)>=0 && config.optInt("location_source", -1)<=3){
                    OldPreferences.saveString(context, "location_source", String.valueOf(config.optInt("location_source")));
                }
            }

            saveBooleanConfig(context, config, "enable_filtration");
            // Zero is rejected for every filtration threshold, so a stored threshold can only be
            // replaced by a positive value.
            saveIntConfigGreaterZero(context, config, "filtration_min_time");
            saveIntConfigGreaterZero(context, config, "filtration_min_distance");
            saveIntConfigGreaterZero(context, config, "filtration_change_in_course");
            saveIntConfigGreaterZero(context, config, "filtration_change_in_speed");
            saveIntConfigGreaterZero(context, config, "filtration_max_accuracy");
            saveBooleanConfig(context, config, "send_parameter_lbs");
            saveBooleanConfig(context, config, "send_parameter_provider_name");
            saveBooleanConfig(context, config, "send_parameter_accuracy");
            saveBooleanConfig(context, config, "send_parameter_battery_level");
            saveBooleanConfig(context, config, "send_parameter_last_status");
            saveBooleanConfig(context, config, "send_location_service_status");
            saveBooleanConfig(context, config, "send_parameter_mock_location");
            saveBooleanConfig(context, config, "enable_action_send_photo");
            saveBooleanConfig(context, config, "enable_action_send_position");
            saveBooleanConfig(context, config, "enable_action_send_sos");
            saveBooleanConfig(context, config, "enable_action_send_qr");
            saveIntConfig(context, config, "visible_statistics");
            if(config.has("user_mode")){
                // The upper bound follows the number of user modes from OldPreferences. With three
                // modes, 0 to 2 pass; with none, the bound is -1 and nothing is saved.
                if(config.optInt("user_mode", -1)>=0 && config.optInt("user_mode", -1)<=OldPreferences.getUserModes(context).size()-1){
                    OldPreferences.saveString(context, "user_mode", String.valueOf(config.optInt("user_mode")));
                    // This runs only after the new value is written, and it clears the cached user
                    // mode held by OldPreferences.
                    OldPreferences.resetCachedUserMode();
                }
            }
            saveBooleanConfig(context, config, "use_admin_password");
            if(config.has("admin_password")){
                // The same rule as unit_password applies: any present value, an empty one
                // included, is stored.
                if(config.optString("admin_password",null)!=null){
                    OldPreferences.saveString(context, "admin_password", config.optString("admin_password"));
                }
            }
            if(config.has("photo_quality")){
                if(config.optInt("photo_quality", -1)>=0 && config.optInt("photo_quality", -1)<=3){
                    OldPreferences.saveString(context, "photo_quality", String.valueOf(config.optInt("photo_quality")));
                }
            }
            saveBooleanConfig(context, config, "enable_debug_mode");
            saveBooleanConfig(context, config, "power_save_mode_at_low_battery");
            saveBooleanConfig(context, config, "enable_power_save_mode");

            // visible_settings must be a JSON object. Its nested keys are stored as top-level
            // preferences next to all the others.
            if(config.has("visible_settings") && config.optJSONObject("visible_settings")!=null){
                JSONObject objectVisibleSettings = config.optJSONObject("visible_settings");
                saveIntConfig(context, objectVisibleSettings, "connection_settings");
                saveIntConfig(context, objectVisibleSettings, "operation_mode");
                saveIntConfig(context, objectVisibleSettings, "data_settings");
                saveIntConfig(context, objectVisibleSettings, "main_screen_customizer");
                if(objectVisibleSettings.has("administrative_settings")){
                    if(objectVisibleSettings.optInt("administrative_settings", -1)>=0) {
                        int settings = objectVisibleSettings.optInt("administrative_settings");
                        // The value 16 is always OR-ed in before saving. For example, 5 is stored
                        // as 21, and 16 stays 16.
                        settings = settings | 16;
                        OldPreferences.saveString(context, "administrative_settings",
                                String.valueOf(settings));
                    }
                }
                if(objectVisibleSettings.has("other_items")){
                    // getString turns any present value into text, so a JSON number such as 7
                    // arrives here as "7".
                    String otherItems = objectVisibleSettings.getString("other_items");
                    // Only strings that Integer.parseInt accepts are kept. "12" is saved exactly
                    // as given, while "1.5" or other text is skipped.
                    if(!TextUtils.isEmpty(otherItems) && isInteger(otherItems)){
                        OldPreferences.saveString(context, "other_items", otherItems);
                    }
                }
            }

            // optString returns a string whenever the key exists, so the phone number is stored
            // for any present value, an empty one included.
            if(config.has("key_action_send_sos_phone") && config.optString("key_action_send_sos_phone")!=null){
                OldPreferences.saveString(context, "key_action_send_sos_phone",config.optString("key_action_send_sos_phone"));
            }

            saveBooleanConfig(context, config, "can_turn_off_service");

            if (config.has("chat_on")) {
                // Its own try means a non-boolean chat_on skips only this key. The value is stored
                // under KEY_CHAT_IS_ENABLED, the name exportConfig reads back.
                try {
                    OldPreferences.saveString(context, "KEY_CHAT_IS_ENABLED", String.valueOf(config.getBoolean("chat_on")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception exceptions) {
            exceptions.printStackTrace();
        }
    }

    /**
     * Returns true only when the key exists and getBoolean succeeds. A missing key or a
     * non-boolean value returns false, and that result drives the startup-flag chain in
     * importRemoteConfig.
     */
    private static boolean saveBooleanConfig(Context context, JSONObject config, String key){
        if(config.has(key)){
            try {
                OldPreferences.saveString(context, key, String.valueOf(config.getBoolean(key)));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return  false;
    }

    private static void saveIntConfig(Context context, JSONObject config, String key){
        if(config.has(key)){
            // 0 is allowed here. The -1 fallback marks a missing or non-numeric value, and it is
            // rejected.
            if(config.optInt(key, -1)>=0) {
                OldPreferences.saveString(context, key, String.valueOf(config.optInt(key)));
            }
        }
    }

    private static void saveIntConfigGreaterZero(Context context, JSONObject config, String key){
        // Because the test is > 0, this -1 default and the 0 default used elsewhere reject missing
        // values in the same way.
        saveIntConfigGreaterZero(context, config, key, -1);
    }

    private static void saveIntConfigGreaterZero(Context context, JSONObject config, String key, int defaultValue){
        if(config.has(key)){
            if(config.optInt(key, defaultValue)>0) {
                OldPreferences.saveString(context, key, String.valueOf(config.optInt(key)));
            }
        }
    }

    /**
     * Returns true when Integer.parseInt accepts the whole string. A leading sign is allowed, but
     * "2147483648", which is beyond int range, gives false.
     */
    private static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(Exception e) {
            return false;
        }
        return true;
    }

    public static String exportConfig(Context context) {
        return exportConfig(context, "");
    }

    /**
     * Each setting is read back from OldPreferences and converted to its JSON type. If any read
     * throws, such as getIntPref on a missing or non-numeric value, the whole export falls through
     * to the catch and an empty string is returned.
     */
    public static String exportConfig(Context context, String unitId) {
        try {
            JSONObject cfg = new JSONObject();

            cfg.put("server_host", getStringPref(context, "server_host"));
            cfg.put("server_port", getIntPref(context, "server_port"));
            cfg.put("unit_id", getStringPref(context, "unit_id"));
            cfg.put("unit_password", getStringPref(context, "unit_password"));
            cfg.put("data_collection_mode",   getIntPref(context, "data_collection_mode"));
            cfg.put("data_collection_timeout", getIntPref(context, "data_collection_timeout"));
            cfg.put("motion_detectors", getIntPref(context, "motion_detectors"));
            cfg.put("detect_motion_continuously", getBooleanPref(context, "detect_motion_continuously"));
            cfg.put("motion_detectors_timeout", getIntPref(context, "motion_detectors_timeout"));
            cfg.put("data_sending_mode", getIntPref(context, "data_sending_mode"));
            cfg.put("data_sending_timeout", getIntPref(context, "data_sending_timeout"));
            cfg.put("send_data_in_roaming", getBooleanPref(context, "send_data_in_roaming"));

            cfg.put("auto_startup", getBooleanPref(context, "auto_startup"));
            cfg.put("work_while_charging", getBooleanPref(context, "work_while_charging"));
            cfg.put("work_by_schedule", getBooleanPref(context, "work_by_schedule"));
            cfg.put("location_source", getIntPref(context, "location_source"));
            cfg.put("enable_filtration", getBooleanPref(context, "enable_filtration"));
            cfg.put("filtration_min_time", getIntPref(context, "filtration_min_time"));
            cfg.put("filtration_min_distance", getIntPref(context, "filtration_min_distance"));
            cfg.put("filtration_change_in_course", getIntPref(context, "filtration_change_in_course"));
            cfg.put("filtration_change_in_speed", getIntPref(context, "filtration_change_in_speed"));
            cfg.put("filtration_max_accuracy", getIntPref(context, "filtration_max_accuracy"));
            cfg.put("send_parameter_lbs", getBooleanPref(context, "send_parameter_lbs"));
            cfg.put("send_parameter_provider_name", getBooleanPref(context, "send_parameter_provider_name"));
            cfg.put("send_parameter_accuracy", getBooleanPref(context, "send_parameter_accuracy"));
            cfg.put("send_parameter_battery_level", getBooleanPref(context, "send_parameter_battery_level"));
            cfg.put("send_parameter_last_status", getBooleanPref(context, "send_parameter_last_status"));
            cfg.put("send_parameter_mock_location", getBooleanPref(context, "send_parameter_mock_location"));
            cfg.put("send_location_service_status", getBooleanPref(context, "send_location_service_status"));
            cfg.put("enable_action_send_photo", getBooleanPref(context, "enable_action_send_photo"));
            cfg.put("enable_action_send_position", getBooleanPref(context, "enable_action_send_position"));
            cfg.put("enable_action_send_sos", getBooleanPref(context, "enable_action_send_sos"));
            cfg.put("key_action_send_sos_phone", getStringPref(context, "key_action_send_sos_phone"));
            cfg.put("enable_action_send_qr", getBooleanPref(context, "enable_action_send_qr"));
            cfg.put("visible_statistics", getIntPref(context, "visible_statistics"));
            // An unset user_mode is exported as its string, because getIntPref on an empty string
            // would throw and abort the whole export.
            if(TextUtils.isEmpty(OldPreferences.readString(context, "user_mode"))){
                cfg.put("user_mode",   getStringPref(context, "user_mode"));
            }else{
                cfg.put("user_mode",   getIntPref(context, "user_mode"));
            }
            cfg.put("use_admin_password", getBooleanPref(context, "use_admin_password"));
            cfg.put("admin_password", getStringPref(context, "admin_password"));
            cfg.put("photo_quality", getIntPref(context, "photo_quality"));
            cfg.put("enable_debug_mode", getBooleanPref(context, "enable_debug_mode"));
            cfg.put("power_save_mode_at_low_battery", getBooleanPref(context,
                    "power_save_mode_at_low_battery"));
            cfg.put("enable_power_save_mode", getBooleanPref(context,
                    "enable_power_save_mode"));

            cfg.put("chat_on", getBooleanPref(context, "KEY_CHAT_IS_ENABLED"));

            cfg.put("can_turn_off_service", getBooleanPref(context, "can_turn_off_service"));

            // statuses is added last. A missing or non-numeric current_status makes getStatuses
            // throw, which also empties the export.
            cfg.put("statuses",  getStatuses(context));
            return cfg.toString();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return "";
    }

    private static JSONArray getStatuses(Context context){
        List<StatusEntity> statuses = OldPreferences.readStatuses(context);
        // Integer.valueOf sits outside the per-status try, so a missing or non-numeric
        // current_status propagates to the caller instead of being skipped.
        int selectStatus = Integer.valueOf(OldPreferences.readString(context, "current_status"));
        JSONArray jsonArray = new JSONArray();
        for(StatusEntity status : statuses){
            try {
                JSONArray jArray = new JSONArray();
                for(String val : status.getValues()){
                    jArray.put(val);
                }
                JSONObject jsonObj = new JSONObject()
                        .put("name", status.getName())
                        .put("paramName", status.getNameParameter())
                        .put("isSendIndex", status.isSendIndex())
                        .put("values", jArray);
                // Only the entry whose position equals current_status is marked active; for
                // example, "1" flags the second status. indexOf returns the first equal element,
                // so among statuses that compare equal, only the first can match.
                if(selectStatus==statuses.indexOf(status)){
                    jsonObj.put("active", true);
                }
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray;
    }


    public static String getStringPref(Context context, String key) {
        return OldPreferences.readString(context, key);
    }

    public static int getIntPref(Context context, String key) {
        try {
            // Whole numbers parse directly. Otherwise the text is read as a double and truncated
            // toward zero, so "12.7" gives 12 and "-3.9" gives -3; text that is not a number
            // throws from Double.valueOf.
            return Integer.parseInt(OldPreferences.readString(context, key));
        } catch (NumberFormatException ex) {
            return Double.valueOf(OldPreferences.readString(context, key)).intValue();
        }
    }

    public static boolean getBooleanPref(Context context, String key) {
        // parseBoolean gives true only for "true" in any letter case. Any other text, or null,
        // reads as false.
        return Boolean.parseBoolean(OldPreferences.readString(context, key));
    }
}
