package CountryInfo;

public class Country {
 
    //country code
    private String CountryCode;
    //country name
    private String CountryName;
    //1 when the country is checked in the popular videos settings, else 0
    private int IsChecked;
 
    public String getCountryCode() {
        return CountryCode;
    }
 
    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }
 
    public String getCountryName() {
        return CountryName;
    }
 
    public void setCountryName(String countryName) {
        this.CountryName = countryName;
    }
 
    public int getIsChecked() {
        return IsChecked;
    }
 
    public void setIsChecked(int isChecked) {
        this.IsChecked = isChecked;
    }
}
