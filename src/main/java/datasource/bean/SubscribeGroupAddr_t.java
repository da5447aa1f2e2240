/*
 * Mutable holder of four primitive int values, each a public field with a matching getter and
 * setter. Unlike SubscribeGroupAddr, it has no opcode, statusOpcode or modelIds values.
 */
package datasource.bean;

public class SubscribeGroupAddr_t
{

    public int appKeyIndex;

    public int groupAddr;

    public int modelElementAddr;

    public int modelId;

    /**
     * Every field starts at 0 rather than null, so an unset value cannot be told apart from a
     * stored 0.
     */
    public SubscribeGroupAddr_t(){}

    public int getAppKeyIndex()
    {
        return this.appKeyIndex;
    }

    public int getGroupAddr()
    {
        return this.groupAddr;
    }

    public int getModelElementAddr()
    {
        return this.modelElementAddr;
    }

    public int getModelId()
    {
        return this.modelId;
    }

    public void setAppKeyIndex(int appKeyIndex)
    {
        this.appKeyIndex = appKeyIndex;
    }

    public void setGroupAddr(int groupAddr)
    {
        this.groupAddr = groupAddr;
    }

    public void setModelElementAddr(int modelElementAddr)
    {
        this.modelElementAddr = modelElementAddr;
    }

    public void setModelId(int modelId)
    {
        this.modelId = modelId;
    }
}
