/*
 * Mutable bean holding one String value, public and reachable through its getter and setter, null
 * until set.
 */
package datasource.bean;

public class WakeUpServiceContext
{

    public String pushGenie;

    public WakeUpServiceContext(){}

    public String getPushGenie()
    {
        return this.pushGenie;
    }

    public void setPushGenie(String pushGenie)
    {
        this.pushGenie = pushGenie;
    }
}
