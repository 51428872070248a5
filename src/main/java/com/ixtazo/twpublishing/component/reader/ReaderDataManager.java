/*
 * Keeps, in one lazily made instance, the list of open publications and looks one up by its id.
 */
package com.ixtazo.twpublishing.component.reader;

import com.ixtazo.twpublishing.dao.ContentPackagePublication;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the publications the reader has open.
 */
public class ReaderDataManager {

    private static ReaderDataManager mInstance;

    private List<ContentPackagePublication> mPublications = new ArrayList<>();

    public synchronized static ReaderDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReaderDataManager();
        }
        return mInstance;
    }

    public void setContentPackagePublications(List<ContentPackagePublication> publications) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // lookups.
        mPublications = publications;
    }

    /**
     * The open publication with that id, or null.
     */
    public ContentPackagePublication getContentPackagePublication(long publicationID) {
        // Linear scan; when ids repeat, the first match in list order wins.
        for (ContentPackagePublication publication : mPublications) {
            if (publication.getPublicationID() == publicationID) {
                return publication;
            }
        }
        return null;
    }
}
