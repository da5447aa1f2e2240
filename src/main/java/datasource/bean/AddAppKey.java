/*
 * Mutable holder for a list of app key indexes. The list is null until set, and the getter returns
 * the stored list itself.
 */
package datasource.bean;

import java.util.List;

public class AddAppKey {

    public List<Integer> appKeyIndexes = null;

    public AddAppKey() {
    }

    public List<Integer> getAppKeyIndexes() {
        return appKeyIndexes;
    }

    public void setAppKeyIndexes(List<Integer> appKeyIndexes) {
        this.appKeyIndexes = appKeyIndexes;
    }
}
