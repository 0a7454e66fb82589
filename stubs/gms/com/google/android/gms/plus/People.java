/* Stand-in for Google Play services' People API (not served by any registry). */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

public class People {

    public interface LoadPeopleResult {
    }

    /** The stand-in knows no circles, so the result holds nobody. */
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
        });
    }

    /** The signed-in account as a person, or null while nobody is signed in. */
    public Person getCurrentPerson(GoogleApiClient client) {
        if (!client.isConnected() || client.getAccountName() == null) {
            return null;
        }
        return new Person(client.getDisplayName());
    }
}
