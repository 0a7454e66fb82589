/* Stand-in for Google Play services' Person (not served by any registry): only what sign-in gives. */
package com.google.android.gms.plus.model.people;

public class Person {

    public static final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public boolean hasUrl() {
            return url != null;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * About me, birthday and picture always come back null here and gender always OTHER, whatever
     * the account, where Google Play services gives the values from the person's profile.
     */
    public String getAboutMe() {
        return null;
    }

    public String getBirthday() {
        return null;
    }

    public int getGender() {
        return Gender.OTHER;
    }

    public Image getImage() {
        return null;
    }
}
