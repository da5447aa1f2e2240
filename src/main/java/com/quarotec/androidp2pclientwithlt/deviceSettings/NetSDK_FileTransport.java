package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.util.Base64;

import java.io.File;

/**
 * Messages of a file upload to the device (custom alarm voice, OEM mp3): a start request sent
 * with command 1022, then data messages, each carrying one chunk and its offset; a chunk of
 * length 0 at the final offset ends the transfer.
 */
public class NetSDK_FileTransport {
    /** File type of an OEM mp3 (alarm voice) upload. */
    public static final int UPLOAD_OEM_MP3_FILE_TYPE = 1;
    /** Command of a data message. */
    public static final int CMD_FILE_TRANSPORT_DATA = 1023;

    /**
     * Body of the 1022 start request: the file's type, its name (the local file name) and size.
     */
    public static String getStartSendXmlBody(int fileType, String filePath, long fileSize) {
        return "<FileTransport FileType=\"" + fileType + "\" FileName=\"" + new File(filePath).getName()
                + "\" FileSize=\"" + fileSize + "\"/>";
    }

    /**
     * Body of the 1022 start request for devices that store the file at a path of their own and
     * show a description with it (already Unicode-escaped by the caller).
     */
    public static String getStartSendXmlBodyNewDevice(int fileType, String devicePath, long fileSize, String desc) {
        return "<FileTransport FileType=\"" + fileType + "\" FilePath=\"" + devicePath
                + "\" FileSize=\"" + fileSize + "\" Desc=\"" + (desc == null ? "" : desc) + "\"/>";
    }

    /**
     * A whole data message for the channel: header, offset and length, and the first len bytes of
     * data in Base64.
     */
    public static byte[] getSendDataXml(int channel, long offset, byte[] data, int len) {
        String chunk = len > 0 ? Base64.encodeToString(data, 0, len, Base64.NO_WRAP) : "";
        String xml = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>" + "<XML_TOPSEE>\n"
                + "<MESSAGE_HEADER\n"
                + "Msg_type=\"SYSTEM_CONTROL_MESSAGE\"\n"
                + "Msg_code=\"" + CMD_FILE_TRANSPORT_DATA + "\"\n"
                + "Msg_flag=\"0\"\n"
                + "Msg_channel=\"" + channel + "\"/>\n"
                + "<MESSAGE_BODY><FileData Offset=\"" + offset + "\" Length=\"" + len + "\" Data=\"" + chunk + "\"/></MESSAGE_BODY>\n"
                + "</XML_TOPSEE>";
        return xml.getBytes();
    }
}
