/*
 * Stores app settings as key/value rows through SettingsContentProvider. Each storage "file" is a
 * path segment appended to its CONTENT_URI. Keys listed in COMMON_PREFERENCES go to
 * "common_preferences"; every other key goes to a per-mode table named "mode_" plus the current
 * user mode's create date. Lists of user modes, statuses and schedules are stored as Gson JSON
 * strings under a single key each. When a row is missing, reads fall back to SETTINGS_DEFAULTS.
 * The static mCachedUserMode decides which mode table unlisted keys use until resetCachedUserMode
 * or clear drops it. migrateToTheNewUserModesIfNeeded moves per-mode values into the common file
 * once.
 */
package com.jalberix.wiatag.migration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members and a private constructor, so every caller shares the same provider rows and
 * the same cached mode.
 */
public class OldPreferences {
    // Keys
    private static final String COMMON_PREFERENCES_FILE_NAME = "common_preferences";
    /**
     * Holds the JSON array of user modes in the common file. Both this key and KEY_USER_MODE must
     * stay in COMMON_PREFERENCES, because resolving the current mode's table reads them.
     */
    public static final String KEY_USER_MODES = "user_modes";

    public static final String KEY_UNIT_ID = "unit_id";

    public static final String IS_SERVICE_MUST_BE_RUNNING = "is_service_must_be_running";

    public static final String KEY_DATA_ACQUISITION_MODE = "data_collection_mode";

    public static final String KEY_DATA_SENDING_MODE = "data_sending_mode";

    public static final String KEY_LOCATION_SOURCE = "location_source";

    public static final String KEY_DATA_ACQUISITION_TIMEOUT = "data_collection_timeout";

    public static final String KEY_DATA_SENDING_TIMEOUT = "data_sending_timeout";

    public static final String KEY_MOTION_DETECTORS_TIMEOUT = "motion_detectors_timeout";

    public static final String KEY_MOTION_DETECTORS = "motion_detectors";

    public static final String KEY_INTERSECT_SCHEDULE = "key_intersect_schedule";

    public static final String KEY_DETECT_MOTION_CONTINUOUSLY = "detect_motion_continuously";

    public static final String KEY_WORK_IN_ROAMING = "send_data_in_roaming";

    public static final String KEY_NFC_STATE = "nfc_state";

    public static final String KEY_LAST_SAVED_TIMESTAMP_LATEST_DATA_AND_ACTIONS_ANALYTICS = "key_last_saved_timestamp_latest_data_and_actions_analytics";

    public static final String KEY_LAST_SAVED_TIMESTAMP_SETTINGS_ANALYTICS = "key_last_saved_version_code";

    public static final String KEY_USE_BLE = "use_ble";
    public static final String KEY_BLE_UUID = "ble_uuid";
    public static final String KEY_BLE_MAJOR = "ble_major";
    public static final String KEY_BLE_MINOR = "ble_minor";

    public static final String KEY_ADMIN_PASSWORD = "admin_password";

    public static final String KEY_ADMIN_CAN_TURN_OFF_SERVICE = "can_turn_off_service";

    public static final String KEY_USE_ADMIN_PASSWORD = "use_admin_password";

    public static final String KEY_MEASURE = "measure";

    public static final String KEY_DEBUG_MODE = "enable_debug_mode";

    public static final String KEY_REMOTE_CONTROL = "enable_remote_control";

    public static final String KEY_CURRENT_STATUS = "current_status";

    public static final String KEY_IS_MODEL_LOGGED = "is_model_logged";

    public static final String KEY_IS_FIRST_START = "is_first_start";

    public static final String KEY_FIRST_START_TIME = "is_first_start_time";

    public static final String KEY_AUTO_STARTUP = "auto_startup";

    public static final String KEY_WORK_WHILE_CHARGING = "work_while_charging";

    public static final String KEY_SCHEDULE = "work_by_schedule";

    public static final String KEY_SCHEDULES = "schedules";

    public static final String KEY_STATUSES = "statuses";

    public static final String KEY_NOTIFICATION_APP_STATUS = "notification_app_status";

    public static final String KEY_NOTIFICATION_INVALID_CREDENTIALS = "notification_invalid_credentials";

    public static final String KEY_NOTIFICATION_CONNECTION_ERROR = "notification_connection_error";

    public static final String KEY_NOTIFICATION_LOCATION_DETERMINATION_ERROR = "notification_location_determination_error";

    public static final String KEY_FILTRATION_MIN_TIME = "filtration_min_time";

    public static final String KEY_FILTRATION = "enable_filtration";

    public static final String KEY_FILTRATION_MIN_DISTANCE = "filtration_min_distance";

    public static final String KEY_FILTRATION_CHANGE_IN_COURSE = "filtration_change_in_course";

    public static final String KEY_FILTRATION_CHANGE_IN_SPEED = "filtration_change_in_speed";

    public static final String KEY_FILTRATION_MAX_ACCURACY = "filtration_max_accuracy";

    public static final String KEY_PARAMETERS_PROVIDER_NAME = "send_parameter_provider_name";

    public static final String KEY_PARAMETERS_LOCATION_SERVICES_STATUS = "send_location_service_status";

    public static final String KEY_PARAMETERS_LBS = "send_parameter_lbs";

    public static final String KEY_PARAMETERS_ACCURACY = "send_parameter_accuracy";

    public static final String KEY_PARAMETERS_BATTERY_LEVEL = "send_parameter_battery_level";

    public static final String KEY_PARAMETERS_LOW_BATTERY = "send_parameter_low_battery";

    public static final String KEY_PARAMETERS_LOW_BATTERY_LEVEL = "send_parameter_low_battery_level";

    public static final String KEY_PARAMETERS_LAST_STATUS = "send_parameter_last_status";

    public static final String KEY_PARAMETERS_MOCK_LOCATION = "send_parameter_mock_location";

    public static final String KEY_ACTION_SEND_PHOTO_AVAILABLE = "enable_action_send_photo";

    public static final String KEY_ACTION_SEND_POSITION_AVAILABLE = "enable_action_send_position";

    public static final String KEY_ACTION_SEND_SOS_AVAILABLE = "enable_action_send_sos";

    public static final String KEY_ACTION_SEND_QR_AVAILABLE = "enable_action_send_qr";

    public static final String KEY_STATISTICS = "visible_statistics";

    public static final String KEY_POWER_SAVE_MODE_MANUAL = "enable_power_save_mode";

    public static final String KEY_ACTION_SEND_SOS_PHONE = "key_action_send_sos_phone";

    public static final String KEY_CURRENT_STATUS_VALUE = "current_status_value";

    public static final String KEY_POWER_SAVE_MODE_AT_LOW_BATTERY = "power_save_mode_at_low_battery";

    public static final String KEY_POWER_SAVE_MODE_BATTERY_LEVEL = "power_save_mode_battery_level";

    public static final String KEY_ADMIN_ACCESS = "key_admin_access";

    public static final String KEY_SERVER_HOST = "server_host";

    public static final String KEY_SERVER_PORT = "server_port";

    public static final String KEY_CONNECTION_SETTINGS_ITEMS = "connection_settings";
    public static final String KEY_ADMINISTRATIVE_SETTINGS_ITEMS = "administrative_settings";
    public static final String KEY_OPERATION_MODE_ITEMS = "operation_mode";
    public static final String KEY_DATA_SETTINGS_ITEMS = "data_settings";
    public static final String KEY_OTHER_ITEMS = "other_items";
    public static final String KEY_MAIN_SCREEN_CUSTOMIZER_ITEMS = "main_screen_customizer";

    public static final String KEY_UNIT_PASSWORD = "unit_password";

    public static final String KEY_FAILED_SEND_ATTEMPT = "failed_send_attempt";

    public static final String KEY_IS_SERVICE_START_BY_EVENT_MIGRATED = "key_is_service_start_by_event";

    private static final String KEY_PREFS_IS_MIGRATED = "prefs_is_migrated";

    public static final String KEY_PHOTO_QUALITY = "photo_quality";

    public static final String KEY_CHINA_MIUI_IS_CHECKED = "key_china_miui_is_checked";

    public static final String KEY_CHINA_AUTOSTARTUP_IS_CHECKED = "key_china_autostartup_is_checked";

    public static final String KEY_ACTION_SEND_QR_CONFIRM = "disable_send_qr_confirm";

    public static final String KEY_ACTION_SEND_NFC_CONFIRM = "disable_send_nfc_confirm";

    private static final String KEY_IS_USER_MODES_MIGRATED = "key_is_user_modes_migrated";

    public static final String KEY_ALLOW_ADMIN = "allow_admin";

    public static final String KEY_CHAT_IS_ENABLED = "KEY_CHAT_IS_ENABLED";

    public static final String KEY_USER_MODE = "user_mode";

    /**
     * Mode whose table receives keys not in COMMON_PREFERENCES. getPreferenceFileName fills it on
     * first use and keeps it until resetCachedUserMode runs, so a later change of KEY_USER_MODE
     * only affects the table choice after a reset.
     */
    private static UserModeEntity mCachedUserMode;

    /**
     * All defaults are strings that callers parse with Integer.valueOf or Boolean.valueOf, so a
     * new numeric or boolean key needs a parseable default here. A key without an entry reads as
     * "" from the public readString.
     */
    static final Map<String, String> SETTINGS_DEFAULTS = new HashMap<>();

    static {
        SETTINGS_DEFAULTS.put(KEY_LAST_SAVED_TIMESTAMP_SETTINGS_ANALYTICS, "-1");
        SETTINGS_DEFAULTS.put(KEY_LAST_SAVED_TIMESTAMP_LATEST_DATA_AND_ACTIONS_ANALYTICS, "-1");
        SETTINGS_DEFAULTS.put(KEY_IS_FIRST_START, "true");
        SETTINGS_DEFAULTS.put(KEY_IS_MODEL_LOGGED, "0");
        SETTINGS_DEFAULTS.put(KEY_FIRST_START_TIME, Long.MAX_VALUE + "");
        SETTINGS_DEFAULTS.put(KEY_USE_BLE, "false");
        SETTINGS_DEFAULTS.put(KEY_BLE_UUID, "");
        SETTINGS_DEFAULTS.put(KEY_BLE_MAJOR, "");
        SETTINGS_DEFAULTS.put(KEY_BLE_MINOR, "");

        SETTINGS_DEFAULTS.put(KEY_DATA_ACQUISITION_MODE, "2");
        SETTINGS_DEFAULTS.put(KEY_DATA_SENDING_MODE, "1");
        SETTINGS_DEFAULTS.put(KEY_LOCATION_SOURCE, "0");
        SETTINGS_DEFAULTS.put(KEY_MOTION_DETECTORS, "31");
        SETTINGS_DEFAULTS.put(KEY_DATA_ACQUISITION_TIMEOUT, "5");
        SETTINGS_DEFAULTS.put(KEY_DATA_SENDING_TIMEOUT, "5");
        SETTINGS_DEFAULTS.put(KEY_MOTION_DETECTORS_TIMEOUT, "1");
        SETTINGS_DEFAULTS.put(KEY_DETECT_MOTION_CONTINUOUSLY, "false");
        SETTINGS_DEFAULTS.put(KEY_WORK_IN_ROAMING, "false");
        SETTINGS_DEFAULTS.put(KEY_PHOTO_QUALITY, "1");
        SETTINGS_DEFAULTS.put(KEY_USE_ADMIN_PASSWORD, "false");
        SETTINGS_DEFAULTS.put(KEY_ADMIN_CAN_TURN_OFF_SERVICE, "false");
        SETTINGS_DEFAULTS.put(KEY_MEASURE, "0");
        SETTINGS_DEFAULTS.put(KEY_DEBUG_MODE, "true");
        SETTINGS_DEFAULTS.put(KEY_REMOTE_CONTROL, "false");
        SETTINGS_DEFAULTS.put(KEY_CURRENT_STATUS, "0");
        SETTINGS_DEFAULTS.put(KEY_AUTO_STARTUP, "false");
        SETTINGS_DEFAULTS.put(KEY_WORK_WHILE_CHARGING, "false");
        SETTINGS_DEFAULTS.put(KEY_SCHEDULE, "false");
        SETTINGS_DEFAULTS.put(KEY_INTERSECT_SCHEDULE, "false");
        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_APP_STATUS, "true");
        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_INVALID_CREDENTIALS, "true");
        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_CONNECTION_ERROR, "true");
        SETTINGS_DEFAULTS.put(KEY_NOTIFICATION_LOCATION_DETERMINATION_ERROR, "false");
        SETTINGS_DEFAULTS.put(KEY_NFC_STATE, "false");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_MIN_TIME, "30");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION, "true");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_MIN_DISTANCE, "500");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_MAX_ACCURACY, "30");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_CHANGE_IN_SPEED, "10");
        SETTINGS_DEFAULTS.put(KEY_FILTRATION_CHANGE_IN_COURSE, "15");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_PROVIDER_NAME, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_LBS, "true");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_ACCURACY, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_BATTERY_LEVEL, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_LAST_STATUS, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_MOCK_LOCATION, "false");
        SETTINGS_DEFAULTS.put(KEY_PARAMETERS_LOCATION_SERVICES_STATUS, "false");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_PHOTO_AVAILABLE, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_POSITION_AVAILABLE, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_SOS_AVAILABLE, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_QR_AVAILABLE, "false");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_QR_CONFIRM, "true");
        SETTINGS_DEFAULTS.put(KEY_ACTION_SEND_NFC_CONFIRM, "true");
        SETTINGS_DEFAULTS.put(KEY_STATISTICS, "15");
        SETTINGS_DEFAULTS.put(KEY_POWER_SAVE_MODE_MANUAL, "false");
        SETTINGS_DEFAULTS.put(KEY_POWER_SAVE_MODE_AT_LOW_BATTERY, "false");
        SETTINGS_DEFAULTS.put(KEY_POWER_SAVE_MODE_BATTERY_LEVEL, "5");
        // KEY_CURRENT_STATUS is put twice; HashMap keeps the later value, so the effective default
        // is "-1", meaning no status selected.
        SETTINGS_DEFAULTS.put(KEY_CURRENT_STATUS, "-1");
        SETTINGS_DEFAULTS.put(KEY_CURRENT_STATUS_VALUE, "-1");
        SETTINGS_DEFAULTS.put(KEY_ADMIN_ACCESS, "0");
        SETTINGS_DEFAULTS.put(KEY_USER_MODE, "-1");
        SETTINGS_DEFAULTS.put(KEY_CHINA_MIUI_IS_CHECKED, "0");
        SETTINGS_DEFAULTS.put(KEY_CHINA_AUTOSTARTUP_IS_CHECKED, "0");
    }

    /**
     * Keys in this list are always read from and written to the common file, whatever the current
     * mode. If KEY_USER_MODE or KEY_USER_MODES were removed, getPreferenceFileName would call
     * getCurrentUserMode, which reads those keys and so calls getPreferenceFileName again,
     * recursing without end while no mode is cached.
     */
    private static final List<String> COMMON_PREFERENCES = Arrays.asList(
            KEY_LAST_SAVED_TIMESTAMP_SETTINGS_ANALYTICS,
            KEY_LAST_SAVED_TIMESTAMP_LATEST_DATA_AND_ACTIONS_ANALYTICS,
            KEY_SERVER_HOST,
            KEY_SERVER_PORT,
            KEY_UNIT_ID,
            KEY_UNIT_PASSWORD,
            KEY_USER_MODES,
            KEY_USER_MODE,
            KEY_FAILED_SEND_ATTEMPT,
            KEY_PREFS_IS_MIGRATED,
            KEY_CHINA_MIUI_IS_CHECKED,
            KEY_USE_ADMIN_PASSWORD,
            KEY_ADMIN_CAN_TURN_OFF_SERVICE,
            KEY_ADMIN_PASSWORD,
            KEY_STATUSES,
            KEY_DEBUG_MODE,
            KEY_REMOTE_CONTROL,
            KEY_MEASURE,
            KEY_IS_USER_MODES_MIGRATED,
            KEY_ADMIN_ACCESS,
            KEY_CHAT_IS_ENABLED,
            OldPreferences.KEY_IS_FIRST_START,
            KEY_USE_BLE,
            KEY_BLE_UUID,
            KEY_BLE_MAJOR,
            KEY_BLE_MINOR
    );

    private OldPreferences() {
    }

    /**
     * Forces the next per-mode read or write to look up the current mode again from KEY_USER_MODE.
     * Call it after switching modes so values land in the new mode's table.
     */
    public static void resetCachedUserMode() {
        mCachedUserMode = null;
    }

    /**
     * Reads the stored list before writing, so the private overload can tell which modes were
     * added or removed.
     */
    public static void saveUserModes(Context context, List<UserModeEntity> userModes) {
        saveUserModes(context, userModes, getUserModes(context));
    }

    /**
     * Membership uses UserModeEntity.equals. A previous mode missing from the new list has its
     * table deleted. A new mode gets a fresh table filled with defaults.
     */
    private static void saveUserModes(Context context, List<UserModeEntity> userModes, List<UserModeEntity> prevUserModes) {
        for (UserModeEntity prevMode : prevUserModes) {
            if (!userModes.contains(prevMode)) {
                deleteModeTable(context, prevMode);
            }
        }
        for (UserModeEntity mode : userModes) {
            if (!prevUserModes.contains(mode)) {
                applyDefaultUserModeSettings(context, mode);
            }
        }

        // The stored index is still relative to the old list, and getCurrentUserMode still reads
        // the old list, because saveList runs only at the end. Example: old [A,B,C] with index 2
        // points at C; new [C,D] gives indexOf(C)=0, so "0" is saved. If C was removed, -1 results
        // and the index is clamped to 0.
        int currentMode = Integer.valueOf(readString(context, KEY_USER_MODE));
        int newCurrentMode = userModes.indexOf(getCurrentUserMode(context));
        if (currentMode != newCurrentMode) {
            saveString(context, KEY_USER_MODE, String.valueOf(newCurrentMode < 0 ? 0 : newCurrentMode));
        }
        saveList(context, KEY_USER_MODES, userModes);
    }

    public static List<UserModeEntity> getUserModes(Context context) {
        // A missing key makes readList return null, which becomes an empty list, so this method
        // never returns null.
        UserModeEntity[] modesArray = readList(context, KEY_USER_MODES, UserModeEntity[].class);
        List<UserModeEntity> modes = modesArray != null ? new ArrayList<UserModeEntity>(Arrays.asList(modesArray)) : new ArrayList<UserModeEntity>();
        Collections.sort(modes, new Comparator<UserModeEntity>() {
            @Override
            public int compare(UserModeEntity o1, UserModeEntity o2) {
                return Math.abs((int) (o1.getCreateDate() - o2.getCreateDate()));
            }
        });
        return modes;
    }

    public static UserModeEntity getCurrentUserMode(Context context) {
        List<UserModeEntity> userModes = getUserModes(context);
        // With the default "-1", or with an index beyond the list, no mode is current and null is
        // returned. getUserModeTableName then maps null to "mode_tmp".
        int currentMode = Integer.valueOf(OldPreferences.readString(context, KEY_USER_MODE));
        return currentMode >= 0 && currentMode < userModes.size() ? userModes.get(currentMode) : null;
    }

    /**
     * Keeps each mode's selected status pointing at the same StatusEntity after the list is
     * replaced. The previous list is read first, from the common file, before it is overwritten at
     * the end.
     */
    public static void saveStatuses(Context context, List<StatusEntity> statuses) {
        List<StatusEntity> prevStatuses = readStatuses(context);

        List<UserModeEntity> userModes = getUserModes(context);
        for (UserModeEntity mode : userModes) {
            // Reads directly from each mode's own table rather than through the cached mode, so
            // every mode is remapped, not only the current one.
            int currentStatusIndex = Integer.valueOf(readString(context, KEY_CURRENT_STATUS, SETTINGS_DEFAULTS.get(KEY_CURRENT_STATUS), getUserModeTableName(mode)));

            if (currentStatusIndex != -1) {
                int newCurrentStatusIndex;

                if (currentStatusIndex < prevStatuses.size()) {
                    // Status identity uses StatusEntity.equals. Example: previous [S0,S1,S2] with
                    // index 1 selects S1; new [S1,S3] finds S1 at 0, so "0" is stored.
                    newCurrentStatusIndex = statuses.indexOf(prevStatuses.get(currentStatusIndex));
                    if (newCurrentStatusIndex != -1) {
                        saveString(context, KEY_CURRENT_STATUS, String.valueOf(newCurrentStatusIndex), getUserModeTableName(mode));
                    } else {
                        saveString(context, KEY_CURRENT_STATUS, "-1", getUserModeTableName(mode));
                        saveString(context, KEY_CURRENT_STATUS_VALUE, "-1", getUserModeTableName(mode));
                    }
                } else {
                    // A stored index past the previous list cannot be mapped, so it is treated
                    // like a removed status.
                    newCurrentStatusIndex = -1;
                    saveString(context, KEY_CURRENT_STATUS, "-1", getUserModeTableName(mode));
                    saveString(context, KEY_CURRENT_STATUS_VALUE, "-1", getUserModeTableName(mode));
                }

                // The status survived but its values string changed, so the stored value index may
                // now point at a different or missing value; only the value is cleared, and the
                // status stays selected.
                if (newCurrentStatusIndex != -1 && !prevStatuses.get(currentStatusIndex).getValuesString().equals(statuses.get(newCurrentStatusIndex).getValuesString())) {
                    saveString(context, KEY_CURRENT_STATUS_VALUE, "-1", getUserModeTableName(mode));
                }
            }
        }

        saveList(context, KEY_STATUSES, statuses);
    }

    public static List<StatusEntity> readStatuses(Context context) {
        return readStatuses(context, null);
    }

    /**
     * A null file name resolves through getPreferenceFileName, which is always the common file
     * since KEY_STATUSES is a common key. The migration passes a mode table name to read the older
     * per-mode lists instead.
     */
    private static List<StatusEntity> readStatuses(Context context, String preferenceFileName) {
        preferenceFileName = preferenceFileName == null ? getPreferenceFileName(context, KEY_STATUSES) : preferenceFileName;
        StatusEntity[] statusArray = readList(context, KEY_STATUSES, StatusEntity[].class, preferenceFileName);
        List<StatusEntity> statuses = statusArray != null ? new ArrayList<StatusEntity>(Arrays.asList(statusArray)) : new ArrayList<StatusEntity>();
        Collections.sort(statuses, new Comparator<StatusEntity>() {
            @Override
            public int compare(StatusEntity o1, StatusEntity o2) {
                return Math.abs((int) (o1.getCreateDate() - o2.getCreateDate()));
            }
        });
        return statuses;
    }

    /**
     * Parses a JSON array of statuses given directly. A null string yields an empty list rather
     * than null.
     */
    public static List<StatusEntity> readStatuses(String statusesJson) {
        StatusEntity[] statusArray = null;
        if (statusesJson != null) {
            new TypeToken<List<StatusEntity[]>>() {
            }.getType();
            statusArray = new Gson().fromJson(statusesJson, StatusEntity[].class);
        }
        List<StatusEntity> statuses = statusArray != null ? new ArrayList<StatusEntity>(Arrays.asList(statusArray)) : new ArrayList<StatusEntity>();
        Collections.sort(statuses, new Comparator<StatusEntity>() {
            @Override
            public int compare(StatusEntity o1, StatusEntity o2) {
                return Math.abs((int) (o1.getCreateDate() - o2.getCreateDate()));
            }
        });
        return statuses;
    }

    /**
     * Returns null unless there is a status list, the current status index is within it, and a
     * value index of 0 or more is stored. Both indices are read through getPreferenceFileName, so
     * they come from the cached or current mode's table.
     */
    public static Pair<String, String> getCurrentStatus(Context context) {
        List<StatusEntity> statuses = OldPreferences.readStatuses(context);
        String name = null;
        String value = null;
        if (statuses.size() > 0) {
            int currentStatusIndex = Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS));
            if (currentStatusIndex != -1 && currentStatusIndex < statuses.size()) {
                name = statuses.get(currentStatusIndex).getNameParameter();
                int currentValueIndex = Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS_VALUE));
                if (currentValueIndex >= 0) {
                    // Only the lower bound of the value index is checked here. The value comes
                    // from the selected status's own values list.
                    value = statuses.get(currentStatusIndex).getValues().get(currentValueIndex);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        return new Pair<>(name, value);
    }

    /**
     * Returns -1 unless a valid status is selected and that status has isSendIndex set. It then
     * returns the stored value index, which is itself -1 when no value was chosen.
     */
    public static Integer getCurrentStatusIndex(Context context) {
        List<StatusEntity> statuses = OldPreferences.readStatuses(context);
        int index = -1;
        if (statuses.size() > 0) {
            int currentStatusIndex = Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS));
            if (currentStatusIndex != -1 && currentStatusIndex < statuses.size()) {
                StatusEntity currentStatus = statuses.get(currentStatusIndex);
                if (currentStatus.isSendIndex()) {
                    index = Integer.valueOf(OldPreferences.readString(context, KEY_CURRENT_STATUS_VALUE));
                }
            }
        }
        return index;
    }

    /**
     * Serialized with Gson into the table that getPreferenceFileName picks for KEY_SCHEDULES;
     * because that key is not common, this is the current mode's table.
     */
    public static void saveSchedules(Context context, List<ScheduleEntity> schedules) {
        saveList(context, KEY_SCHEDULES, schedules);
    }

    public static List<ScheduleEntity> readSchedules(Context context) {
        ScheduleEntity[] scheduleArray = readList(context, KEY_SCHEDULES, ScheduleEntity[].class);
        List<ScheduleEntity> schedules = scheduleArray != null ? new ArrayList<>(Arrays.asList(scheduleArray)) : new ArrayList<ScheduleEntity>();
        Collections.sort(schedules, new Comparator<ScheduleEntity>() {
            @Override
            public int compare(ScheduleEntity o1, ScheduleEntity o2) {
                return Math.abs((int) (o1.getCreateDate() - o2.getCreateDate()));
            }
        });
        return schedules;
    }

    /**
     * Throws JSONException when the text is not a JSON array. Entries that are not objects, or
     * that lack a non-empty time_from, time_to or week_days, are skipped silently.
     */
    public static List<ScheduleEntity> readSchedules(String schedulesJson) throws JSONException {
        JSONArray schedulesArray = new JSONArray(schedulesJson);

        List<ScheduleEntity> schedules = new ArrayList<>();
        for (int i = 0; i < schedulesArray.length(); i++) {
            JSONObject scheduleObject = schedulesArray.optJSONObject(i);
            if (scheduleObject != null &&
                    scheduleObject.optString("time_from") != null && !scheduleObject.optString("time_from").isEmpty() &&
                    scheduleObject.optString("time_to") != null && !scheduleObject.optString("time_to").isEmpty() &&
                    scheduleObject.optJSONArray("week_days") != null && scheduleObject.optJSONArray("week_days").length() > 0) {
                // Week days are numbered from 1; each one sets its bit in the week mask
                int week = 0;
                for (int j = 0; j < scheduleObject.optJSONArray("week_days").length(); j++) {
                    int day = scheduleObject.optJSONArray("week_days").optInt(j);
                    // Example: week_days [1,3,5] sets bits 0, 2 and 4, giving week 1+4+16=21.
                    week = setBit(week, day - 1, true);
                }

                // The two times are joined with a dash, e.g. "08:00" and "17:00" become
                // "08:00-17:00".
                String time = scheduleObject.optString("time_from") + "-" + scheduleObject.optString("time_to");

                // Each parsed schedule is stamped with the current time as its create date, so
                // entries from one call get nearly equal stamps.
                schedules.add(new ScheduleEntity(time, week, System.currentTimeMillis()));
            }
        }

        return schedules;
    }

    /**
     * Example: a mode with create date 12345 maps to "mode_12345". A null mode maps to "mode_tmp".
     */
    private static String getUserModeTableName(UserModeEntity mode) {
        return "mode_" + String.valueOf(mode != null ? mode.getCreateDate() : "tmp");
    }

    /**
     * Common keys always return the common file. Otherwise the cached mode wins. Only when nothing
     * is cached is the current mode read, and that result, even null, is cached; a null result is
     * read again on the next call because the cache check tests for null.
     */
    private static String getPreferenceFileName(Context context, String key) {
        if (COMMON_PREFERENCES.contains(key)) {
            return COMMON_PREFERENCES_FILE_NAME;
        } else if (mCachedUserMode != null) {
            return getUserModeTableName(mCachedUserMode);
        }

        UserModeEntity mode = getCurrentUserMode(context);
        mCachedUserMode = mode;
        return getUserModeTableName(mode);
    }

    /**
     * Access is granted when the admin password is not in use. Otherwise the stored access level
     * must reach the requested one. Example: password in use, stored "2", requested 3 gives false;
     * with the default "false" for use_admin_password, any level passes.
     */
    public static boolean hasAdminAccessLevel(Context context, int accessLevel) {
        return !Boolean.valueOf(readString(context, KEY_USE_ADMIN_PASSWORD))
                || Integer.valueOf(readString(context, KEY_ADMIN_ACCESS)) >= accessLevel;
    }

    /**
     * The default is "", which is returned as-is, unlike major and minor below.
     */
    public static String bleUUID(Context context) {
        return readString(context, KEY_BLE_UUID);
    }

    public static String bleMajor(Context context) {
        String major = readString(context, KEY_BLE_MAJOR);
        // An empty value, which is also the default, is reported as null so callers see "not set"
        // rather than "".
        return major != null && major.isEmpty() ? null : major;
    }

    public static String bleMinor(Context context) {
        String minor = readString(context, KEY_BLE_MINOR);
        return minor != null && minor.isEmpty() ? null : minor;
    }

    /**
     * Acts as an upsert: it updates the row matching the key and inserts only when no row was
     * updated, so a key keeps one row per table as long as every write goes through here.
     */
    private static void saveString(Context context, String key, String value, String preferenceFileName) {
        ContentValues cv = getKeyValueCv(key, value);
        Uri uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, preferenceFileName);
        String where = "key=?";
        String[] selectionArgs = new String[]{key};
        int updated = context.getContentResolver().update(uri, cv, where, selectionArgs);
        if (updated == 0) {
            context.getContentResolver().insert(uri, cv);
        }
    }

    /**
     * The table is chosen by key, so common keys always go to the common file regardless of the
     * cached mode.
     */
    public static void saveString(Context context, String key, String value) {
        saveString(context, key, value, getPreferenceFileName(context, key));
    }

    private static ContentValues getKeyValueCv(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        return cv;
    }

    /**
     * Never returns null: a missing row gives the SETTINGS_DEFAULTS value, or "" for keys without
     * one.
     */
    public static String readString(Context context, String key) {
        final String value = SETTINGS_DEFAULTS.get(key);
        return readString(context, key, value == null ? "" : value);
    }

    private static String readString(Context context, String key, String def) {
        return readString(context, key, def, getPreferenceFileName(context, key));
    }

    /**
     * Any exception from the query is printed and swallowed, and the default is returned. A
     * missing row or a null stored value also gives the default, which may itself be null when
     * readList calls this.
     */
    private static String readString(Context context, String key, String def, String preferenceFileName) {
        Cursor cursor = null;
        String val = null;
        try {
            Uri uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, preferenceFileName);
            String[] projection = new String[]{"key", "value"};
            String selection = "key=?";
            String[] selectionArgs = new String[]{key};
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                val = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A stored value always wins over the default, even when it is empty.
        return val != null ? val : def;
    }

    /**
     * The whole list is written as one JSON string under a single key, replacing the previous
     * list.
     */
    private static <V> void saveList(Context context, String key, List<V> values) {
        saveString(context, key, new Gson().toJson(values));
    }

    private static <V> V readList(Context context, String key, Class<V> clazz) {
        return readList(context, key, clazz, getPreferenceFileName(context, key));
    }

    /**
     * Returns null when the key has no row, which each caller turns into an empty list. The array
     * class passed in decides the element type Gson builds.
     */
    private static <V> V readList(Context context, String key, Class<V> clazz, String preferenceFileName) {
        V list = null;
        String json = readString(context, key, null, preferenceFileName);
        if (json != null) {
            new TypeToken<List<V>>() {
            }.getType();
            list = new Gson().fromJson(json, clazz);
        }
        return list;
    }

    /**
     * Mode tables must be deleted before the common file, because deleteModes reads the mode list
     * from the common file. In the reverse order the list would be gone and the mode tables would
     * remain.
     */
    public static void clear(Context context) {
        deleteModes(context);
        Uri uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, COMMON_PREFERENCES_FILE_NAME);
        context.getContentResolver().delete(uri, null, null);

        // Without this reset the cache would still name a deleted mode, and per-mode writes would
        // recreate its table.
        resetCachedUserMode();
    }

    /**
     * The table is emptied first, so the bulk insert of defaults does not add rows next to the old
     * ones.
     */
    public static void restoreMode(Context context, UserModeEntity userMode) {
        deleteModeTable(context, userMode);
        applyDefaultUserModeSettings(context, userMode);
    }

    private static void deleteModes(Context context) {
        List<UserModeEntity> userModes = getUserModes(context);
        for (int i = 0; i < userModes.size(); i++) {
            UserModeEntity mode = userModes.get(i);
            deleteModeTable(context, mode);
        }
    }

    /**
     * Deleting with a null selection removes every row under that mode's path.
     */
    private static void deleteModeTable(Context context, UserModeEntity mode) {
        Uri uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, getUserModeTableName(mode));
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Writes defaults for a subset of per-mode keys in one bulkInsert. Keys not written here still
     * read their SETTINGS_DEFAULTS value through readString. KEY_PARAMETERS_LOW_BATTERY has no
     * SETTINGS_DEFAULTS entry, so its row is written with a null value, and readString then falls
     * back to "".
     */
    private static void applyDefaultUserModeSettings(Context context, UserModeEntity userMode) {
        final List<ContentValues> defaults = new ArrayList<>();
        defaults.add(getKeyValueCv(KEY_LOCATION_SOURCE, SETTINGS_DEFAULTS.get(KEY_LOCATION_SOURCE)));
        defaults.add(getKeyValueCv(KEY_DATA_ACQUISITION_TIMEOUT, SETTINGS_DEFAULTS.get(KEY_DATA_ACQUISITION_TIMEOUT)));
        defaults.add(getKeyValueCv(KEY_MOTION_DETECTORS_TIMEOUT, SETTINGS_DEFAULTS.get(KEY_MOTION_DETECTORS_TIMEOUT)));
        defaults.add(getKeyValueCv(KEY_DETECT_MOTION_CONTINUOUSLY, SETTINGS_DEFAULTS.get(KEY_DETECT_MOTION_CONTINUOUSLY)));
        defaults.add(getKeyValueCv(KEY_WORK_IN_ROAMING, SETTINGS_DEFAULTS.get(KEY_WORK_IN_ROAMING)));
        defaults.add(getKeyValueCv(KEY_FILTRATION, SETTINGS_DEFAULTS.get(KEY_FILTRATION)));
        defaults.add(getKeyValueCv(KEY_PARAMETERS_LBS, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LBS)));
        defaults.add(getKeyValueCv(KEY_PARAMETERS_PROVIDER_NAME, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_PROVIDER_NAME)));
        defaults.add(getKeyValueCv(KEY_PARAMETERS_ACCURACY, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_ACCURACY)));
        defaults.add(getKeyValueCv(KEY_PARAMETERS_BATTERY_LEVEL, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_BATTERY_LEVEL)));
        defaults.add(getKeyValueCv(KEY_PARAMETERS_LOW_BATTERY, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LOW_BATTERY)));
        defaults.add(getKeyValueCv(KEY_PARAMETERS_LAST_STATUS, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LAST_STATUS)));
        defaults.add(getKeyValueCv(KEY_PARAMETERS_LOCATION_SERVICES_STATUS, SETTINGS_DEFAULTS.get(KEY_PARAMETERS_LOCATION_SERVICES_STATUS)));
        defaults.add(getKeyValueCv(KEY_DEBUG_MODE, SETTINGS_DEFAULTS.get(KEY_DEBUG_MODE)));

        Uri uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, getUserModeTableName(userMode));
        context.getContentResolver().bulkInsert(uri, defaults.toArray(new ContentValues[defaults.size()]));
    }

    /**
     * Concatenates server, unit, collection, filtration and parameter settings, and returns the
     * String hashCode, so a change to any of these values normally changes the number. Per-mode
     * keys are read from the cached or current mode's table, and missing rows contribute their
     * defaults.
     */
    public static int getPreferencesHash(Context context) {
        return (
                readString(context, KEY_SERVER_HOST)
                        + readString(context, KEY_SERVER_PORT)
                        + readString(context, KEY_UNIT_ID)
                        + readString(context, KEY_UNIT_PASSWORD)
                        + readString(context, KEY_DATA_ACQUISITION_MODE)
                        + readString(context, KEY_DATA_SENDING_MODE)
                        + readString(context, KEY_LOCATION_SOURCE)
                        + readString(context, KEY_DATA_ACQUISITION_TIMEOUT)
                        + readString(context, KEY_DATA_SENDING_TIMEOUT)
                        + readString(context, KEY_MOTION_DETECTORS_TIMEOUT)
                        + readString(context, KEY_DETECT_MOTION_CONTINUOUSLY)
                        + readString(context, KEY_WORK_IN_ROAMING)
                        + readString(context, KEY_FILTRATION)
                        + readString(context, KEY_FILTRATION_MIN_TIME)
                        + readString(context, KEY_FILTRATION_MIN_DISTANCE)
                        + readString(context, KEY_FILTRATION_CHANGE_IN_COURSE)
                        + readString(context, KEY_FILTRATION_CHANGE_IN_SPEED)
                        + readString(context, KEY_FILTRATION_MAX_ACCURACY)
                        + readString(context, KEY_PARAMETERS_LBS)
                        + readString(context, KEY_PARAMETERS_PROVIDER_NAME)
                        + readString(context, KEY_PARAMETERS_ACCURACY)
                        + readString(context, KEY_PARAMETERS_BATTERY_LEVEL)
                        + readString(context, KEY_PARAMETERS_LOW_BATTERY)
                        + readString(context, KEY_PARAMETERS_LAST_STATUS)
                        + readString(context, KEY_PARAMETERS_MOCK_LOCATION)
                        + readString(context, KEY_PARAMETERS_LOCATION_SERVICES_STATUS)
        ).hashCode();
    }

    /**
     * Runs only while the flag in the common file is not "true". It copies measure and the admin
     * password settings from the current mode's table into the common file. It then sets debug
     * mode and remote control to true when any mode has them on. Finally it merges every mode's
     * statuses into one common list.
     */
    public static void migrateToTheNewUserModesIfNeeded(Context context) {
        if (!Boolean.valueOf(readString(context, KEY_IS_USER_MODES_MIGRATED, "false")) && getUserModes(context) != null) {
            if (mCachedUserMode == null) {
                mCachedUserMode = getCurrentUserMode(context);
            }
            String prefName = getUserModeTableName(mCachedUserMode);
            // Reads the old per-mode value explicitly, while the unqualified readString resolves
            // to the common file because KEY_MEASURE is a common key. It writes only when the two
            // differ.
            String measure = readString(context, KEY_MEASURE, SETTINGS_DEFAULTS.get(KEY_MEASURE), prefName);
            if (!measure.equals(readString(context, KEY_MEASURE))) {
                saveString(context, KEY_MEASURE, measure);
            }
            String adminPass = readString(context, KEY_USE_ADMIN_PASSWORD, SETTINGS_DEFAULTS.get(KEY_USE_ADMIN_PASSWORD), prefName);
            if (!adminPass.equals(readString(context, KEY_USE_ADMIN_PASSWORD))) {
                saveString(context, KEY_USE_ADMIN_PASSWORD, adminPass);
            }
            String adminPassword = readString(context, KEY_ADMIN_PASSWORD, "", prefName);
            if (!adminPassword.equals(readString(context, KEY_ADMIN_PASSWORD))) {
                saveString(context, KEY_ADMIN_PASSWORD, adminPassword);
            }

            boolean debugMode = false;
            boolean remoteControl = false;
            List<UserModeEntity> userModes = getUserModes(context);
            List<StatusEntity> allStatuses = new ArrayList<>();
            for (UserModeEntity mode : userModes) {
                String modeName = getUserModeTableName(mode);
                // The debug mode default is "true", so a mode whose table has no row for it turns
                // debug mode on for all modes.
                if (Boolean.valueOf(readString(context, KEY_DEBUG_MODE, SETTINGS_DEFAULTS.get(KEY_DEBUG_MODE), modeName))) {
                    debugMode = true;
                }
                if (Boolean.valueOf(readString(context, KEY_REMOTE_CONTROL, SETTINGS_DEFAULTS.get(KEY_REMOTE_CONTROL), modeName))) {
                    remoteControl = true;
                }
                List<StatusEntity> statuses = readStatuses(context, modeName);
                // Here a missing index defaults to "0", so a mode with statuses but no stored
                // selection keeps its first status.
                int status = Integer.valueOf(readString(context, KEY_CURRENT_STATUS, "0", modeName));
                if (statuses != null && statuses.size() > 0 && status >= 0 && status < statuses.size()) {
                    allStatuses.addAll(statuses);
                    // Each mode's index is moved to its position in the combined list. Example:
                    // mode A [a0,a1] with index 1, then mode B [b0,b1,b2] with index 0, combine
                    // into [a0,a1,b0,b1,b2]; A stays 1 and B becomes 2. indexOf uses equals, so a
                    // status equal to one from an earlier mode maps to the earlier position.
                    saveString(context, KEY_CURRENT_STATUS, String.valueOf(allStatuses.indexOf(statuses.get(status))), modeName);
                } else {
                    saveString(context, KEY_CURRENT_STATUS, "-1", modeName);
                }
            }
            saveString(context, KEY_DEBUG_MODE, String.valueOf(debugMode));
            saveString(context, KEY_REMOTE_CONTROL, String.valueOf(remoteControl));
            // An empty combined list leaves any existing common status list untouched.
            if (allStatuses.size() > 0) {
                saveList(context, KEY_STATUSES, allStatuses);
            }

            // The flag is written last, so a run that throws part-way is repeated on the next
            // call.
            saveString(context, KEY_IS_USER_MODES_MIGRATED, "true");
        }
    }

    /**
     * Sets or clears one bit. Java masks the shift distance to its low five bits, so position 32
     * acts as 0 and position -1, which comes from a week day of 0, acts as 31.
     */
    public static int setBit(int value, int position, boolean set) {
        if (set) {
            return value | (1 << position);
        } else {
            return value & ~(1 << position);
        }
    }

}
