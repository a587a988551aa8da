/*
 * Parses the server's ad configuration JSON into a list of templates keyed by id, a
 * weight-to-source map that orders the ad sources, two monitor URLs and an update time. Template
 * items are kept only when they have both an id and a template body. The source map comes from
 * "conf", or from a default ordinal-based map when that key is absent. Sources whose value is 2
 * under "active_conf" are then removed. Any parse failure returns null, not a partial config.
 */
package com.pridefen.ads.core;

import android.util.Base64;

import com.pridefen.ads.config.DebugFlags;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTemplateConfig {
	/**
	 * One ad template entry. active is true for "active" values "1" and "3", and primaryActive is
	 * true only for "1".
	 */
	public static class TemplateItem {
		public String template;
		public String id;
		public boolean active;
		public String fbId;
		public String admobId;
		public boolean primaryActive;

		public TemplateItem(String tl, boolean active, String id, String fbId,
				String admobId, boolean primaryActive) {
			this.template = tl;
			this.active = active;
			this.id = id;
			this.fbId = fbId;
			this.admobId = admobId;
			this.primaryActive = primaryActive;
		}
	}

	/**
	 * Constant names must match the keys under "conf" exactly, because they are resolved with
	 * valueOf. Declaration order also sets the default weights.
	 */
	public static enum AdSourceType {
		fb, ad_c, ct, ad_d;
	}

	
	public String status;
	public String error;
	/**
	 * Maps a weight to an ad source. A repeated weight keeps only the last source put under it.
	 */
	public Map<Integer, AdSourceType> activeConfig = new HashMap<Integer, AdSourceType>();
	public Map<String, TemplateItem> templates = new HashMap<String, TemplateItem>();
	public String admobImpUrl;
	public String fbImpUrl;
	public long updateTime;

	/**
	 * The default weights: fb gets 0, ad_c 1, ct 2 and ad_d 3.
	 */
	private static Map<Integer, AdSourceType> typeByOrdinal = new HashMap<Integer, AdSourceType>();

	static {
		for (AdSourceType t : AdSourceType.values()) {
			typeByOrdinal.put(t.ordinal(), t);
		}
	}
	
    public static String optConfigString(JSONObject json, String... keys){
    	return StringUtils.optString(json, keys);
    }
    

	/**
	 * Returns null on any JSONException or other Exception, including a null or malformed input
	 * string, so callers must check for null.
	 */
	public static AdTemplateConfig parseFromString(String data) {
		AdTemplateConfig atc = null;
		JSONObject json;
		try {
			json = new JSONObject(data);
			atc = new AdTemplateConfig();
			atc.status = optConfigString(json, "status");
			atc.error = optConfigString(json, "error");
			atc.admobImpUrl = optConfigString(json, "monitor", "admob_imp");
			atc.fbImpUrl = optConfigString(json, "monitor", "fb_imp");

			JSONArray array = json.optJSONArray("template");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						// Example: "1" gives active and primary, "3" gives active but not primary,
						// and any other value, or a missing one, gives both false.
						String active = optConfigString(obj, "active");
						boolean bActive = "1".equals(active)
								|| "3".equals(active);
						boolean primary_active = "1".equals(active);
						String id = optConfigString(obj,"id");
						String tm = optConfigString(obj,"tl");
						String fbId = optConfigString(obj,"fb_id");
						String admobId = optConfigString(obj,"admob_id");
						// When this debug flag is on, the "tl" value is Base64-decoded before use.
						if (DebugFlags.defaultEnabled) {
							tm = new String(Base64.decode(tm, Base64.DEFAULT));
						}

						// Entries with an empty id or template are skipped. A later entry with the
						// same id replaces an earlier one.
						if (StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(tm)) {
							atc.templates.put(id, new TemplateItem(tm,
									bActive, id, fbId, admobId, primary_active));
						}
					}
				}
			}

			JSONObject acs = json.optJSONObject("conf");
			if (acs == null) {
				// Without "conf", a copy of the default map is used, so later removals do not
				// change the shared static map.
				atc.activeConfig = new HashMap<Integer, AdSourceType>(typeByOrdinal);
			} else {
				Iterator<String> keys = acs.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// A missing or non-integer weight becomes -1, and unknown source names are
					// logged and skipped. Two such keys would collide on -1.
					int weight = acs.optInt(key, -1);
					try {
						atc.activeConfig.put(weight,
								AdSourceType.valueOf(key));
					} catch (IllegalArgumentException e) {
						Logger.logInfoDebug("IllegalArgumentException for key = "
								+ key);
					}
				}
			}

			JSONObject adClosedConf = json.optJSONObject("active_conf");
			if (adClosedConf != null) {
				Iterator<String> keys = adClosedConf.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					int weight = adClosedConf.optInt(key, -1);
					// Only the value 2 removes a source. Other values leave the map unchanged.
					if (weight == 2) {
						removeActiveType(atc.activeConfig, key);
					}
				}
			}

			// -1 means the JSON had no usable "update" value.
			atc.updateTime = json.optLong("update", -1);

		} catch (JSONException e) {
			Logger.logDebug("AdTemplateConfig::parseFromString failed with JSONException=="+e.getMessage());
			atc = null;
		} catch (IllegalArgumentException e) {
			Logger.logDebug("AdTemplateConfig::parseFromString IllegalArgumentException=="+e.getMessage());
			atc = null;
		} catch (Exception e) {
			Logger.logDebug("AdTemplateConfig::parseFromString Exception=="+e.getMessage());
			atc = null;
		}
		return atc;
	}

	/**
	 * Removes at most one entry whose source name equals the given string. The break right after
	 * remove is required, because continuing to iterate the key set after removing would throw a
	 * ConcurrentModificationException.
	 */
	private static void removeActiveType(Map<Integer, AdSourceType> adTypeCf,
			String exClude) {
		if (adTypeCf != null) {
			for (Integer key : adTypeCf.keySet()) {
				AdSourceType adType = adTypeCf.get(key);
				if (adType != null && adType.toString().equals(exClude)) {
					adTypeCf.remove(key);
					break;
				}
			}
		}
	}
}
