/*
 * Immutable record of one page: the external reference that DRE events send as its page reference,
 * its category and its number.
 */
package com.ixtazo.twpublishing.dao;

/**
 * A page of a publication.
 */
public class PublicationPage {
    private final String externalPageReference;
    private final String pageCategory;
    private final int pageNumber;

    public PublicationPage(String externalPageReference, String pageCategory, int pageNumber) {
        this.externalPageReference = externalPageReference;
        this.pageCategory = pageCategory;
        this.pageNumber = pageNumber;
    }

    public String getExternalPageReference() {
        return externalPageReference;
    }

    public String getPageCategory() {
        return pageCategory;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
