/*
 * Collects the parts of one native ad response: a list of assets, impression trackers, a
 * JavaScript tracker, a click link, a version and an extension object. Each add*Asset helper wraps
 * a single title, image or data object in a new OpenRtbNativeResponseAsset tagged with the given
 * id. It then appends that asset through addAsset, which drops null. getAsset finds an asset again
 * by its id, and removeAsset takes one out. Both lists start empty, but the setters can replace
 * them with null. getAsset and removeAsset check for a null list; the add methods expect a list to
 * be present.
 */
package com.miterix.api.ads.sdk.nativead.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OpenRtbNativeResponse {

    private List<OpenRtbNativeResponseAsset> assets = new ArrayList();
    private Ext Ext;
    private List<String> imptrackers = new ArrayList();
    private String jstracker;
    private OpenRtbNativeResponseLink link;
    private Integer ver;

    /**
     * Assets added here are never null. A repeated id is still appended, and getAsset then returns
     * the first match.
     */
    public void addAsset(OpenRtbNativeResponseAsset openRtbNativeResponseAsset) {
        if (openRtbNativeResponseAsset != null) {
            this.assets.add(openRtbNativeResponseAsset);
        }
    }

    public void addDataAsset(int i, String str) {
        OpenRtbNativeResponseAsset openRtbNativeResponseAsset = new OpenRtbNativeResponseAsset();
        openRtbNativeResponseAsset.setId(Integer.valueOf(i));
        OpenRtbNativeAssetData openRtbNativeAssetData = new OpenRtbNativeAssetData();
        openRtbNativeAssetData.setValue(str);
        openRtbNativeResponseAsset.setData(openRtbNativeAssetData);
        addAsset(openRtbNativeResponseAsset);
    }

    /**
     * Leaves width and height null, for when the image size is not known.
     */
    public void addImageAsset(int i, String str) {
        addImageAsset(i, str, null, null);
    }

    public void addImageAsset(int i, String str, Integer num, Integer num2) {
        OpenRtbNativeResponseAsset openRtbNativeResponseAsset = new OpenRtbNativeResponseAsset();
        openRtbNativeResponseAsset.setId(Integer.valueOf(i));
        OpenRtbNativeAssetImage openRtbNativeAssetImage = new OpenRtbNativeAssetImage();
        openRtbNativeAssetImage.setW(num);
        openRtbNativeAssetImage.setH(num2);
        openRtbNativeAssetImage.setUrl(str);
        openRtbNativeResponseAsset.setImg(openRtbNativeAssetImage);
        addAsset(openRtbNativeResponseAsset);
    }

    /**
     * Appends the URL as given, including null and duplicates.
     */
    public void addImpTracker(String str) {
        this.imptrackers.add(str);
    }

    public void addTitleAsset(int i, String str) {
        OpenRtbNativeResponseAsset openRtbNativeResponseAsset = new OpenRtbNativeResponseAsset();
        OpenRtbNativeAssetTitle openRtbNativeAssetTitle = new OpenRtbNativeAssetTitle();
        openRtbNativeResponseAsset.setId(Integer.valueOf(i));
        openRtbNativeAssetTitle.setText(str);
        openRtbNativeResponseAsset.setTitle(openRtbNativeAssetTitle);
        addAsset(openRtbNativeResponseAsset);
    }

    /**
     * Scans the list in order and returns the first asset whose id equals i, skipping null entries
     * and entries without an id. It returns null when the list is null or empty, or when nothing
     * matches. For example, after addTitleAsset(1, "t") and addImageAsset(2, "u"), getAsset(2)
     * returns the image asset.
     */
    public OpenRtbNativeResponseAsset getAsset(int i) {
        if (this.assets != null && this.assets.size() > 0) {
            Iterator it = this.assets.iterator();
            while (it.hasNext()) {
                OpenRtbNativeResponseAsset openRtbNativeResponseAsset = (OpenRtbNativeResponseAsset) it.next();
                if (!(openRtbNativeResponseAsset == null || openRtbNativeResponseAsset.getId() == null || !openRtbNativeResponseAsset.getId().equals(Integer.valueOf(i)))) {
                    return openRtbNativeResponseAsset;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, so a caller's changes to it show up in this response.
     */
    public List<OpenRtbNativeResponseAsset> getAssets() {
        return this.assets;
    }

    public Ext getExt() {
        return this.Ext;
    }

    public List<String> getImptrackers() {
        return this.imptrackers;
    }

    public String getJstracker() {
        return this.jstracker;
    }

    public OpenRtbNativeResponseLink getLink() {
        return this.link;
    }

    public Integer getVer() {
        return this.ver;
    }

    /**
     * Returns true only when the list held the asset; remove then takes out the first entry equal
     * to it, as List.remove does.
     */
    public boolean removeAsset(OpenRtbNativeResponseAsset openRtbNativeResponseAsset) {
        boolean z = false;
        if (this.assets != null && this.assets.contains(openRtbNativeResponseAsset)) {
            this.assets.remove(openRtbNativeResponseAsset);
            z = true;
        }
        return z;
    }

    /**
     * Stores the given list itself, so later add and remove calls change the caller's list.
     * Passing null makes getAsset return null and removeAsset return false.
     */
    public void setAssets(List<OpenRtbNativeResponseAsset> list) {
        this.assets = list;
    }

    public void setExt(Ext ext) {
        this.Ext = ext;
    }

    public void setImptrackers(List<String> list) {
        this.imptrackers = list;
    }

    public void setJstracker(String str) {
        this.jstracker = str;
    }

    public void setLink(OpenRtbNativeResponseLink openRtbNativeResponseLink) {
        this.link = openRtbNativeResponseLink;
    }

    public void setVer(Integer num) {
        this.ver = num;
    }
}
