/*
 * Gson data model for a firmware update check reply. Its JSON nests an XML_TOPSEE root holding a
 * MESSAGE_HEADER and a MESSAGE_BODY, and the body carries RESPONSE_PARAM with the result, latest
 * version and release notes. Each @SerializedName ties a wire key to a camelCase field, so reading
 * a reply means walking getXmlTopsee, then getMessageBody, then getResponseParam. Gson leaves any
 * level that is absent from the JSON as null, so a caller must null-check each step of that walk.
 * The classes only hold data, and their toString overrides serve logging of the parsed tree.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import com.google.gson.annotations.SerializedName;

public class CheckHardWareUpdate {

    /**
     * Delegates to the nested toString, so logging the root prints the whole parsed tree, and a
     * missing root prints as null.
     */
    @Override
    public String toString() {
        return "CheckHardWareUpdate{" +
                "xmlTopsee=" + xmlTopsee +
                '}';
    }

    /**
     * The key is matched exactly, case included, against the top-level JSON property, which lets
     * the Java field name differ.
     */
    @SerializedName("XML_TOPSEE")
    private XMLTOPSEEDTO xmlTopsee;

    public XMLTOPSEEDTO getXmlTopsee() {
        return xmlTopsee;
    }

    public void setXmlTopsee(XMLTOPSEEDTO xmlTopsee) {
        this.xmlTopsee = xmlTopsee;
    }

    /**
     * Nested classes are static so Gson can build each level on its own, with no enclosing
     * instance to supply.
     */
    public static class XMLTOPSEEDTO {
        @Override
        public String toString() {
            return "XMLTOPSEEDTO{" +
                    "messageHeader=" + messageHeader +
                    ", messageBody=" + messageBody +
                    '}';
        }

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
         * Header values are kept as raw strings, and nothing here interprets the type, code or
         * flag.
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
             * Leaf holding the answer to the check; all three values stay as the strings sent,
             * with no parsing of Result into a boolean or of the version into a number.
             */
            public static class RESPONSEPARAMDTO {
                /**
                 * Result : Yes
                 * LatestVersion :
                 * ReleaseNotes :
                 */
                @SerializedName("Result")
                private String result;
                @SerializedName("LatestVersion")
                private String latestVersion;
                @SerializedName("ReleaseNotes")
                private String releaseNotes;

                /**
                 * Fields print in a different order from their declaration, which matters only
                 * when reading logs.
                 */
                @Override
                public String toString() {
                    return "RESPONSEPARAMDTO{" +
                            "latestVersion='" + latestVersion + '\'' +
                            ", releaseNotes='" + releaseNotes + '\'' +
                            ", result='" + result + '\'' +
                            '}';
                }

                public String getLatestVersion() {
                    return latestVersion;
                }

                public void setLatestVersion(String latestVersion) {
                    this.latestVersion = latestVersion;
                }

                public String getReleaseNotes() {
                    return releaseNotes;
                }

                public void setReleaseNotes(String releaseNotes) {
                    this.releaseNotes = releaseNotes;
                }

                public String getResult() {
                    return result;
                }

                public void setResult(String result) {
                    this.result = result;
                }
            }
        }
    }
}
