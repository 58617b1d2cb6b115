/*
 * Plain holder pairing a language code with its display name; both fields start null and the
 * setters store any value given without checks.
 */
package LanguageInfo;

public class Language {
 
    //language code
    private String LanguageCode;
    //language name
    private String LanguageName;
 
    public String getLanguageCode() {
        return LanguageCode;
    }
 
    public void setLanguageCode(String languageCode) {
        this.LanguageCode = languageCode;
    }
 
    public String getLanguageName() {
        return LanguageName;
    }
 
    public void setLanguageName(String languageName) {
        this.LanguageName = languageName;
    }
}
