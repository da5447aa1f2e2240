// Stand-in for the unserved Alibaba security guard library: only the members this app calls.
package com.alibaba.wireless.security.open;

import java.util.Map;

/** What to sign: the app key, the inputs ("INPUT" is the text) and the request type. */
public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
