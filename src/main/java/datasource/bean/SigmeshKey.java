/*
 * Pairs one net key entry with a list of app key entries. Both start null, and the accessors store
 * and return the references unchanged.
 */
package datasource.bean;

import java.util.List;

public class SigmeshKey {

    /**
     * 网络密钥的详细信息
     */
    public ProvisionNetKey provisionNetKey;
    public List<ProvisionAppKey> provisionAppKeys = null;

    /**
     * Sets nothing, so both getters return null until the setters are called.
     */
    public SigmeshKey() {

    }

    public List<ProvisionAppKey> getProvisionAppKeys() {
        return provisionAppKeys;
    }

    public ProvisionNetKey getProvisionNetKey() {
        return provisionNetKey;
    }

    public void setProvisionAppKeys(List<ProvisionAppKey> provisionAppKeys) {
        this.provisionAppKeys = provisionAppKeys;
    }

    public void setProvisionNetKey(ProvisionNetKey provisionNetKey) {
        this.provisionNetKey = provisionNetKey;
    }
}
