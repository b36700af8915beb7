/*
 * Immutable-by-use record of one selectable language: its display name, a flag and a code, read
 * through getters by the language list adapter.
 */
package fenrania.mynameringtonemaker.model;

public class Neev_LanguageData {
    public String LanguageName;
    public boolean Languageset;
    public String Language_code;
    /**
     * Stores the three values as given; the adapter reads the name and code, while the flag is
     * only returned by getLanguageSet.
     */
    public Neev_LanguageData(String languageName, boolean languageset, String language_code) {
        this.LanguageName = languageName;
        this.Languageset = languageset;
        this.Language_code = language_code;
    }

    public String getLanguageName() {
        return this.LanguageName;
    }

    public boolean getLanguageSet() {
        return this.Languageset;
    }

    public String getLanguageCode() {
        return this.Language_code;
    }
}
