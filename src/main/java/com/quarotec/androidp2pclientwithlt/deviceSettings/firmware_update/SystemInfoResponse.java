/*
 * Gson data model for a JSON system-info reply whose root key is "XML_TOPSEE", holding a message
 * header and a body with the kernel and file system version strings. Gson fills the private fields
 * through their @SerializedName keys, and the getters and setters expose them. Any level missing
 * from the JSON stays null, so a caller reading getXmlTopsee().getMessageBody().getResponseParam()
 * must check each step. chanelNum sits beside the parsed tree as a plain public string.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import com.google.gson.annotations.SerializedName;

public class SystemInfoResponse {


    /**
     * Holds the object found under the JSON key "XML_TOPSEE". It is null when the reply lacks that
     * key, and then every nested getter chain below is unreachable.
     */
    @SerializedName("XML_TOPSEE")
    private XMLTOPSEEDTO xmlTopsee;

    public String chanelNum = "";

    public XMLTOPSEEDTO getXmlTopsee() {
        return xmlTopsee;
    }

    public void setXmlTopsee(XMLTOPSEEDTO xmlTopsee) {
        this.xmlTopsee = xmlTopsee;
    }

    public String getChanelNum() {
        return chanelNum;
    }

    public void setChanelNum(String chanelNum) {
        this.chanelNum = chanelNum;
    }

    /**
     * Splits the root object into the "MESSAGE_HEADER" and "MESSAGE_BODY" parts. Either part is
     * null if its key is missing.
     */
    public static class XMLTOPSEEDTO {
        @SerializedName("MESSAGE_HEADER")
        private MESSAGEHEADERDTO messageHeader;
        @SerializedName("MESSAGE_BODY")
        private MESSAGEBODYDTO messageBody;

        public MESSAGEHEADERDTO getMessageHeader() {
            return messageHeader;
        }

        public void setMessageHeader(MESSAGEHEADERDTO messageHeader) {
            this.messageHeader = messageHeader;
        }

        public MESSAGEBODYDTO getMessageBody() {
            return messageBody;
        }

        public void setMessageBody(MESSAGEBODYDTO messageBody) {
            this.messageBody = messageBody;
        }

        /**
         * Keeps the message type, code and flag as the raw strings sent. Any numeric check on them
         * has to parse them first.
         */
        public static class MESSAGEHEADERDTO {
            @SerializedName("Msg_type")
            private String msgType;
            @SerializedName("Msg_code")
            private String msgCode;
            @SerializedName("Msg_flag")
            private String msgFlag;

            public String getMsgType() {
                return msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }

            public String getMsgCode() {
                return msgCode;
            }

            public void setMsgCode(String msgCode) {
                this.msgCode = msgCode;
            }

            public String getMsgFlag() {
                return msgFlag;
            }

            public void setMsgFlag(String msgFlag) {
                this.msgFlag = msgFlag;
            }
        }

        public static class MESSAGEBODYDTO {
            @SerializedName("RESPONSE_PARAM")
            private RESPONSEPARAMDTO responseParam;

            public RESPONSEPARAMDTO getResponseParam() {
                return responseParam;
            }

            public void setResponseParam(RESPONSEPARAMDTO responseParam) {
                this.responseParam = responseParam;
            }

            /**
             * Version strings are kept exactly as received. Comparing two versions needs the
             * caller's own parsing.
             */
            public static class RESPONSEPARAMDTO {
                @SerializedName("KernelVersion")
                private String kernelVersion;
                @SerializedName("FileSystemVersion")
                private String fileSystemVersion;

                public String getKernelVersion() {
                    return kernelVersion;
                }

                public void setKernelVersion(String kernelVersion) {
                    this.kernelVersion = kernelVersion;
                }

                public String getFileSystemVersion() {
                    return fileSystemVersion;
                }

                public void setFileSystemVersion(String fileSystemVersion) {
                    this.fileSystemVersion = fileSystemVersion;
                }
            }
        }
    }


}
