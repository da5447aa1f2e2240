package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

/**
 * Common base of the answers that the cloud's alarm queries return inside their "data" field.
 * The fields of each answer are declared in the subclass (see AlarmEventResp).
 */
public class AliBaseResponseInfo {
}
