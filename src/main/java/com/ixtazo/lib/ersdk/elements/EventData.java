/*
 * Holds one DRE analytics event as immutable fields and turns it into the JSON text that
 * TWDreAnalyticsAsync posts to the server. Each field becomes one key in toJson. The keys are
 * string literals, so renaming a field leaves the wire format as it is, but changing a key does
 * not.
 */
package com.ixtazo.lib.ersdk.elements;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A DRE analytics event and its JSON form.
 */
public class EventData {
    private final String eventName;
    private final String readerName;
    private final String deviceIdentifier;
    private final long contentPackageId;
    private final long publicationId;
    private final List<String> pageReferences;
    private final long durationMillisecond;
    private final long createdAt;

    public EventData(String eventName, String readerName, String deviceIdentifier, long contentPackageId,
                     long publicationId, List<String> pageReferences, long durationMillisecond, long createdAt) {
        this.eventName = eventName;
        this.readerName = readerName;
        this.deviceIdentifier = deviceIdentifier;
        this.contentPackageId = contentPackageId;
        this.publicationId = publicationId;
        this.pageReferences = pageReferences;
        this.durationMillisecond = durationMillisecond;
        this.createdAt = createdAt;
    }

    /**
     * Numbers go out as JSON numbers and the page references as an array: contentPackageId 12 and
     * pages [P07] give "contentPackageId":12 and "pageReferences":["P07"]. org.json drops a key
     * whose value is null, such as a null readerName.
     */
    public String toJson() throws JSONException {
        return new JSONObject()
                .put("eventName", eventName)
                .put("readerName", readerName)
                .put("deviceIdentifier", deviceIdentifier)
                .put("contentPackageId", contentPackageId)
                .put("publicationId", publicationId)
                .put("pageReferences", new JSONArray(pageReferences))
                .put("durationMillisecond", durationMillisecond)
                .put("createdAt", createdAt)
                .toString();
    }
}
