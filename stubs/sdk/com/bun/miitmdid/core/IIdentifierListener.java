/* Stand-in for the MSA SDK's answer listener (com.bun.miitmdid, not served): whether the device supports the ids. */
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void onSupport(boolean supported, IdSupplier supplier);
}
