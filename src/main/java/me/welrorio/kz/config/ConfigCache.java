/*
 * Process-wide singleton that reads app switch, limit and global settings from the data manager
 * and memoizes them by key. setDataManager must be called before any getter, since a cache miss
 * calls mManager directly. Each getter checks the shared map first and queries its own config
 * category only on a miss, then converts the string value.
 */
package me.welrorio.kz.config;

import android.text.TextUtils;

import com.rentalor.appformwork.provider.RecruitDataManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigCache {

    // app应用开关配置 start
    /**批量投递**/
    public static String APP_SWITCH_BATCH_JOB = "switch_batch_job_apply";

    // app 应用限制配置 start
    public static String LIMIT_MAX_RESUME_NUMBER = "max_resume_number"; //批量投递 一次最大投递简历数量
    public static String LIMIT_MAX_JOB_APPLY_NUMBER = "max_job_apply_number";//最大申请数量
    public static String LIMIT_MAX_JOB_APLLY_TOTAL_NUMBER = "max_job_aplly_total_number"; //简历投递次数

    // app 全局参数配置 start
    public static String GLOBAL_THEME_NORMAL_COLOR = "theme_normal_color"; // 全局普通的主题颜色
    public static String GLOBAL_THEME_HIGHLIGHT_COLOR = "theme_highlight_color"; // 全局强调的主题 颜色


    private static ConfigCache entity = new ConfigCache();

    private RecruitDataManager mManager;

    /**
     * A single map serves all three categories, keyed by the setting name alone.
     */
    private Map<String, String> cache = new HashMap<String, String>();
    private ConfigCache(){}

    public static ConfigCache getInstance(){
        return entity;
    }

    public RecruitDataManager getDataManager() {
        return mManager;
    }

    public void setDataManager(RecruitDataManager mManager) {
        this.mManager = mManager;
    }

    public boolean getAppSwitchCfg(String key) {
        // 首先从缓存中拿，不存在则从数据库中拿
        String value = cache.get(key);
        // A null or empty stored value counts as a miss, so it is fetched again on every call.
        if (TextUtils.isEmpty(value)) {
            value = mManager.getConfigValue("app_switch_cfg", key);
            cache.put(key, value);
        }

        // Only the exact string "1" enables a switch; null, "0" or "true" give false.
        return "1".equals(value);
    }

    public long getAppLimitCfg(String key, long defValue) {
        // 首先从缓存中拿，不存在则从数据库中拿
        String value = cache.get(key);
        if (TextUtils.isEmpty(value)) {
            value = mManager.getConfigValue("app_limit_cfg", key);
            cache.put(key, value);
        }
        long result = defValue;
        try {
            // A null value, or text such as "10a", throws NumberFormatException, so defValue is
            // returned; "50" gives 50.
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public String getGlobalCfg(String key, String defValue) {
        // 首先从缓存中拿，不存在则从数据库中拿
        String value = cache.get(key);
        if (TextUtils.isEmpty(value)) {
            value = mManager.getConfigValue("app_global_cfg", key);
            cache.put(key, value);
        }

        // An empty or missing value falls back to defValue.
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
