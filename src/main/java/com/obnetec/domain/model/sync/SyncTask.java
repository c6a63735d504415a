/*
 * Persisted record of one sync job for a tenant and account, holding counters, timestamps and two
 * fields stored as strings. The dirty-type methods parse the comma-separated dirtyTypes string on
 * every call and rewrite it when it changes. The serial-number methods parse meta into a
 * JSONObject, change one key and serialize it back, so other keys survive. Nothing parsed is
 * cached, so the two strings are the only state, and a direct setMeta or setDirtyTypes is seen by
 * the next read.
 */
package com.obnetec.domain.model.sync;

import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@Table("SyncTask")
public class SyncTask extends Model {

	/**
	 * Key inside the meta JSON object under which the serial number is stored.
	 */
	private static final String META_SERIAL_NUMBER = "serialNumber";

	@Column("isActive")
	boolean isActive;

	@Column("tenantId")
	String tenantId;

	@Key
	@Column("_id")
	String uuid;

	@Column("accountName")
	String accountName;

	@Column("count")
	long count;

	@Column("lastSynced")
	long lastSynced;

	@Column("lastSyncStarted")
	long lastSyncStarted;

	@Column("latestItemModDate")
	long latestItemModDate;

	@Column("title")
	String title;

	@Column("versionName")
	String versionName;

	@Column("meta")
	String meta;

	@Column("dirtyTypes")
	String dirtyTypes;

	@Override
	public String getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public SyncTask setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getLastSynced() {
		return lastSynced;
	}

	public void setLastSynced(long lastSynced) {
		this.lastSynced = lastSynced;
	}

	public long getLastSyncStarted() {
		return lastSyncStarted;
	}

	public void setLastSyncStarted(long lastSyncStarted) {
		this.lastSyncStarted = lastSyncStarted;
	}

	public long getLatestItemModDate() {
		return latestItemModDate;
	}

	public void setLatestItemModDate(long latestItemModDate) {
		this.latestItemModDate = latestItemModDate;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setDirtyTypes(String dirtyTypes) {
		this.dirtyTypes = dirtyTypes;
	}

	public String getDirtyTypes() {
		return dirtyTypes;
	}

	public void clearDirtyTypes() {
		dirtyTypes = null;
	}

	/**
	 * Splits on commas with no trimming: null gives an empty array and "a,b" gives {"a","b"},
	 * while an empty string gives one empty element under String.split rules.
	 */
	public String[] getDirtyTypesList() {
		String[] ret = new String[] {};
		if (dirtyTypes != null) {
			ret = dirtyTypes.split(",");
		}
		return ret;
	}

	public boolean containsDirtyType(String dirtyType) {
		List<String> dirtyTypes = Arrays.asList(getDirtyTypesList());
		return dirtyTypes.contains(dirtyType);
	}

	/**
	 * Copies into an ArrayList because Arrays.asList is fixed-size. The string is rewritten only
	 * for a new type, so duplicates are ignored: "a" plus "b" becomes "a,b", and adding "a" again
	 * leaves it unchanged.
	 */
	public void addDirtyType(String dirtyType) {
		List<String> dirtyTypes = new ArrayList<String>(Arrays.asList(getDirtyTypesList()));
		if (!dirtyTypes.contains(dirtyType)) {
			dirtyTypes.add(dirtyType);
			this.dirtyTypes = StringUtils.join(dirtyTypes, ",");
		}
	}

	/**
	 * Ignores the date; this model has no modification-date column.
	 */
	@Override
	public void setLastModifiedDate(long date) {

	}

	/**
	 * Returns an empty string when meta is null, lacks the key, or is not valid JSON; in the last
	 * case the parse error is printed and swallowed.
	 */
	@JsonIgnore
	public String getSerialNumber() {
		String serialNumber = "";
		try {
			serialNumber = getMetadataAsJson().optString(META_SERIAL_NUMBER, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return serialNumber;
	}

	/**
	 * Read-modify-write of meta that keeps every other key. A null serial number is stored as an
	 * empty string, and if meta fails to parse, the exception is printed and meta stays unchanged.
	 */
	@JsonIgnore
	public void setSerialNumber(String serialNumber) {
		try {
			JSONObject meta = getMetadataAsJson();
			if (serialNumber == null) {
				meta.put(META_SERIAL_NUMBER, "");
			}
			else {
				meta.put(META_SERIAL_NUMBER, serialNumber);
			}
			setMetadataJson(meta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "{}" instead of null, so callers and JSON output always get an object string.
	 */
	public String getMeta() {
		return getMetadataAsString();
	}

	public void setMeta(String meta) {
		this.meta = meta;
	}

	@JsonIgnore
	private String getMetadataAsString() {
		return meta == null ? "{}" : meta;
	}

	/**
	 * Builds a new JSONObject on each call, empty for null meta; throws JSONException when meta is
	 * not a valid object string.
	 */
	@JsonIgnore
	private JSONObject getMetadataAsJson() throws JSONException {
		return meta == null ? new JSONObject() : new JSONObject(meta);
	}

	/**
	 * Null is stored as "{}", matching what getMetadataAsString reports for an unset meta.
	 */
	@JsonIgnore
	private void setMetadataJson(JSONObject meta) {
		if (meta == null) {
			this.meta = "{}";
		}
		else {
			this.meta = meta.toString();
		}
	}

	@Override
	public String toString() {
		return "uuid: " + getUuid() + "; tenantId: " + getTenantId() + "; accountName: " + getAccountName() + "; count: " + getCount() + "; lastSynced: " + getLastSynced() + "; latestItemModDate: " + getLatestItemModDate() + "; isActive: " + isActive() + "; title: " + getTitle() + "; versionName: " + getVersionName() + "; meta: "
				+ getMeta();
	}
}
