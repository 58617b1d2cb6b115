/*
 * Plain holder for one named setting, with an id, a name and a text value.
 */
package datainfo;

/**
 * Holds one row of the settings table: a named value kept as text.
 */
public class Settings {

    private Integer settingID;
    private String settingName;
    /**
     * The value is kept as text whatever it means, so callers must parse numbers or flags
     * themselves.
     */
    private String settingValue;

    public Integer getSettingID() {
        return settingID;
    }

    public void setSettingID(Integer settingID) {
        this.settingID = settingID;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    @Override
    public String toString() {
        // Renders as name=value, for example quality=high.
        return settingName + "=" + settingValue;
    }
}
