/*
 * Gson model of a device reply that lists audio files, nested to match the reply's keys.
 * XML_TOPSEE holds MESSAGE_HEADER and MESSAGE_BODY, the body holds RESPONSE_PARAM, and that holds
 * FileCount and a RECORD_FILE list. @SerializedName ties each private field to its wire key, so
 * the Java names can differ from the keys. Every leaf is a String, counts and lengths included, so
 * callers parse numbers themselves. Keys absent from the input leave their fields null. The
 * toString overrides print the chain from the wrapper down to each file entry.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioFileResponse {
    /**
     * Root key. If the input has no XML_TOPSEE, getXmlTopsee returns null, so callers check it
     * before going deeper.
     */
    @SerializedName("XML_TOPSEE")
    private XMLTOPSEEDTO xmlTopsee;

    public XMLTOPSEEDTO getXmlTopsee() {
        return this.xmlTopsee;
    }

    public void setXmlTopsee(XMLTOPSEEDTO xmlTopsee) {
        this.xmlTopsee = xmlTopsee;
    }

    public static class DUserItem {
        public String devno;
        public String langtaoid;
        public String userid;
    }

    public static class XMLTOPSEEDTO {
        @SerializedName("MESSAGE_BODY")
        private MESSAGEBODYDTO messageBody;
        @SerializedName("MESSAGE_HEADER")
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
         * The header has no toString of its own, so it appears in this text in Object's default
         * class-and-hash form.
         */
        @Override
        public String toString() {
            return "XMLTOPSEEDTO{messageHeader=" + this.messageHeader + ", messageBody=" + this.messageBody + '}';
        }

        /**
         * Reply status fields, all kept as the raw strings received.
         */
        public static class MESSAGEHEADERDTO {
            @SerializedName("Msg_type")
            private String msgType;
            @SerializedName("Msg_code")
            private String msgCode;
            @SerializedName("Msg_flag")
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
            @SerializedName("RESPONSE_PARAM")
            private RESPONSEPARAMDTO responseParam;

            public RESPONSEPARAMDTO getResponseParam() {
                return this.responseParam;
            }

            public void setResponseParam(RESPONSEPARAMDTO responseParam) {
                this.responseParam = responseParam;
            }

            @Override
            public String toString() {
                return "MESSAGEBODYDTO{responseParam=" + this.responseParam + '}';
            }

            /**
             * fileCount is text and is not checked against the size of recordFile.
             */
            public static class RESPONSEPARAMDTO {
                @SerializedName("FileCount")
                private String fileCount;
                /**
                 * A list, so RECORD_FILE is expected as an array here. AudioFileResponse1 models
                 * the same key as a single object.
                 */
                @SerializedName("RECORD_FILE")
                private List<RECORDFILEDTO> recordFile;

                public String getFileCount() {
                    return this.fileCount;
                }

                public void setFileCount(String fileCount) {
                    this.fileCount = fileCount;
                }

                public List<RECORDFILEDTO> getRecordFile() {
                    return this.recordFile;
                }

                public void setRecordFile(List<RECORDFILEDTO> recordFile) {
                    this.recordFile = recordFile;
                }

                @Override
                public String toString() {
                    return "RESPONSEPARAMDTO{fileCount='" + this.fileCount + "', recordFile=" + this.recordFile + '}';
                }

                /**
                 * One RECORD_FILE element. Its toString lists all four fields, and that is what
                 * the list's toString prints for each entry.
                 */
                public static class RECORDFILEDTO {
                    @SerializedName("FilePath")
                    private String filePath;
                    @SerializedName("FileLength")
                    private String fileLength;
                    /**
                     * UnicodeDesc is stored as received; this class does no decoding.
                     */
                    @SerializedName("UnicodeDesc")
                    private String unicodeDesc;
                    @SerializedName("FileDuration")
                    private String fileDuration;

                    public String getUnicodeDesc() {
                        return this.unicodeDesc;
                    }

                    public void setUnicodeDesc(String unicodeDesc) {
                        this.unicodeDesc = unicodeDesc;
                    }

                    public String getFilePath() {
                        return this.filePath;
                    }

                    public void setFilePath(String filePath) {
                        this.filePath = filePath;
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

                    @Override
                    public String toString() {
                        return "RECORDFILEDTO{filePath='" + this.filePath + "', fileDuration='" + this.fileDuration + "', fileLength='" + this.fileLength + "', unicodeDesc='" + this.unicodeDesc + "'}";
                    }
                }
            }

        }
    }
}
