/*
 * Six string settings with no setters or constructor arguments, so only reflection-based mapping
 * can fill them; a key absent from the entry leaves its field null.
 */
package com.qualetia.campbellessentialphysiology;

/** One "AdNetwork" database entry; Firebase fills the fields named as the getters' properties. */
public class Model {
    private String gsdkID, gbannerID, gfsID, fbbannerID, fbfsID, isGAds;

    public String getGsdkID() {
        return gsdkID;
    }

    public String getGbannerID() {
        return gbannerID;
    }

    public String getGfsID() {
        return gfsID;
    }

    public String getFbbannerID() {
        return fbbannerID;
    }

    public String getFbfsID() {
        return fbfsID;
    }

    public String getIsGAds() {
        return isGAds;
    }
}
