/*
 * Mutable data holder for six boxed Integer values and one untyped Object value. Each value is a
 * public field and also has a plain getter and setter with no checks, defaults or conversions, so
 * whatever a caller stores is returned unchanged.
 */
package datasource.bean;

public class SubscribeGroupAddr
{

    /**
     * Boxed Integer fields start as null, unlike the int fields of SubscribeGroupAddr_t, so a
     * caller must check for null before unboxing a getter's result.
     */
    public Integer appKeyIndex;

    public Integer groupAddr;

    public Integer modelElementAddr;

    public Integer modelId;

    /**
     * Declared as Object, so it accepts any value; readers must cast or inspect it, and nothing
     * links it to modelId.
     */
    public Object modelIds;

    public Integer opcode;

    public Integer statusOpcode;

    /**
     * Leaves every field null until a setter or direct field write fills it.
     */
    public SubscribeGroupAddr(){}

    public Integer getAppKeyIndex()
    {
        return this.appKeyIndex;
    }

    public Integer getGroupAddr()
    {
        return this.groupAddr;
    }

    public Integer getModelElementAddr()
    {
        return this.modelElementAddr;
    }

    public Integer getModelId()
    {
        return this.modelId;
    }

    public Object getModelIds()
    {
        return this.modelIds;
    }

    public Integer getOpcode()
    {
        return this.opcode;
    }

    public Integer getStatusOpcode()
    {
        return this.statusOpcode;
    }

    public void setAppKeyIndex(Integer appKeyIndex)
    {
        this.appKeyIndex = appKeyIndex;
    }

    public void setGroupAddr(Integer groupAddr)
    {
        this.groupAddr = groupAddr;
    }

    public void setModelElementAddr(Integer modelElementAddr)
    {
        this.modelElementAddr = modelElementAddr;
    }

    public void setModelId(Integer modelId)
    {
        this.modelId = modelId;
    }

    public void setModelIds(Object modelIds)
    {
        this.modelIds = modelIds;
    }

    public void setOpcode(Integer opcode)
    {
        this.opcode = opcode;
    }

    public void setStatusOpcode(Integer statusOpcode)
    {
        this.statusOpcode = statusOpcode;
    }
}
