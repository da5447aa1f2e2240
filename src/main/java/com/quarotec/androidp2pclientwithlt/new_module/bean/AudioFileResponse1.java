/*
 * fastjson model of the same audio-file reply as AudioFileResponse, with @JSONField(name = ...)
 * mapping each private field to its key. The nesting is the same: XML_TOPSEE holds MESSAGE_HEADER
 * and MESSAGE_BODY, then RESPONSE_PARAM holds FileCount and RECORD_FILE. Here, though, RECORD_FILE
 * is a single object rather than a list, so this variant fits replies that carry one file entry.
 * All leaves are strings, and no class here overrides toString.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AudioFileResponse1 {
    /**
     * Root key of the reply. The getter returns null when the key was not present in the parsed
     * text.
     */
    @JSONField(name = "XML_TOPSEE")
    private XMLTOPSEEDTO xmlTopsee;

    public XMLTOPSEEDTO getXmlTopsee() {
        return this.xmlTopsee;
    }

    public void setXmlTopsee(XMLTOPSEEDTO xmlTopsee) {
        this.xmlTopsee = xmlTopsee;
    }

    /**
     * Same envelope as in AudioFileResponse, but without the toString overrides, so logging it
     * shows Object's default form.
     */
    public static class XMLTOPSEEDTO {
        @JSONField(name = "MESSAGE_BODY")
        private MESSAGEBODYDTO messageBody;
        @JSONField(name = "MESSAGE_HEADER")
        private MESSAGEHEADERDTO messageHeader;

        public MESSAGEHEADERDTO getMessageHeader() {
            return this.messageHeader;
        }

        public void setMessageHeader(MESSAGEHEADERDTO messageHeader) {
            this.messageHeader = messageHeader;
        }

        public MESSAGEBODYDTO getMessageBody() {
            return this.messageBody;
        }

        public void setMessageBody(MESSAGEBODYDTO messageBody) {
            this.messageBody = messageBody;
        }

        /**
         * Status fields copied as raw strings; interpreting the codes is left to the caller.
         */
        public static class MESSAGEHEADERDTO {
            @JSONField(name = "Msg_type")
            private String msgType;
            @JSONField(name = "Msg_code")
            private String msgCode;
            @JSONField(name = "Msg_flag")
            private String msgFlag;

            public String getMsgType() {
                return this.msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }

            public String getMsgCode() {
                return this.msgCode;
            }

            public void setMsgCode(String msgCode) {
                this.msgCode = msgCode;
            }

            public String getMsgFlag() {
                return this.msgFlag;
            }

            public void setMsgFlag(String msgFlag) {
                this.msgFlag = msgFlag;
            }
        }

        public static class MESSAGEBODYDTO {
            @JSONField(name = "RESPONSE_PARAM")
            private RESPONSEPARAMDTO responseParam;

            public RESPONSEPARAMDTO getResponseParam() {
                return this.responseParam;
            }

            public void setResponseParam(RESPONSEPARAMDTO responseParam) {
                this.responseParam = responseParam;
            }

            /**
             * FileCount stays a string and is independent of recordFile, which holds at most one
             * entry.
             */
            public static class RESPONSEPARAMDTO {
                @JSONField(name = "FileCount")
                private String fileCount;
                /**
                 * One RECORDFILEDTO rather than a list, so the key maps to an object here. A reply
                 * listing several files matches the list in AudioFileResponse instead.
                 */
                @JSONField(name = "RECORD_FILE")
                private RECORDFILEDTO recordFile;

                public String getFileCount() {
                    return this.fileCount;
                }

                public void setFileCount(String fileCount) {
                    this.fileCount = fileCount;
                }

                public RECORDFILEDTO getRecordFile() {
                    return this.recordFile;
                }

                public void setRecordFile(RECORDFILEDTO recordFile) {
                    this.recordFile = recordFile;
                }

                /**
                 * Field order differs from AudioFileResponse's entry, but the four keys and their
                 * string types are the same.
                 */
                public static class RECORDFILEDTO {
                    @JSONField(name = "FilePath")
                    private String filePath;
                    @JSONField(name = "FileLength")
                    private String fileLength;
                    @JSONField(name = "UnicodeDesc")
                    private String unicodeDesc;
                    /**
                     * Duration and length are kept as text; callers convert them before doing
                     * arithmetic.
                     */
                    @JSONField(name = "FileDuration")
                    private String fileDuration;

                    public String getFilePath() {
                        return this.filePath;
                    }

                    public void setFilePath(String filePath) {
                        this.filePath = filePath;
                    }

                    public String getUnicodeDesc() {
                        return this.unicodeDesc;
                    }

                    public void setUnicodeDesc(String unicodeDesc) {
                        this.unicodeDesc = unicodeDesc;
                    }

                    public String getFileDuration() {
                        return this.fileDuration;
                    }

                    public void setFileDuration(String fileDuration) {
                        this.fileDuration = fileDuration;
                    }

                    public String getFileLength() {
                        return this.fileLength;
                    }

                    public void setFileLength(String fileLength) {
                        this.fileLength = fileLength;
                    }
                }
            }

        }
    }
}
