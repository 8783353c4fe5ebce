package com.duapps.ad.entity;

/** Stand-in for the DU ad SDK's AdData: one offer; type 2 is a download offer. */
public class AdData {

    public final long id;
    public final String pkgName;
    public final int type;

    public AdData(long id, String pkgName, int type) {
        this.id = id;
        this.pkgName = pkgName;
        this.type = type;
    }
}
