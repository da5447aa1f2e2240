// Stand-in for the unserved Alibaba security guard library: only the members this app calls.
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

/** Signs requests. */
public interface ISecureSignatureComponent {
    /** The signature (lower-case hex) of the context's INPUT; authCode names the key. */
    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;
}
