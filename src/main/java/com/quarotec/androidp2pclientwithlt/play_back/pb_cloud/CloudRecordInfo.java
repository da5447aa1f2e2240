/*
 * Maps one cloud recording entry from JSON into a plain bean that the cloud playback code reads
 * through getters. The nested LocalDeserializer builds each instance by hand: every known key is
 * copied only when its JSON value has the expected kind, and the two local time strings are turned
 * into epoch milliseconds. The UTC time strings are stored as given and never parsed. The
 * deserializer and the bean share nothing but the setters, and the deserializer keeps one date
 * formatter for all calls.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A key that is missing or has the wrong JSON kind leaves its field at the Java default: null for
 * strings and 0 for numbers.
 */
public class CloudRecordInfo {
    @SerializedName("fileName")
    private String fileName;

    @SerializedName("streamType")
    private int streamType;

    /**
     * Set through intValue(), so a JSON value such as 3.7 is stored as 3.
     */
    @SerializedName("fileSize")
    private int fileSize;

    @SerializedName("recordType")
    private int recordType;

    /**
     * Epoch milliseconds that LocalDeserializer parses from a "yyyy-MM-dd HH:mm:ss" string. It
     * stays 0 when the string is absent, empty or unparsable.
     */
    @SerializedName("beginTime")
    private long beginTime;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("snapshotUrl")
    private String snapshotUrl;

    /**
     * The raw string from the JSON. Nothing in this class converts it to a number.
     */
    @SerializedName("beginTimeUTC")
    private String beginTimeUTC;

    @SerializedName("endTimeUTC")
    private String endTimeUTC;

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getBeginTimeUTC() {
        return beginTimeUTC;
    }

    public void setBeginTimeUTC(String beginTimeUTC) {
        this.beginTimeUTC = beginTimeUTC;
    }

    /**
     * Checks every field by hand rather than relying on Gson's reflection, so a wrongly typed
     * value is skipped instead of making the whole parse fail.
     */
    public static class LocalDeserializer implements JsonDeserializer<CloudRecordInfo> {
        private Date date = new Date();
        // DateFormat is not thread-safe, so parsing is done while holding its lock
        private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public CloudRecordInfo deserialize(JsonElement element, Type type, JsonDeserializationContext cxt) throws JsonParseException {
            // A non-object element such as a JSON array or null gives a null result, not an
            // exception.
            if (element == null || !element.isJsonObject()) {
                return null;
            }

            CloudRecordInfo info = new CloudRecordInfo();
            JsonObject obj = element.getAsJsonObject();
            JsonElement e;

            e = obj.get("fileName");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                info.setFileName(e.getAsString());
            }


            e = obj.get("streamType");
            // Only numeric primitives are accepted. A numeric string such as "1" is ignored and
            // the field stays 0.
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                info.setStreamType(e.getAsNumber().intValue());
            }

            e = obj.get("fileSize");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                info.setFileSize(e.getAsNumber().intValue());
            }

            e = obj.get("recordType");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                info.setRecordType(e.getAsNumber().intValue());
            }

            e = obj.get("beginTimeUTC");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                info.setBeginTimeUTC(e.getAsString());
            }

            e = obj.get("endTimeUTC");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                info.setEndTimeUTC(e.getAsString());
            }

            // Unlike the numeric fields, beginTime is read from a JSON string and not from a
            // number. Empty strings are skipped before parsing.
            e = obj.get("beginTime");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                String beginTime;
                beginTime = e.getAsString();
                if (!TextUtils.isEmpty(beginTime)) {
                    // Both time fields lock on this instance's formatter, so calls on the same
                    // deserializer from several threads parse one at a time.
                    synchronized (dateFormat) {
                        try {
                            // SimpleDateFormat reads the text in the device's default time zone.
                            // On a ParseException the stack trace is printed and beginTime keeps
                            // 0.
                            info.setBeginTime(dateFormat.parse(beginTime).getTime());
                        } catch (ParseException error) {
                            error.printStackTrace();
                        }
                    }
                }
            }

            // Follows the same string, empty-check, lock and parse steps as beginTime, and leaves
            // endTime at 0 on failure.
            e = obj.get("endTime");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                String endTime;
                endTime = e.getAsString();
                if (!TextUtils.isEmpty(endTime)) {
                    synchronized (dateFormat) {
                        try {
                            info.setEndTime(dateFormat.parse(endTime).getTime());
                        } catch (ParseException error) {
                            error.printStackTrace();
                        }
                    }
                }
            }

            e = obj.get("snapshotUrl");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                info.setSnapshotUrl(e.getAsString());
            }

            // The result may be partly filled, because every field is optional.
            return info;
        }
    }
}
