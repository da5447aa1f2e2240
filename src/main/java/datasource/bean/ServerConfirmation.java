/*
 * Holds one server confirmation string, reachable both as a public field and through its getter
 * and setter. It is null until set.
 */
package datasource.bean;

public class ServerConfirmation {

    /**
     * 服务器确认校验
     */
    public String       serverConfirmation;

    public String getServerConfirmation() {
        return serverConfirmation;
    }

    public void setServerConfirmation(String serverConfirmation) {
        this.serverConfirmation = serverConfirmation;
    }
}
