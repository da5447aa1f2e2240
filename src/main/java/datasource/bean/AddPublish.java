/*
 * Plain mutable bean of eleven boxed Integer fields for one publish setting: key indexes, model
 * element address and id, request and status opcodes, publish address, period, retransmit count
 * and interval steps, and TTL. Each field is public and also has a getter and setter, so both
 * access paths read the same value. No field is validated or range checked here.
 */
package datasource.bean;

public class AddPublish {

    /**
     * Boxed Integer lets an unset field stay null rather than 0. Assigning a null getter result to
     * an int throws NullPointerException, so callers must check before unboxing.
     */
    public Integer appKeyIndex;
    public Integer  modelElementAddr;
    public Integer    modelId;
    public Integer    netKeyIndex;
    public Integer    opcode;
    public Integer    publishAddr;
    public Integer    publishPeriod;
    public Integer    publishRetransmitCount;
    public Integer    publishRetransmitIntervalSteps;
    public Integer    statusOpcode;
    public Integer    ttl;

    /**
     * Leaves every field null, so each needed value must be set before the object is used.
     */
    public AddPublish() {
    }

    public Integer getAppKeyIndex() {
        return appKeyIndex;
    }

    public Integer getModelElementAddr() {
        return modelElementAddr;
    }

    public Integer getModelId() {
        return modelId;
    }

    public Integer getNetKeyIndex() {
        return netKeyIndex;
    }

    public Integer getOpcode() {
        return opcode;
    }

    public Integer getPublishAddr() {
        return publishAddr;
    }

    public Integer getPublishPeriod() {
        return publishPeriod;
    }

    public Integer getPublishRetransmitCount() {
        return publishRetransmitCount;
    }

    public Integer getPublishRetransmitIntervalSteps() {
        return publishRetransmitIntervalSteps;
    }

    public Integer getStatusOpcode() {
        return statusOpcode;
    }

    public Integer getTtl() {
        return ttl;
    }

    /**
     * Setters store the value as given, including null, with no copying or checks.
     */
    public void setAppKeyIndex(Integer appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }

    public void setModelElementAddr(Integer modelElementAddr) {
        this.modelElementAddr = modelElementAddr;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public void setNetKeyIndex(Integer netKeyIndex) {
        this.netKeyIndex = netKeyIndex;
    }

    public void setOpcode(Integer opcode) {
        this.opcode = opcode;
    }

    public void setPublishAddr(Integer publishAddr) {
        this.publishAddr = publishAddr;
    }

    public void setPublishPeriod(Integer publishPeriod) {
        this.publishPeriod = publishPeriod;
    }

    public void setPublishRetransmitCount(Integer publishRetransmitCount) {
        this.publishRetransmitCount = publishRetransmitCount;
    }

    public void setPublishRetransmitIntervalSteps(Integer publishRetransmitIntervalSteps) {
        this.publishRetransmitIntervalSteps = publishRetransmitIntervalSteps;
    }

    public void setStatusOpcode(Integer statusOpcode) {
        this.statusOpcode = statusOpcode;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }
}
