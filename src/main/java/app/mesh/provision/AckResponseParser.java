/*
 * Parses an acknowledgement frame by dropping a three-byte header, splitting the rest into TLV
 * records, and reading the status byte from a type-1 record. A status of 1 returns code 0 with the
 * status byte. Any other status returns -70 with the status as text; this includes a frame with no
 * type-1 record, where status stays 0.
 */
package app.mesh.provision;

import android.util.Pair;

import com.alibaba.ailabs.iot.aisbase.spec.TLV;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.mesh.parser.ResponseParser;
import app.mesh.log.Logger2;

public class AckResponseParser implements ResponseParser<byte[]> {

    public final ProvisionManager owner;


    public AckResponseParser(ProvisionManager owner) {
        this.owner = owner;
    }

    @Override
    public Pair<Integer, Object> parseResponse(byte[] response) {
        // Null, or a frame of three bytes or fewer, leaves no payload after the header, so it
        // returns -32 with an empty string. A payload that yields no TLVs returns the same.
        if (response == null || response.length <= 3) return new Pair<>(-32, "");
        byte[] data = new byte[response.length - 3];
        System.arraycopy(response, 3, data, 0, data.length);
        List<TLV> tlvs = TLV.parseMultiFromBytes(data);
        if (tlvs == null || tlvs.size() <= 0)
            return new Pair<>(-32, "");

        byte status = 0;

        int type;
        for (TLV tlv : tlvs) {
            type = tlv.getType();
            if (type == 1) {
                status = tlv.getValue()[0];
            } else if (type == 2) {
                try {
                    String json = new String(tlv.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (type == 3) {
                byte errorCode = tlv.getValue()[0];
            }
        }

        // %02X prints the status as two hex digits, so a status of 1 logs as 01.
        Logger2.debug(ProvisionManager.getLogTag(owner), String.format("D3 ack recevied, code: %02X", status));
        if (status == 1) {
            return new Pair(0, status);
        }
        return new Pair(-70, String.valueOf(status));
    }
}
