/*
 * Plain holder for a provider's numeric id and name.
 */
package datainfo;

/**
 * Holds one row of the provider table.
 */
public class Providers {

    /**
     * The id is boxed, so it stays null until it is set.
     */
    private Integer providerID;
    private String providerName;

    public Integer getProviderID() {
        return providerID;
    }

    public void setProviderID(Integer providerID) {
        this.providerID = providerID;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
