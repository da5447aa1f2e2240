/*
 * Data-binding resource ids, holding only the _all id with value 0.
 */
package com.framework.common_lib;

public class BR {
    public static final int _all = 0;
}
