package com.duapps.ad.entity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the DU ad SDK's AdModel: one page of offers and where it sits in the whole list. */
public class AdModel {

    public int pageNo;
    public int pageSize;
    public int totalCount;
    public List<AdData> adList = new ArrayList<AdData>();
}
