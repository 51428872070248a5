/*
 * Immutable record of one publication within a content package. It is linked to its package by
 * contentPackageID and found by publicationID through ReaderDataManager.
 */
package com.ixtazo.twpublishing.dao;

import java.util.List;

/**
 * A publication of a content package: the main one or a supplement.
 */
public class ContentPackagePublication {
    private final long publicationID;
    private final long contentPackageID;
    /**
     * May be null or empty; TWDreAnalyticsAsync.isReplica counts a publication as replica only
     * when this list is non-null and non-empty.
     */
    private final List<PublicationPage> pages;
    private final boolean main;
    private final String publicationName;
    private final String publicationType;

    public ContentPackagePublication(long publicationID, long contentPackageID, List<PublicationPage> pages,
                                     boolean main, String publicationName, String publicationType) {
        this.publicationID = publicationID;
        this.contentPackageID = contentPackageID;
        this.pages = pages;
        this.main = main;
        this.publicationName = publicationName;
        this.publicationType = publicationType;
    }

    public long getPublicationID() {
        return publicationID;
    }

    public long getContentPackageID() {
        return contentPackageID;
    }

    public List<PublicationPage> getPages() {
        return pages;
    }

    public boolean isMain() {
        return main;
    }

    public String getPublicationName() {
        return publicationName;
    }

    public String getPublicationType() {
        return publicationType;
    }
}
