/* Stand-in for the MSA SDK's identifier supplier (com.bun.miitmdid, not served): the ids that a device reports. */
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOaid();

    String getVaid();

    String getAaid();
}
