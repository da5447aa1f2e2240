// Stand-in for the unserved Alibaba security guard library: only the members this app calls.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Gives the signing component: HMAC-SHA1 of the INPUT, keyed by app key and auth code. */
public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    /**
     * This stub ignores the context and never throws; the real security guard manager sets itself
     * up from the context on first use and can throw SecException if that fails.
     */
    public static SecurityGuardManager getInstance(Context context) throws SecException {
        return INSTANCE;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return (context, authCode) -> {
            String input = context.paramMap == null ? null : context.paramMap.get("INPUT");
            if (input == null || context.appKey == null) {
                throw new SecException("nothing to sign", 601);
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec((context.appKey + (authCode == null ? "" : authCode)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new SecException(e.getMessage(), 602);
            }
        };
    }
}
