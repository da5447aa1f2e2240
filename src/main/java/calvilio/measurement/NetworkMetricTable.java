/*
 * Keeps per-link mesh messaging metrics and derives a retransmission timeout from measured
 * round-trip times. A process-wide singleton holds a map from a hex key, built from the source and
 * destination addresses, to a MetricEntry. It also holds a MeasureHelper that uses the same key
 * scheme. onMessageSent records a timestamp for opcodes that expect a known reply,
 * onMessageReceived matches that reply and feeds the elapsed time into the entry's smoothed
 * estimate, and getRetransmissionTimeout reads the result. Only instance creation is guarded by a
 * lock; neither map is synchronized.
 */
package calvilio.measurement;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.alibaba.ailabs.tg.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import calvilio.utils.MeshParserUtils;

public class NetworkMetricTable {
    private static final String TAG = "[meshsdk]" + NetworkMetricTable.class.getSimpleName();

    private static volatile NetworkMetricTable mInstance;
    /**
     * Insertion-ordered map from the getNodeUniqueIdentifier key to its metrics; entries are
     * created lazily and nothing here removes them.
     */
    private Map<String, MetricEntry> mNetworkMetricTable = new LinkedHashMap<>();
    private MeasureHelper mMeasureToolHelper = new MeasureHelper();

    private NetworkMetricTable() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * creating two tables.
     */
    public static NetworkMetricTable getInstance() {
        if (mInstance == null) {
            synchronized (NetworkMetricTable.class) {
                if (mInstance == null)
                    mInstance = new NetworkMetricTable();
            }
        }

        return mInstance;
    }

    public MeasureHelper getMeasureToolHelper() {
        return mMeasureToolHelper;
    }

    /**
     * A pair never measured yields 6000 ms, because getNodeMetricEntry creates an entry with
     * default values on first lookup.
     */
    public int getRetransmissionTimeout(byte[] src, byte[] dst) {
        return getNodeMetricEntry(src, dst).getRetransmissionTimeout();
    }

    private MetricEntry getNodeMetricEntry(byte[] src, byte[] dst) {
        String nodeId = getNodeUniqueIdentifier(src, dst);

        MetricEntry entry = mNetworkMetricTable.get(nodeId);

        if (entry == null) {
            entry = new MetricEntry();
            mNetworkMetricTable.put(nodeId, entry);
        }

        return entry;
    }

    /**
     * Order matters: src bytes come first and dst bytes follow, so swapping them gives a different
     * key. For example, two 2-byte addresses become one 4-byte array rendered as a single hex
     * string.
     */
    private String getNodeUniqueIdentifier(byte[] src, byte[] dst) {
        if (src == null || dst == null)
            return null;

        byte[] addr = new byte[src.length + dst.length];
        System.arraycopy(src, 0, addr, 0, src.length);
        System.arraycopy(dst, 0, addr, src.length, dst.length);
        return MeshParserUtils.bytesToHex(addr, false);
    }

    /**
     * params is not used, so at most one pending record exists per confirmation opcode per address
     * pair.
     */
    private int getOneToOneCorrespondenceConfirmKey(int opcode, byte[] params) {
        return opcode;
    }

    public class MeasureHelper {
        /**
         * Several sent opcodes can share one reply opcode, so their pending records share one
         * slot.
         */
        private SparseIntArray mConfirmationOpcodeMap = new SparseIntArray();
        private Map<String, SparseArray<MessagingSentRecord>> mMessagingSentRecordMap = new LinkedHashMap<>();

        public MeasureHelper() {
            // sent opcode -> opcode of the confirming reply
            mConfirmationOpcodeMap.put(33282, 33284);
            mConfirmationOpcodeMap.put(33350, -32187);
            mConfirmationOpcodeMap.put(33438, -32187);
            mConfirmationOpcodeMap.put(32795, -32737);
            mConfirmationOpcodeMap.put(32796, -32737);
        }


        public void onMessageSent(byte[] src, byte[] dst, int opcode, byte[] params) {
            // SparseIntArray.get returns 0 for a missing key, so opcodes without a mapping are not
            // measured.
            int confirmOpcode = mConfirmationOpcodeMap.get(opcode);
            if (confirmOpcode == 0)
                return;

            String opcodeStr = MeshParserUtils.bytesToHex(MeshParserUtils.getOpCodes(opcode), true);
            String nodeAddrStr = getNodeUniqueIdentifier(src, dst);

            if (TextUtils.isEmpty(nodeAddrStr))
                return;

            SparseArray<MessagingSentRecord> sentRecordList = mMessagingSentRecordMap.get(nodeAddrStr);
            if (sentRecordList == null) {
                sentRecordList = new SparseArray<>();
                mMessagingSentRecordMap.put(nodeAddrStr, sentRecordList);
            }

            MessagingSentRecord newRecord = new MessagingSentRecord(opcode, params);
            // The record is keyed by the reply opcode so onMessageReceived can find it from the
            // incoming opcode. A later send expecting the same reply to the same pair overwrites
            // the earlier record, for example 33350 then 33438, so the round trip is timed from
            // the latest send.
            sentRecordList.put(getOneToOneCorrespondenceConfirmKey(newRecord.confirmOpcode, params), newRecord);

            LogUtils.v(TAG, String.format("Measure on message sent, to: %s, opcode: %s", MeshParserUtils.bytesToHex(dst, true), opcodeStr));
        }

        public void onMessageReceived(byte[] src, byte[] dst, int opcode, byte[] params, int incomingTTL, int rssi) {
            String nodeAddrStr = getNodeUniqueIdentifier(src, dst);

            if (TextUtils.isEmpty(nodeAddrStr))
                return;

            // RSSI and TTL are stored for every message from a valid pair, even when no sent
            // record matches.
            MetricEntry nodeMetricEntry = getNodeMetricEntry(src, dst);

            // update rssi and incoming ttl first
            nodeMetricEntry.setRssi(rssi);
            nodeMetricEntry.setIncomingTTL(incomingTTL);

            SparseArray<MessagingSentRecord> sentRecordList = mMessagingSentRecordMap.get(nodeAddrStr);
            if (sentRecordList != null) {
                // A match requires this call's src and dst to produce the same key as the ones
                // passed to onMessageSent.
                int key = getOneToOneCorrespondenceConfirmKey(opcode, params);
                MessagingSentRecord record = sentRecordList.get(key);

                if (record != null) {

                    record.markConfirmed();
                    long rtt = System.currentTimeMillis() - record.sentTimestamp;

                    nodeMetricEntry.setRTT((int) rtt);
                    // Removing the record means a duplicate reply is not timed a second time.
                    sentRecordList.remove(key);

                    LogUtils.i(TAG, String.format("Mesh node metric update, node: %s, retransmissionTimeout: %d", MeshParserUtils.bytesToHex(dst, true), nodeMetricEntry.getRetransmissionTimeout()));
                }
            }
        }

        class MessagingSentRecord {
            long sentTimestamp;
            int opcode;
            int confirmOpcode;
            byte[] params;
            boolean confirmed;

            public MessagingSentRecord(int opcode, byte[] params) {
                this.opcode = opcode;
                this.params = params;
                this.confirmOpcode = mConfirmationOpcodeMap.get(opcode);
                this.confirmed = false;
                this.sentTimestamp = System.currentTimeMillis();
            }

            public void markConfirmed() {
                this.confirmed = true;
            }
        }
    }

    public void reset() {

    }

    /**
     * RTT, SRTT and timeout all start at 6000 ms, so an unmeasured link waits six seconds.
     */
    private static class MetricEntry {
        private int mIncomingTTL = 0;
        private int mRssi = 0;
        private int mHopCount = 10;
        private int mSRTT = 6000;
        private int mRTT = 6000;
        private int mRetransmissionTimeout = 6000;

        public MetricEntry() {

        }

        public int getIncomingTTL() {
            return mIncomingTTL;
        }

        public void setIncomingTTL(int mIncomingTTL) {
            this.mIncomingTTL = mIncomingTTL;
        }

        public int getRssi() {
            return mRssi;
        }

        public void setRssi(int mRssi) {
            this.mRssi = mRssi;
        }

        public int getHopCount() {
            return mHopCount;
        }

        public void setHopCount(int mHopCount) {
            this.mHopCount = mHopCount;
        }

        public int getRTT() {
            return mRTT;
        }

        /**
         * New samples get weight 0.2. Starting from the defaults with a 1000 ms sample: SRTT =
         * 6000*0.8 + 1000*0.2 = 5000, and the timeout is 1.3*5000 = 6500. An SRTT of 300 gives
         * 390, which is raised to 500; an SRTT of 9000 gives 11700, which is lowered to 10000.
         */
        public void setRTT(int wrtt) {
            this.mRTT = wrtt;

            // smoothed RTT; timeout is 1.3 * SRTT clamped to [500, 10000] ms
            this.mSRTT = (int) (mSRTT * 0.8 + this.mRTT * 0.2);
            this.mRetransmissionTimeout = (int) Math.min(10000, Math.max(500, 1.3 * mSRTT));
        }

        public int getSRTT() {
            return mSRTT;
        }

        /**
         * This sets only SRTT and leaves the retransmission timeout unchanged until the next
         * setRTT.
         */
        public void setSRTT(int SRTT) {
            this.mSRTT = SRTT;
        }

        public int getRetransmissionTimeout() {
            return mRetransmissionTimeout;
        }

        /**
         * This overrides the derived value directly; the next setRTT recomputes it from SRTT.
         */
        public void setRetransmissionTimeout(int retransmissionTimeout) {
            this.mRetransmissionTimeout = retransmissionTimeout;
        }
    }
}
