/*
 * Keeps a process-wide cache of cloud service info per device id and fills it from network
 * queries. GetCloudInfo asks CwUserClient for the device's cloud packages, turns each returned
 * entry into a DeviceCloudInfo, stores it in the map and reports it to the caller.
 * GetCloudInfoFromHistory reads the map, and MayNeedUpdate drops an entry so the next read misses.
 * All map access locks on mLock, so reads and writes from different threads do not interleave.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import java.io.Serializable;
import java.util.HashMap;

public class CwCloudClient {
    private static final String TAG = "CwCloudClient";

    /**
     * These codes are stored in DeviceCloudInfo.cloudStatus; the network path only ever sets
     * NORMAL or NO_CLOUD.
     */
    public static final int CLOUD_STATUS_NO_CLOUD = 0; //No cloud service, need to buy
    public static final int CLOUD_STATUS_NORMAL   = 1; //Cloud service normal
    public static final int CLOUD_STATUS_EXPIRE   = 2; //Cloud service expiration
    public int isExpire  = -1;
    //cloud data map of devices
    HashMap<String, DeviceCloudInfo> mCloudInfoMap = new HashMap<>();
    /**
     * Guards every read and write of mCloudInfoMap.
     */
    final Object mLock = new Object();
    //singleton
    private static CwCloudClient ourInstance = new CwCloudClient();

    /**
     * Returns the one instance created when the class loads, so all callers share the same cache.
     */
    public static CwCloudClient getInstance() {
        return ourInstance;
    }

    /**
     * Get cloud information from memory based on device id
     * @param iotId
     * @return
     */
    public DeviceCloudInfo GetCloudInfoFromHistory(String iotId) {
        // Returns the cached info, or null when the id was never fetched or was removed by
        // MayNeedUpdate. It never queries the network.
        DeviceCloudInfo ret = null;
        synchronized (mLock) {
            ret = mCloudInfoMap.get(iotId);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    /**
     * get cloud info from network
     * @param iotId
     * @param identityId
     * @param callBack
     */
    public void GetCloudInfo(final String iotId, final String identityId,
                             final CwUserClient.SubscriberListener callBack) {

        CwUserClient.getInstance().GetCloudDeviceInfo4Ali(iotId, identityId,
                new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                DeviceCloudInfo result = new DeviceCloudInfo();
                CwUserClient.CwCloudDeviceInfo4AliResponse response = (CwUserClient.CwCloudDeviceInfo4AliResponse) cwResponse;
                // Each entry of response.data is copied into result, cached under that entry's own
                // iotId and passed to callBack.onSuccess. A response with three entries therefore
                // calls back three times, and an empty list never calls back.
                for (int i = 0 ; i < response.data.size() ; i++) {
                    // A true status maps to CLOUD_STATUS_NORMAL (1) and false to
                    // CLOUD_STATUS_NO_CLOUD (0). expireTime is not set here and keeps its default
                    // of 0.
                    if (response.data.get(i).status) {
                        result.setCloudStatus(CLOUD_STATUS_NORMAL);
                    } else {
                        result.setCloudStatus(CLOUD_STATUS_NO_CLOUD);
                    }

                    result.setIotId(response.data.get(i).iotId);
                    result.setPackageName(response.data.get(i).packageName);
                    result.setPackageType(response.data.get(i).packageType);

                    result.setStartTime(response.data.get(i).startTime);
                    result.setEndTime(response.data.get(i).endTime);

                    addOrUpdate(response.data.get(i).iotId, result);

                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String reason) {
                // Failures are passed through unchanged and leave the cache as it was.
                callBack.onFail(errorCode, reason);
            }
        });
    }

    /**
     * get cloud info from network, for a device of the account's list (its productKey@deviceName
     * is looked up there)
     * @param iotId
     * @param callBack
     */
    public void GetCloudInfo(final String iotId, final CwUserClient.SubscriberListener callBack) {
        // Looks the device up in DeviceManager's list. If it is not found, the identity passed on
        // is an empty string; otherwise it is the device's password and username joined by "@".
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(iotId);
        GetCloudInfo(iotId, device == null ? "" : device.password + "@" + device.username, callBack);
    }

    /**
     * Afterwards iotId maps to the new info, replacing any earlier entry.
     */
    void addOrUpdate(String iotId, DeviceCloudInfo deviceCloudInfo) {
        synchronized (mLock) {
            //remove old
            mCloudInfoMap.remove(iotId);
            //add new
            mCloudInfoMap.put(iotId, deviceCloudInfo);
        }
    }

    /**
     * Remove cached cloud information
     * @param iotId
     */
    public void MayNeedUpdate(String iotId) {

        // After removal, GetCloudInfoFromHistory returns null for this id until GetCloudInfo
        // stores it again.
        synchronized (mLock) {
            //remove it
            mCloudInfoMap.remove(iotId);
        }
    }

    /**
     * Cloud kit information about the device
     */
    public static class DeviceCloudInfo
            extends CwUserClient.CwResponse
            implements Serializable {

        /**
         * Subclassing CwResponse lets this object be handed to SubscriberListener.onSuccess as the
         * result.
         */
        public String iotId = "";
        /**
         * Stays NO_CLOUD (0) until setCloudStatus is called.
         */
        public int cloudStatus = CLOUD_STATUS_NO_CLOUD; //0:no cloud 1:have cloud
        public long expireTime = 0;
        public String packageName;/**Package Name*/
        public String startTime;
        public String endTime;/**Cloud expiration time*/
        public String packageType;

        public DeviceCloudInfo() {

        }

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public int getCloudStatus() {
            return cloudStatus;
        }

        public void setCloudStatus(int cloudStatus) {
            this.cloudStatus = cloudStatus;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        @Override
        public String toString() {
            // Lists every field for logging; null fields print as "null".
            return "DeviceCloudInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", packageType='" + packageType + '\'' +
                    ", iotId='" + iotId + '\'' +
                    ", cloudStatus=" + cloudStatus +
                    ", expireTime=" + expireTime +
                    '}';
        }
    }
}
