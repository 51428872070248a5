/*
 * Immutable record of one downloaded content package: its id, name, publication date, download
 * token and daily flag. ContentPackageHelper writes it to its SQLite table and rebuilds it from
 * there, storing the date as epoch milliseconds and the flag as 1 or 0.
 */
package com.ixtazo.twpublishing.dao;

import java.util.Date;

/**
 * A downloaded content package: one edition with its publications.
 */
public class ContentPackage {
    private final long contentPackageID;
    private final String contentPackageName;
    private final Date contentPackagePublicationDate;
    private final String downloadToken;
    /**
     * Stored as 1 for true and 0 for false; reading back treats only 1 as true.
     */
    private final boolean dailyContentPackage;

    public ContentPackage(long contentPackageID, String contentPackageName, Date contentPackagePublicationDate,
                          String downloadToken, boolean dailyContentPackage) {
        this.contentPackageID = contentPackageID;
        this.contentPackageName = contentPackageName;
        this.contentPackagePublicationDate = contentPackagePublicationDate;
        this.downloadToken = downloadToken;
        this.dailyContentPackage = dailyContentPackage;
    }

    public long getContentPackageID() {
        return contentPackageID;
    }

    public String getContentPackageName() {
        return contentPackageName;
    }

    public Date getContentPackagePublicationDate() {
        return contentPackagePublicationDate;
    }

    public String getDownloadToken() {
        return downloadToken;
    }

    public boolean isDailyContentPackage() {
        return dailyContentPackage;
    }
}
